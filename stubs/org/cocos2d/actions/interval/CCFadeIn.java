// Stand-in for cocos2d-android's CCFadeIn (see README: engine stand-in): opacity from 0 to 255.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	protected CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	@Override
	public void update(float t) {
		target.setOpacity((int) (255 * t));
	}

	@Override
	public CCFadeIn copy() {
		return new CCFadeIn(duration);
	}
}
