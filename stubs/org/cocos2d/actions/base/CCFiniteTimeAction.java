// Stand-in for cocos2d-android's CCFiniteTimeAction (see README: engine stand-in): an action of a given
// duration, which sets its target from the part of it done (update(t), t from 0 to 1).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	protected final float duration;
	protected float elapsed;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	/** The time of the last step past the end (0 while running). */
	public float leftover() {
		return Math.max(0, elapsed - duration);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	public abstract void update(float t);

	@Override
	public abstract CCFiniteTimeAction copy();
}
