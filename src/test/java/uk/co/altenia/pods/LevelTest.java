/*
 * Exercises a level before any pod is launched, through Phone: each test reaches a level via the
 * chooser, then taps, drags and presses buttons and reads the activity's fields by reflection.
 * Walls and placed parts share one list, pics(), and tool counts are the activity's limit fields,
 * read through count.
 */
package uk.co.altenia.pods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** A level's start, and placing, nudging, removing and sliding parts before Go. */
public class LevelTest extends Phone {

	private float x(Object o) {
		return get(o, "_xpos");
	}

	private float y(Object o) {
		return get(o, "_ypos");
	}

	private int count(String limit) {
		return game(limit);
	}

	@Test
	public void levelStartBuildsTheLevelAndTheHelpGivesWayToATip() {
		// Marking level 1 done unlocks level 2; without it tapLevel(2), which taps (300, 32),
		// would hit a locked button and nothing would start.
		prefs("done1", true);
		launch();
		toChooser();
		tapLevel(2);
		until("level 2", () -> stage("gameplay") && !(Boolean) game("LevelStart"));
		assertEquals(5, ((List<?>) game("_walls")).size());
		assertEquals(5, pics().size());
		// Level 2 grants one of each of these four tools, which makes the product 1.
		assertEquals(1, count("hlimit") * count("vlimit") * count("rblimit") * count("lblimit"));
		assertEquals(0, count("uplimit") + count("drblimit") + count("dlblimit") + count("boomlimit"));
		Object exit = game("exit");
		assertEquals(728f, x(exit), 0.01);
		assertEquals(370f, y(exit), 0.01);
		HashSet<String> names = new HashSet<String>();
		List<Float> slots = new ArrayList<Float>();
		for (Object p : pods()) {
			names.add(get(p, "_name"));
			slots.add(x(p));
		}
		assertEquals(new HashSet<String>(java.util.Arrays.asList("Mo", "Archie", "Boris", "Daisy", "Psycho", "Pip")), names);
		// Pods wait in a row 22 px apart from x = 30, so the slots read 30, 52, 74, 96, 118 and
		// 140 in list order.
		for (int i = 0; i < 6; i++) assertEquals(30 + 22 * i, slots.get(i), 0.01);
		assertEquals((String) get(pods().get(0), "_name"), (String) game("ActivePod"));

		assertTrue(pictures().contains("icon_howtoplay"));
		// The tap dismisses the help, after which a toast beginning "Tip: " must follow.
		tap(400, 240);
		until("a tip", () -> ShadowToast.shownToastCount() == 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tip: "));
		assertEquals(2, Collections.frequency(texts(), "Level 2"));
	}

	@Test
	public void aPlacedPartStandsWhereTappedAndUsesOneOfItsCount() {
		launch();
		startLevel(1);
		place("hstrut", 400, 250);
		assertEquals(1, pics().size());
		Object part = pics().get(0);
		assertEquals(1, (int) (Integer) get(part, "_type"));
		assertEquals(400f, x(part), 0.01);
		assertEquals(250f, y(part), 0.01);
		assertEquals(0, count("hlimit"));
		assertTrue(played(R.raw.click_place));
		// The icon is drawn 48 px left of and 6 px above the stored point (400, 250).
		assertTrue(pictures().contains("icon_hstrut at (352,244)"));
	}

	@Test
	public void aSpotOverThePlatformTheBarAnotherPartOrTheExitIsRefused() {
		launch();
		startLevel(1);
		place("hstrut", 400, 250);
		// rbounce is pressed only once; the refused taps on the platform, the bar, the hstrut and
		// the exit leave it chosen, so the later tap at (400, 150) still places one.
		press(button("rbounce"));
		tap(400, 91);
		tap(400, 373);
		tap(430, 250);
		tap(728, 360);
		assertEquals(1, pics().size());
		assertEquals(1, count("rblimit"));
		tap(400, 150);
		assertEquals(2, pics().size());
		assertEquals(0, count("rblimit"));
	}

	@Test
	public void aUsedUpCountRefusesWithTheNoneLeftSound() {
		launch();
		startLevel(1);
		// Level 1 gives one vstrut, so the second placement is refused and leaves no active tool.
		place("vstrut", 200, 200);
		place("vstrut", 600, 200);
		assertEquals(1, pics().size());
		assertEquals(0, count("vlimit"));
		assertTrue(played(R.raw.noneleft));
		assertEquals("", get(panel(), "active_button"));
	}

	@Test
	public void theArrowPadNudgesTheLastPartTwoPixels() {
		launch();
		startLevel(1);
		place("hstrut", 200, 200);
		assertTrue((Boolean) game("fineTune"));
		// A whole frame is drawn first so the pad is on screen before press() taps where its
		// buttons stand.
		frame();
		press(get(panel(), "tune_right"));
		press(get(panel(), "tune_down"));
		Object part = pics().get(0);
		assertEquals(202f, x(part), 0.01);
		assertEquals(202f, y(part), 0.01);
		assertEquals(2, plays(R.raw.click_tune));
	}

	@Test
	public void aNudgeIntoThePlatformOrAnotherPartIsRefused() {
		launch();
		startLevel(1);
		place("hstrut", 200, 87);
		frame();
		press(get(panel(), "tune_up"));
		assertEquals(87f, y(pics().get(0)), 0.01);
		place("vstrut", 256, 130);
		frame();
		// The pad moves the last part placed, here the vstrut at index 1; left toward the hstrut
		// is refused, right to 258 is taken.
		press(get(panel(), "tune_left"));
		assertEquals(256f, x(pics().get(1)), 0.01);
		press(get(panel(), "tune_right"));
		assertEquals(258f, x(pics().get(1)), 0.01);
	}

	@Test
	public void tappingAPartRemovesItAndDeleteClearsEveryPartButTheWalls() {
		prefs("done1", true);
		launch();
		startLevel(2);
		List<?> walls = new ArrayList<Object>(pics());
		place("hstrut", 200, 200);
		place("vstrut", 600, 200);
		assertEquals(7, pics().size());
		tap(200, 200);
		assertEquals(6, pics().size());
		assertEquals(1, count("hlimit"));
		assertTrue(played(R.raw.click_delete));
		place("hstrut", 200, 200);
		// The swipe brings the delete button from x 812, past the 800 px screen, to 692, where
		// press() can reach it.
		drag(700, 440, 400, 440);
		press(button("delete"));
		assertEquals(walls, pics());
		assertEquals(1, count("hlimit"));
		assertEquals(1, count("vlimit"));
	}

	@Test
	public void aSwipeInTheButtonStripSlidesTheToolsWithinBothEnds() {
		launch();
		startLevel(1);
		Object go = button("go");
		float goX = x(go);
		drag(700, 440, 400, 440);
		// The 300 px swipe left leaves hstrut at -108 and delete at 692, and the 600 px swipe
		// right only brings them back to 12 and 812, so each end bounds the slide.
		assertEquals(-108f, x(button("hstrut")), 0.01);
		assertEquals(692f, x(button("delete")), 0.01);
		drag(100, 440, 700, 440);
		assertEquals(12f, x(button("hstrut")), 0.01);
		assertEquals(812f, x(button("delete")), 0.01);
		assertEquals(goX, x(go), 0.01);
	}
}
