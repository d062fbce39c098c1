/*
 * Starts the free edition's activity and checks that its own splash layer runs after 100 ms, then
 * gives way within five seconds of play to the main menu, which becomes the current layer.
 */
package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartFreeTest extends GameTest {

	@Test
	public void splashThenMainMenu() throws Exception {
		DoodleSummerGamesFreeActivity.bOnCreate = true;
		start(DoodleSummerGamesFreeActivity.class);
		frames(100);
		assertEquals(1, running(DoodleSummerGamesFreeActivity.SplashLayer.class).size());
		playUntilLayer(Layers.MAIN_LAYER, 5000);
		assertEquals(Layers.MAIN_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(1, running(MainMenuLayer.class).size());
		assertTrue(running(DoodleSummerGamesFreeActivity.SplashLayer.class).isEmpty());
	}
}
