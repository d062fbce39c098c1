package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the game as a player does and plays it by touches at the game's 1024x768 design positions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public abstract class GameTest {
	protected Activity activity;
	/** The started activity's lifecycle, as the system drives it (leaving, coming back). */
	protected ActivityController<? extends Activity> controller;

	@Before
	public void resetStatics() {
		// Robolectric keeps static fields between tests: the game's start values again
		DoodleSummerGamesHDActivity.bOnCreate = true;
		DoodleSummerGamesHDActivity.currentLayer = -1;
		DoodleSummerGamesFreeActivity.currentLayer = -1;
		Globals.bPause = false;
		Globals.bAllEvents = false;
		Globals.bMusicIsPlaying = false;
		Globals.countrySelected = false;
		Globals.fromLockScreen = false;
		Globals.endTransition = true;
		Globals.nSong = -1;
		Globals.eventRounds = 0;
		Globals.touchCount = 0;
		Globals.fromReplay = false;
		// A test's end() or pause would otherwise leave the director stopped for the next test.
		CCDirector.sharedDirector().resume();
		for (float[] rounds : Globals.playersRoundsScore)
			java.util.Arrays.fill(rounds, -1);
		ESMusicPlayer.destroyMusic();
		SoundEngine.purgeSharedEngine();
		// the host answers for the game's raw clips, as a device's media player would
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The game's Timer tasks of this test end before the next test starts; the frames stop. */
	@After
	public void quiet() throws InterruptedException {
		// java.util.Timer threads are named Timer-N. This waits up to 5 s, in 100 steps of 50 ms,
		// for them to be idle or gone.
		for (int i = 0; i < 100 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().startsWith("Timer-") && t.getState() != Thread.State.WAITING); i++)
			Thread.sleep(50);
		// Stops the frames, so none run into the next test.
		CCDirector.sharedDirector().end();
	}

	/** DoodleSummerGamesHDActivity started as the launcher starts it. */
	protected Activity start() {
		return start(DoodleSummerGamesHDActivity.class);
	}

	protected Activity start(Class<? extends Activity> activityClass) {
		controller = Robolectric.buildActivity(activityClass).setup();
		activity = controller.get();
		ESMusicPlayer.context = activity;
		return activity;
	}

	/** Engine time: the director's frames for ms milliseconds. */
	protected static void frames(long ms) {
		// Advances the paused main looper's clock, which runs the director's frames. No real time
		// passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Real and engine time together, for the game's java.util.Timer tasks. */
	protected static void play(long ms) throws InterruptedException {
		// Real time and frames go in 50 ms slices, so Timer tasks and frames interleave as on a
		// device.
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			frames(50);
		}
	}

	/** Runs the game on (real and engine time) until the condition holds, at most maxMs. */
	protected static void playUntil(BooleanSupplier condition, long maxMs) throws InterruptedException {
		for (long t = 0; t < maxMs && !condition.getAsBoolean(); t += 50)
			play(50);
	}

	/** Frames only, no real time (so no Timer of the game comes due), until the condition holds, at most maxMs. */
	protected static void framesUntil(BooleanSupplier condition, long maxMs) {
		for (long t = 0; t < maxMs && !condition.getAsBoolean(); t += 17)
			frames(17);
	}

	/**
	 * A Timer of the game, just set going with this delay: its time passes with no frame, and what its task
	 * does to the scene waits for the engine's frame thread, which then runs it before its next frame.
	 */
	protected static void timerOnFrameThread(long delay, BooleanSupplier done) throws InterruptedException {
		// 300 ms on top of the delay for the Timer thread to run the task.
		Thread.sleep(delay + 300);
		// Not done yet: the task only queued its work for the frame thread.
		assertFalse("done off the frame thread", done.getAsBoolean());
		// Runs what was queued, with no engine time passing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	protected void playUntilLayer(int layer, long maxMs) throws InterruptedException {
		playUntil(() -> DoodleSummerGamesHDActivity.currentLayer == layer, maxMs);
		play(100);
	}

	protected static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		float s = CCDirector.sharedDirector().winSize().width / 1024f;
		return MotionEvent.obtain(now, now, action, x * s, CCDirector.sharedDirector().winSize().height - y * s, 0);
	}

	protected static void touch(int action, float x, float y) {
		DoodleSummerGamesHDActivity._glSurfaceView.dispatchTouchEvent(event(action, x, y));
	}

	/** A tap at a design position, then a frame. */
	protected static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(20);
	}

	/** The running scene's sprite showing this texture, or null. */
	protected static CCSprite sprite(String texture) {
		for (CCSprite s : running(CCSprite.class))
			if (s.getTexture() != null && s.getTexture().getName().equals(texture))
				return s;
		return null;
	}

	/** The nodes of the running scene of a class. */
	protected static <T> List<T> running(Class<T> type) {
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		// Holds the node lock while collecting, so the frame thread cannot change the tree
		// meanwhile.
		synchronized (CCNode.LOCK) {
			CCDirector.sharedDirector().getRunningScene().collect(nodes);
		}
		ArrayList<T> found = new ArrayList<T>();
		for (CCNode n : nodes)
			if (type.isInstance(n))
				found.add(type.cast(n));
		return found;
	}
}
