package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10-12: 100 m, long jump and javelin, from the events screen to the scores screen, as a player plays them. */
public class TrackEventsTest extends GameTest {

	/** Taps (x, y) until the game shows the layer, as a player taps a button until it answers. */
	private void tapUntil(float x, float y, int layer) throws InterruptedException {
		playUntil(() -> {
			tap(x, y);
			return DoodleSummerGamesHDActivity.currentLayer == layer;
		}, 20000);
		assertEquals(layer, DoodleSummerGamesHDActivity.currentLayer);
		frames(50);
	}

	/** Main menu -> Play -> 1 player -> Spain -> the events screen -> the event's button at (x, 280). */
	private void startEvent(float x) throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0).edit()
				.putBoolean("Music", false).commit();
		// These statics outlive a test and would carry the last one's round, speed and replay flag
		// into this one.
		Globals.eventRounds = 0;
		Globals.touchCount = 0;
		Globals.fromReplay = false;
		start();
		playUntilLayer(Layers.MAIN_LAYER, 5000);
		tapUntil(512, 150, Layers.PLAYERS);
		tapUntil(380, 500, Layers.COUNTRIES);
		// (315, 530) is Spain's flag.
		tapUntil(315, 530, Layers.EVENT_GAME);
		tapUntil(x, 280, Layers.GAME_LAYER);
	}

	/** The event's layer of the running scene. */
	private <T extends CCLayer> T event(Class<T> type) {
		return running(type).get(0);
	}

	/**
	 * The scores screen over the event: its judges' best mark is the stored mark of the round, from the
	 * event's result by ScoresLayer's formula (the tenths of pointScore plus 0.01 to 0.09). Returns the mark.
	 */
	private float mark(int round, Class<? extends CCLayer> eventLayer, float score) throws InterruptedException {
		playUntil(() -> Globals.playersRoundsScore[0][round] != -1, 30000);
		play(300);
		float mark = Globals.playersRoundsScore[0][round];
		// For the 100 m, e.g. 9.5 s: 10 - (11.21 - 10) = 8.79, tenths 8.7, so the mark is between
		// 8.709 and 8.791. The javelin's distance is divided by 10; above 10 the mark is capped at
		// 10.
		float pointScore = Globals.currentEvent == 0 ? (float) (10 - (score * 1.18f - 10))
				: Globals.currentEvent == 2 ? score / 10 : score;
		float tenths = (float) (Math.floor(pointScore * 10) / 10);
		// 0.001 beyond 0.01 and 0.09 allows for float rounding.
		assertTrue(pointScore + " -> " + mark, mark >= Math.min(10, tenths + 0.009f) && mark <= Math.min(10, tenths + 0.091f));
		assertEquals(Layers.SCORE_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(1, running(ScoresLayer.class).size());
		assertEquals(1, running(eventLayer).size());
		String shown = String.format(Locale.US, "%.2f", mark);
		assertTrue(shown, running(CCLabel.class).stream().anyMatch(l -> shown.equals(l.getString())));
		return mark;
	}

	/** The 100 m tapping once every `every` ms; returns the time the game's clock took. */
	private float sprint(long every) throws InterruptedException {
		SprintingLayer sprint = event(SprintingLayer.class);
		while (sprint.isTouchEnabled()) {
			tap(512, 384);
			// A tap takes 20 ms of frames, so each loop lasts `every` ms.
			frames(every - 20);
		}
		play(3000); // the dust the race's taps raised: its Timers run out at their own, real pace
		// the runner's end: five seconds later the scores screen, on a frame
		framesUntil(() -> Globals.currentAnim >= 1 && Globals.currentAnim <= 3, 20000);
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		playUntil(() -> Globals.playersRoundsScore[0][Globals.eventRounds] != -1, 30000);
		// In seconds, e.g. 0 min, 11 s, 25 hundredths gives 11.25.
		return 0f + Globals.timerMin * 60 + Globals.timerSec + (float) (Globals.timerMil) / 100;
	}

	@Test
	public void sprint100mFasterTapsShorterTimeHigherMark() throws Exception {
		startEvent(190);
		float fast = sprint(100);
		float fastMark = mark(0, SprintingLayer.class, fast);
		tapUntil(940, 80, Layers.GAME_LAYER);
		float slow = sprint(200);
		float slowMark = mark(1, SprintingLayer.class, slow);
		assertTrue(fast < slow);
		assertTrue(fastMark > slowMark);
	}

	/** The x of the farther take-off line on the track. */
	private static float lineX() {
		// The larger x is the farther take-off line.
		return (float) running(CCSprite.class).stream()
				.filter(s -> s.getTexture() != null && s.getTexture().getName().equals(DoodleSummerGamesHDActivity.currentTheme.limitLine1))
				.mapToDouble(s -> s.getPosition().x).max().getAsDouble();
	}

	private static float runnerX() {
		return running(DoodleAnimationGame.class).get(0).getPosition().x;
	}

	/** Runs tapping once every `every` ms until the runner is `before` px before the line (or the game stops the run). */
	private static void runUp(long every, float before, int layer) throws InterruptedException {
		// Steps of 10 ms with a tap when t is a multiple of `every`. It stops at 60 s, or when the
		// layer changes, as at a foul.
		for (long t = 0; t < 60000 && DoodleSummerGamesHDActivity.currentLayer == layer && lineX() - runnerX() > before; t += 10) {
			if (t % every == 0) {
				touch(MotionEvent.ACTION_DOWN, 512, 384);
				touch(MotionEvent.ACTION_UP, 512, 384);
			}
			frames(10);
		}
	}

	/** Long jump: the run-up speed and the distance to the line at Eject give the distance, ShortJumpLayer's formula. */
	static float jump(long every) throws InterruptedException {
		runUp(every, 100, Layers.GAME_LAYER);
		// Speed is capped at 100. E.g. speed 80, 50 px short of the point 50 px before the line:
		// penalty 80 / 500 * 50 = 8, distance (80 - 4) / 10 = 7.6 m.
		float velocity = Math.min(Globals.touchCount, 100);
		float distanceToLine = lineX() - 50 - runnerX();
		float penalty = velocity / 500 * distanceToLine;
		float distance = (velocity - penalty / 2) / 10;
		// (874, 100) is Eject.
		tap(874, 100);
		return distance;
	}

	@Test
	public void longJumpFoulReplayThenSpeedAndTakeOffGiveTheDistance() throws Exception {
		startEvent(410);
		// no Eject: past the line, a foul, the replay screen; Replay runs the same attempt again
		runUp(50, -20, Layers.GAME_LAYER);
		framesUntil(() -> Globals.currentAnim == 3, 3000);
		timerOnFrameThread(1000, () -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL);
		playUntilLayer(Layers.GAME_FOUL, 5000);
		assertEquals(1, running(PauseLayer.class).size());
		tapUntil(70, 600, Layers.GAME_LAYER);
		float fast = jump(50);
		// a second after the landing the walk to the end, then five seconds to the scores screen, on a frame
		playUntil(() -> Globals.currentAnim == 8, 5000);
		framesUntil(() -> Globals.currentAnim != 8, 3000);
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		float fastMark = mark(0, ShortJumpLayer.class, fast);
		tapUntil(940, 80, Layers.GAME_LAYER);
		float slow = jump(150);
		float slowMark = mark(1, ShortJumpLayer.class, slow);
		// Taps every 150 ms give a lower speed and so a shorter jump.
		assertTrue(fast > slow);
		assertTrue(fastMark > slowMark);
	}

	/** Javelin: the first tap when the moving angle bar shows `angle` fixes it and starts the countdown. */
	private static void aim(float angle) {
		CCSprite bar = running(CCSprite.class).stream().filter(s -> s.getTexture() != null
				&& s.getTexture().getName().equals(DoodleSummerGamesHDActivity.currentTheme.javelinAngle)).findFirst().get();
		// Waits up to 3 s for the exact angle; the assert after the tap shows it stuck.
		for (int i = 0; i < 300 && bar.getRotation() != angle; i++)
			frames(10);
		tap(512, 384);
		frames(500);
		assertEquals(angle, bar.getRotation(), 0);
	}

	/**
	 * A throw at the angle, tapping every 50 ms, Eject 100 px before the line: the javelin flies
	 * (speed * 150 + run-up) * angle / 75 px, over a field of 150 px a metre. Returns the distance shown.
	 */
	static float javelin(float angle) throws InterruptedException {
		aim(angle);
		runUp(50, 100, Layers.GAME_LAYER);
		// the run-up in px: the game counts from -1300 while the line comes from 1900
		float run = 600 - lineX(), expected = ((Globals.touchCount * 150 + run) * -angle / 75 + run) / 150;
		tap(874, 100);
		// The first digit must be 1-9, so a label still at 0 does not match.
		playUntil(() -> running(CCLabel.class).stream().anyMatch(l -> l.getString().matches("[1-9].* Mts\\.")), 20000);
		String shown = running(CCLabel.class).stream().map(CCLabel::getString).filter(t -> t.endsWith(" Mts.")).findFirst().get();
		float distance = Float.parseFloat(shown.replace(" Mts.", ""));
		// Within a metre of the formula.
		assertEquals(expected, distance, 1);
		return distance;
	}

	@Test
	public void javelinFoulReplayThenAngleAndSpeedGiveTheDistance() throws Exception {
		startEvent(630);
		// Eject past the line: a foul, the replay screen; Replay runs the same attempt again
		aim(-27);
		// Eject 50 px past the line: a foul.
		runUp(50, -50, Layers.GAME_LAYER);
		tap(874, 100);
		timerOnFrameThread(1000, () -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL);
		playUntilLayer(Layers.GAME_FOUL, 5000);
		assertEquals(1, running(PauseLayer.class).size());
		tapUntil(70, 600, Layers.GAME_LAYER);
		float low = javelin(-27);
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		float lowMark = mark(0, JavelinLayer.class, low);
		tapUntil(940, 80, Layers.GAME_LAYER);
		// A steeper angle: -angle / 75 grows from 0.36 to about 0.79, so the throw goes farther.
		float high = javelin(-59);
		float highMark = mark(1, JavelinLayer.class, high);
		assertTrue(high > low);
		assertTrue(highMark > lowMark);
	}
}
