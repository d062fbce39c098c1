/*
 * Shows a speech-bubble sprite with a centred black label reading the distance as "<value> Mts."
 * with exactly two decimals. The constructor divides the raw value by 99 before display, while
 * setDistance takes the value as given, rounds it to hundredths and updates the label. giveFormat
 * pads or cuts the plain decimal string to two digits after the point.
 */
package com.belrivan.doodlesummerhdfree;

import java.math.BigDecimal;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class DistanceGlobeLayer extends CCLayer {

	private CCSprite spGlobeMessage;

	private CCLabel labelDistance;

	private double fDistance;

	protected DistanceGlobeLayer(float fDistance) {
		// E.g. 198 becomes 2.0, which giveFormat shows as "2.00 Mts.".
		this.fDistance = fDistance / 99;

		spGlobeMessage = CCSprite.sprite(CCTextureCache.sharedTextureCache()
				.addImage(
						DoodleSummerGamesHDActivity.currentTheme
								.bubbleMessage));
		addChild(spGlobeMessage, 0);

		labelDistance = CCLabel
				.makeLabel(
						giveFormat(this.fDistance) + " Mts.",
						CGSize.make(
								0,
								0),
						CCLabel.TextAlignment.CENTER,
						"Noteworthy-Bold",
						23);
		labelDistance.setColor(ccColor3B.ccc3(0, 0, 0));
		labelDistance.setPosition(0, 10);
		addChild(labelDistance, 1);
	}

	/**
	 * Cuts rather than rounds: 3.456 gives ".456", longer than 2, so substring(0, 3) keeps ".45"
	 * and the result is "3.45"; 2.0 gives ".0", which gets a "0" appended to make "2.00".
	 */
	private String giveFormat(double value) {
		String decimalPart = BigDecimal.valueOf(value).toPlainString();
		String integerPart = BigDecimal.valueOf(value).toPlainString();

		// 12345.06789
		// ^
		// | <---- index of "."

		// Example: 1.1 ---> 1.10
		// Example: 1.12 ---> 1.12
		// Example: 1.123 ---> 1.12
		// Example: 1.1234 ---> 1.12

		// Decimal part, starting at the "."
		decimalPart = decimalPart.substring(decimalPart.indexOf("."));

		if (decimalPart.length() > 2) {
			int index1 = decimalPart.indexOf(".");
			int index2 = index1 + 2;
			decimalPart = decimalPart.substring(0, index2 + 1);
		} else {
			decimalPart += "0";
		}

		integerPart = integerPart.substring(0, integerPart.indexOf("."));
		return integerPart + decimalPart; // All together ---> "2" + "." + "20"
	}

	public void setDistance(float distance) {
		fDistance = distance;

		// Rounds to the nearest hundredth through float: 3.456 * 100 = 345.6 rounds to 346, giving
		// 3.46.
		fDistance = Math.round((float) fDistance * 100) / 100.0;

		labelDistance.setString(giveFormat(fDistance) + " Mts.");
	}
}
