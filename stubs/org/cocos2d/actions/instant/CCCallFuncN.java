// Stand-in for cocos2d-android's CCCallFuncN (see README: engine stand-in): calls the target's public
// selector(Object sender) with the node, once, when reached.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object callTarget;
	private final String selector;
	private boolean called;

	protected CCCallFuncN(Object target, String selector) {
		super(0);
		callTarget = target;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		called = false;
	}

	@Override
	public void update(float t) {
		if (!called) {
			called = true;
			CCNode.invoke(CCNode.findMethod(callTarget, selector, Object.class), callTarget, target);
		}
	}

	@Override
	public CCCallFuncN copy() {
		return new CCCallFuncN(callTarget, selector);
	}
}
