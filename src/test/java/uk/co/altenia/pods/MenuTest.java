/*
 * Tests the app outside play: what launch reads from saved progress and loads, the splash's Play
 * button, the chooser's locks and stars, the Back key from each stage, progress written on leaving
 * and read on the next launch, and when the ad banner shows.
 */
package uk.co.altenia.pods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Launch, the splash, the level chooser, Back, leaving and the ad banner. */
public class MenuTest extends Phone {

	/**
	 * Idles the main looper first so that a visibility change posted by the game thread has
	 * landed.
	 */
	private int adVisibility() {
		idle();
		return ((View) game("adView")).getVisibility();
	}

	@Test
	public void launchReadsProgressLoadsSoundsAndShowsTheSplash() {
		// Keys doneN and maxN map to unlocked[N] and maxscore[N]; level 1, at index 0, is unlocked
		// here with no key of its own.
		prefs("done1", true, "max0", true);
		launch();
		boolean[] unlocked = game("unlocked");
		boolean[] maxscore = game("maxscore");
		assertTrue(unlocked[0] && unlocked[1] && !unlocked[2]);
		assertTrue(maxscore[0] && !maxscore[1]);
		Map<?, ?> loaded = get(game("_SoundManager"), "_SoundPoolMap");
		assertEquals(26, loaded.size());
		assertTrue(texts().contains("Pods Free v2.4"));
		String drawn = pictures();
		assertTrue(drawn.contains("icon_splash"));
		assertTrue(drawn.contains("icon_play at (304,328)"));
		assertEquals(View.VISIBLE, adVisibility());
	}

	@Test
	public void playOpensTheChooserAfterAClickAndATapBesideItDoesNothing() {
		launch();
		until("the splash", () -> Screen.holder.frames > 1);
		// (400, 250) misses Play, drawn at (304, 328); toChooser's tap at (400, 352) hits it.
		tap(400, 250);
		waitMs(400);
		assertTrue(stage("splash"));
		assertFalse(played(R.raw.click));
		long tapped = System.currentTimeMillis();
		tap(400, 352);
		assertTrue(played(R.raw.click));
		until("the level chooser", () -> stage("levelchoose"));
		// The chooser follows the click only after at least 250 ms.
		assertTrue(System.currentTimeMillis() - tapped >= 250);
		assertEquals(View.INVISIBLE, adVisibility());
	}

	@Test
	public void chooserShowsThirtyLevelsWithLocksAndStarsAndStartsOnlyUnlockedOnes() {
		prefs("done1", true, "max0", true);
		launch();
		toChooser();
		List<?> levels = get(game("lvlChs"), "_lvls");
		assertEquals(30, levels.size());
		Set<Float> columns = new HashSet<Float>();
		for (Object b : levels) columns.add(get(b, "_xpos"));
		// Thirty buttons over four distinct x positions make four columns.
		assertEquals(4, columns.size());
		assertTrue((Boolean) get(levels.get(0), "_maxed"));
		assertTrue((Boolean) get(levels.get(1), "_unlocked"));
		assertFalse((Boolean) get(levels.get(2), "_unlocked"));
		String drawn = pictures();
		// In the first row the star marks level 1 and the lock level 3; level 2 shows no lock.
		assertTrue(drawn.contains("bmp_max at (20,12)"));
		assertTrue(drawn.contains("bmp_lock at (420,12)"));
		assertFalse(drawn.contains("bmp_lock at (220,12)"));

		int clicks = plays(R.raw.click);
		// A locked level neither clicks nor starts, even after 700 ms.
		tapLevel(3);
		waitMs(700);
		assertTrue(stage("levelchoose"));
		assertEquals(clicks, plays(R.raw.click));

		long tapped = System.currentTimeMillis();
		tapLevel(2);
		assertEquals(clicks + 1, plays(R.raw.click));
		until("level 2", () -> stage("gameplay"));
		// Gameplay begins at least 500 ms after the click.
		assertTrue(System.currentTimeMillis() - tapped >= 500);
		assertEquals(2, (int) (Integer) game("Level"));
	}

	@Test
	public void backGoesFromGameplayToTheChooserAndFromThereToTheSplash() {
		launch();
		startLevel(1);
		// Each Back steps one stage out; the third, from the splash, finishes the activity.
		back();
		assertTrue(stage("levelchoose"));
		back();
		assertTrue(stage("splash"));
		assertFalse((Boolean) game("showHelp"));
		assertFalse((Boolean) game("playClick"));
		assertEquals(View.VISIBLE, adVisibility());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWritesProgressThatTheNextLaunchReadsBack() {
		prefs("done5", true, "max3", true);
		launch();
		boolean[] unlocked = game("unlocked");
		boolean[] maxscore = game("maxscore");
		// The arrays are the activity's own, so changing them in place is what stop() writes;
		// done5 and max3 come from prefs() before launch.
		unlocked[7] = true;
		maxscore[6] = true;
		GameDevActivity first = activity;
		restart();
		assertTrue(first.isFinishing());
		assertTrue(saved("done7") && saved("max6") && saved("done5") && saved("max3"));
		assertFalse(saved("done8"));
		toChooser();
		List<?> levels = get(game("lvlChs"), "_lvls");
		assertTrue((Boolean) get(levels.get(7), "_unlocked"));
		assertTrue((Boolean) get(levels.get(5), "_unlocked"));
		assertFalse((Boolean) get(levels.get(8), "_unlocked"));
		assertTrue((Boolean) get(levels.get(6), "_maxed"));
		assertTrue((Boolean) get(levels.get(3), "_maxed"));
	}

	@Test
	public void adBannerShowsOnTheSplashAndAfterAWinAndHidesInTheChooserAndAtLevelStart() {
		launch();
		assertEquals(View.VISIBLE, adVisibility());
		winLevel1();
		assertTrue((Boolean) game("showWinBanner"));
		assertEquals(View.VISIBLE, adVisibility());
		Object replay = get(panel(), "replay");
		press(replay);
		// Replay hides the banner and restarts level 1 with no pod active or made it.
		until("level 1 again", () -> !(Boolean) game("showWinBanner") && !(Boolean) game("LevelStart"));
		assertEquals(View.INVISIBLE, adVisibility());
		assertEquals(1, (int) (Integer) game("Level"));
		for (Object p : pods()) assertFalse((Boolean) get(p, "_active") || (Boolean) get(p, "_madeit"));
	}
}
