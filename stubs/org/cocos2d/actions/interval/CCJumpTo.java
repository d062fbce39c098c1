// Stand-in for cocos2d-android's CCJumpTo (see README: engine stand-in): moves its target to a point in jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCIntervalAction {
	private final CGPoint end;
	private final float height;
	private final int jumps;
	private CGPoint from;

	protected CCJumpTo(float duration, CGPoint end, float height, int jumps) {
		super(duration);
		this.end = end;
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpTo action(float duration, CGPoint end, float height, int jumps) {
		return new CCJumpTo(duration, end, height, jumps);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		from = target.getPosition();
	}

	@Override
	public void update(float t) {
		float frac = (t * jumps) % 1f;
		float y = height * 4 * frac * (1 - frac);
		target.setPosition(from.x + (end.x - from.x) * t, from.y + (end.y - from.y) * t + y);
	}

	@Override
	public CCJumpTo copy() {
		return new CCJumpTo(duration, end, height, jumps);
	}
}
