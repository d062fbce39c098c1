// Stand-in for Firebase Analytics' FirebaseAnalytics: one object per process
// that records logged events instead of sending them anywhere. The names of the
// logged events are kept in order so a test can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	private final List<String> loggedEvents = new ArrayList<>();

	private FirebaseAnalytics() {
	}

	/** The context is not needed by the stand-in; every caller gets the same object. */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/** Records the event name; the parameters (may be null) are not kept. */
	public synchronized void logEvent(String name, Bundle params) {
		loggedEvents.add(name);
	}

	/** A copy of the names logged so far, oldest first. */
	public synchronized List<String> getLoggedEvents() {
		return new ArrayList<>(loggedEvents);
	}
}
