/*
 * Holds the game's shared state as static fields (players, scores, highscores, timers, screen and
 * sound flags) and wraps sound playback. Effects and sounds go through the cocos2d SoundEngine,
 * and music goes through ESMusicPlayer. pauseSound stops both at once. resumeSound either restarts
 * the song chosen by nSong, when bMusicIsPlaying is set, or resumes engine sounds on some screens
 * only.
 */
package com.belrivan.doodlesummerhdfree;

import android.app.Activity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

class Globals {
	static public int		currentPlayer;
	static public int		currentEvent;
	static public int		currentAnim;
	static public int		eventRounds;					//Used in the events with rounds
			
	static protected boolean	fromLockScreen = false;
	
	static public int	lastEventPage;
	
	static public final boolean adButtons = true;			//enable button ad
	static public boolean	bSounds = true;					//sfx
	static public boolean	bMusic = true;					//music
	static public boolean 	bAllEvents = false;				//all events selected?
	static public boolean	bScreenAd = false;				//true = there are screen ads
	
	static public boolean	bPause = false;				
	static public boolean	bTouch = true;
	
	static public float		touchCount;
	
	static public int timerSec = 0;
	static public int timerMin = 0;
	static public int timerMil = 0;
	
	static public boolean	SilentMode = false;
	
	static public  int[]	playersFlag 	= new int[4];
	static public  float[]	playersScore 	= new float[4];
		
	//Define the highscores structure here.
	static public  int[]	eventFlagHighscores	= new int[12];
	static public  float[]	eventHighscores		= new float[12];
	/**
	 * Four per-player slots, matching the four entries of playersFlag and playersScore, each
	 * starting at -1.
	 */
	static public  float[]	playersHighscore	= {-1,-1,-1,-1};
	/**
	 * Four rows, one per player, of three round scores, all starting at -1.
	 */
	static public  float[][]playersRoundsScore	= 
	{ {-1,-1,-1},{-1,-1,-1},{-1,-1,-1},{-1,-1,-1} };	
	static public  float[]	allEventsBestScore	= {-1,-1,-1,-1};
																			
	static public int nSelEventPage;
	static public int nTargetScreen;

	static public boolean bGameOver = false;
	static public boolean bMusicIsPlaying = false;
	
	static public  int 		flagSelected 	= -1 ; 		// -1 = no flag selected
	static public  int		playersNum;
	static public  boolean	bGameScreenShowed;	

	static public boolean bClearMemory = false;
	static public boolean bFromPause = false;
	static public boolean bXmassTheme = false;
	
	static public boolean fromReplay = false;
	
	static public boolean	isDebug = false;				//Is this an apk or a debug version?
	
	/**
	 * resumeSound restarts song 0 or song 1 from this value; -1 or any other value leaves music
	 * stopped.
	 */
	static public int				nSong = -1;				//Current song
	static public float				speedTime;
	static public int				eventNum;				//number of events
	static public boolean			countrySelected = false;//true = countries already selected
	static public boolean 			endTransition = true;
	
	//Manejo de sonido y música
	static public boolean			bApplauses = false;
		
	/**
	 * Both playback helpers fetch the activity from the cocos2d director on each call, so they
	 * rely on the director already holding one.
	 */
	public static void playSound( int resource, boolean loop ) {
		Activity activity = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().playSound( activity, resource, loop );	
	}
	
	public static void playEffect( int resource ) {
		Activity activity = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().playEffect( activity, resource );	
	}
	
	public static void pauseSound() {		
		SoundEngine.sharedEngine().pauseSound();
		ESMusicPlayer.pauseMusic();
	}
	
	public static void resumeSound() {
		// Music is started again from the beginning: song 0 with the flag true, song 1 with false.
		if( bMusicIsPlaying ){		
			if( nSong == 0 ) {
				ESMusicPlayer.startMusic( R.raw.dreams60, true );		
			} else if( nSong == 1 ) {
				ESMusicPlayer.startMusic( R.raw.enterarena10, false );
			}			
		} else {
			//If the applauses are playing, resume them.
			if( DoodleSummerGamesHDActivity.currentLayer == Layers.MAIN_LAYER || 
					(DoodleSummerGamesHDActivity.currentLayer == Layers.COUNTRIES && countrySelected) ||
					bApplauses){
				// Engine sounds resume only on the main layer, on the countries layer once a
				// country is selected, or while bApplauses is set; elsewhere they stay paused.
				SoundEngine.sharedEngine().resumeSound();
			}
		}
	}	
}
