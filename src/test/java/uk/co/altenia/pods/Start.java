package uk.co.altenia.pods;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the game in Robolectric as a phone would. It builds GameDevActivity on an
 * 800x480 landscape screen, gives its Panel the surface (which starts the game thread), sends
 * the steps of -Dsteps as touches and keys, prints each toast as it shows and writes the last
 * frame to target/screen.png. Steps, separated by ';': "tap X,Y", "drag X1,Y1 X2,Y2", "back",
 * "wait MS" and "restart".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screen.class)
public class Start {
	ActivityController<GameDevActivity> controller;
	GameDevActivity activity;
	private int _toasts = 0;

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

	/** Creates the activity and, once it is visible, gives the Panel its surface. */
	void launch() {
		controller = Robolectric.buildActivity(GameDevActivity.class).setup();
		activity = controller.get();
		Screen.holder.create();
		idle();
	}

	/** The phone takes the surface away, then stops and destroys the activity. */
	void stop() {
		controller.pause();
		Screen.holder.destroy();
		controller.stop().destroy();
	}

	void restart() {
		stop();
		launch();
	}

	void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		touch(down, MotionEvent.ACTION_UP, x, y);
	}

	void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** Lets the game thread run for ms, running what it posts to the UI thread meanwhile. */
	void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > _toasts) {
			_toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
