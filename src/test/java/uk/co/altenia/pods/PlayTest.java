/*
 * Tests play from Go onward through Phone's helpers: launching pods, what parts do to their
 * flight, scoring and saved progress at the level's end, the win and lose banners with Replay and
 * Next, the finish screen and the sounds along the way. Phone's saveLayout gives level 1 a route
 * to the exit.
 */
package uk.co.altenia.pods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/** Go and the pods' flight, the level's end, Replay and Next, the finish screen and the sounds. */
public class PlayTest extends Phone {
	/**
	 * Each set goes whole to played(), which is true if any one was played, so a test needn't know
	 * which the game chose.
	 */
	private static final int[] CHEERS = {R.raw.yipee_high, R.raw.sweet_high, R.raw.woohoo_high, R.raw.madeit_high, R.raw.ohyeah_high};
	private static final int[] CRIES = {R.raw.no_high, R.raw.ohdear_high, R.raw.ohfudge_high, R.raw.ohoh_high, R.raw.woops_high};
	private static final int[] RELEASES = {R.raw.hereigo_high, R.raw.doihaveto_high, R.raw.letsgo_high, R.raw.roger_high, R.raw.onthecase_high};

	private static boolean is(Object o, String flag) {
		return (Boolean) get(o, flag);
	}

	private int score() {
		return game("Score");
	}

	/** With all 30 stars saved, wins level 1 and takes Next. */
	private void toFinish() {
		// With every star saved, winning level 1 leaves all thirty taken, so Next opens the finish
		// screen instead of level 2.
		for (int n = 0; n < 30; n++) prefs("max" + n, true);
		launch();
		winLevel1();
		press(get(panel(), "next"));
		until("the finish screen", () -> stage("finish"));
	}

	@Test
	public void goLaunchesTheNextPodAndItScoresOnTheExit() {
		launch();
		startLevel(1);
		saveLayout();
		List<Object> row = new ArrayList<Object>(pods());
		Object pod = go();
		// Go takes the head of the row and gives it rank 6.
		assertSame(row.get(0), pod);
		assertTrue(is(pod, "_active"));
		assertEquals(6, (int) (Integer) get(pod, "_rank"));
		assertEquals(5, (int) (Integer) game("PodsLeft"));
		// The five left each shuffle 22 px along, to 8 + 22i: pod 1 goes from 52 to 30, pod 5 from
		// 140 to 118.
		for (int i = 1; i < 6; i++) assertEquals(8 + 22 * i, (Float) get(row.get(i), "_shufflex"), 0.01);
		assertEquals((String) get(row.get(1), "_name"), (String) game("ActivePod"));
		until("the pod to land on the exit", () -> is(pod, "_madeit"));
		// Landing on the exit scores 1000.
		assertEquals(1000, score());
		assertEquals(1, (int) (Integer) game("PodsSafe"));
		assertTrue(played(CHEERS));
		until("the row to shuffle along", () -> (Float) get(row.get(1), "_xpos") == 30f);
	}

	@Test
	public void aBombBlowsNearbyWallsAwayAndTheUpPadLaunchesAPod() {
		prefs("done22", true);
		launch();
		startLevel(23);
		List<?> walls = game("_walls");
		int before = walls.size();
		place("boom", 30, 150);
		Object bombed = go();
		until("the bomb", () -> is(bombed, "_dead"));
		assertTrue(played(R.raw.boom));
		// The captured list is the activity's own, so the blast's removal of two walls shows in
		// its size.
		until("the blown walls to go", () -> walls.size() == before - 2);
		assertEquals(1000, score());
		place("up", 30, 300);
		Object launched = go();
		// The up pad gives the pod a vertical speed below -30.
		until("the up pad", () -> (Float) get(launched, "_vspeed") < -30);
		assertTrue(played(R.raw.launch));
	}

	@Test
	public void savingAllSixWinsAndSavesTheNextLevelAndTheStar() {
		launch();
		winLevel1();
		assertTrue(texts().contains("You saved 6 Pods!"));
		// Six saved pods score 2250, against 1250 for five in the next test.
		assertEquals(2250, score());
		assertTrue(saved("done1") && saved("max0"));
		assertTrue(((boolean[]) game("unlocked"))[1]);
	}

