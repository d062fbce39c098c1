// Stand-in for the Flurry analytics SDK's FlurryAgent: static calls that start
// and end an analytics session. Nothing is sent anywhere; the stand-in only
// remembers whether location reporting is on and the API key of the session
// that is open (null when no session is open).
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private static boolean reportLocation = true;
	private static String sessionKey;

	private FlurryAgent() {
	}

	public static synchronized void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
	}

	public static synchronized void onEndSession(Context context) {
		sessionKey = null;
	}
}
