// Stand-in for cocos2d-android's CCDirector (see README: engine stand-in). It renders nothing: it runs one
// scene, posts its frames on the main Looper every animation interval, and each frame advances the timers
// and actions of the nodes in the running scene by the time elapsed.
package org.cocos2d.nodes;

import java.util.ArrayList;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;

	private static final CCDirector sharedDirector = new CCDirector();

	private CCScene runningScene;
	private CCScene nextScene;
	private float transitionLeft = -1;
	private boolean paused;
	private double animationInterval = 1 / 60.0;
	private CCGLSurfaceView openGLView;
	private Handler handler;
	private Runnable frame;
	private long lastFrame;

	public static CCDirector sharedDirector() {
		return sharedDirector;
	}

	public Activity getActivity() {
		return theApp;
	}

	/** Starts the frames on the main Looper (again, after a new view). */
	public void attachInView(CCGLSurfaceView view) {
		synchronized (CCNode.LOCK) {
			if (handler != null && frame != null)
				handler.removeCallbacks(frame);
			openGLView = view;
			handler = new Handler(Looper.getMainLooper());
			lastFrame = SystemClock.uptimeMillis();
			frame = new Runnable() {
				@Override
				public void run() {
					if (frame != this)
						return;
					long now = SystemClock.uptimeMillis();
					float dt = (now - lastFrame) / 1000f;
					lastFrame = now;
					drawScene(dt);
					if (frame == this)
						handler.postDelayed(this, Math.max(1, Math.round(animationInterval * 1000)));
				}
			};
			handler.post(frame);
		}
	}

	public CCGLSurfaceView getOpenGLView() {
		return openGLView;
	}

	/**
	 * Ignored in this stub; the engine turns its view to the orientation asked for.
	 */
	public void setDeviceOrientation(int orientation) {
	}

	/**
	 * Nothing is drawn in this stub; the engine shows a frame-rate count when this is true.
	 */
	public void setDisplayFPS(boolean display) {
	}

	public void setLandscape(boolean landscape) {
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	public float getContentScaleFactor() {
		return 1;
	}

	public void runWithScene(CCScene scene) {
		synchronized (CCNode.LOCK) {
			nextScene = null;
			setScene(scene);
		}
	}

	/** The scene runs from the next frame on (also when asked from another thread). */
	public void replaceScene(CCScene scene) {
		synchronized (CCNode.LOCK) {
			nextScene = scene;
		}
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	private void setScene(CCScene scene) {
		if (runningScene != null)
			runningScene.onExit();
		transitionLeft = -1;
		if (scene instanceof CCFadeTransition) {
			transitionLeft = ((CCFadeTransition) scene).getDuration();
			scene = ((CCFadeTransition) scene).getInScene();
		}
		runningScene = scene;
		scene.onEnter();
		if (transitionLeft < 0)
			scene.onEnterTransitionDidFinish();
	}

	/** One frame: the scene asked for, the end of a transition, then the timers and actions. */
	public void drawScene(float dt) {
		synchronized (CCNode.LOCK) {
			if (nextScene != null) {
				CCScene scene = nextScene;
				nextScene = null;
				setScene(scene);
			} else if (transitionLeft >= 0) {
				transitionLeft -= dt;
				if (transitionLeft < 0)
					runningScene.onEnterTransitionDidFinish();
			}
			if (paused || runningScene == null)
				return;
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			runningScene.collect(nodes);
			for (CCNode node : nodes)
				if (node.isRunning())
					node.tick(dt);
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean getIsPaused() {
		return paused;
	}

	/** Stops the frames. */
	public void end() {
		synchronized (CCNode.LOCK) {
			if (handler != null && frame != null)
				handler.removeCallbacks(frame);
			frame = null;
		}
	}

	public CGSize winSize() {
		Point p = new Point();
		theApp.getWindowManager().getDefaultDisplay().getSize(p);
		return CGSize.make(p.x, p.y);
	}

	public CGSize displaySize() {
		return winSize();
	}

	/** A point of the view (y down) in the game's space (y up). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.make(p.x, winSize().height - p.y);
	}
}
