// Stand-in for cocos2d-android's CCJumpTo (see README: engine stand-in): moves its target to a point in jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCMoveTo {
	private final float height;
	private final int jumps;

	protected CCJumpTo(float duration, CGPoint end, float height, int jumps) {
		super(duration, end);
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpTo action(float duration, CGPoint end, float height, int jumps) {
		return new CCJumpTo(duration, end, height, jumps);
	}

	@Override
	public void update(float t) {
		super.update(t);
		float frac = (t * jumps) % 1f;
		CGPoint p = target.getPosition();
		target.setPosition(p.x, p.y + height * 4 * frac * (1 - frac));
	}

	@Override
	public CCJumpTo copy() {
		return new CCJumpTo(duration, end, height, jumps);
	}
}
