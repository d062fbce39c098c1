// Stand-in for cocos2d-android's CCTextureCache (see README: engine stand-in): opens an image from the
// app's assets, as the engine does, and keeps its size; a missing file is an error.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public synchronized CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture != null)
			return texture;
		// Decodes bounds only, so no pixels load, unlike the engine's real texture.
		try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			texture = new CCTexture2D(path, options.outWidth, options.outHeight);
		} catch (IOException e) {
			throw new RuntimeException("image not found: " + path, e);
		}
		textures.put(path, texture);
		return texture;
	}

	public synchronized void removeUnusedTextures() {
		textures.clear();
	}
}
