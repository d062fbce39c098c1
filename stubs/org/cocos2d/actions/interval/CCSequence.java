// Stand-in for cocos2d-android's CCSequence (see README: engine stand-in): its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction action, CCFiniteTimeAction... more) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[more.length + 1];
		all[0] = action;
		System.arraycopy(more, 0, all, 1, more.length);
		return new CCSequence(all);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current = 0;
		actions[0].start(target);
	}

	@Override
	public void step(float dt) {
		while (current < actions.length) {
			CCFiniteTimeAction a = actions[current];
			a.step(dt);
			if (!a.isDone())
				return;
			a.stop();
			dt = a.leftover();
			if (++current < actions.length)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	/**
	 * Empty in this stub, so only step advances the sub-actions; cocos2d-android's update(t) maps
	 * the fraction t onto the sub-action it falls in.
	 */
	@Override
	public void update(float t) {
	}

	@Override
	public CCSequence copy() {
		CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < copies.length; i++)
			copies[i] = actions[i].copy();
		return new CCSequence(copies);
	}
}
