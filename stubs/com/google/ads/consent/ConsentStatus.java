// Stand-in for the Google consent SDK's ConsentStatus: the answer a user gave
// to the consent question, or UNKNOWN while no answer has been recorded.
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN,
	NON_PERSONALIZED,
	PERSONALIZED
}
