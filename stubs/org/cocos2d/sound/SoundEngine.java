// Stand-in for cocos2d-android's SoundEngine (see README: engine stand-in): it plays nothing; it keeps
// what is preloaded, the sound playing (and whether it is paused) and the effects played.
package org.cocos2d.sound;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import android.content.Context;

public class SoundEngine {
	private static SoundEngine shared;
	private final HashSet<Integer> preloaded = new HashSet<Integer>();
	private final ArrayList<Integer> effectsPlayed = new ArrayList<Integer>();
	private Integer sound;
	private boolean soundPaused;

	public static synchronized SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static synchronized void purgeSharedEngine() {
		shared = null;
	}

	public synchronized void preloadEffect(Context context, int resId) {
		preloaded.add(resId);
	}

	/**
	 * Only records the ID; the engine's playEffect plays the sound.
	 */
	public synchronized void playEffect(Context context, int resId) {
		effectsPlayed.add(resId);
	}

	public synchronized void playSound(Context context, int resId, boolean loop) {
		sound = resId;
		soundPaused = false;
	}

	public synchronized void pauseSound() {
		soundPaused = sound != null;
	}

	public synchronized void resumeSound() {
		soundPaused = false;
	}

	public synchronized void stopSound() {
		sound = null;
		soundPaused = false;
	}

	public synchronized void realesSound(int resId) {
		preloaded.remove(resId);
		if (sound != null && sound == resId)
			stopSound();
	}

	public synchronized void realesAllSounds() {
		preloaded.clear();
		stopSound();
	}

	/** The sound playing (not paused), or null. */
	public synchronized Integer getSoundPlaying() {
		return soundPaused ? null : sound;
	}

	public synchronized List<Integer> getEffectsPlayed() {
		return new ArrayList<Integer>(effectsPlayed);
	}
}
