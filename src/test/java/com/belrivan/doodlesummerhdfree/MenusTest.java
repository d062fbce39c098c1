/*
 * Drives the free game's menus the way a player would, using the taps and timing helpers of
 * GameTest, and checks the screen reached, the Globals fields, the saved preferences and the
 * intents the activity started. The tests share the "doodlesummergameshd" preferences with the
 * game: a test writes its values there before start(), so they are in place when the activity
 * comes up. Each test begins at the main menu through mainMenu(). It then walks screen by screen
 * with tapTo, which waits for each new scene to finish its transition before the next tap is sent.
 */
package com.belrivan.doodlesummerhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 3 to 9: the main menu's links and consent, credits, reset, players, countries and events. */
public class MenusTest extends GameTest {

	private SharedPreferences prefs() {
		// The same preferences file the game reads and writes, opened in private mode (0), so
		// assertions see exactly what the game saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("doodlesummergameshd", 0);
	}

	/** Plays the intro until the main menu's buttons are enabled. */
	private void menuReady() throws InterruptedException {
		// allMatch is true on an empty stream, so the MainMenuLayer check is what stops this from
		// passing before the menu's buttons exist at all.
		playUntil(() -> !running(MainMenuLayer.class).isEmpty()
				&& running(CCMenuItemImage.class).stream().allMatch(CCMenuItem::isEnabled), 20000);
		play(200);
	}

	private void mainMenu() throws InterruptedException {
		start();
		menuReady();
	}

	/** Taps, then plays until another scene has come in and its transition is over. */
	private void tapTo(float x, float y, long maxMs) throws InterruptedException {
		// The running scene is compared by identity: any replacement scene counts as "another",
		// whatever its class. If none comes within maxMs, playUntil simply returns without
		// failing, so callers assert the expected layer afterwards.
		CCScene before = CCDirector.sharedDirector().getRunningScene();
		tap(x, y);
		playUntil(() -> CCDirector.sharedDirector().getRunningScene() != before && Globals.endTransition, maxMs);
	}

	/** From the main menu: Play, players, each player's flag (ids), until the events screen. */
	private void toEvents(int players, int... flags) throws InterruptedException {
		tapTo(512, 150, 3000);
		// One player is the button at (380, 500) and two players the one at (644, 500).
		tapTo(players == 1 ? 380 : 644, players <= 2 ? 500 : 250, 3000);
		for (int f : flags)
			tapTo(130 + f % 5 * 185, 530 - f / 5 * 180, 15000);
		assertEquals(Layers.EVENT_GAME, DoodleSummerGamesHDActivity.currentLayer);
	}

	private String nextUrl() {
		// Robolectric records started activities instead of launching them, and each call takes
		// the next recorded one. So links are read back in the order they were tapped; if none was
		// started, the null intent fails on getAction.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void linksOpenTheirPages() throws Exception {
		mainMenu();
		tap(100, 110);
		assertEquals("market://search?q=pub:GameStudio", nextUrl());
		tap(935, 720);
		assertEquals("http://www.facebook.com/GameStudio", nextUrl());
		tap(995, 720);
		assertEquals("http://twitter.com/#!/gamestudio", nextUrl());
		// the labels come a second after the buttons; Privacy left of Consent for an EEA user
		playUntil(() -> running(CCLabel.class).stream().anyMatch(l -> l.getString().equals("Privacy Policy") && l.isShown()), 5000);
		// Both labels appear a second after the buttons; Privacy Policy sits at x 452, left of the
		// Consent label at x 572.
		tap(452, 20);
		assertEquals("http://www.studio.example/privacy.html", nextUrl());
	}

