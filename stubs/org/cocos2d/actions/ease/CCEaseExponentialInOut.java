// Stand-in for cocos2d-android's CCEaseExponentialInOut (see README: engine stand-in): its inner action's
// duration and end, eased exponentially at both ends.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/**
 * Unlike the library's ease actions, whose stop() stops the inner action too, this stub has no
 * stop() of its own, so stopping it never calls the inner action's stop().
 */
public class CCEaseExponentialInOut extends CCIntervalAction {
	private final CCIntervalAction other;

	protected CCEaseExponentialInOut(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	public static CCEaseExponentialInOut action(CCIntervalAction action) {
		return new CCEaseExponentialInOut(action);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		other.start(target);
	}

	@Override
	public void update(float t) {
		float e;
		if (t <= 0 || t >= 1)
			e = t <= 0 ? 0 : 1;
		else if (t < 0.5f)
			e = (float) Math.pow(2, 10 * (2 * t - 1)) / 2;
		else
			e = (2 - (float) Math.pow(2, -10 * (2 * t - 1))) / 2;
		other.update(e);
	}

	@Override
	public CCEaseExponentialInOut copy() {
		return new CCEaseExponentialInOut(other.copy());
	}
}
