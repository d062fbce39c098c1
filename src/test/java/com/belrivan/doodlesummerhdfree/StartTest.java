/*
 * Starts the game with saved preferences (sounds off, page 2, a high score and flag for event 3)
 * and checks that the start reads them into Globals, while unsaved keys keep their defaults: music
 * on, no flag for event 0. It then times the splash, which still shows at 2.9 s and has given way
 * to the main menu by 3.1 s. It follows the intro to its music and taps Play to reach the players
 * screen.
 */
package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTest {

	@Test
	public void splashThenMainMenuIntroMusicAndPlay() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0).edit()
				.putBoolean("Sounds", false).putInt("Page", 2).putFloat("Score3", 12.5f).putInt("Flag3", 4).commit();
		start();
		assertFalse(Globals.bSounds);
		assertTrue(Globals.bMusic);
		assertEquals(2, Globals.nSelEventPage);
		assertEquals(12.5f, Globals.eventHighscores[3], 0);
		assertEquals(4, Globals.eventFlagHighscores[3]);
		assertEquals(-1, Globals.eventFlagHighscores[0]);

		assertEquals(1, running(DoodleSummerGamesHDActivity.SplashLayer.class).size());
		frames(2900);
		assertEquals(-1, DoodleSummerGamesHDActivity.currentLayer);
		frames(200);
		assertEquals(Layers.MAIN_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		// The main menu is current here, but the intro has not started its music yet.
		assertFalse(Globals.bMusicIsPlaying);
		// the birds fly off; a second later the torch, on a frame
		framesUntil(() -> sprite("Intro/birdsAnimation.png").numberOfRunningActions() > 1, 10000);
		timerOnFrameThread(1000, () -> sprite("Intro/torchAnim.png") != null);

		// the intro: the birds fly off, the title comes, the head jumps; 1.5 s later the music and the buttons
		playUntil(() -> Globals.bMusicIsPlaying, 12000);
		play(200);
		assertTrue(sprite("Intro/head.png") != null);
		assertTrue(Globals.bMusicIsPlaying);
		assertEquals(0, Globals.nSong);
		tap(512, 150);
		frames(100);
		assertEquals(Layers.PLAYERS, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(1, running(PlayersLayer.class).size());
	}
}
