// Stand-in for cocos2d-android's CCSprite (see README: engine stand-in): a node showing a texture or a
// sprite frame; its content size is the texture's or the frame's.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CCSpriteFrame displayedFrame;

	public CCSprite() {
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
	}

	public static CCSprite node() {
		return new CCSprite();
	}

	public static CCSprite sprite(String path) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		CCSprite sprite = new CCSprite();
		sprite.setTexture(texture);
		return sprite;
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(frame);
		return sprite;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		displayedFrame = null;
		setContentSize(CGSize.make(texture.getWidth(), texture.getHeight()));
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.getTexture();
		displayedFrame = frame;
		setContentSize(frame.getRect().size);
	}

	public CCSpriteFrame displayedFrame() {
		return displayedFrame;
	}

	/**
	 * Only the content size changes in this stub; in cocos2d-android the sprite also draws just
	 * that rectangle of its texture.
	 */
	public void setTextureRect(CGRect rect) {
		setContentSize(rect.size);
	}
}
