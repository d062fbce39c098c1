// Stand-in for cocos2d-android's CCIntervalAction (see README: engine stand-in): an action over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected CCIntervalAction(float duration) {
		super(duration);
	}

	@Override
	public abstract CCIntervalAction copy();
}
