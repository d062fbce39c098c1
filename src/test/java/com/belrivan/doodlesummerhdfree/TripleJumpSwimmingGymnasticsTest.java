package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19, 20 and 21: triple jump, freestyle swimming and gymnastics, played by touches. */
public class TripleJumpSwimmingGymnasticsTest extends GameTest {

	/** Main menu -> Play -> one player -> first flag -> events screen (saved on its third page) -> the event's button. */
	private void openEvent(float x, Class<?> event) throws Exception {
		// Globals is static and outlives a test, so the tap count, rounds and player are reset
		// before each event.
		Globals.touchCount = 0;
		Globals.eventRounds = 0;
		Globals.currentPlayer = 0;
		// Music off, and the events screen opens on saved page 2 (the third), where the buttons at
		// x 400, 620 and 840 stand.
		RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0).edit()
				.putBoolean("Music", false).putInt("Page", 2).commit();
		start();
		// Taps Play on every frame until the players screen runs, so a single early tap cannot
		// stall the test.
		playUntil(() -> { tap(512, 150); return !running(PlayersLayer.class).isEmpty(); }, 30000);
		shown(PlayersLayer.class);
		tap(380, 500);
		shown(CountriesLayer.class);
		tap(130, 530);
		shown(EventsLayer.class);
		tap(x, 280);
		shown(event);
	}

	/** The screen's layer runs and its transition is over. */
	private void shown(Class<?> layer) throws InterruptedException {
		playUntil(() -> !running(layer).isEmpty() && Globals.endTransition, 10000);
		assertTrue(layer.getSimpleName(), Globals.endTransition && !running(layer).isEmpty());
	}

	/**
	 * Buttons are found by exact position, so moving one in the game breaks these lookups.
	 */
	private static boolean shownItem(float x, float y) {
		for (CCMenuItem m : running(CCMenuItem.class))
			if (m.getPosition().x == x && m.getPosition().y == y && m.isShown())
				return true;
		return false;
	}

	private static void tapTrack() {
		touch(MotionEvent.ACTION_DOWN, 512, 400);
		touch(MotionEvent.ACTION_UP, 512, 400);
	}

	/** After the countdown, taps on without Eject until the Eject button goes: the line is passed. */
	private void runPastLine() throws InterruptedException {
		playUntil(() -> shownItem(874, 100), 6000);
		// At most 3000 frames of 17 ms, about 51 s of game time.
		for (int f = 0; f < 3000 && shownItem(874, 100); f++) {
			tapTrack();
			frames(17);
		}
	}

	/** The judges' best mark of the round, as the scores screen records it. */
	private float mark(int round) throws InterruptedException {
		// -1 marks a round not scored yet; the wait also needs the scores screen's Play button.
		playUntil(() -> Globals.playersRoundsScore[0][round] != -1 && shownItem(940, 80), 20000);
		assertEquals(Layers.SCORE_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		return Globals.playersRoundsScore[0][round];
	}

	/** ScoresLayer: each judge gives floor(point * 10) / 10 + 0.01..0.09, kept within 0..10. */
	private void assertMark(float point, int round) throws InterruptedException {
		// The 0.1 tolerance covers the floor to tenths and the 0.01..0.09 a judge adds.
		assertEquals(Math.max(0, Math.min(10, point)), mark(round), 0.1);
	}

	/** Play on the scores screen: the next round of the event. */
	private void nextRound(Class<?> event) throws InterruptedException {
		tap(940, 80);
		shown(event);
	}

	/** The replay screen of a foul; Replay starts the same attempt again. */
	private void replay(Class<?> event) throws InterruptedException {
		playUntil(() -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL, 5000);
		assertEquals(Layers.GAME_FOUL, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(1, running(PauseLayer.class).size());
		assertTrue(shownItem(70, 600));
		assertFalse(shownItem(70, 500));
		tap(70, 600);
		shown(event);
		// A replay repeats the same attempt: no round is counted and the first score is still
		// unset.
		assertEquals(0, Globals.eventRounds);
		assertEquals(-1, Globals.playersRoundsScore[0][0], 0);
	}

	/** The three take-off lines of the triple jump, from the first. */
	private static float[] lines() {
		// Exactly three such sprites are expected: a fourth throws ArrayIndexOutOfBoundsException,
		// and fewer leave zeros that sort to the front.
		float[] x = new float[3];
		int i = 0;
		for (CCSprite s : running(CCSprite.class))
			if (s.getTexture() != null && s.getTexture().getName().equals("SprintingEvent/limitLine1.png"))
				x[i++] = s.getPosition().x;
		Arrays.sort(x);
		return x;
	}

	/** Taps to full speed, Eject once the take-off line is at pressAt, Eject after the hop and the step; the distance. */
	static float tripleJump(float pressAt) throws InterruptedException {
		playUntil(() -> shownItem(874, 100), 6000);
		// The middle line after sorting is the take-off line; the run goes on until it has
		// scrolled left to pressAt.
		for (int f = 0; f < 3000 && lines()[1] > pressAt; f++) {
			tapTrack();
			frames(17);
		}
		assertTrue(lines()[1] > 200); // the doodle (x 150) is still 50 before the line
		tap(874, 100);
		playUntil(() -> shownItem(874, 100), 3000);
		tap(874, 100);
		playUntil(() -> shownItem(874, 100), 3000);
		// TripleJumpLayer's jump: the speed, less the way from the last take-off to the third line (the press moves it 10 more)
		float t = Math.min(Globals.touchCount, 100);
		// Example: third line at 900 and doodle at 300 give dis = 900 - 10 - 300 - 50 = 540.
		float dis = lines()[2] - 10 - running(DoodleAnimationGame.class).get(0).getPosition().x - 50;
		tap(874, 100);
		// With t = 100, dis 0 gives 10 and dis 200 gives (100 - 20) / 10 = 8. A negative dis
		// (doodle past the line) gives more than 10. The result is never under 1.
		return Math.max(1, (t - ((t / 500) * dis) / 2) / 10);
	}

	@Test
	public void tripleJump() throws Exception {
		openEvent(400, TripleJumpLayer.class);
		assertEquals(9, Globals.currentEvent);
		// no Eject before the line: a foul, its screen a second later, on a frame
		runPastLine();
		timerOnFrameThread(1000, () -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL);
		replay(TripleJumpLayer.class);

		// Eject just before the line at full speed: the jump ends past the last mark (20 m), the best mark
		float far = tripleJump(230);
		// With t at most 100, reaching 11 needs dis of -100 or less: (100 + 10) / 10 = 11.
		assertTrue(far >= 11);
		// a second after the landing the walk to the end, then five seconds to the scores screen, on a frame
		playUntil(() -> Globals.currentAnim == 0, 5000);
		framesUntil(() -> Globals.currentAnim != 0, 3000);
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		assertMark(far, 0);
		nextRound(TripleJumpLayer.class);
		float near = tripleJump(500);
		assertTrue(near < 10);
		assertMark(near, 1);
	}

	/** Upward swipes from the slide control while the pointer is in the top of the power bar, whenever the speed is under speed; the time. */
	static float swim(float speed) throws InterruptedException {
		CCSprite pointer = sprite("Rowing/rowInd_Pointer.png");
		CCNode pool = sprite("PlatformDiving/pool.png").getParent();
		float x = 0, farthest = 0;
		for (int f = 0; f < 6000 && FreeStyleSwimmingLayer.ccMenu.getVisible(); f++) {
			// Swipes on every other frame only, while the pointer is between x 608 and 640 and the
			// speed is below the target.
			if (f % 2 == 0 && pointer.getVisible() && pointer.getPosition().x >= 608 && pointer.getPosition().x <= 640
					&& Globals.touchCount < speed) {
				touch(MotionEvent.ACTION_DOWN, 100, 100);
				touch(MotionEvent.ACTION_UP, 100, 380);
			}
			if (pool.getPosition().x == x)
				Thread.sleep(17); // the pool stands still: the game's Timers (dive, turn, end) run in real time
			x = pool.getPosition().x;
			// The pool scrolls left as the swimmer goes out, so its lowest x shows how far the
			// race went.
			farthest = Math.min(farthest, x);
			frames(17);
		}
		assertTrue(farthest < -4000 && x >= 0); // to the far wall and back
		// Minutes, seconds and hundredths as seconds: 1, 5 and 42 give 65.42.
		return Globals.timerMin * 60 + Globals.timerSec + Globals.timerMil / 100f;
	}

	@Test
	public void freestyleSwimming() throws Exception {
		openEvent(620, FreeStyleSwimmingLayer.class);
		assertEquals(10, Globals.currentEvent);
		float quick = swim(60);
		// the race is over: five seconds later the scores screen, on a frame
		timerOnFrameThread(5000, () -> DoodleSummerGamesHDActivity.currentLayer == Layers.SCORE_LAYER);
		// Example: 25 s gives 10 - (17.75 - 10) = 2.25; assertMark clamps the mark to 0..10.
		assertMark(10 - (quick * 0.71f - 10), 0);
		nextRound(FreeStyleSwimmingLayer.class);
		float slow = swim(45);
		assertTrue(slow > quick + 2);
		assertMark(10 - (slow * 0.71f - 10), 1);
	}

	/** Taps every few frames until the horse is near, Eject, then a touch held for some frames of the flight; the mark. */
	static float vault(int every, int hold) throws InterruptedException {
		CCSprite horse = sprite("Gymnastic/horse.png");
		playUntil(() -> shownItem(874, 100), 6000);
		for (int f = 0; f < 3000 && horse.getPosition().x > 500; f++) {
			if (f % every == 0)
				tapTrack();
			frames(17);
		}
		tap(874, 100);
		touch(MotionEvent.ACTION_DOWN, 512, 400);
		for (int f = 0; f < hold; f++)
			frames(17);
		touch(MotionEvent.ACTION_UP, 512, 400);
		// GymnasticLayer: the speed in tenths, less what the hold (0.01 a frame, best at 0.8) lacks
		return Math.min(Globals.touchCount / 10, 10) - (4 - hold / 20f);
	}

	@Test
	public void gymnastics() throws Exception {
		openEvent(840, GymnasticLayer.class);
		assertEquals(11, Globals.currentEvent);
		// no Eject before the line: a foul; the player taps on as it comes; a second later the FOUL screen, on a frame
		runPastLine();
		tapTrack();
		timerOnFrameThread(1000, () -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL);
		play(1000);
		assertFalse(AnimationInstruction.alertInstruc.getVisible() || AnimationInstruction.animInstruc.getVisible());
		replay(GymnasticLayer.class);

		float slowRun = vault(6, 80);
		// the flight's end shows 1.5 s after the jump, the scores screen 3 s later, each on a frame
		timerOnFrameThread(1500, () -> Globals.currentAnim >= 3);
		timerOnFrameThread(3000, () -> !running(ScoresLayer.class).isEmpty());
		assertMark(slowRun, 0);
		nextRound(GymnasticLayer.class);
		float shortHold = vault(2, 50);
		assertMark(shortHold, 1);
		// Slower taps and a shorter hold must move the mark by more than 1.
		assertTrue(Math.abs(slowRun - shortHold) > 1);
	}
}
