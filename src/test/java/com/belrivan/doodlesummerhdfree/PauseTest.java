package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 27-30: the pause menu, its music and sound switches, the back key, leaving and coming back. */
public class PauseTest extends GameTest {

	/**
	 * Globals are statics that outlive a test, so each test starts with player 0 and no high
	 * scores; -1 marks a player with no score.
	 */
	@Before
	public void resetPlay() {
		Globals.currentPlayer = 0;
		Arrays.fill(Globals.playersHighscore, -1);
		// songs last a minute, as the game's own clips do
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/**
	 * The file the game reads its saved choices from. commit() writes synchronously, so a value is
	 * there before start() reads it.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0);
	}

	/**
	 * The screen must be running with its transition ended, and exactly once, so a scene pushed
	 * twice fails here.
	 */
	private void reach(Class<?> screen, long maxMs) throws InterruptedException {
		playUntil(() -> !running(screen).isEmpty() && Globals.endTransition, maxMs);
		assertEquals(1, running(screen).size());
	}

	/** The main menu after the intro: taps at a button until its screen comes. */
	private void tapWhenReady(float x, float y, Class<?> screen) throws InterruptedException {
		// The buttons answer only after the intro, so a single tap could land too early; tapping
		// every pass waits for them.
		playUntil(() -> {
			tap(x, y);
			return !running(screen).isEmpty();
		}, 20000);
		reach(screen, 3000);
	}

	/** Start (saved music choice, events page 2 of 3), Play, one player, the first flag: the events screen. */
	private void toEvents(boolean music) throws InterruptedException {
		// Page 1 is the second of the three event pages, where the 400 m button at (400, 280) is.
		prefs().edit().putInt("Page", 1).putBoolean("Music", music).putBoolean("Sounds", music).commit();
		start();
		tapWhenReady(512, 150, PlayersLayer.class);
		playersToEvents();
	}

	/** From the players screen: one player, the first flag (its anthem with music on), the events screen. */
	private void playersToEvents() throws InterruptedException {
		tap(380, 500);
		reach(CountriesLayer.class, 3000);
		// Up to 15 s, because with music on the flag's anthem plays first.
		tap(130, 530);
		reach(EventsLayer.class, 15000);
	}

	private Sprinting400ScreenLayer to400m() throws InterruptedException {
		tap(400, 280);
		reach(Sprinting400ScreenLayer.class, 3000);
		return running(Sprinting400ScreenLayer.class).get(0);
	}

	/**
	 * Each touch is a down and an up at the same point, so `touches` counts taps.
	 */
	private void run(int touches) {
		for (int i = 0; i < touches; i++) {
			touch(MotionEvent.ACTION_DOWN, 600, 300);
			touch(MotionEvent.ACTION_UP, 600, 300);
		}
	}

	/** The 400 m at full speed to the end of its scores screen: the round's score. */
	private float race() throws InterruptedException {
		// 3500 ms covers the countdown and the start shot; taps before it don't speed the runner.
		frames(3500);
		run(700);
		// One tap every 300 ms keeps the runner moving to the line. The round's slot stays -1
		// until the score is stored.
		playUntil(() -> {
			run(1);
			frames(300);
			return Globals.playersRoundsScore[Globals.currentPlayer][Globals.eventRounds] != -1;
		}, 60000);
		play(200);
		return Globals.playersRoundsScore[Globals.currentPlayer][Globals.eventRounds];
	}

	/** The race clock in hundredths of a second. */
	private static int clock() {
		// timerMin is left out, e.g. 12 s and 34 hundredths gives 1234, so clocks are compared
		// only within one minute of a race.
		return Globals.timerSec * 100 + Globals.timerMil;
	}

	private void back() {
		// A down and an up, as a real key press; the 20 ms let the game handle it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(20);
	}

	/**
	 * The player sits in a private static field. null counts as not playing, and a renamed field
	 * fails the test rather than reading as silence.
	 */
	private static boolean musicPlaying() {
		try {
			Field f = ESMusicPlayer.class.getDeclaredField("mpPlayer");
			f.setAccessible(true);
			MediaPlayer player = (MediaPlayer) f.get(null);
			return player != null && player.isPlaying();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The director's own pause, which the tests check agrees with Globals.bPause.
	 */
	private static boolean paused() {
		return CCDirector.sharedDirector().getIsPaused();
	}

	@Test
	public void pauseResumeReplayAndMenu() throws Exception {
		toEvents(false);
		Sprinting400ScreenLayer race = to400m();
		frames(3500);
		run(100);
		frames(500);
		// (70, 700) is the race's pause button; in the pause menu the same spot is Menu.
		tap(70, 700);
		assertEquals(Layers.GAME_PAUSED, DoodleSummerGamesHDActivity.currentLayer);
		assertTrue(Globals.bPause && paused());
		assertEquals(1, running(PauseLayer.class).size());
		int stopped = clock();
		float speed = Globals.touchCount;
		// A second of frames and ten taps while paused must move neither the clock nor the speed.
		frames(1000);
		run(10);
		assertEquals(stopped, clock());
		assertEquals(speed, Globals.touchCount, 0);

		tap(70, 300); // Resume
		assertTrue(running(PauseLayer.class).isEmpty());
		assertFalse(Globals.bPause || paused());
		assertEquals(Layers.GAME_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		frames(500);
		// 500 ms of play adds about 50 hundredths, so under 60 shows the clock went on from where
		// it stopped and did not count the pause.
		assertTrue(clock() > stopped && clock() < stopped + 60);
		assertSame(race, running(Sprinting400ScreenLayer.class).get(0));

		// round 1 to its end, round 2 paused in the race and replayed from its countdown
		float round1 = race();
		// Play on the scores screen: the next round, a new race layer.
		tap(940, 80);
		reach(Sprinting400ScreenLayer.class, 3000);
		race = running(Sprinting400ScreenLayer.class).get(0);
		frames(3500);
		run(100);
		// 1.5 s into the race, so after Replay's countdown the fresh clock is below `stopped`.
		frames(1500);
		tap(70, 700);
		stopped = clock();
		tap(70, 600); // Replay
		reach(Sprinting400ScreenLayer.class, 3000);
		assertNotSame(race, running(Sprinting400ScreenLayer.class).get(0));
		assertEquals(1, Globals.eventRounds);
		// Replay keeps round 2's index and round 1's score.
		assertEquals(round1, Globals.playersRoundsScore[0][0], 0);
		frames(3500);
		assertTrue(clock() < stopped);

		// Menu: the events screen, and the abandoned game's rounds are not ranked in the next
		tap(70, 700);
		// The first tap pauses, the second is Menu.
		tap(70, 700);
		reach(EventsLayer.class, 3000);
		assertFalse(Globals.bPause || paused());
		assertEquals(0, Globals.eventRounds);
		assertEquals(0, Globals.currentPlayer);
		for (int i = 0; i < 4; i++) {
			assertEquals(-1, Globals.playersHighscore[i], 0);
			for (float round : Globals.playersRoundsScore[i])
				assertEquals(-1, round, 0);
		}
	}

	@Test
	public void musicAndSoundSwitches() throws Exception {
		toEvents(false);
		assertFalse(Globals.bMusic || Globals.bSounds || musicPlaying());
		// From off, the first pass turns both on, the second turns them off again.
		boolean[] on = { true, false };
		for (boolean choice : on) {
			to400m();
			tap(70, 700);
			// The pause menu's two switches. The asserts show each choice applied to both flags
			// and saved.
			tap(70, 500);
			tap(70, 400);
			assertEquals(choice, Globals.bMusic);
			assertEquals(choice, Globals.bSounds);
			// The default is the opposite of the choice, so a missing key fails.
			assertEquals(choice, prefs().getBoolean("Music", !choice));
			assertEquals(choice, prefs().getBoolean("Sounds", !choice));
			// Effects played before Replay are counted so that only Replay's own are checked.
			int effects = SoundEngine.sharedEngine().getEffectsPlayed().size();
			tap(70, 600); // Replay: its countdown beeps and the start shot only with sounds on
			reach(Sprinting400ScreenLayer.class, 3000);
			frames(3500);
			List<Integer> played = SoundEngine.sharedEngine().getEffectsPlayed();
			played = played.subList(effects, played.size());
			assertTrue(choice ? played.contains(R.raw.beep2) && played.contains(R.raw.explosion_small) : played.isEmpty());
			tap(70, 700);
			tap(70, 700); // Menu: the events screen has its music only with music on
			reach(EventsLayer.class, 3000);
			assertEquals(choice, musicPlaying());
		}

		// the next start reads the choice again
		Globals.bMusic = Globals.bSounds = true;
		// Both flags are forced on, so only the saved false can turn them off again at start.
		DoodleSummerGamesHDActivity.bOnCreate = true;
		start();
		assertFalse(Globals.bMusic || Globals.bSounds);
	}
	@Test
	public void backKeyOnEachScreen() throws Exception {
		prefs().edit().putInt("Page", 1).putBoolean("Music", false).commit();
		start();
		// (924, 110) on the main menu opens the credits.
		tapWhenReady(924, 110, CreditsLayer.class);
		back();
		reach(MainMenuLayer.class, 3000);
		tapWhenReady(512, 150, PlayersLayer.class);
		back();
		reach(MainMenuLayer.class, 3000);
		tapWhenReady(512, 150, PlayersLayer.class);
		tap(380, 500);
		// Pressed during the transition to the countries screen, the key is ignored: the countries
		// screen still comes.
		back(); // in the transition: nothing
		reach(CountriesLayer.class, 3000);
		back();
		reach(PlayersLayer.class, 3000);
		playersToEvents();
		back();
		reach(PlayersLayer.class, 3000);
		playersToEvents();

		// an event: the pause menu; there the back key resumes
		to400m();
		frames(3500);
		back();
		assertEquals(Layers.GAME_PAUSED, DoodleSummerGamesHDActivity.currentLayer);
		assertTrue(Globals.bPause && paused());
		back();
		assertEquals(Layers.GAME_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertFalse(Globals.bPause || paused());
		// After the back key resumes, the race's pause button is shown again.
		assertTrue(Sprinting400ScreenLayer.itemPause.getVisible());

		// scores, the replay screen after the pole vault's failed jump, the podium: the events screen
		race();
		assertEquals(Layers.SCORE_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		back();
		reach(EventsLayer.class, 3000);
		// Leaving the scores screen with the back key drops the round's score.
		assertEquals(-1, Globals.playersRoundsScore[0][0], 0);
		tap(180, 280);
		reach(PoleVaultScreenLayer.class, 3000);
		tap(930, 665); // OK to the bar as it is; no run, so the jump fails
		playUntil(() -> {
			frames(300);
			return DoodleSummerGamesHDActivity.currentLayer == Layers.GAME_FOUL;
		}, 30000);
		back();
		reach(EventsLayer.class, 3000);
		to400m();
		// Two more rounds and the last one: three rounds, after which Awards (954, 70) shows.
		for (int round = 0; round < 2; round++) {
			race();
			tap(940, 80);
			reach(Sprinting400ScreenLayer.class, 3000);
		}
		race();
		tap(954, 70);
		reach(PodiumLayer.class, 3000);
		back();
		reach(EventsLayer.class, 3000);

		// events to players to the main menu, where the back key ends the game
		back();
		reach(PlayersLayer.class, 3000);
		back();
		reach(MainMenuLayer.class, 3000);
		SecurityManager system = System.getSecurityManager();
		// Back on the main menu calls System.exit. The manager turns the exit into an exception so
		// the test JVM lives, and allows every other permission so it can be replaced again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back();
			fail("the game goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored even on failure, or later tests would run under it.
			System.setSecurityManager(system);
		}
	}
	@Test
	public void leavingAndComingBack() throws Exception {
		prefs().edit().putInt("Page", 1).commit();
		start();
		playUntil(() -> musicPlaying(), 15000);
		// The main menu's song.
		assertEquals(R.raw.torchbearer10, (int) SoundEngine.sharedEngine().getSoundPlaying());
		// The home key: userLeaving, then pause and stop, as Android calls them.
		controller.userLeaving().pause().stop();
		assertTrue(paused());
		assertFalse(musicPlaying());
		assertNull(SoundEngine.sharedEngine().getSoundPlaying());
		controller.restart().start().resume();
		assertFalse(paused());
		assertTrue(musicPlaying());

		// screen locked, then on again under the lock, then unlocked
		controller.pause().stop();
		// The screen goes off while the activity is stopped. On its return under the lock the game
		// stays paused and silent until ACTION_USER_PRESENT.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		frames(20);
		controller.restart().start().resume();
		assertTrue(paused());
		assertFalse(musicPlaying());
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		frames(20);
		assertFalse(paused());
		assertTrue(musicPlaying());

		// in the race: the home key stops it and it goes on, unless the pause menu is up
		tap(512, 150);
		reach(PlayersLayer.class, 3000);
		playersToEvents();
		to400m();
		// 4 s is past the countdown, so the clock is running when the home key comes.
		frames(4000);
		int stopped = clock();
		controller.userLeaving().pause().stop();
		frames(1000);
		assertEquals(stopped, clock());
		controller.restart().start().resume();
		frames(500);
		assertTrue(clock() > stopped);
		// With the pause menu up before leaving, coming back keeps the game paused.
		tap(70, 700);
		controller.userLeaving().pause().stop();
		controller.restart().start().resume();
		frames(500);
		assertTrue(paused());
		assertEquals(1, running(PauseLayer.class).size());
		tap(70, 300);
		assertFalse(paused());

		// a ringing call pauses the race
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call set through the shadow pauses the game within a second and freezes the
		// clock.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		stopped = clock();
		frames(1000);
		assertTrue(paused());
		assertEquals(stopped, clock());
	}
}
