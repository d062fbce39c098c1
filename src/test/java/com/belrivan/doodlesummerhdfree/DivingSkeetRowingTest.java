package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Platform diving, skeet shooting and rowing, played from the events screen to the scores screen. */
public class DivingSkeetRowingTest extends GameTest {

	private boolean enabledAt(float x, float y) {
		return running(CCMenuItem.class).stream()
				.anyMatch(i -> i.isEnabled() && i.isShown() && i.containsWorldPoint(CGPoint.make(x, y)));
	}

	/**
	 * Set by openEvent. marks() waits for this screen again after tapping Play.
	 */
	private Class<?> event;

	/** Runs on until the screen has come and its fade-in has ended. */
	private void screen(Class<?> layer) throws InterruptedException {
		playUntil(() -> Globals.endTransition && CCDirector.sharedDirector().getRunningScene().getChildren()
				.stream().anyMatch(layer::isInstance), 5000);
	}

	/** Main menu -> Play -> one player -> Spain -> the events screen (kept on its page) -> the event's button. */
	private void openEvent(int page, float x, Class<?> event) throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0).edit()
				.putBoolean("Music", false).putInt("Page", page).commit();
		// Not among GameTest's resets: round and player go back to the first.
		Globals.eventRounds = 0;
		Globals.currentPlayer = 0;
		start();
		// Waits for the enabled button rather than for a fixed time, as the intro's length varies.
		playUntil(() -> enabledAt(512, 150), 30000);
		tap(512, 150);
		screen(PlayersLayer.class);
		tap(380, 500);
		screen(CountriesLayer.class);
		tap(315, 530);
		screen(EventsLayer.class);
		tap(x, 280);
		// Stores the event for marks(), then waits for its screen.
		screen(this.event = event);
	}

	/** Plays on until the scores screen has given this round's mark; taps Play for the next round. */
	private float marks(int round, boolean next) throws InterruptedException {
		playUntil(() -> Globals.playersRoundsScore[0][round] != -1, 30000);
		assertEquals(Layers.SCORE_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		float mark = Globals.playersRoundsScore[0][round];
		if (next) {
			playUntil(() -> enabledAt(940, 80), 2000);
			assertTrue(enabledAt(940, 80));
			tap(940, 80);
			screen(event);
		}
		return mark;
	}

	/** ScoresLayer's judges for a result p: floor(p * 10) / 10 plus 0.01 to 0.09, kept within 0 and 10. */
	private void assertJudged(float p, float mark) {
		float base = (float) (Math.floor(p * 10) / 10);
		// Results outside 0 to 10 are clamped: p = 10.4 gives exactly 10, and a negative p gives
		// 0.
		if (base >= 10 || base < 0)
			assertEquals(base >= 10 ? 10 : 0, mark, 0);
		else
			assertTrue(p + " gave " + mark, mark >= base + 0.0099f && mark <= base + 0.0901f);
	}

	/** A dive: the side tapped (312 forward, 712 backward), the jump, turning for some frames, then the entry. */
	static void dive(float side, int turning) throws InterruptedException {
		// The first DoodleAnimationGame in the scene is taken as the diver.
		CCNode diver = running(DoodleAnimationGame.class).get(0);
		tap(side, 384);
		tap(850, 100);
		timerOnFrameThread(500, () -> diver.numberOfRunningActions() > 0); // the diver leaves the platform after 500 ms
		frames(17 * turning); // one frame each 17 ms, a turn of 15 degrees each
		// The rotation wraps at 360: 54 frames gives 810 % 360 = 90.
		assertEquals(15 * turning % 360, diver.getRotation(), 0);
		touch(MotionEvent.ACTION_DOWN, 850, 100);
		touch(MotionEvent.ACTION_UP, 850, 100);
		float entry = diver.getRotation();
		frames(500);
		// After the entry the rotation stays fixed.
		assertEquals(entry, diver.getRotation(), 0);
	}

	@Test
	public void platformDivingMarksTurnsAndEntry() throws Exception {
		openEvent(1, 620, PlatformDivingLayer.class);
		float[] results = new float[2];
		// forward, 54 frames of turning: 2 turns, entry at 90 - 90 = 0 degrees; backward, 32 frames: 1 turn, 120 - 90
		int[][] dives = { { 312, 54 }, { 712, 32 } };
		for (int round = 0; round < 2; round++) {
			dive(dives[round][0], dives[round][1]);
			// in the water (the buttons go): 1.2 s later the diver swims, 1.5 s later comes up, each on a frame
			framesUntil(() -> !PlatformDivingLayer.ccMenu.getVisible(), 5000);
			timerOnFrameThread(1200, () -> Globals.currentAnim == 3);
			timerOnFrameThread(1500, () -> sprite("PlatformDiving/swimmingUpAnim.png") != null);
			results[round] = marks(round, round == 0);
		}
		// 2 turns at 1.6, plus 1.0 for the entry, gives 4.2.
		assertJudged((float) (2 * 1.6f + 1.0), results[0]);
		assertJudged((float) (1 * 1.8f + 0.6), results[1]); // 2.3999999f, as the game adds
	}

	/** The 25 skeets, hitting the first ones early (the first 40 to 250 px of their way) or late (700 to 850); sky: a shot at the sky first. */
	static void shoot(int hits, boolean early, boolean sky) throws InterruptedException {
		// Exact class, not instanceof, so that other menu items are left out. The collect order
		// gives the left skeet first.
		List<CCNode> skeets = running(CCNode.class).stream().filter(n -> n.getClass() == CCMenuItemSprite.class)
				.collect(Collectors.toList()); // from the left, from the right
		boolean[] flying = new boolean[2], hit = new boolean[2];
		// Without a sky shot there is nothing to wait for, so missed starts out true.
		boolean missed = !sky;
		int flights = 0, last = 1;
		// Runs until 25 flights have started and both skeets have landed, or 20000 frames have
		// passed.
		for (int f = 0; f < 20000 && (flights < 25 || flying[0] || flying[1]); f++) {
			for (int i = 0; i < 2; i++) {
				CCNode skeet = skeets.get(i);
				if (skeet.numberOfRunningActions() > 0 && !flying[i]) {
					flights++;
					hit[i] = false;
					// The expected value is read before last is assigned, so with last = 1 the
					// first flight must come from the left.
					assertEquals(1 - last, last = i); // in turn from the left and from the right
				}
				flying[i] = skeet.numberOfRunningActions() > 0;
				// Each skeet's way is counted from its own start: the left one from x 50, the
				// right one from x 974.
				float way = i == 0 ? skeet.getPosition().x - 50 : 974 - skeet.getPosition().x;
				// Only the first hits flights are shot at, and each flight only once.
				if (flying[i] && !hit[i] && flights <= hits && (early ? way > 40 && way < 250 : way > 700 && way < 850)) {
					// The tap goes to a point inside the skeet, in world space, as its position
					// moves.
					CGPoint c = skeet.convertToWorldSpace(60, 40);
					tap(c.x, c.y);
					hit[i] = true;
				}
			}
			if (flights == 1 && !missed) {
				tap(512, 60); // the sky: a shot, no hit
				// The visible skeetFocus sprite shows that the shot was taken.
				missed = running(CCSprite.class).stream().anyMatch(sp -> sp.getVisible() && sp.getTexture() != null
						&& sp.getTexture().getName().equals("SkeetShooting/skeetFocus.jpg"));
				assertTrue(missed);
			}
			frames(17);
			if (!flying[0] && !flying[1])
				Thread.sleep(1); // the countdown, or the game's timer releasing the next skeet
		}
	}

	private float shoot(int hits, boolean early, int round) throws InterruptedException {
		shoot(hits, early, round == 0);
		// a second after the last skeet FINISHED!, the scores screen 4 s later, each on a frame
		timerOnFrameThread(1000, () -> running(CCLabel.class).stream().anyMatch(l -> l.isShown() && l.getString().equals("FINISHED!")));
		timerOnFrameThread(4000, () -> !running(ScoresLayer.class).isEmpty());
		return marks(round, round == 0);
	}

	@Test
	public void skeetShootingScoresEarlierHitsMore() throws Exception {
		openEvent(1, 840, SkeetShootingScreenLayer.class);
		// round 1: the first 20 skeets hit early, 5 let fly, a shot at the sky; round 2: all 25 hit late
		float[] results = { shoot(20, true, 0), shoot(25, false, 1) };
		float early = 0, late = 0;
		for (int i = 0; i < 25; i++) {
			// 20 hits at 0.45 give 9.0. In the late round, 25 hits at 0.25 give 6.25.
			early += i < 20 ? 0.45f : 0;
			late += 0.25f;
		}
		assertJudged(early, results[0]);
		assertJudged(late, results[1]);
	}

	/** Fingers in the lower corners (left, then right) at a height y. */
	private static void fingers(int action, int n, float y) {
		pointers(action, n == 1 ? new float[] { 150, y } : new float[] { 150, y, 874, y });
	}

	/** Fingers at design points: x, y of the first, x, y of the second. */
	private static void pointers(int action, float... xy) {
		int n = xy.length / 2;
		long now = SystemClock.uptimeMillis();
		// Scales design x to the window, the design being 1024 wide.
		float s = CCDirector.sharedDirector().winSize().width / 1024f;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i] * s;
			// Design y counts up from the bottom, while touch y counts down from the top.
			pc[i].y = CCDirector.sharedDirector().winSize().height - xy[2 * i + 1] * s;
		}
		DoodleSummerGamesHDActivity._glSurfaceView.dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A stroke: both fingers down, dragged up until the oars are at their end, held 20 frames, let go. */
	private static void stroke() {
		// Puts pointer index 1 into the action, for the second finger's down and up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(MotionEvent.ACTION_DOWN, 1, 20);
		fingers(MotionEvent.ACTION_POINTER_DOWN | second, 2, 20);
		// Drags in steps of 20 from 40 to 300, so each move is seen along the way.
		for (int y = 40; y <= 300; y += 20)
			fingers(MotionEvent.ACTION_MOVE, 2, y);
		frames(17 * 20);
		fingers(MotionEvent.ACTION_POINTER_UP | second, 2, 300);
		frames(17);
		fingers(MotionEvent.ACTION_UP, 1, 300);
	}

	/** Rows from the start to the goal line, a stroke every so many frames; the time. */
	static float row(int every) throws InterruptedException {
		// Cleared so that the wait sees this round's clock start, not the time the last round
		// left.
		Globals.timerMil = 0;
		playUntil(() -> Globals.timerMil > 0, 10000); // the countdown, then the clock runs
		float pull = 0; // what the speed comes from
		for (int n = 0; n < 200 && RowingLayer.ccItemPause.getVisible(); n++) {
			stroke();
			if (n < 3)
				assertTrue(Globals.touchCount > pull);
			pull = Globals.touchCount;
			// The stroke itself spends 21 frames (20 held, 1 between the ups), so a stroke begins
			// every frames.
			frames(17 * (every - 21));
		}
		float time = 0; // the clock stops at the goal line; ScoresLayer gets it in seconds
		time += Globals.timerMin * 60;
		time += Globals.timerSec;
		time += Globals.timerMil / 100.0f;
		frames(1000);
		// A second later the clock must still show the same time, stopped at the line.
		assertEquals(time, Globals.timerMin * 60 + Globals.timerSec + Globals.timerMil / 100.0f, 0.001f);
		return time;
	}

	/** Rows to the goal line; the marks judge the time. */
	private float row(int every, int round) throws InterruptedException {
		float time = row(every);
		// five seconds after the goal line the scores screen, on a frame
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		float mark = marks(round, round == 0);
		assertJudged((float) (10 - (time * 0.222f - 10)), mark);
		return time;
	}

	@Test
	public void rowingTimeGivesTheMarks() throws Exception {
		openEvent(2, 180, RowingLayer.class);
		// a stroke every 100 frames: about 47.6 s and 9.4 marks; every 250 frames: about 62 s and 6.2
		float fast = row(100, 0), slow = row(250, 1);
		assertTrue(fast + " " + slow, fast < slow);
	}

	@Test
	public void rowingEachOarFollowsItsFingerToItsEnd() throws Exception {
		openEvent(2, 180, RowingLayer.class);
		playUntil(() -> Globals.timerMil > 0, 10000);
		List<CCSprite> oars = running(CCSprite.class).stream().filter(o -> o.getTexture() != null
				&& o.getTexture().getName().equals("Rowing/oar.png")).sorted((a, b) -> Float.compare(a.getRotation(), b.getRotation()))
				.collect(Collectors.toList());
		CCSprite left = oars.get(0), right = oars.get(1);
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// a finger off the oars, another on the right oar, dragged up: the right oar turns to its end
		pointers(MotionEvent.ACTION_DOWN, 512, 100);
		pointers(MotionEvent.ACTION_POINTER_DOWN | second, 512, 100, 874, 20);
		for (int y = 40; y <= 300; y += 20)
			pointers(MotionEvent.ACTION_MOVE, 512, 100, 874, y);
		// The right oar ends at 35. The left one stays at -5, as its finger is off the oars.
		assertEquals(35, right.getRotation(), 0);
		assertEquals(-5, left.getRotation(), 0);
		pointers(MotionEvent.ACTION_POINTER_UP | second, 512, 100, 874, 300);
		pointers(MotionEvent.ACTION_UP, 512, 100);
		frames(500);
		// a quick stroke, both fingers to the top in one move: the oars stop at their ends and it counts
		float pull = Globals.touchCount;
		fingers(MotionEvent.ACTION_DOWN, 1, 20);
		fingers(MotionEvent.ACTION_POINTER_DOWN | second, 2, 20);
		fingers(MotionEvent.ACTION_MOVE, 2, 300);
		// A single move takes the left oar straight to its end, -35.
		assertEquals(-35, left.getRotation(), 0);
		fingers(MotionEvent.ACTION_POINTER_UP | second, 2, 300);
		frames(17);
		fingers(MotionEvent.ACTION_UP, 1, 300);
		assertTrue(Globals.touchCount > pull);
	}
}
