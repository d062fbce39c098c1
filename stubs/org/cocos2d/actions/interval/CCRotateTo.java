// Stand-in for cocos2d-android's CCRotateTo (see README: engine stand-in): turns its target to an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
	private final float end;
	private float from;

	protected CCRotateTo(float duration, float angle) {
		super(duration);
		end = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		from = target.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(from + (end - from) * t);
	}

	@Override
	public CCRotateTo copy() {
		return new CCRotateTo(duration, end);
	}
}
