/*
 * Hosts the game: sets up a fullscreen landscape OpenGL view for the cocos2d director, preloads
 * sound effects, copies settings and high scores from SharedPreferences into Globals on each
 * start, and runs the splash scene only on the first start. The static helpers getScene and
 * replaceScene let layers build a 1024x768 design scene scaled to the window and swap scenes with
 * a 0.6 s fade. Director and sound pausing is coordinated across lifecycle callbacks, a
 * screen-off/unlock receiver and a ringing-call listener, with homeKeyPressed and
 * Globals.fromLockScreen deciding which path resumes. The hardware back key is routed by
 * currentLayer and ignored while Globals.endTransition is false.
 */
package com.belrivan.doodlesummerhdfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class DoodleSummerGamesHDActivity extends Activity {
	protected static CCGLSurfaceView _glSurfaceView;

	//Flag for home key pressed
	private static boolean homeKeyPressed = false;
	//BroadcastReceiver for lock screen.
	public BroadcastReceiver screenListener;

	public static boolean bOnCreate = true;//False after the first 'onPause' call

	/**
	 * Only the last registered listener is kept; onBackPressed calls it for layers without their
	 * own case.
	 */
	private static OnBackListener onBackListener;

	public interface OnBackListener {
		void OnBack();
	}

	//identifies the layer being shown
	public static int currentLayer = -1;

	//indicate current event
	public static int currentEvent = -1;

	public static boolean bSounds = true;//SoundEffects

	public static CCScene currentScene;
	public static Theme currentTheme = new ClassicTheme();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// attach the OpenGL view to a window
		_glSurfaceView = new CCGLSurfaceView(this);

		setContentView(_glSurfaceView);

		// Preload the sound effects
		preloadSoundEffects();

		// Acts only when the home key did not cause the pause: screen-off marks fromLockScreen,
		// and on unlock the director resumes unless the game is paused, while music resumes and
		// the mark clears only if the pause came from the lock screen.
		screenListener = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!homeKeyPressed) {
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
						Globals.fromLockScreen = true;
					}
					if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
						// Reanudar la partida
						if (!Globals.bPause)
							CCDirector.sharedDirector().resume();

						if (Globals.fromLockScreen && Globals.bMusic) {
							Globals.resumeSound();
							Globals.fromLockScreen = false;
						}
					}
				}
			}};
			
			
			AdMobGDPR.init();

			// The same receiver is registered twice, once per action.
			registerReceiver(screenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			registerReceiver(screenListener, new IntentFilter(Intent.ACTION_USER_PRESENT));
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new myCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
    protected void onUserLeaveHint() {
     super.onUserLeaveHint();
     // onResume uses this to resume the director and then clears it; while it is set, the screen
     // receiver ignores its events.
     homeKeyPressed = true;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();

		CCDirector.sharedDirector().attachInView(_glSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(2);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setLandscape(true);
		CCDirector.sharedDirector().setAnimationInterval(1 / 60f);

		setGlobals();

		// onPause clears bOnCreate, so a later onStart keeps the running scene instead of going
		// back to the splash.
		if (bOnCreate) {
			currentScene = SplashLayer.scene();
			Globals.endTransition = false;
			CCDirector.sharedDirector().runWithScene(currentScene);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		bOnCreate = false;

		if (Globals.bMusic || Globals.bSounds) {
			Globals.pauseSound();
		}

		// Resumed in onResume only after the home key, or by the screen receiver after an unlock.
		CCDirector.sharedDirector().pause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (homeKeyPressed) {
			if (!Globals.bPause)
				CCDirector.sharedDirector().resume();
		}
		homeKeyPressed = false;

		// After a lock screen, music is resumed by the receiver on USER_PRESENT instead of here.
		if (Globals.bMusic && !Globals.fromLockScreen) {
			Globals.resumeSound();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (Globals.bMusic) {
			SoundEngine.sharedEngine().stopSound();
			SoundEngine.purgeSharedEngine();
		}
		
		// The process then exits through System.exit(0), so every static field starts fresh on the
		// next launch.
		moveTaskToBack(true);
		System.gc();

		CCDirector.sharedDirector().end();
		System.exit(0);
	}

	/**
	 * Defaults when nothing is saved: music and sounds on, page 0, and flag -1 with score -1 for
	 * each of the 12 events.
	 */
	private void setGlobals() {
		final SharedPreferences settings = CCDirector.theApp
				.getSharedPreferences("doodlesummergameshd", MODE_PRIVATE);
		Globals.bMusic = settings.getBoolean("Music", true);
		Globals.bSounds = settings.getBoolean("Sounds", true);
		Globals.nSelEventPage = settings.getInt("Page", 0);

		for (int i = 0; i < 12; i++) {
			Globals.eventFlagHighscores[i] = settings.getInt("Flag" + i, -1);
			Globals.eventHighscores[i] = settings.getFloat("Score" + i,
					-1);
		}
	}

	//Helper method
	public static CCScene getScene() {
		// Layers draw in a 1024x768 design space; each axis is scaled to the window, e.g. a
		// 1280x800 window gives scaleX 1.25 and scaleY about 1.042.
		CCScene scene = CCScene.node();

		CGSize s = CCDirector.sharedDirector().winSize();

		scene.setContentSize(CGSize.make(1024 ,768));
		scene.setAnchorPoint(CGPoint.ccp(0, 0));
		scene.setPosition(0, 0);
		scene.setScaleX(s.width / 1024);
		scene.setScaleY(s.height / 768);

		return scene;
	}

	public static void replaceScene(CCScene scene) {
		// onBackPressed ignores presses until the new layer sets endTransition again after its
		// transition ends.
		Globals.endTransition = false;
		final float transitionDuration = 0.6f;
		try {
			CCDirector.sharedDirector().replaceScene(
					CCFadeTransition.transition(transitionDuration, scene));
		} catch (Exception e) {
			// If building or running the fade throws, the scene is swapped at once without a
			// transition.
			CCDirector.sharedDirector().replaceScene(scene);
		}
	}

	@Override
	public void onBackPressed() {
		if (Globals.endTransition) {

			switch (currentLayer) {
			// Comprobamos que layer es
			case Layers.MAIN_LAYER:
				// onDestroy ends the director and exits the process, so back on the main menu
				// closes the game.
				onDestroy();
				break;

			case Layers.GAME_PAUSED: //PauseLayer
				PauseLayer.clearScreen();
				break;

			case Layers.SCORE_LAYER: //ScoresLayer
				ScoresLayer.bClearSprites = true;
				ScoresLayer.goToEventScreen();
				Globals.bPause = false;
				break;

			case Layers.GAME_FOUL: //GraphicEventResultsLayer
				Globals.bClearMemory = true;
				ScoresLayer.goToEventScreen();
				Globals.bPause = false;
				break;
			case Layers.PODIUM_LAYER: //GraphicEventResultsLayer in HighScores
				Globals.bClearMemory = true;
				ScoresLayer.goToEventScreen();
				Globals.bPause = false;
				break;
			default:
				onBackListener.OnBack();

				break;
			}
		}
	}

	/**
	 * A white colour layer with a centred splash image that switches to the main menu after 3
	 * seconds; it uses displaySize and a bare CCScene rather than getScene, so it is placed in
	 * device pixels, not the 1024x768 design space.
	 */
	public static class SplashLayer extends CCColorLayer {
		protected SplashLayer(ccColor4B color) {
			super(color);

			CGSize s = CCDirector.sharedDirector().displaySize();

			CCSprite splashScreen = CCSprite.sprite("SplashScreen.png");
			this.addChild(splashScreen);
			splashScreen.setPosition(s.getWidth() / 2, s.getHeight() / 2);

			this.schedule("showMainMenuScreen", 3.0f);
		}

		public void showMainMenuScreen(float f) {
			// ok, time is up, call next screen
			try {
				replaceScene(MainMenuLayer.scene());
			} catch (Exception e) {
				CCDirector.sharedDirector()
						.replaceScene(MainMenuLayer.scene());
			}

		}

		public static CCScene scene() {
			CCScene scene = CCScene.node();
			scene.addChild(new SplashLayer(ccColor4B.ccc4(255, 255, 255, 255)));
			return scene;
		}

	}

	@Override
	public void onLowMemory() {
	  super.onLowMemory();
	}

	public static void setOnBackListener(OnBackListener onBackListener) {
		DoodleSummerGamesHDActivity.onBackListener = onBackListener;
	}
	
	/**
	 * Only the ringing state is handled, by calling the activity's onPause to pause sound and the
	 * director.
	 */
	class myCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				onPause();
			}
			super.onCallStateChanged(state, incomingNumber);
		}    
	};

	/**
	 * Loads each effect into the shared SoundEngine by raw resource ID, so later plays need not
	 * load from disk.
	 */
	public void preloadSoundEffects() {
        // Obtenemos referencias a Android
        Activity activity = CCDirector.sharedDirector().getActivity();
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.beep2);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.explosion_small);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.footstep);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.comedy_rulert_wang);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.drumroll);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.gloopy_funny_squish_ymudsquelch);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.impact_bullet_on_glass);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.squeak_metal_hinge_wood1);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.squeak_metal_hinge_wood2);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.water_dive);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.water_move_single);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.explosion_small);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.rocksplash);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.boing1);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.rifle_how_a_model1500);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.rocksplash);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.slide_whistle_wind_down_with_cymclash);
        SoundEngine.sharedEngine().preloadEffect(activity, R.raw.bicyclebell);
	}	
}