	@Test
	public void consentFormAfterIntroAndAgainFromItsLabel() throws Exception {
		// UNKNOWN makes the form due again after the intro. ShowConsentForm builds a new form only
		// when the field is null, so nulling it makes the shown-count start from this test.
		ConsentInformation.getInstance(null).setConsentStatus(ConsentStatus.UNKNOWN);
		AdMobGDPR.consentForm = null;
		mainMenu();
		playUntil(() -> AdMobGDPR.consentForm != null, 3000);
		assertEquals(1, AdMobGDPR.consentForm.getTimesShown());
		playUntil(() -> running(CCLabel.class).stream().anyMatch(l -> l.getString().equals("Consent") && l.isShown()), 5000);
		tap(572, 20);
		frames(50);
		assertEquals(2, AdMobGDPR.consentForm.getTimesShown());
	}

	@Test
	public void creditsAndBackByButtonAndKey() throws Exception {
		mainMenu();
		tapTo(924, 110, 3000);
		assertEquals(Layers.CREDITS_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(1, running(CreditsLayer.class).size());
		tapTo(220, 60, 3000);
		assertEquals(1, running(MainMenuLayer.class).size());
		menuReady();
		tapTo(924, 110, 3000);
		assertEquals(1, running(CreditsLayer.class).size());
		// A full back press: the key goes down, then up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		playUntilLayer(Layers.MAIN_LAYER, 3000);
		assertEquals(1, running(MainMenuLayer.class).size());
	}

	@Test
	public void resetHighScoresAsksFirst() throws Exception {
		prefs().edit().putFloat("Score2", 80.5f).putInt("Flag2", 3).putFloat("Score11", 9.25f).putInt("Flag11", 0).commit();
		mainMenu();
		tapTo(924, 110, 3000);
		tap(804, 60);
		assertTrue(running(CCLabel.class).stream().anyMatch(l -> l.getString().equals("Are you sure you want")));
		// Declining keeps both the saved values and the high scores the game loaded from
		// preferences at start.
		tap(612, 310);
		assertEquals(80.5f, prefs().getFloat("Score2", 0), 0);
		assertEquals(0, prefs().getInt("Flag11", -1));
		assertEquals(9.25f, Globals.eventHighscores[11], 0);
		tap(804, 60);
		// Confirming writes -1 for all 12 events. The defaults passed to getFloat and getInt are
		// 0, so reading -1 proves the value was written.
		tap(420, 310);
		for (int i = 0; i < 12; i++) {
			assertEquals(-1, prefs().getFloat("Score" + i, 0), 0);
			assertEquals(-1, prefs().getInt("Flag" + i, 0));
			assertEquals(-1, Globals.eventHighscores[i], 0);
			assertEquals(-1, Globals.eventFlagHighscores[i]);
		}
	}

	@Test
	public void playersOneToFourAndBack() throws Exception {
		mainMenu();
		tapTo(512, 150, 3000);
		assertEquals(Layers.PLAYERS, DoodleSummerGamesHDActivity.currentLayer);
		// Index n - 1 holds the button for n players.
		float[][] buttons = { { 380, 500 }, { 644, 500 }, { 380, 250 }, { 644, 250 } };
		for (int n = 1; n <= 4; n++) {
			tapTo(buttons[n - 1][0], buttons[n - 1][1], 3000);
			assertEquals(n, Globals.playersNum);
			assertEquals(1, running(CountriesLayer.class).size());
			tapTo(512, 40, 3000);
			assertEquals(1, running(PlayersLayer.class).size());
		}
		tapTo(512, 50, 3000);
		assertEquals(Layers.MAIN_LAYER, DoodleSummerGamesHDActivity.currentLayer);
		assertEquals(1, running(MainMenuLayer.class).size());
	}

	@Test
	public void eachPlayerPicksAFlagWithItsAnthem() throws Exception {
		mainMenu();
		tapTo(512, 150, 3000);
		tapTo(644, 500, 3000);
		// player 1 takes China, the last flag; its anthem plays, then player 2 sees China dimmed, and can't take it
		CountriesLayer first = running(CountriesLayer.class).get(0);
		// Flag id 14 at (870, 170). The first CountriesLayer stops running once the screen for the
		// next player replaces it.
		tapTo(870, 170, 15000);
		assertFalse(first.isRunning());
		assertEquals(14, Globals.playersFlag[0]);
		assertEquals(Integer.valueOf(R.raw.china10), SoundEngine.sharedEngine().getSoundPlaying());
		assertEquals(2, Globals.currentPlayer);
		// A taken flag is dimmed to half opacity (128 of 255). Tapping it again below leaves
		// player 2's flag at -1.
		assertEquals(128, CountryBtnLayer.menuItem[14].getOpacity());
		assertEquals(255, CountryBtnLayer.menuItem[1].getOpacity());
		tap(870, 170);
		assertEquals(-1, Globals.playersFlag[1]);
		tap(315, 530);
		assertEquals(1, Globals.playersFlag[1]);
		assertEquals(Integer.valueOf(R.raw.spain10), SoundEngine.sharedEngine().getSoundPlaying());
		// the anthem's 9 s, then the flags go and the events screen comes, on a frame
		timerOnFrameThread(9000, () -> CountryBtnLayer.menuItem[1] == null);
		playUntilLayer(Layers.EVENT_GAME, 15000);
		assertEquals(1, running(EventsLayer.class).size());
	}

	@Test
	public void eventsPagesHighScoresBackAndPlayAll() throws Exception {
		// Music off, so picking a flag has no anthem to wait for. Event 3's seeded best, 12.5 with
		// flag id 4, should show as "12.50" with that country's small flag.
		prefs().edit().putBoolean("Music", false).putFloat("Score3", 12.5f).putInt("Flag3", 4).commit();
		mainMenu();
		toEvents(1, 4);
		assertTrue(running(CCLabel.class).stream().anyMatch(l -> l.getString().equals("12.50") && l.isShown()));
		assertTrue(running(CCSprite.class).stream().anyMatch(s -> s.getTexture() != null
				&& s.getTexture().getName().equals("tiny_usaflag.png") && s.isShown()));
		assertFalse(running(CCLabel.class).stream().anyMatch(l -> l.getString().equals("00:00:00") && l.isShown()));
		assertFalse(EventsLayer.spriteArrowLeft.getVisible());
		// The right arrow at x 975 moves one page and saves it under "Page"; page 2 is the last,
		// so that arrow hides there.
		tap(975, 280);
		assertEquals(1, Globals.nSelEventPage);
		assertEquals(1, prefs().getInt("Page", 0));
		assertTrue(EventsLayer.spriteArrowLeft.getVisible() && EventsLayer.spriteArrowRight.getVisible());
		tap(975, 280);
		assertEquals(2, Globals.nSelEventPage);
		assertFalse(EventsLayer.spriteArrowRight.getVisible());
		tap(50, 280);
		assertEquals(1, prefs().getInt("Page", 0));
		tapTo(512, 50, 3000);
		assertEquals(1, running(PlayersLayer.class).size());
		// back on the events screen: the page last chosen, then Play All Events starts the 100 m
		tapTo(380, 500, 3000);
		tapTo(130, 530, 3000);
		assertEquals(1, Globals.nSelEventPage);
		assertTrue(EventsLayer.spriteArrowLeft.getVisible() && EventsLayer.spriteArrowRight.getVisible());
		tapTo(512, 550, 5000);
		assertTrue(Globals.bAllEvents);
		assertEquals(0, Globals.currentEvent);
		assertEquals(1, running(SprintingLayer.class).size());
		// a new start opens on that page too
		Globals.nSelEventPage = 0;
		start();
		assertEquals(1, Globals.nSelEventPage);
	}

	@Test
	public void anEventTapStartsIt() throws Exception {
		prefs().edit().putBoolean("Music", false).commit();
		mainMenu();
		toEvents(1, 0);
		// On page 0, the button at x 850 is cycling, which is event 3.
		tapTo(850, 280, 5000);
		assertEquals(3, Globals.currentEvent);
		assertFalse(Globals.bAllEvents);
		assertEquals(1, running(CyclingLayer.class).size());
	}
}
