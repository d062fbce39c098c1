// Stand-in for cocos2d-android's CCNode (see README: engine stand-in). It draws nothing: it keeps the
// tree, the node's properties, its scheduled methods and its actions, which the director's frames advance.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	/** Every change of a tree, a timer or an action, and every frame and touch, holds this lock. */
	public static final Object LOCK = new Object();

	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private CCNode parent;
	private int zOrder;
	private boolean isRunning;
	protected boolean relativeAnchorPoint = true;
	private CGPoint position = CGPoint.zero();
	private CGPoint anchorPoint = CGPoint.zero();
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccWHITE;

	private static class Timer {
		final String name;
		final Method method;
		float interval, elapsed;
		boolean active = true;

		Timer(String name, Method method, float interval) {
			this.name = name;
			this.method = method;
			this.interval = interval;
		}
	}

	public static CCNode node() {
		return new CCNode();
	}

	// ---- tree
	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder);
	}

	public CCNode addChild(CCNode child, int z) {
		synchronized (LOCK) {
			if (child.parent != null)
				child.parent.removeChild(child, false);
			child.zOrder = z;
			int i = children.size();
			while (i > 0 && children.get(i - 1).zOrder > z)
				i--;
			children.add(i, child);
			child.parent = this;
			if (isRunning)
				child.onEnter();
			return this;
		}
	}

	/**
	 * This stub drops the tag, so a node added this way cannot be found by it; cocos2d-android
	 * stores the tag for getChildByTag.
	 */
	public CCNode addChild(CCNode child, int z, int tag) {
		return addChild(child, z);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		synchronized (LOCK) {
			if (!children.remove(child))
				return;
			if (child.isRunning)
				child.onExit();
			if (cleanup)
				child.cleanup();
			child.parent = null;
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		synchronized (LOCK) {
			if (parent != null)
				parent.removeChild(this, cleanup);
		}
	}

	public void removeAllChildren(boolean cleanup) {
		synchronized (LOCK) {
			for (CCNode child : new ArrayList<CCNode>(children))
				removeChild(child, cleanup);
		}
	}

	public List<CCNode> getChildren() {
		synchronized (LOCK) {
			return new ArrayList<CCNode>(children);
		}
	}

	public CCNode getParent() {
		return parent;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void onEnter() {
		for (CCNode child : getChildren())
			child.onEnter();
		isRunning = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : getChildren())
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : getChildren())
			child.onExit();
	}

	/** Stops this node's actions and timers, and its children's. */
	public void cleanup() {
		synchronized (LOCK) {
			stopAllActions();
			unscheduleAllSelectors();
			for (CCNode child : children)
				child.cleanup();
		}
	}

	// ---- timers
	public void schedule(String name) {
		schedule(name, 0);
	}

	public void schedule(String name, float interval) {
		synchronized (LOCK) {
			for (Timer t : timers)
				if (t.active && t.name.equals(name)) {
					t.interval = interval;
					return;
				}
			timers.add(new Timer(name, findMethod(name, float.class), interval));
		}
	}

	public void unschedule(String name) {
		synchronized (LOCK) {
			for (Timer t : timers)
				if (t.name.equals(name))
					t.active = false;
			timers.removeIf(t -> !t.active);
		}
	}

	public void unscheduleAllSelectors() {
		synchronized (LOCK) {
			for (Timer t : timers)
				t.active = false;
			timers.clear();
		}
	}

	// ---- actions
	public CCAction runAction(CCAction action) {
		synchronized (LOCK) {
			action.start(this);
			actions.add(action);
			return action;
		}
	}

	public void stopAllActions() {
		synchronized (LOCK) {
			for (CCAction a : new ArrayList<CCAction>(actions))
				a.stop();
			actions.clear();
		}
	}

	public int numberOfRunningActions() {
		synchronized (LOCK) {
			return actions.size();
		}
	}

	/** One frame: the node's due timers, then its actions, by dt seconds. Called by the director. */
	void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!t.active || !isRunning)
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				invoke(t.method, elapsed);
			}
		}
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!isRunning || !actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.stop();
		}
	}

	/** The public method name(argType) of this node, as the engine calls its selectors. */
	public Method findMethod(String name, Class<?> argType) {
		return findMethod(this, name, argType);
	}

	public static Method findMethod(Object target, String name, Class<?> argType) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, argType);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no method " + name + "(" + argType.getSimpleName() + ") in "
				+ target.getClass().getName());
	}

	public static void invoke(Method m, Object target, Object arg) {
		try {
			m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void invoke(Method m, float dt) {
		invoke(m, this, dt);
	}

	// ---- properties
	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint = CGPoint.make(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	// ---- space
	/** A point of this node's space in its parent's space. */
	public CGPoint toParent(CGPoint p) {
		float ax = relativeAnchorPoint ? anchorPoint.x * contentSize.width : 0;
		float ay = relativeAnchorPoint ? anchorPoint.y * contentSize.height : 0;
		float x = (p.x - ax) * scaleX, y = (p.y - ay) * scaleY;
		double r = -Math.toRadians(rotation);
		float rx = (float) (x * Math.cos(r) - y * Math.sin(r));
		float ry = (float) (x * Math.sin(r) + y * Math.cos(r));
		return CGPoint.make(position.x + rx, position.y + ry);
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = CGPoint.make(x, y);
		for (CCNode n = this; n != null; n = n.parent)
			p = n.toParent(p);
		return p;
	}

	/** The world point in this node's space. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		ArrayList<CCNode> path = new ArrayList<CCNode>();
		for (CCNode n = this; n != null; n = n.parent)
			path.add(0, n);
		CGPoint p = CGPoint.make(world.x, world.y);
		for (CCNode n : path) {
			double r = Math.toRadians(n.rotation);
			float x = p.x - n.position.x, y = p.y - n.position.y;
			float rx = (float) (x * Math.cos(r) - y * Math.sin(r));
			float ry = (float) (x * Math.sin(r) + y * Math.cos(r));
			float ax = n.relativeAnchorPoint ? n.anchorPoint.x * n.contentSize.width : 0;
			float ay = n.relativeAnchorPoint ? n.anchorPoint.y * n.contentSize.height : 0;
			p = CGPoint.make(rx / n.scaleX + ax, ry / n.scaleY + ay);
		}
		return p;
	}

	/** Whether this node and all its ancestors are visible. */
	public boolean isShown() {
		for (CCNode n = this; n != null; n = n.parent)
			if (!n.visible)
				return false;
		return true;
	}

	/** Whether the world point lies inside this node's content rectangle. */
	public boolean containsWorldPoint(CGPoint world) {
		CGPoint p = convertToNodeSpace(world);
		return p.x >= 0 && p.y >= 0 && p.x <= contentSize.width && p.y <= contentSize.height;
	}

	/** This node and all below it, in tree order. */
	public void collect(List<CCNode> into) {
		into.add(this);
		for (CCNode child : children)
			child.collect(into);
	}
}
