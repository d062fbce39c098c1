// Stand-in for cocos2d-android's CCParticleFlower (see README: engine stand-in): a particle emitter is a
// renderer's work; this node keeps its texture and draws nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCSprite;

public class CCParticleFlower extends CCSprite {
	public static CCParticleFlower node() {
		return new CCParticleFlower();
	}

	public void setLife(float life) {
	}

	public void setStartSize(float size) {
	}

	public void setEndSize(float size) {
	}

	public void setDuration(float duration) {
	}

	public void setSpeed(float speed) {
	}

	public void setEmissionRate(float rate) {
	}

	public void setAngle(float angle) {
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
	}
}
