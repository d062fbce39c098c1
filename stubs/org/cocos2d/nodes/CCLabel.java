// Stand-in for cocos2d-android's CCLabel (see README: engine stand-in): text at a font size, its content
// size the text's measured width (or the dimensions given).
package org.cocos2d.nodes;

import android.graphics.Paint;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private String string;
	private final CGSize dimensions;
	private final float fontSize;

	protected CCLabel(String string, CGSize dimensions, float fontSize) {
		this.dimensions = dimensions;
		this.fontSize = fontSize;
		setString(string);
	}

	/**
	 * Every makeLabel here ignores the font name and any alignment, and measures the width in
	 * Android's default typeface rather than the named font, as cocos2d-android does.
	 */
	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, CGSize.make(0, 0), fontSize);
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize, TextAlignment alignment) {
		return new CCLabel(string, CGSize.make(0, 0), fontSize);
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName,
			float fontSize) {
		return new CCLabel(string, dimensions, fontSize);
	}

	public void setString(String string) {
		this.string = string;
		if (dimensions.width > 0 && dimensions.height > 0) {
			setContentSize(dimensions);
		} else {
			Paint paint = new Paint();
			paint.setTextSize(fontSize);
			setContentSize(CGSize.make(paint.measureText(string), fontSize));
		}
	}

	public String getString() {
		return string;
	}
}
