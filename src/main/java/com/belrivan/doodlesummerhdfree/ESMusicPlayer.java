/*
 * Holds one static MediaPlayer for background music so any screen can start, pause or stop it.
 * startMusic builds the player lazily from a raw resource id and, when looping, releases and
 * rebuilds it on each completion. stopMusic stops, resets and releases it, then clears the
 * reference through destroyMusic, so the next startMusic creates a fresh player.
 */
package com.belrivan.doodlesummerhdfree;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import org.cocos2d.nodes.CCDirector;

public class ESMusicPlayer extends Activity
{
	public static boolean isReleased = true;
	
	private static MediaPlayer mpPlayer;
	public static Context context = CCDirector.sharedDirector().getActivity();
	
	public static void startMusic(final int nSoundToPlay, final boolean bLoop)
	{
		if (mpPlayer == null)
		{
			mpPlayer = MediaPlayer.create(context, nSoundToPlay);
			mpPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer player)
				{
					if (bLoop)
					{
						player.release();
						mpPlayer = MediaPlayer.create(context, nSoundToPlay);
						mpPlayer.setOnCompletionListener(this);
						mpPlayer.start();
					}
				}
			});
		}
		
		// An existing player is reused as is, so a new resource id takes effect only after
		// stopMusic.
		if (!mpPlayer.isPlaying())
		{
			mpPlayer.start();
			isReleased = false;
		}
	}
	
	public static void stopMusic()
	{
		if (mpPlayer != null)
		{
			mpPlayer.stop();
			mpPlayer.reset();
			mpPlayer.release();
			isReleased = true;
		}
		
		destroyMusic();
	}
	
	public static void pauseMusic()
	{
		if (mpPlayer != null)
			mpPlayer.pause();
	}
	
	public static void destroyMusic() 
	{
		mpPlayer = null;
		isReleased = true;
	}	
}
