/*
 * Hosts a cocos2d game in a fullscreen landscape OpenGL view and keeps its lifecycle in step with
 * static state shared through Globals and this class. onCreate builds the view, preloads two
 * effects and registers one receiver for screen-off and user-present events. onStart attaches the
 * director, and on the first start only it loads saved settings, runs the splash scene and
 * schedules a fade to the main menu after _splashTime. onPause and onResume pause and resume sound
 * and the director, while the key handler sends back presses to a scene chosen by currentLayer.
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
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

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

public class DoodleSummerGamesFreeActivity extends Activity {

	/**
	 * These statics outlive any single activity instance and stay set until the process exits,
	 * which both onDestroy and the main-menu back press force.
	 */
	public static boolean bSounds = true;
	public static boolean bOnCreate = true;
	public static Theme currentTheme = new ClassicTheme();
	public static int currentEvent = -1;
	public static int currentLayer = -1;
	public static int currentLayerSub = -1;
	public static boolean mainSoundsPlayed = false;
	public static boolean gameSoundsPlayed = false;
	public static boolean soundPaused = false;
	public static int currPlayMode = 0;
	public static int firstToPlay = 0;
	public BroadcastReceiver screenListener;
	/**
	 * Set by onUserLeaveHint and cleared in onResume; while it is true the screen receiver ignores
	 * events, so unlocking does not restart music after the user left the app.
	 */
	private boolean homeKeyPressed = false;

	// main OpenGLView instance
	protected static CCGLSurfaceView _glSurfaceView;

	// number of milliseconds the SplashLayer is shown
	protected int _splashTime = 3000;


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Force orientation to be landscape
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_glSurfaceView = new CCGLSurfaceView(this);
		setContentView(_glSurfaceView);

		preloadSoundEffects();

		// Resume music once the lock screen is dismissed, unless the user left via the home key.
		screenListener = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				// Ordering: SCREEN_OFF sets fromLockScreen, onResume then skips resuming music,
				// and USER_PRESENT resumes it and clears the flag once the lock screen is gone.
				if (!homeKeyPressed) {
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
						Globals.fromLockScreen = true;
					}
					if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
						if (Globals.fromLockScreen && Globals.bMusic) {
							Globals.resumeSound();
							Globals.fromLockScreen = false;
						}
					}
				}
			}
		};

		// Registering the receiver once per filter delivers both actions to the same onReceive.
		registerReceiver(screenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		registerReceiver(screenListener, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Called before onPause when the user leaves by choice, so the flag is already set by the
		// time sound is paused.
		homeKeyPressed = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		
		super.onStart();
		
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");

		// attach the OpenGL view to a window
		CCDirector.sharedDirector().attachInView(_glSurfaceView);
		// landscape device orientation
		CCDirector.sharedDirector().setDeviceOrientation(2);
		
		// hide FPS meter
		CCDirector.sharedDirector().setDisplayFPS(false);
		// landscape mode
		CCDirector.sharedDirector().setLandscape(true);
		// 60 frames per second
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);

		// bOnCreate is static, so the splash and timer run once per process; a later onStart only
		// reattaches the view and reapplies director settings.
		if (bOnCreate) {
			
			setGlobals();

			// show SplashScreen
			currentScene = SplashLayer.scene();
			// runWithScene starts the director's first scene; every later change uses
			// replaceScene.
			CCDirector.sharedDirector().runWithScene(currentScene);

			// switch from SplashLayer to MainMenuLayer after _splashTime
			Timer splashTimer = new FrameTimer();
			// One-shot task: after 3000 ms it cleans up the splash scene and fades to the main
			// menu over 1 second.
			splashTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					currentScene.cleanup();
					currentScene = MainMenuLayer.scene();
					CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, currentScene));
					this.cancel();
					
				}
			}, _splashTime);
			
			bOnCreate = false;
		}

	}

	@Override
	public void onPause() {
		
		super.onPause();
		bOnCreate = false;
		// Pause sounds when leaving the game.
		if (Globals.bMusic || Globals.bSounds) {
			// Sound is paused if either music or effects are enabled, not only music.
			Globals.pauseSound();
		}
		
		CCDirector.sharedDirector().pause();
		
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		homeKeyPressed = false;
		if (Globals.bMusic) {
			// After a lock screen, resuming is left to the USER_PRESENT branch of the receiver.
			if (!Globals.fromLockScreen) {
				Globals.resumeSound();
			}
		}

     	// When the game itself is paused, the director stays paused after the activity resumes.
     	if (!Globals.bPause) {
     		CCDirector.sharedDirector().resume();
     	}

	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		
		//Cleans up the sound engine.
		if (Globals.bMusic) {
			// The engine is stopped and purged only when music is enabled.
			SoundEngine.sharedEngine().stopSound();
			SoundEngine.purgeSharedEngine();
		}
		
		FlurryAgent.onEndSession(getApplicationContext());
		
		//Stops the app.
		CCDirector.sharedDirector().end();
		// Ending the process also resets every static field, including bOnCreate.
		System.exit(0);
	}

	private void setGlobals() {
		// Missing keys fall back to music and sounds on, page 0, and -1 for each event's flag and
		// score.
		SharedPreferences settings = CCDirector.theApp.getSharedPreferences("doodlesummergames", Context.MODE_PRIVATE);

		Globals.bMusic = settings.getBoolean("Music", true);
		Globals.bSounds = settings.getBoolean("Sounds", true);
		Globals.nSelEventPage = settings.getInt("Page", 0);
		
		// Requires both Globals arrays to hold at least 12 entries.
		for (int i = 0; i < 12; i++) {
			Globals.eventFlagHighscores[i] = settings.getInt("Flag"+i, -1);
			Globals.eventHighscores[i] = settings.getFloat("Score"+i, -1);
		}
		
	}
	
	public static CCScene currentScene;
	
	/**
	 * Builds an empty scene laid out for 1024x768 and stretched to the window from a bottom-left
	 * anchor. On an 800x480 screen, scaleX is 800/1024 = 0.78125 and scaleY is 480/768 = 0.625, so
	 * the two axes scale differently when aspect ratios differ.
	 */
	public static CCScene getScene() {
		CCScene _scene = CCScene.node();
		
		// window size gives the device resolution
		CGSize _screenSize = CCDirector.sharedDirector().winSize();
		// design size is 1024x768
		_scene.setContentSize(CGSize.make(1024, 768));
		// ZERO ANCHOR POINT
		_scene.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// ZERO POSITION
		_scene.setPosition(0f, 0f);
		// scale the design size to the screen
		_scene.setScaleX(_screenSize.width / 1024);
		_scene.setScaleY(_screenSize.height / 768);
 
		return _scene;
	}
	
	/**
	 * If building the fade transition throws, the scene is swapped in with no transition.
	 */
	public static void replaceScene (CCScene _scene) {
		try {
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.6f, _scene));
		} catch (Exception e) {
			CCDirector.sharedDirector().replaceScene(_scene);
		}
	}
	
    public static class SplashLayer extends CCColorLayer {
    	
    	protected SplashLayer(ccColor4B color){
    		super(color);
    		
    		CGSize _screenSize = CCDirector.sharedDirector().displaySize();
    		
    		// set SplashScreen image
			CCSprite	_sprite = CCSprite.sprite("SplashScreen.png");
						// Centred using displaySize, not the winSize used by getScene.
						_sprite.setPosition(_screenSize.getWidth() / 2f, _screenSize.getHeight() / 2f);
						
			// add Sprite to this CCColorLayer
			addChild(_sprite);
    	}
    	
    	public static CCScene scene() {
    		CCScene scene = CCScene.node();
            // The layer behind the splash sprite is opaque white.
            CCColorLayer layer = new SplashLayer(ccColor4B.ccc4(255, 255, 255, 255));
            // add layer as a child to scene
            scene.addChild(layer);
            // return the scene
            return scene;
    	}
    }
    
    class myCallListener extends PhoneStateListener{
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING:
				// On ringing it calls the activity's own onPause, which pauses sound and the
				// director.
				DoodleSummerGamesFreeActivity.this.onPause();
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
    
    /**
     * Used only by the default back branch, so it must be set before back is pressed on any other
     * layer, or the call fails on null.
     */
    private static OnBackListener onBackListener;
    
    public interface OnBackListener {
    	void OnBack();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// True means the key is consumed; only the non-back paths below hand it to the platform.
    	boolean result = true;

    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		switch (currentLayer) {
    		case Layers.MAIN_LAYER:
        		if (Globals.bMusic) {
        			// As in onDestroy, the engine is purged only when music is on, then the
        			// director ends and the process exits.
        			SoundEngine.purgeSharedEngine();
        		}

    	        CCDirector.sharedDirector().end();
    			System.exit(0);
        		break;
        	case Layers.PLAYERS:
        	case Layers.CREDITS_LAYER:
        		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, MainMenuLayer.scene()));
        		break;
    		case Layers.COUNTRIES:
    		case Layers.EVENT_GAME:
    			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, PlayersLayer.scene()));
    			break;
    		case Layers.GAME_PAUSED:
    			PauseLayer.clearScreen();
    			break;
    		case Layers.SCORE_LAYER:
    		case Layers.GAME_FOUL:
    			ScoresLayer.goToEventScreen();
    			// Clearing bPause lets a later onResume restart the director.
    			Globals.bPause = false;
    			break;
        	default:
        		onBackListener.OnBack();
        		break;
        	}
    		
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
        	// A long press leaves result true, so it is consumed; short presses go to the default
        	// handling.
        	if((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
        		// long-press on search is swallowed
    		} else {
    			result = super.onKeyDown(keyCode, event);
    		}

        } else {
        	result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    
    public static void setOnBackListener (OnBackListener eventListener) {
    	onBackListener = eventListener;
    }
    
	public void preloadSoundEffects() {
		// The context comes from the director, so it depends on the view having been created
		// first, as onCreate does.
		Context _context = CCDirector.sharedDirector().getActivity();
		// buffers are preloaded
		SoundEngine.sharedEngine().preloadEffect(_context, R.raw.beep2);
		SoundEngine.sharedEngine().preloadEffect(_context, R.raw.explosion_small);
	}
}
