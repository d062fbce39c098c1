// Stand-in for cocos2d-android's CCSpriteFrameCache (see README: engine stand-in). No plist is read: a
// frame asked for by name is a frame of the sheet (the plist's .png) last added, whole.
package org.cocos2d.nodes;

import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();
	private CCTexture2D sheet;

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public synchronized void addSpriteFrames(String plist) {
		sheet = CCTextureCache.sharedTextureCache().addImage(plist.replaceAll("\\.plist$", ".png"));
	}

	public static CCSpriteFrame spriteFrameByName(String name) {
		synchronized (shared) {
			CCSpriteFrame frame = shared.frames.get(name);
			if (frame == null) {
				if (shared.sheet == null)
					throw new IllegalStateException("no sprite frames added for " + name);
				frame = new CCSpriteFrame(name, shared.sheet,
						CGRect.make(0, 0, shared.sheet.getWidth(), shared.sheet.getHeight()));
				shared.frames.put(name, frame);
			}
			return frame;
		}
	}
}
