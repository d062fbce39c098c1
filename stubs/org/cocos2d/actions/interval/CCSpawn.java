// Stand-in for cocos2d-android's CCSpawn (see README: engine stand-in): its actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;

	protected CCSpawn(CCFiniteTimeAction[] actions) {
		super(longest(actions));
		this.actions = actions;
	}

	private static float longest(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d = Math.max(d, a.getDuration());
		return d;
	}

	public static CCSpawn actions(CCFiniteTimeAction action, CCFiniteTimeAction... more) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[more.length + 1];
		all[0] = action;
		System.arraycopy(more, 0, all, 1, more.length);
		return new CCSpawn(all);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		for (CCFiniteTimeAction a : actions)
			a.start(target);
	}

	@Override
	public void step(float dt) {
		super.step(dt);
		for (CCFiniteTimeAction a : actions)
			if (!a.isDone())
				a.step(dt);
	}

	/**
	 * Empty in this stub, where step drives each sub-action; in cocos2d-android update(t) passes t
	 * on to its sub-actions.
	 */
	@Override
	public void update(float t) {
	}

	@Override
	public CCSpawn copy() {
		CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < copies.length; i++)
			copies[i] = actions[i].copy();
		return new CCSpawn(copies);
	}
}
