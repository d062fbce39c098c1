// Stand-in for the AdMob SDK's InterstitialAd: a full-screen ad that is loaded
// and then shown once. This stand-in never reaches an ad server; it serves a
// blank ad, so loadAd() marks the ad loaded at once. show() on a loaded ad
// counts one showing and uses the ad up (it is no longer loaded, as with a real
// interstitial); show() on an ad that is not loaded does nothing. It keeps the
// ad unit id it was given and counts showings so a test can read them.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private String adUnitId;
	private boolean loaded;
	private int showCount;

	/** The context is not needed by the stand-in. */
	public InterstitialAd(Context context) {
	}

	public synchronized void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Asks for an ad; the stand-in's blank ad is available immediately. */
	public synchronized void loadAd() {
		if (adUnitId == null) {
			throw new IllegalStateException("setAdUnitId must be called before loadAd");
		}
		loaded = true;
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	public synchronized void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		showCount++;
	}

	/** How many times an ad was actually shown. */
	public synchronized int getShowCount() {
		return showCount;
	}
}
