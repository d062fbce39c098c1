// Stand-in for the Google consent SDK's ConsentForm: a form that asks the user
// for consent. Nothing is drawn; show() only records that the form is open and
// how many times it was shown. A choice is delivered with choose(status), which
// closes the form and hands the status to the listener given at construction.
package com.google.ads.consent;

public final class ConsentForm {

	/** Receives the user's choice when the form is answered. */
	public interface Listener {
		void onConsentChosen(ConsentStatus status);
	}

	private final Listener listener;
	private int timesShown;
	private boolean showing;

	public ConsentForm(Listener listener) {
		this.listener = listener;
	}

	public synchronized void show() {
		timesShown++;
		showing = true;
	}

	public synchronized int getTimesShown() {
		return timesShown;
	}

	/** The user picks an answer: the form closes and the listener is told. */
	public void choose(ConsentStatus status) {
		synchronized (this) {
			if (!showing) {
				throw new IllegalStateException("the form is not showing");
			}
			showing = false;
		}
		listener.onConsentChosen(status);
	}
}
