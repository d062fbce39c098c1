package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 13-15: cycling, pole vault and 400 m, each from its button on the events screen to the scores screen. */
public class CyclingPoleVault400Test extends GameTest {

	@Before
	public void resetEvents() {
		// race() stops on bApplauses, so one left set by an earlier test would end the next race
		// before any input.
		Globals.bApplauses = false;
	}

	/** A layer of the class runs and its transition has ended. */
	private boolean shown(Class<?> layer) {
		// Both are needed: a layer is already running while its transition still goes on.
		return !running(layer).isEmpty() && Globals.endTransition;
	}

	/** A visible menu item stands at this design position. */
	private static boolean itemShown(float x, float y) {
		return running(CCMenuItemImage.class).stream()
				.anyMatch(i -> i.isShown() && i.getPosition().x == x && i.getPosition().y == y);
	}

	/** Main menu, Play, one player, the first flag, then an event's button on a page of the events screen
	 * (the saved page: its arrows are not tappable in the engine stand-in); music off, so no anthem to wait for. */
	private void startEvent(int page, float x, Class<?> event) throws InterruptedException {
		// Written before start(), so the game starts with music off and on the page asked for.
		RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0).edit()
				.putBoolean("Music", false).putInt("Page", page).commit();
		start();
		playUntil(() -> {
			// Tapped again each round: Play only answers once the intro has enabled the main
			// menu's buttons.
			tap(512, 150);
			return shown(PlayersLayer.class);
		}, 20000);
		tap(380, 500);
		playUntil(() -> shown(CountriesLayer.class), 5000);
		tap(130, 530);
		playUntil(() -> shown(EventsLayer.class), 5000);
		tap(x, 280);
		playUntil(() -> shown(event), 5000);
		assertTrue(shown(event));
	}

	/** Scores screen, the mark of a round: the best of five judges, each floor(p * 10) / 10 plus 0.01 to 0.09. */
	private void assertMark(int round, float p) throws InterruptedException {
		playUntil(() -> Globals.playersRoundsScore[0][round] != -1, 30000);
		assertEquals(Layers.SCORE_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		float mark = Globals.playersRoundsScore[0][round];
		// For example, p = 7.36 gives base 7.3, so the mark must lie between 7.3 and 7.4.
		double base = Math.floor(p * 10) / 10;
		assertTrue(p + " gave " + mark, mark > base && mark < base + 0.1);
	}

	/** Scores screen: Play starts the next round of the same event. */
	private void next(Class<?> event) throws InterruptedException {
		playUntil(() -> itemShown(940, 80), 5000);
		tap(940, 80);
		playUntil(() -> shown(event), 5000);
	}

	/** After the countdown, a step of input every ms of engine time until the finish; the time the timer shows. */
	private static float race(Runnable step, long every) {
		// The countdown: input before it ends would not count.
		frames(3500);
		// At most 2000 steps, so a race that never ends fails on the assert below instead of
		// looping forever.
		for (int i = 0; i < 2000 && !Globals.bApplauses; i++) {
			step.run();
			frames(every);
		}
		assertTrue(Globals.bApplauses);
		// timerMil is hundredths of a second: 1 min, 5 s and 42 gives 65.42.
		return Globals.timerMin * 60 + Globals.timerSec + Globals.timerMil / 100f;
	}

	/** A finger round the pedal control: top, right, bottom, left. */
	private static void turn() {
		touch(MotionEvent.ACTION_MOVE, 500, 700);
		touch(MotionEvent.ACTION_MOVE, 700, 500);
		touch(MotionEvent.ACTION_MOVE, 500, 200);
		touch(MotionEvent.ACTION_MOVE, 300, 500);
	}

	/** Cycling: the finger down on the pedal control, then a turn every ms until the finish; the time. */
	static float cycle(long every) {
		touch(MotionEvent.ACTION_DOWN, 500, 700);
		return race(CyclingPoleVault400Test::turn, every);
	}

	@Test
	public void cyclingQuickerTurnsShorterTime() throws Exception {
		startEvent(0, 850, CyclingLayer.class);
		assertEquals(3, Globals.currentEvent);
		float slow = cycle(400);
		// five seconds after the finish the scores screen, on a frame
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		// The cycling mark judges 20 less the time: 14.3 s gives 5.7.
		assertMark(0, 20 - slow);
		next(CyclingLayer.class);
		float quick = cycle(300);
		assertMark(1, 20 - quick);
		// A margin of 2 s, so that timing noise cannot make the two rounds pass by chance.
		assertTrue(quick + " < " + slow, quick < slow - 2);
	}

	/** Bar height by an arrow, OK, then a tap every ms (none: 0) until the box; the speed there. */
	static float vault(float arrowY, long every) {
		tap(760, arrowY);
		// The bar sprite moves to 30 below the arrow that was tapped.
		assertTrue(running(CCSprite.class).stream().anyMatch(s -> s.getTexture() != null
				&& s.getTexture().getName().equals("PoleVault/highBar.png") && s.getPosition().y == arrowY - 30));
		tap(930, 665);
		frames(4600);
		// The pause item stays visible while the run-up lasts. At most 500 steps.
		for (int i = 0; i < 500 && PoleVaultScreenLayer.ccItemPause.getVisible(); i++) {
			if (every > 0)
				tap(512, 300);
			// With no taps, 100 ms still passes per step, so the run-up can end on its own.
			frames(every > 0 ? every : 100);
		}
		// The speed reached is read from touchCount.
		return Globals.touchCount;
	}

	static void eject() throws InterruptedException {
		playUntil(() -> itemShown(700, 100), 5000);
		tap(700, 100);
	}

	/** The replay screen (no music, sound or pause item), whose Replay starts the round again. */
	private void assertReplayScreen() throws InterruptedException {
		playUntil(() -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL, 10000);
		assertEquals(Layers.GAME_FOUL, DoodleSummerGamesHDActivity.currentLayer);
		assertTrue(itemShown(70, 600));
		assertFalse(itemShown(70, 500));
		// No mark for the round, so it can be played again.
		assertEquals(-1, Globals.playersRoundsScore[0][2], 0);
	}

	@Test
	public void poleVaultMarkFromSpeedFoulAndFailedVault() throws Exception {
		startEvent(1, 180, PoleVaultScreenLayer.class);
		assertEquals(4, Globals.currentEvent);
		float fast = vault(520, 100);
		// a second after the bar: the Eject button and the pole high, on a frame
		timerOnFrameThread(1000, () -> itemShown(700, 100) && sprite("PoleVault/poleMaxHigh.png") != null);
		eject();
		// over the bar: five seconds later the scores screen, on a frame
		framesUntil(() -> Globals.currentAnim >= 4, 3000);
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		// The vault mark judges the speed over 10: a speed of 85 gives 8.5.
		assertMark(0, fast / 10);
		next(PoleVaultScreenLayer.class);
		float slow = vault(450, 160);
		eject();
		assertMark(1, slow / 10);
		assertTrue(slow + " < " + fast, slow < fast - 5);
		// no Eject in its window: a foul
		next(PoleVaultScreenLayer.class);
		// Above 12 is enough speed for a vault, so the foul can only come from the missing Eject.
		assertTrue(vault(450, 100) > 12);
		assertReplayScreen();
		tap(70, 600);
		playUntil(() -> shown(PoleVaultScreenLayer.class), 5000);
		assertEquals(Layers.GAME_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		// Replay keeps the round: the third round again, not a fourth.
		assertEquals(2, Globals.eventRounds);
		// the same round again, no taps: too little speed, a failed vault
		assertTrue(vault(450, 0) < 12);
		timerOnFrameThread(1500, () -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL);
		assertReplayScreen();
	}

	@Test
	public void sprint400QuickerTapsShorterTime() throws Exception {
		startEvent(1, 400, Sprinting400ScreenLayer.class);
		assertEquals(5, Globals.currentEvent);
		Runnable tap = () -> tap(512, 300);
		float slow = race(tap, 150);
		// Real time as well as frames, since frames alone leave those Timers due.
		play(3000); // the dust the race's taps raised: its Timers run out at their own, real pace
		// the runner's end: five seconds later the scores screen, on a frame
		framesUntil(() -> Globals.currentAnim >= 1 && Globals.currentAnim <= 3, 20000);
		timerOnFrameThread(5000, () -> !running(ScoresLayer.class).isEmpty());
		// For example, a time of 60 s gives 60 * 0.304 - 10 = 8.24, and so a result of 1.76.
		assertMark(0, (float) (10 - (slow * 0.304f - 10)));
		next(Sprinting400ScreenLayer.class);
		float quick = race(tap, 100);
		assertMark(1, (float) (10 - (quick * 0.304f - 10)));
		assertTrue(quick + " < " + slow, quick < slow - 5);
	}
}
