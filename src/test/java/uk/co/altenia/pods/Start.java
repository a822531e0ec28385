package uk.co.altenia.pods;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the game in Robolectric as a phone would (see {@link Phone}), sends the steps of
 * -Dsteps, prints each toast as it shows and writes the last frame to target/screen.png. Steps,
 * separated by ';': "tap X,Y", "drag X1,Y1 X2,Y2", "back", "wait MS" and "restart".
 */
public class Start extends Phone {

	@Test
	public void run() throws Exception {
		launch();
		for (String step : System.getProperty("steps", "wait 1000").split(";")) {
			String[] w = step.trim().split("[ ,]+");
			if (w[0].equals("tap")) tap(num(w[1]), num(w[2]));
			else if (w[0].equals("drag")) drag(num(w[1]), num(w[2]), num(w[3]), num(w[4]));
			else if (w[0].equals("back")) back();
			else if (w[0].equals("wait")) waitMs(Long.parseLong(w[1]));
			else if (w[0].equals("restart")) restart();
			else if (!w[0].isEmpty()) throw new IllegalArgumentException("unknown step: " + step);
		}
		Bitmap last = Screen.holder.bitmap;
		stop();
		File out = new File("target/screen.png");
		try (FileOutputStream f = new FileOutputStream(out)) {
			last.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("screen: " + out.getAbsolutePath());
	}

	private static float num(String s) {
		return Float.parseFloat(s);
	}
}
