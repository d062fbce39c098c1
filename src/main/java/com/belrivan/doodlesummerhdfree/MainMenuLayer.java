/*
 * Main menu layer that first plays a scripted intro and then reveals the menu buttons. The
 * constructor builds the menu items hidden and disabled, then calls introLayer, which schedules
 * updateIntro to scroll the floor and updateDoodle to step the doodle through running, jumping and
 * torch animations. Once the birds finish flying, an action chain runs showTitle and then
 * jumpHead. After a timed delay, jumpHead starts the menu music and calls fadeButtons, which
 * enables the menu. For the Google store it also runs the consent checks. The button callbacks
 * either open external pages through Android intents or replace the scene and release this layer's
 * nodes.
 */
package com.belrivan.doodlesummerhdfree;

import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class MainMenuLayer extends CCLayer {

	/* Menu items */

	private CCSprite spBackground;
	/**
	 * The five image items start at opacity 0 and disabled, so they cannot be tapped during the
	 * intro; fadeButtons is the only place that shows and enables them.
	 */
	private CCMenuItemImage ccItemPlay;
	private CCMenuItemImage ccItemMore;
	private CCMenuItemImage ccItemCredits;
	private CCMenuItemImage ccItemFacebook;
	private CCMenuItemImage ccItemTwitter;
	/**
	 * Both labels are placed on the same bottom-centre spot and stay hidden until callLinksConsent
	 * decides which of them to show and where.
	 */
	private CCMenuItemLabel lblPrivacy;
	private CCMenuItemLabel lblConsent;
	private CCMenu ccMenu;

	/* Intro */
	private boolean bRunning = true;
	private boolean bJumping = true;
	private boolean bBirdsMove;
	private boolean bFlame = true;
	private boolean bDoodleOnFire;
	/**
	 * Intro phase read by updateDoodle: 0 is running, 1 starts the jump, 2 starts the birds and
	 * the torch.
	 */
	private int animNum;
	private CCSprite spFloor;
	private CCSprite spStadium;
	private CCSprite spTitle;
	private CCSprite spDoodle;
	/**
	 * Replaced in loadBirdsAnimation and released in clearMemory.
	 */
	private CCSprite birdsAnim;

	/**
	 * Builds the scene by adding a new layer to the scene object that
	 * DoodleSummerGamesHDActivity.getScene returns.
	 */
	public static CCScene scene() {
		CCScene scene;
		scene = DoodleSummerGamesHDActivity.getScene();
		scene.addChild(new MainMenuLayer());
		return scene;
	}

	protected MainMenuLayer() {

		// Records that the main layer is the active one, before any child is built.
		DoodleSummerGamesHDActivity.currentLayer = Layers.MAIN_LAYER;
		// Background image
		spBackground = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.mainMenuScreen);
		// 512,384 is the centre of the 1024 by 768 space that all the positions in this class fit
		// in.
		spBackground.setPosition(512, 384);

		//// "Start Button" menu item
		ccItemPlay = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.playUp,
				DoodleSummerGamesHDActivity.currentTheme.playDown, this,
				"playCallBack");

		//// "More Button" menu item
		ccItemMore = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.moreUp,
				DoodleSummerGamesHDActivity.currentTheme.moreDown, this,
				"moreCallback");

		//// "Credits Button" menu item
		ccItemCredits = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.creditsUp,
				DoodleSummerGamesHDActivity.currentTheme.creditsDown, this,
				"creditsCallback");

		//// Facebook
		ccItemFacebook = CCMenuItemImage.item("facebook32.png",
				"facebook32.png", this, "facebookCallBack");

		//// Twitter
		ccItemTwitter = CCMenuItemImage.item("twitter32.png", "twitter32.png",
				this, "twitterCallBack");

		// Play sits bottom centre, More and Credits sit in the lower corners, and the two social
		// icons sit top right, enlarged to 1.5 times their size.
		ccItemPlay.setPosition(512, 150);
		ccItemMore.setPosition(100, 110);
		ccItemCredits.setPosition(924, 110);
		ccItemFacebook.setPosition(935, 720);
		ccItemTwitter.setPosition(995, 720);
		ccItemFacebook.setScale(1.5f);
		ccItemTwitter.setScale(1.5f);

		lblPrivacy = CCMenuItemLabel.item("Privacy Policy", this,
				"privacyCallback");
		// Gives the link labels a blue text colour.
		lblPrivacy.setColor(ccColor3B.ccc3(0x00, 0x00, 205));
		lblPrivacy.setPosition(512, 20);
		lblPrivacy.setVisible(false);
		
		lblConsent = CCMenuItemLabel.item("Consent", this,
				"callGDPR");
		lblConsent.setColor(ccColor3B.ccc3(0x00, 0x00, 205));
		lblConsent.setPosition(512, 20);
		lblConsent.setVisible(false);
		
		ccItemMore.setOpacity(0);
		ccItemPlay.setOpacity(0);
		ccItemCredits.setOpacity(0);
		ccItemTwitter.setOpacity(0);
		ccItemFacebook.setOpacity(0);
		
		// Disabling stops taps on items that are still invisible.
		ccItemMore.setIsEnabled(false);
		ccItemPlay.setIsEnabled(false);
		ccItemCredits.setIsEnabled(false);
		ccItemFacebook.setIsEnabled(false);
		ccItemTwitter.setIsEnabled(false);
		
		//// the menu
		ccMenu = CCMenu.menu(ccItemPlay, ccItemMore, ccItemCredits,
				ccItemFacebook, ccItemTwitter, lblPrivacy, lblConsent);

		ccItemPlay.setIsEnabled(false);

		// Here we add the menu and other objects to the scene
		addChild(spBackground, 0);
		// The menu goes at z 5, above the background at 0, the intro sprites at 1 and the stadium
		// and title at 2.
		addChild(ccMenu, 5);
		// A menu is centred on screen by default; moving it to 0,0 makes the item positions above
		// absolute layer coordinates.
		ccMenu.setPosition(0, 0);

		// lets start the doodle intro animation
		introLayer();

		// Touch handling
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		// Registers as a targeted touch delegate at priority 0 with swallowing on, so touches this
		// layer claims are not passed on to other targeted delegates.
		this.setIsTouchEnabled(true);

		// Stop the background music and play the intro sound
		if (Globals.bMusic) {
			// When music is enabled, any running track is stopped and the intro sound plays once
			// instead; playCurrentMusic restarts music after the intro.
			Globals.bMusicIsPlaying = false;
			ESMusicPlayer.stopMusic();
			Globals.playSound(R.raw.torchbearer10, false);
		}
	}

	/**
	 * Only for the Google store: after a 1000 ms delay, it shows the privacy label alone, or both
	 * links side by side for users in the EEA or at an unknown location.
	 */
	private void callLinksConsent(){
		if(Store.CurrentStore == Store.GOOGLE){
			Timer t = new FrameTimer();			
			t.schedule(new TimerTask() {
				@Override
				public void run() {
						boolean isEuUser = ConsentInformation.getInstance(CCDirector
								.sharedDirector().getActivity()).isRequestLocationInEeaOrUnknown();
						if (isEuUser) {
						// Offsets of 60 either side of centre place Consent at x 572 and Privacy
						// at x 452, so the two labels do not overlap.
						lblConsent.setPosition(512+60, 20);
						lblPrivacy.setPosition(512-60, 20);
						lblConsent.setVisible(true);
						lblPrivacy.setVisible(true);
					} else {
						lblPrivacy.setPosition(512, 20);
						lblPrivacy.setVisible(true);
					}
					// Cancels this task after its single run.
					cancel();
				}
				
			}, 1000 );
		}
				
	}
	
	/**
	 * Opens the privacy page through an ACTION_VIEW intent started from the director's activity.
	 */
	public void privacyCallback(Object sender) {
	/**Launch privacy url*/
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.studio.example/privacy.html"));
		CCDirector.sharedDirector().getActivity().startActivity(intent);
	}

	/**
	 * The consent form is posted to the activity's UI thread rather than shown directly from the
	 * menu callback.
	 */
	public void callGDPR(Object sender) {
		/**Launch GDPR form*/
		   CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdMobGDPR.ShowConsentForm();	
					
				}
			});
	}
	
	public void facebookCallBack(Object sender) {
		String url = "http://www.facebook.com/GameStudio";
		// For these three stores the URL is set to the same value it already holds, so every store
		// opens the same page.
		if (Store.CurrentStore == Store.GOOGLE || Store.CurrentStore == Store.AMAZON || Store.CurrentStore == Store.BARNESNOBLE){
			url = "http://www.facebook.com/GameStudio";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		CCDirector.sharedDirector().getActivity().startActivity(intent);

	}

	public void twitterCallBack(Object sender) {
		String url = "http://twitter.com/#!/gamestudio";
		if (Store.CurrentStore == Store.GOOGLE || Store.CurrentStore == Store.AMAZON || Store.CurrentStore == Store.BARNESNOBLE){
			url = "http://twitter.com/#!/gamestudio";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		CCDirector.sharedDirector().getActivity().startActivity(intent);
	}

	public void playCallBack(Object sender) {
		// Disabling Play before the scene is replaced stops a second tap from starting a second
		// replacement.
		ccItemPlay.setIsEnabled(false);
		DoodleSummerGamesHDActivity.replaceScene(PlayersLayer.scene());
		// clearMemory runs after replaceScene and nulls all item and intro sprite fields; it
		// leaves spBackground set for onExit to remove.
		clearMemory();
	}

	public void moreCallback(Object sender) {
		// Each known store gets its own developer or catalogue page, and any other store value
		// keeps this default web page.
		String url = "https://market.android.com/developer?pub=GameStudio";
		if (Store.CurrentStore == Store.GOOGLE)
			url = "market://search?q=pub:GameStudio";
		else if (Store.CurrentStore == Store.AMAZON)
			url = "http://www.amazon.com/gp/mas/dl/android?p=com.belrivan.doodlesummerhd&showAll=1";
		else if (Store.CurrentStore == Store.BARNESNOBLE)
			url = "http://www.studio.example/index.php/products/nookapps";
		else if (Store.CurrentStore == Store.SAMSUNG)
			url = "http://www.studio.example/";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		CCDirector.sharedDirector().getActivity().startActivity(intent);

	}

	public void creditsCallback(Object sender) {
		// Disabled for the same reason as Play: one tap, one scene replacement.
		ccItemCredits.setIsEnabled(false);
		DoodleSummerGamesHDActivity.replaceScene(CreditsLayer.Scene());
		clearMemory();
	}

	/**
	 * Starts the menu music in a loop when music is enabled
	 */
	public void playCurrentMusic() {
		if (Globals.bMusic) {
			Globals.bMusicIsPlaying = true;
			ESMusicPlayer.startMusic(R.raw.dreams60, true);
			// Resets Globals.nSong to 0 alongside the looping menu track.
			Globals.nSong = 0;
		}

	}

	// -----------------------------------INTRO-----------------------------------
	/**
	 * This is the main layer for the intro animation, here we add all the
	 * elements and set the animation methods
	 */
	private void introLayer() {

		/** This is the floor image */
		spFloor = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.floor);
		spFloor.setAnchorPoint(CGPoint.getZero());
		// The floor starts a full screen width to the left; updateIntro slides it right until it
		// reaches x -4.
		spFloor.setPosition(-1024, 0);
		addChild(spFloor, 1);

		/** This sprite is the stadium image */
		spStadium = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.stadium);
		spStadium.setPosition(112, 50);
		addChild(spStadium, 2);
		// The stadium and title stay hidden until showTitle scales them in.
		spStadium.setVisible(false);

		/** This sprite is the "Summer Games" title */
		spTitle = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.summerTitle);
		spTitle.setPosition(512, 530);
		addChild(spTitle, 2);
		spTitle.setVisible(false);

		// The first running frame is shown as a static sprite until updateDoodle's first tick
		// swaps in the animated version.
		spDoodle = CCSprite.sprite("Intro/olymonAnim0001.png");
		spDoodle.setAnchorPoint(CGPoint.ccp(0, 0));
		spDoodle.setPosition(774, 0);
		addChild(spDoodle, 1);

		loadBirdsAnimation();

		// Both updates start here: updateDoodle every 0.1 s and updateIntro every 0.01 s. The
		// phase counter starts at 0, so the first doodle tick runs runningDoodle.
		animNum = 0;
		schedule("updateDoodle", 0.1f);
		schedule("updateIntro", 0.01f);

		bBirdsMove = false;
		bDoodleOnFire = false;

	}

	/**
	 * Reuse the flying animation for birds and store them in a sprite
	 */
	private void loadBirdsAnimation() {
		// Frame names are looked up as piezas[i] + ".png" in the sprite frame cache, which the
		// plist below fills.
		String piezas[] = { "birdsAnim0001", "birdsAnim0002",
				"birdsAnim0003", "birdsAnim0004" };
		int vuelo = piezas.length;

		// If the birds sprite already exists, it is cleaned up and detached first, so calling this
		// again does not leave a second birds sprite on the layer.
		if (birdsAnim != null) {
			birdsAnim.cleanup();
			birdsAnim.removeAllChildren(true);
			birdsAnim.removeFromParentAndCleanup(true);
			birdsAnim = null;
		}
		birdsAnim = new CCSprite();

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"Intro/birdsAnimation.plist");

		CCSpriteSheet fSheet = CCSpriteSheet
				.spriteSheet("Intro/birdsAnimation.png");

		birdsAnim.addChild(fSheet);

		ArrayList<CCSpriteFrame> fFrames = new ArrayList<CCSpriteFrame>();

		for (int i = 0; i < vuelo; i++) {
			fFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(piezas[i] + ".png"));
		}

		// At 0.1 s per frame, the four frames make a 0.4 s cycle that CCRepeatForever loops.
		CCAnimation fAnim = CCAnimation.animation("Flying", 0.1f, fFrames);

		// The sprite that is shown is created from the first cached frame, and the looping
		// animation runs on it.
		birdsAnim = CCSprite.sprite(fFrames.get(0));
		CCRepeatForever rep = CCRepeatForever.action(CCAnimate.action(fAnim,
				false));
		birdsAnim.runAction(rep);

		// The birds start off screen to the left; case 2 of updateDoodle later flies them to
		// 1200,600.
		birdsAnim.setPosition(-330, 450);
		addChild(birdsAnim, 1);

	}

	/**
	 * Small running animation for doodle
	 */
	private void runningDoodle() {
		// Replaces spDoodle with a looping four-frame run cycle at the same spot as the static
		// starting sprite, 774,0.
		String piezas[] = { "olymonAnim0001", "olymonAnim0002",
				"olymonAnim0003", "olymonAnim0004" };
		int vuelo = piezas.length;

		if (spDoodle != null) {
			spDoodle.cleanup();
			spDoodle.removeAllChildren(true);
			spDoodle.removeFromParentAndCleanup(true);
			spDoodle = null;
		}
		spDoodle = new CCSprite();

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"Intro/runningAnim.plist");

		CCSpriteSheet fSheet = CCSpriteSheet
				.spriteSheet("Intro/runningAnim.png");

		spDoodle.addChild(fSheet);

		ArrayList<CCSpriteFrame> fFrames = new ArrayList<CCSpriteFrame>();

		for (int i = 0; i < vuelo; i++) {
			fFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(piezas[i] + ".png"));
		}

		CCAnimation fAnim = CCAnimation.animation("Running", 0.1f, fFrames);

		spDoodle = CCSprite.sprite(fFrames.get(0));
		CCRepeatForever rep = CCRepeatForever.action(CCAnimate.action(fAnim,
				false));
		spDoodle.runAction(rep);

		spDoodle.setAnchorPoint(CGPoint.ccp(0, 0));
		spDoodle.setPosition(774, 0);
		addChild(spDoodle, 1);

	}

	private void jumpFlame() {
		String piezas[] = { "jumpFlame0001", "jumpFlame0002",
				"jumpFlame0003", "jumpFlame0004", "jumpFlame0005",
				"jumpFlame0006", "jumpFlame0007", "jumpFlame0008",
				"jumpFlame0009", "jumpFlame0010", "jumpFlame0011",
				"jumpFlame0012" };
		// Twelve frames at 0.1 s each play once, with no repeat, lasting 1.2 s.
		int vuelo = piezas.length;

		if (spDoodle != null) {
			spDoodle.cleanup();
			spDoodle.removeAllChildren(true);
			spDoodle.removeFromParentAndCleanup(true);
			spDoodle = null;
		}
		spDoodle = new CCSprite();

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"Intro/jumpFlameAnim.plist");

		CCSpriteSheet fSheet = CCSpriteSheet
				.spriteSheet("Intro/jumpFlameAnim.png");

		spDoodle.addChild(fSheet);

		ArrayList<CCSpriteFrame> fFrames = new ArrayList<CCSpriteFrame>();

		for (int i = 0; i < vuelo; i++) {
			fFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(piezas[i] + ".png"));
		}

		CCAnimation fAnim = CCAnimation.animation("Jumping", 0.1f, fFrames);

		spDoodle = CCSprite.sprite(fFrames.get(0));
		spDoodle.runAction(CCAnimate.action(fAnim, false));
		spDoodle.setAnchorPoint(CGPoint.ccp(0, 0));
		// The jump frames are drawn at 100,155, away from the running position.
		spDoodle.setPosition(100, 155);
		addChild(spDoodle, 1);

	}

	/**
	 * Swaps the doodle for a looping three-frame torch animation at 40,270. Any exception while
	 * loading frames is swallowed, so the previous doodle state stays as it is.
	 */
	private void torchAnim() {
		try {
			String piezas[] = { "torchAnim0001", "torchAnim0002",
					"torchAnim0003" };
			int vuelo = piezas.length;

			if (spDoodle != null) {
				spDoodle.cleanup();
				spDoodle.removeAllChildren(true);
				spDoodle.removeFromParentAndCleanup(true);
				spDoodle = null;
			}
			spDoodle = new CCSprite();

			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
					"Intro/torchAnim.plist");

			CCSpriteSheet fSheet = CCSpriteSheet
					.spriteSheet("Intro/torchAnim.png");

			spDoodle.addChild(fSheet);

			ArrayList<CCSpriteFrame> fFrames = new ArrayList<CCSpriteFrame>();

			for (int i = 0; i < vuelo; i++) {
				fFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName(piezas[i] + ".png"));
			}

			CCAnimation fAnim = CCAnimation.animation("Torch", 0.1f, fFrames);

			spDoodle = CCSprite.sprite(fFrames.get(0));
			CCRepeatForever rep = CCRepeatForever.action(CCAnimate.action(
					fAnim, false));
			spDoodle.runAction(rep);
			spDoodle.setAnchorPoint(CGPoint.ccp(0, 0));
			spDoodle.setPosition(40, 270);
			addChild(spDoodle, 1);

		} catch (Exception e) {
		}
	}

	/**
	 * This method is to update consteintly the animation of the floor and
	 * activate the doodle toch runing method
	 */
	public void updateIntro(float dt) {

		try {
			// The jump phase is triggered once the floor passes x -200. From -1024, moving 10 per
			// tick, the check first sees -194 on the 84th call, and bDoodleOnFire stops a second
			// trigger.
			if (spFloor.getPosition().x > -200 && !bDoodleOnFire) {
				bDoodleOnFire = true;
				animNum = 1;
			}

			// The floor moves 10 units per call until it is no longer below -4; after 102 moves it
			// sits at exactly -4 and this update unschedules itself.
			if (spFloor.getPosition().x < -4) {
				spFloor
						.setPosition(spFloor.getPosition().x + 10,
								spFloor.getPosition().y);
			} else
				unschedule("updateIntro");
		} catch (Exception e) {
		}

	}

	/**
	 * For updating the doodle animations
	 */
	public void updateDoodle(float dt) {
		try {
			// The phases only advance forward: updateIntro sets phase 1, and case 1 moves on to 2
			// itself.
			switch (animNum) {
			case 0:
				if (bRunning) {
					bRunning = false;
					runningDoodle();
				}
				break;
			case 1:
				if (bJumping) {
					// The phase is set to 2 before the jump starts, so the next 0.1 s tick enters
					// case 2 and starts the birds while the jump is still playing.
					animNum = 2;
					bJumping = false;
					jumpFlame();
				}
				break;
			case 2:
				if (!bBirdsMove) {
					bBirdsMove = true;
					// The birds take 4 s to reach 1200,600, and only then does CCCallFuncN call
					// showTitle; the rest of the intro hangs off this chain.
					birdsAnim.runAction(CCSequence.actions(CCMoveTo.action(4.0f,
							CGPoint.make(1200, 600)), CCCallFuncN.action(this,
							"showTitle")));

					// The torch animation is scheduled 1000 ms after the birds start; bFlame keeps
					// it to a single run.
					Timer t = new FrameTimer();
					t.schedule(new TimerTask() {

						@Override
						public void run() {
							if (bFlame) {
								bFlame = false;
								torchAnim();
							}
						}
					}, 1000);
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Method to run actions on logo and background
	 */
	public void showTitle(Object sender) {
		// The floor and doodle shrink to scale 0, move to 512,300 and fade out together over 0.5
		// s.
		spFloor.runAction(CCSpawn.actions(CCScaleTo.action(0.5f, 0.0f), CCMoveTo
				.action(0.5f, CGPoint.make(512, 300)), 
				CCFadeOut.action(0.5f)));
		spDoodle.runAction(CCSpawn.actions(CCScaleTo.action(0.5f, 0.0f), CCMoveTo
				.action(0.5f, CGPoint.make(512, 300)), 
				CCFadeOut.action(0.5f)));
		// The stadium starts at three times its size, shrinks to normal over 1 s and then slides
		// to 512,200.
		spStadium.setScale(3);
		spStadium.setVisible(true);
		spStadium.runAction(CCSequence.actions(CCScaleTo.action(1.0f, 1.0f),
				CCMoveTo.action(0.5f, CGPoint.make(512, 200))));
		spTitle.setScale(3);
		spTitle.setVisible(true);
		// The title zooms from scale 3 to 1 over 1 s, and the end of that sequence calls jumpHead.
		spTitle.runAction(CCSequence.actions(CCScaleTo.action(1.0f, 1.0f),
				CCCallFuncN.action(this, "jumpHead")));

	}

	/**
	 * method for showing the menu buttons
	 */
	private void fadeButtons() {
		// The buttons fade in over 1 s but are enabled right away, so they accept taps while still
		// fading.
		ccItemPlay.runAction(CCFadeIn.action(1.0f));
		ccItemMore.runAction(CCFadeIn.action(1.0f));
		ccItemCredits.runAction(CCFadeIn.action(1.0f));
		ccItemFacebook.runAction(CCFadeIn.action(1.0f));
		ccItemTwitter.runAction(CCFadeIn.action(1.0f));

		ccItemPlay.setIsEnabled(true);
		ccItemMore.setIsEnabled(true);
		ccItemCredits.setIsEnabled(true);
		ccItemFacebook.setIsEnabled(true);
		ccItemTwitter.setIsEnabled(true);
		
		// On the UI thread, the consent form is shown only when the location is in the EEA or
		// unknown and no consent status has been recorded yet.
		if(Store.CurrentStore == Store.GOOGLE)
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean isEuUser = ConsentInformation.getInstance(CCDirector
							.sharedDirector().getActivity()).isRequestLocationInEeaOrUnknown();
					if (isEuUser && ConsentInformation.getInstance(
							CCDirector.sharedDirector().getActivity()).getConsentStatus() == ConsentStatus.UNKNOWN) {
					AdMobGDPR.ShowConsentForm();
				}
				
			}
		});
		// Schedules the delayed display of the privacy and consent labels.
		if(Store.CurrentStore == Store.GOOGLE)
		callLinksConsent();
	}

	/**
	 * Method to jump the head from doodle and finish the intro
	 */
	public void jumpHead(Object sender) {
		try {
			// Stops the doodle phase updates now that the intro is ending.
			unschedule("updateDoodle");

			CGPoint doodlePoint = spDoodle.getPosition();

			CCSprite headSprite = CCSprite.sprite("Intro/head.png");
			headSprite.setOpacity(0);
			headSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			headSprite.runAction(CCSpawn.actions(CCFadeIn.action(1.0f),
					CCScaleTo.action(0.5f, 1.0f), CCMoveTo.action(0.5f,
							CGPoint.make(530, 650))));

			// The head appears where the doodle sprite currently is, fading in over 1 s as the
			// spawn moves it toward 530,650.
			headSprite.setPosition(doodlePoint);
			addChild(headSprite, 1);

			// After 1500 ms the menu music starts and the buttons are revealed through
			// fadeButtons.
			Timer t = new FrameTimer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					playCurrentMusic();
					fadeButtons();
				}
			}, 1500);

		} catch (Exception e) {
		}

	}

	// Releases the menu and intro nodes before leaving the scene
	private void clearMemory() {
		// Each item and intro sprite is detached with cleanup and its field set to null, so this
		// must run only once and after the layer's intro callbacks are no longer needed.
		spBackground.removeAllChildren(true);

		ccItemPlay.removeAllChildren(true);
		ccItemPlay.removeFromParentAndCleanup(true);
		ccItemPlay = null;

		ccItemCredits.removeAllChildren(true);
		ccItemCredits.removeFromParentAndCleanup(true);
		ccItemCredits = null;

		ccItemMore.removeAllChildren(true);
		ccItemMore.removeFromParentAndCleanup(true);
		ccItemMore = null;

		ccItemFacebook.removeAllChildren(true);
		ccItemFacebook.removeFromParentAndCleanup(true);
		ccItemFacebook = null;

		ccItemTwitter.removeAllChildren(true);
		ccItemTwitter.removeFromParentAndCleanup(true);
		ccItemTwitter = null;

		ccMenu.removeAllChildren(true);
		ccMenu.removeFromParentAndCleanup(true);
		ccMenu = null;

		spFloor.removeAllChildren(true);
		spFloor.removeFromParentAndCleanup(true);
		spFloor = null;

		spStadium.removeAllChildren(true);
		spStadium.removeFromParentAndCleanup(true);
		spStadium = null;

		spTitle.removeAllChildren(true);
		spTitle.removeFromParentAndCleanup(true);
		spTitle = null;

		spDoodle.removeAllChildren(true);
		spDoodle.removeFromParentAndCleanup(true);
		spDoodle = null;

		birdsAnim.removeAllChildren(true);
		birdsAnim.removeFromParentAndCleanup(true);
		birdsAnim = null;
	}

	@Override
	public void onExit() {
		// The background is removed here because clearMemory only removes its children;
		// removeAllChildren then releases whatever is still attached before the superclass exit.
		spBackground.removeFromParentAndCleanup(true);
		spBackground = null;

		removeAllChildren(true);
		super.onExit();
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Sets the global endTransition flag once the scene's enter transition has finished.
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}

}
