// Stand-in for cocos2d-android's CCGLSurfaceView (see README: engine stand-in): a plain View that hands
// the activity to the director and each touch to the touch dispatcher; its queued events run on the frames' thread.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
		CCDirector.theApp = (Activity) context;
	}

	/** Runs r on the thread of the director's frames (the main Looper), before the next frame. */
	public void queueEvent(Runnable r) {
		// Runs on the main thread, not GLSurfaceView's GL thread.
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCTouchDispatcher.sharedDispatcher().dispatch(event);
		return true;
	}
}
