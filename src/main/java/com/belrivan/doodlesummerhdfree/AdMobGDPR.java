package com.belrivan.doodlesummerhdfree;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2d.nodes.CCDirector;

/** Ads, analytics and the GDPR consent form of the free version. */
public class AdMobGDPR {
	static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static FirebaseAnalytics mFirebaseAnalytics;
	static InterstitialAd interstitial;
	static ConsentForm consentForm;

	/** Called from the activity's onCreate. */
	public static void init() {
		Activity activity = CCDirector.sharedDirector().getActivity();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		interstitial.loadAd();
	}

	/** Shows the consent form; the user's choice is stored in ConsentInformation. */
	public static void ShowConsentForm() {
		final Activity activity = CCDirector.sharedDirector().getActivity();
		if (consentForm == null) {
			consentForm = new ConsentForm(new ConsentForm.Listener() {
				@Override
				public void onConsentChosen(ConsentStatus status) {
					ConsentInformation.getInstance(activity).setConsentStatus(status);
				}
			});
		}
		consentForm.show();
	}

	/** Safe from any thread: the ad is shown on the UI thread. */
	public static void showAd() {
		Activity activity = CCDirector.sharedDirector().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
					interstitial.loadAd();
				}
			}
		});
	}
}
