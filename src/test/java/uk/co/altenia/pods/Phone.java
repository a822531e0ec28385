package uk.co.altenia.pods;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a phone does for the game: builds GameDevActivity on the 800x480 screen of {@link Screen},
 * gives its Panel the surface (which starts the game thread), sends touches and the Back key
 * through the activity and runs what the game thread posts to the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screen.class)
public abstract class Phone {
	ActivityController<GameDevActivity> controller;
	GameDevActivity activity;
	private int _toasts = 0;
	private boolean running = false;

	@After
	public void leave() {
		if (running) stop();
	}

	/** Creates the activity and, once it is visible, gives the Panel its surface. */
	void launch() {
		running = true;
		controller = Robolectric.buildActivity(GameDevActivity.class).setup();
		activity = controller.get();
		Screen.holder.create();
		idle();
	}

	/** The phone takes the surface away, which stops the game thread, then stops the activity. */
	void stop() {
		running = false;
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

	/** A quick swipe: four moves between the two points. */
	void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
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
	void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			pause();
		}
		idle();
	}

	/** Waits until the game shows what is asked, failing after a generous deadline. */
	void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			pause();
		}
	}

	private void pause() {
		idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > _toasts) {
			_toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The next whole frame drawn. */
	ShadowLegacyCanvas frame() {
		int frames = Screen.holder.frames;
		until("a new frame", () -> Screen.holder.frames > frames + 1);
		return Shadow.extract(Screen.holder.frame);
	}

	/** The text drawn on the next whole frame. */
	List<String> texts() {
		ShadowLegacyCanvas canvas = frame();
		List<String> drawn = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) drawn.add(canvas.getDrawnTextEvent(i).text);
		return drawn;
	}

	/** The bitmaps drawn on the next whole frame: a line each, "...drawable/NAME at (X,Y)". */
	String pictures() {
		return frame().getDescription();
	}

	/** A field of the game, or of one of its objects, as the code names it. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			return (T) field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	<T> T game(String name) {
		return get(activity, name);
	}

	/** The game's Panel: the one callback on the screen's holder. */
	Object panel() {
		return Screen.holder.callbacks.get(0);
	}

	boolean stage(String name) {
		return name.equals(game("GameStage"));
	}

	static void prefs(Object... keysAndValues) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("PodsPrefs", 0).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) e.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
		e.commit();
	}

	static boolean saved(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PodsPrefs", 0).getBoolean(key, false);
	}

	ShadowSoundPool sounds() {
		return shadowOf((SoundPool) get(game("_SoundManager"), "_SoundPool"));
	}

	int plays(int sound) {
		return sounds().getResourcePlaybacks(sound).size();
	}

	boolean played(int... sounds) {
		for (int sound : sounds) if (sounds().wasResourcePlayed(sound)) return true;
		return false;
	}

	/** Taps Play on the splash once it is drawn and waits for the level chooser. */
	void toChooser() {
		until("the splash", () -> Screen.holder.frames > 1);
		tap(400, 352);
		until("the level chooser", () -> stage("levelchoose"));
	}

	/** Taps Level n in the chooser: 4 columns of buttons 160x40, rows 53.2 px apart. */
	void tapLevel(int n) {
		tap(200 * ((n - 1) % 4) + 100, 32 + ((n - 1) / 4) * 53.2f);
	}

	/** From the splash to level n with the help gone and the start banner over. */
	void startLevel(int n) {
		toChooser();
		tapLevel(n);
		until("level " + n, () -> stage("gameplay") && !(Boolean) game("LevelStart"));
		if ((Boolean) game("showHelp")) tap(400, 240);
		until("the start banner to end", () -> !(Boolean) game("showStartBanner"));
	}

	Object button(String id) {
		for (Object b : (List<?>) game("_buttons")) if (id.equals(get(b, "_id"))) return b;
		throw new AssertionError("no button " + id);
	}

	/** Taps the middle of a button as it stands. */
	void press(Object b) {
		Bitmap bmp = get(b, "_bitmap");
		tap((Float) get(b, "_xpos") + bmp.getWidth() / 2f, (Float) get(b, "_ypos") + bmp.getHeight() / 2f);
	}

	void place(String tool, float x, float y) {
		press(button(tool));
		tap(x, y);
	}

	List<?> pods() {
		return game("_pods");
	}

	List<?> pics() {
		return game("_pics");
	}

	/** The parts that take a pod from level 1's start to its exit. */
	void saveLayout() {
		place("rbounce", 70, 104);
		place("hstrut", 347, 290);
		place("vstrut", 532, 311);
	}

	/** Presses Go for the next waiting pod, once the row has shuffled along. */
	Object go() {
		until("a pod ready to go", () -> {
			for (Object p : pods()) if ((Boolean) get(p, "_shuffle")) return false;
			return true;
		});
		Object next = null;
		for (Object p : pods()) if (next == null && !(Boolean) get(p, "_active") && !(Boolean) get(p, "_madeit")) next = p;
		press(button("go"));
		return next;
	}

	/** Launches all six pods and waits for the level's end banner to be drawn with its buttons. */
	void playOut() {
		for (int i = 0; i < 6; i++) go();
		until("the level's end", () -> (Boolean) game("showWinBanner") || (Boolean) game("showLoseBanner"));
		frame();
	}

	/** Wins level 1 with all six pods, from the splash. */
	void winLevel1() {
		startLevel(1);
		saveLayout();
		playOut();
	}
}
