// Stand-in for cocos2d-android's CCFadeTransition (see README: engine stand-in): the director runs the
// inner scene at once and calls its onEnterTransitionDidFinish when the duration has passed.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	private final float duration;
	private final CCScene inScene;

	protected CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		this.inScene = scene;
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	public float getDuration() {
		return duration;
	}

	public CCScene getInScene() {
		return inScene;
	}
}
