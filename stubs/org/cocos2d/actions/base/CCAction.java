// Stand-in for cocos2d-android's CCAction (see README: engine stand-in): something a node runs over frames.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode target) {
		this.target = target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public void stop() {
	}

	public abstract CCAction copy();
}