	@Test
	public void aPodLeavingTheScreenIsLostAndAWinWithoutItHasNoStar() {
		launch();
		startLevel(1);
		Object lost = go();
		until("the pod to fall off", () -> is(lost, "_dead"));
		assertTrue(is(lost, "_oops"));
		assertTrue(played(CRIES));
		saveLayout();
		for (int i = 0; i < 5; i++) go();
		until("the win", () -> (Boolean) game("showWinBanner"));
		assertTrue(texts().contains("You saved 5 Pods!"));
		assertEquals(1250, score());
		assertTrue(saved("done1"));
		// A win with a pod lost saves done1 but not the star max0.
		assertFalse(saved("max0"));
	}

	@Test
	public void theLevelEndsOnlyOnceEveryPodIsDone() {
		launch();
		startLevel(1);
		List<Object> lost = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) lost.add(go());
		until("four pods to fall off", () -> is(lost.get(3), "_dead"));
		saveLayout();
		Object fifth = go();
		until("the fifth pod to leave the ramp", () -> (Float) get(fifth, "_xpos") > 150);
		// Tapping (70, 104) removes saveLayout's rbounce once the fifth pod has passed it, so the
		// sixth pod falls off.
		tap(70, 104);
		Object last = go();
		until("the last pod to fall off", () -> is(last, "_dead"));
		// The sixth pod dies before the fifth lands, yet the level ends only after the fifth
		// reaches the exit.
		assertFalse(is(fifth, "_madeit"));
		until("the level's end", () -> (Boolean) game("showWinBanner") || (Boolean) game("showLoseBanner"));
		assertTrue(is(fifth, "_madeit"));
		assertTrue(texts().contains("You saved 1 Pod!"));
		assertFalse((Boolean) game("showLoseBanner"));
	}

	@Test
	public void losingEveryPodShowsTheLoseBannerSavesNothingAndReplayResetsTheScore() {
		prefs("done22", true);
		launch();
		startLevel(23);
		place("boom", 30, 150);
		playOut();
		assertTrue((Boolean) game("showLoseBanner"));
		// The lose text ends in a space, and done23 stays unsaved.
		assertTrue(texts().contains("No Pods Left! "));
		assertEquals(1000, score());
		assertFalse(saved("done23"));
		press(get(panel(), "replay"));
		until("level 23 again", () -> !(Boolean) game("showLoseBanner") && !(Boolean) game("LevelStart"));
		// Replay zeroes the score and puts all six pods back.
		assertEquals(0, score());
		assertEquals(6, (int) (Integer) game("PodsLeft"));
		assertEquals(23, (int) (Integer) game("Level"));
	}

	@Test
	public void nextStartsTheFollowingLevel() {
		launch();
		winLevel1();
		press(get(panel(), "next"));
		until("level 2", () -> (Integer) game("Level") == 2 && !(Boolean) game("LevelStart"));
		assertTrue(stage("gameplay"));
		assertEquals(5, ((List<?>) game("_walls")).size());
		assertFalse((Boolean) game("showWinBanner"));
		// Next writes no progress for level 2, which has not been played.
		assertFalse(saved("done2") || saved("max1"));
	}

	@Test
	public void withAllThirtyStarsNextLeadsToTheFinishScreenWhoseTapReturnsToTheChooser() {
		toFinish();
		assertTrue(texts().contains("Awesome!! 100% Top Scores!!"));
		tap(400, 240);
		until("the level chooser", () -> stage("levelchoose"));
		assertEquals(30, ((List<?>) get(game("lvlChs"), "_lvls")).size());
	}

	@Test
	public void backOnTheFinishScreenGoesToTheChooser() {
		toFinish();
		back();
		assertTrue(stage("levelchoose"));
	}

	@Test
	public void soundsFollowThePodFromReleaseThroughBumpsToItsPop() {
		launch();
		startLevel(1);
		// A strut at (30, 300) makes the pod bump more than three times before it pops.
		place("hstrut", 30, 300);
		Object pod = go();
		until("the pod to pop", () -> is(pod, "_dead"));
		assertTrue(played(RELEASES));
		List<ShadowSoundPool.Playback> bumps = sounds().getResourcePlaybacks(R.raw.bump_high);
		assertTrue(bumps.size() > 3);
		// The first four bumps play at strictly falling rates, and every rate lies above 0.8 and
		// at most 2.
		for (int i = 1; i < 4; i++) assertTrue(bumps.get(i).rate < bumps.get(i - 1).rate);
		for (ShadowSoundPool.Playback b : bumps) assertTrue(b.rate > 0.8f && b.rate <= 2f);
		assertTrue(played(CRIES));
		assertTrue(played(R.raw.pop));
	}
}
