package com.belrivan.doodlesummerhdfree;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.nodes.CCDirector;

/**
 * A Timer for one task: when the delay is up, the task runs on the engine's frame thread (the only
 * thread that may change the scene), and the Timer's own thread ends.
 */
public class FrameTimer extends Timer {

	@Override
	public void schedule(final TimerTask task, long delay) {
		super.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelled from inside its own task: this run still finishes, no later task runs,
				// and the Timer's thread then ends.
				FrameTimer.this.cancel();
				CCDirector.sharedDirector().getOpenGLView().queueEvent(task);
			}
		}, delay);
	}
}
