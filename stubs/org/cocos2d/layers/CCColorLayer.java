// Stand-in for cocos2d-android's CCColorLayer (see README: engine stand-in): a layer of one colour.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	protected CCColorLayer(ccColor4B color) {
		setColor(ccColor3B.ccc3(color.r, color.g, color.b));
		setOpacity(color.a);
	}
}
