package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import android.content.SharedPreferences;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Results of the 400 m (page 2 of the events) and the 100 m: scores screen, high scores, Play All Events, awards, end of a game. */
public class ResultsTest extends GameTest {

	/** The statics the results rest on, as at the start (playersHighscore is left to the game: its start value is tested). */
	@Before
	public void resetResults() {
		// -1 marks no best mark for a player in Play All Events.
		java.util.Arrays.fill(Globals.allEventsBestScore, -1);
	}

	/** Main menu -> Play -> players -> a flag each (Russia, Spain, ...) -> the events screen on its saved page 2. */
	private void toEvents(int players) throws InterruptedException {
		// Music off, and page 2 of the events, where the 400 m is.
		RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0).edit()
				.putBoolean("Music", false).putInt("Page", 1).commit();
		start();
		playUntil(() -> shown(512, 150), 20000);
		tap(512, 150);
		playUntil(() -> shown(380, 500), 5000);
		// (380, 500) picks one player, (644, 500) two.
		tap(players == 1 ? 380 : 644, 500);
		for (int p = 0; p < players; p++) {
			// Flags are 185 px apart from x 130: player 0 taps 130, player 1 taps 315.
			int x = 130 + 185 * p;
			// The label 10 px right of the flag shows while that player chooses and goes once the
			// flag is taken, so no tap falls between turns.
			playUntil(() -> label(x + 10, 450) != null && shown(x, 530), 5000);
			tap(x, 530);
			playUntil(() -> label(x + 10, 450) == null, 5000);
		}
		playUntil(() -> shown(400, 280), 5000);
	}

	/** A race (100 m, 400 m) tapped at a pace that keeps the speed near `pace`, until its scores screen comes. */
	private void race(float pace) throws InterruptedException {
		playUntil(() -> DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_LAYER && Globals.endTransition, 5000);
		// 4 s covers the countdown before any tap counts.
		frames(4000);
		// Taps only while the speed is under `pace`, else lets 20 ms pass, so touchCount hovers at
		// `pace`. The 20000 passes bound a race that never ends.
		for (int i = 0; i < 20000 && running(ScoresLayer.class).isEmpty(); i++)
			if (Globals.touchCount < pace)
				tap(512, 384);
			else
				frames(20);
	}

	/** The scores screen after the judges: Play (next) or Awards (the end) is shown. */
	private void scored(float pace) throws InterruptedException {
		race(pace);
		// Play (940, 80) while rounds or players remain, Awards (954, 70) after the last.
		playUntil(() -> shown(940, 80) || shown(954, 70), 20000);
	}

	/** The text of the visible label at a design position, or null. */
	private String label(float x, float y) {
		// Positions must match exactly, as set in design coordinates.
		for (CCLabel l : running(CCLabel.class))
			if (l.isShown() && l.getPosition().x == x && l.getPosition().y == y)
				return l.getString();
		return null;
	}

	private boolean shown(float x, float y) {
		// endTransition is required too, so a button of a scene still fading in does not count.
		return Globals.endTransition && running(CCMenuItem.class).stream().anyMatch(i -> i.isShown() && i.isEnabled()
				&& i.getPosition().x == x && i.getPosition().y == y);
	}

	/** The five judges' bubbles of the scores screen, left to right. */
	private List<CCSprite> judges() {
		// A bubble is a sprite at y 270 or above whose only child is a label; sorting by x makes
		// index 0 the leftmost.
		List<CCSprite> b = running(CCSprite.class).stream().filter(s -> s.getChildren().size() == 1
				&& s.getChildren().get(0) instanceof CCLabel && s.getPosition().y >= 270).collect(Collectors.toList());
		b.sort((p, q) -> Float.compare(p.getPosition().x, q.getPosition().x));
		return b;
	}

	private int endGames() {
		return Collections.frequency(AdMobGDPR.mFirebaseAnalytics.getLoggedEvents(), "End_Game");
	}

	@Test
	public void scoresScreenRoundsRankingEndOfGameAndAwards() throws Exception {
		toEvents(2);
		int logged = endGames(), ads = AdMobGDPR.interstitial.getShowCount();
		tap(400, 280);
		// round 1, Russia at a middling pace: the judges' bubbles rise one after another
		race(45);
		// The first bubble has grown past 0.3 while the fifth is still at 0.3: they grow in turn.
		playUntil(() -> judges().size() == 5 && judges().get(0).getScale() > 0.3f, 5000);
		assertEquals(0.3f, judges().get(4).getScale(), 0);
		playUntil(() -> shown(940, 80), 10000);
		assertEquals(1f, judges().get(4).getScale(), 0);
		float best = 0;
		for (CCSprite j : judges())
			best = Math.max(best, Float.parseFloat(((CCLabel) j.getChildren().get(0)).getString()));
		assertEquals(best, Globals.playersRoundsScore[0][0], 0.001);
		assertEquals("Russia", label(390, 550));
		// Locale.US keeps the decimal point a dot on any default locale.
		assertEquals(String.format(java.util.Locale.US, "%.2f", best), label(520, 550));
		assertTrue(shown(70, 70));
		assertFalse(shown(954, 70));
		// Play: Spain's run, faster: Spain ranks first
		tap(940, 80);
		// Pace 95 gives the top mark of 10.00.
		scored(95);
		assertEquals(1, Globals.currentPlayer);
		assertEquals("Spain", label(390, 550));
		assertEquals("10.00", label(520, 550));
		assertEquals("Russia", label(390, 500));
		// Play after the last player: round 2 of the 400 m, Russia first again
		tap(940, 80);
		scored(45);
		assertEquals(0, Globals.currentPlayer);
		assertEquals(1, Globals.eventRounds);
		tap(940, 80);
		scored(45);
		tap(940, 80);
		scored(55);
		assertEquals(2, Globals.eventRounds);
		// Russia's pace 55 in round 3 beats its 45s, so its high score is round 3.
		assertEquals(Globals.playersRoundsScore[0][2], Globals.playersHighscore[0], 0);
		// No End_Game yet: Spain still has its third round.
		assertEquals(logged, endGames());
		tap(940, 80);
		scored(45);
		// after the third round of the last player: Replay and Awards, End_Game logged and the ad asked for, once
		assertTrue(shown(70, 70));
		assertFalse(shown(940, 80));
		// 500 ms lets the end of game be logged and the ad shown.
		play(500);
		assertEquals(logged + 1, endGames());
		assertEquals(ads + 1, AdMobGDPR.interstitial.getShowCount());
		// Awards: the podium ranks the two players by their best marks, no third row
		tap(954, 70);
		playUntil(() -> shown(512, 70), 5000);
		assertEquals(Layers.PODIUM_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals("Spain", label(500, 600));
		assertEquals("10.00", label(640, 600));
		assertEquals("Russia", label(500, 550));
		// Two players: no third row.
		assertNull(label(500, 500));
		// Menu: the events screen, every score reset
		tap(512, 70);
		playUntil(() -> shown(400, 280), 5000);
		assertEquals(Layers.EVENT_GAME, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(-1, Globals.playersHighscore[1], 0);
		assertEquals(-1, Globals.playersRoundsScore[0][2], 0);
	}

	@Test
	public void replayStartsTheEventOverAndMenuResetsTheScores() throws Exception {
		toEvents(1);
		tap(400, 280);
		for (int round = 0; round < 3; round++) {
			scored(95);
			if (round < 2)
				tap(940, 80);
		}
		// Replay after the third round: the 400 m again from round 1 with fresh scores
		tap(70, 70);
		scored(95);
		assertEquals(0, Globals.eventRounds);
		assertEquals("10.00", label(520, 550));
		// "--.--" for a round not run yet.
		assertEquals("--.--", label(620, 550));
		assertEquals(-1, Globals.playersRoundsScore[0][1], 0);
		// Menu: back to the events screen, every score reset
		tap(70, 70);
		playUntil(() -> shown(400, 280), 5000);
		assertEquals(1, running(EventsLayer.class).size());
		assertEquals(-1, Globals.playersRoundsScore[0][0], 0);
		assertEquals(-1, Globals.playersHighscore[0], 0);
	}

	@Test
	public void highScoreSavedWhenBeatenShownAfterRestartAndPodiumWithRivals() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0);
		// Event 5 is the 400 m: a saved best of 8.50 under flag 3.
		prefs.edit().putFloat("Score5", 8.5f).putInt("Flag5", 3).commit();
		toEvents(1);
		assertEquals("8.50", label(430, 145));
		tap(400, 280);
		scored(45);
		// A run below the saved best leaves the prefs as they are.
		assertTrue(Globals.playersRoundsScore[0][0] < 8.5f);
		assertEquals(8.5f, prefs.getFloat("Score5", 0), 0);
		assertEquals(3, prefs.getInt("Flag5", 0));
		tap(940, 80);
		scored(95);
		assertEquals(10f, prefs.getFloat("Score5", 0), 0);
		// Beaten, the best is saved with the player's flag 0, Russia.
		assertEquals(0, prefs.getInt("Flag5", -1));
		tap(940, 80);
		scored(45);
		// the podium of one player: Russia first, then two computer rivals
		tap(954, 70);
		playUntil(() -> shown(512, 70), 5000);
		assertEquals("Russia", label(500, 600));
		assertEquals("10.00", label(640, 600));
		// Rows 550 and 500 are computer rivals, both under the player's 10.
		for (int y = 550; y >= 500; y -= 50) {
			assertFalse(label(500, y).equals("Russia"));
			assertTrue(Float.parseFloat(label(640, y)) < 10f);
		}
		// Rivals are ranked from higher to lower mark.
		assertTrue(Float.parseFloat(label(640, 550)) >= Float.parseFloat(label(640, 500)));
		tap(512, 70);
		playUntil(() -> shown(400, 280), 5000);
		assertEquals("10.00", label(430, 145));
		// the game started again (statics as in a new process): the high score and its flag are still there
		CCDirector.sharedDirector().end();
		java.util.Arrays.fill(Globals.eventHighscores, 0);
		java.util.Arrays.fill(Globals.eventFlagHighscores, 0);
		resetStatics();
		toEvents(1);
		assertEquals("10.00", label(430, 145));
		// Flag 0's tiny flag at x 360 beside the high score.
		assertTrue(running(CCSprite.class).stream().anyMatch(f -> f.isShown() && f.getPosition().x == 360
				&& f.getTexture() != null && f.getTexture().getName().equals(Flags.getTinyFlags(0))));
	}

	/** One attempt at the event, by the input of its own test; no foul (its Replay would give the same player the same event again). */
	private void attempt(int event) throws InterruptedException {
		switch (event) {
		// The 100 m and the 400 m are both raced.
		case 0:
		case 5:
			race(95);
			break;
		case 1:
			TrackEventsTest.jump(50);
			break;
		case 2:
			TrackEventsTest.javelin(-27);
			break;
		case 3:
			CyclingPoleVault400Test.cycle(300);
			break;
		case 4:
			CyclingPoleVault400Test.vault(520, 100);
			CyclingPoleVault400Test.eject();
			break;
		case 6:
			DivingSkeetRowingTest.dive(312, 54);
			break;
		case 7:
			DivingSkeetRowingTest.shoot(25, false, false);
			break;
		case 8:
			DivingSkeetRowingTest.row(100);
			break;
		case 9:
			TripleJumpSwimmingGymnasticsTest.tripleJump(230);
			break;
		case 10:
			TripleJumpSwimmingGymnasticsTest.swim(60);
			break;
		default:
			TripleJumpSwimmingGymnasticsTest.vault(2, 50);
		}
	}

	@Test
	public void playAllEventsOneAttemptEachThenTheAwards() throws Exception {
		toEvents(1);
		int logged = endGames();
		tap(512, 550);
		// The index in this order is Globals.currentEvent.
		Class<?>[] order = { SprintingLayer.class, ShortJumpLayer.class, JavelinLayer.class, CyclingLayer.class,
				PoleVaultScreenLayer.class, Sprinting400ScreenLayer.class, PlatformDivingLayer.class, SkeetShootingScreenLayer.class,
				RowingLayer.class, TripleJumpLayer.class, FreeStyleSwimmingLayer.class, GymnasticLayer.class };
		float best = -1, mark = -1;
		for (int e = 0; e < 12; e++) {
			Class<?> event = order[e];
			// No scores screen either, so the last event's screen has gone.
			playUntil(() -> Globals.endTransition && running(event).size() == 1 && running(ScoresLayer.class).isEmpty(), 10000);
			assertEquals(event.getSimpleName(), e, Globals.currentEvent);
			// The one attempt of each event goes in slot 0, which starts at -1.
			assertEquals(-1, Globals.playersRoundsScore[0][0], 0);
			attempt(e);
			// the scores screen of the one attempt: its mark alone, the best mark of the events so far kept
			playUntil(() -> shown(940, 80) || shown(954, 70), 30000);
			mark = Globals.playersRoundsScore[0][0];
			assertEquals(event.getSimpleName(), String.format(Locale.US, "%.2f", mark), label(630, 570));
			assertEquals("Russia", label(462, 570));
			assertEquals(0, Globals.eventRounds);
			best = Math.max(best, mark);
			assertEquals(best, Globals.allEventsBestScore[0], 0);
			assertEquals(e == 11, shown(954, 70));
			if (e < 11)
				tap(940, 80);
		}
		// after the last event: Replay and Awards, End_Game logged once; the podium ranks by the best mark of the events
		assertTrue(shown(70, 70));
		assertEquals(logged + 1, endGames());
		// The last mark is not the best, so the podium's 640, 600 showing the best proves it ranks
		// by the best of the events.
		assertTrue(mark < best);
		tap(954, 70);
		playUntil(() -> shown(512, 70), 5000);
		assertEquals(Layers.PODIUM_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals("Russia", label(500, 600));
		assertEquals(String.format(Locale.US, "%.2f", best), label(640, 600));
		assertTrue(Float.parseFloat(label(640, 550)) < best);
		// Menu: the events screen, the results of all the events cleared
		tap(512, 70);
		playUntil(() -> shown(512, 550), 5000);
		assertEquals(Layers.EVENT_GAME, DoodleSummerGamesHDActivity.currentLayer);
		// Menu returns to the first event.
		assertEquals(0, Globals.currentEvent);
		assertEquals(-1, Globals.allEventsBestScore[0], 0);
		assertEquals(-1, Globals.playersHighscore[1], 0);
	}
}
