/*
 * Persists settings and per-event results to one SharedPreferences file, doodlesummergameshd,
 * opened in mode 0, with a blocking commit after each write. Sound and music flags are copied from
 * Globals. Scores and flags are stored under keys built from the event number, and a reset sets
 * both the stored and the in-memory values to -1.
 */
package com.belrivan.doodlesummerhdfree;

import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

public class SaveData
{
	public static void saveSoundState()
	{
		SharedPreferences.Editor prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putBoolean("Sounds", Globals.bSounds);
		prefEditor.commit();
	}
	
	public static void saveMusicState()
	{
		SharedPreferences.Editor prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putBoolean("Music", Globals.bMusic);
		prefEditor.commit();
	}
	
	/**
	 * Appending eventNumber gives each event its own Score and Flag keys. Saving again for the
	 * same number overwrites both, and eventFlag is stored without checks.
	 */
	public static void saveScoreEvent(float eventScore, int eventFlag, int eventNumber)
	{
		SharedPreferences.Editor prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putFloat("Score"+eventNumber, eventScore);
		prefEditor.commit();
		prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putInt("Flag"+eventNumber, eventFlag);
		prefEditor.commit();
	}
	
	public static void resetHighScores(int eventNumber)
	{
		int eventFlag = -1;
		SharedPreferences.Editor prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putInt("Flag"+eventNumber, eventFlag);
		prefEditor.commit();
		// Globals arrays are indexed by eventNumber, so it must be within their bounds. The flag
		// is already committed before this line runs.
		Globals.eventFlagHighscores[eventNumber] = -1;
		float eventReset = -1;
		prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putFloat("Score"+eventNumber, eventReset);
		prefEditor.commit();
		Globals.eventHighscores[eventNumber] = -1;
	}
	
	
	/**
	 * A single Page key holds only the latest value passed.
	 */
	public static void savePage(int page)
	{
		SharedPreferences.Editor prefEditor = CCDirector.theApp.getSharedPreferences("doodlesummergameshd",0).edit();
		prefEditor.putInt("Page", page);
		prefEditor.commit();
	}
}
