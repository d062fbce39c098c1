// Stand-in for the Google consent SDK's ConsentInformation: one object per
// process that holds the user's consent status. It never contacts a server, so
// it answers as the SDK does before it has heard from one: the user's location
// is unknown (treated as possibly in the EEA) and the status stays UNKNOWN until
// someone (the consent form or the app) calls setConsentStatus.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {

	private static ConsentInformation instance;

	private volatile ConsentStatus status = ConsentStatus.UNKNOWN;

	private ConsentInformation() {
	}

	/** The context is not needed by the stand-in; every caller gets the same object. */
	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentInformation();
		}
		return instance;
	}

	/** Always true: without a server answer the location is unknown. */
	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	public ConsentStatus getConsentStatus() {
		return status;
	}

	public void setConsentStatus(ConsentStatus status) {
		this.status = status;
	}
}
