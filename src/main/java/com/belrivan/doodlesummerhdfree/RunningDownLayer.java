/*
 * Scrolls an image downward endlessly using two copies stacked 768 units apart, both moved down by
 * speed on each scheduled tick; speed starts at 0, so nothing moves until setSpeed is called.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class RunningDownLayer extends CCLayer
{
	private CCSprite spBackground;
	private CCSprite spBackground2;
	private int speed;
	
	protected RunningDownLayer(String fileName)
	{
		spBackground = CCSprite.sprite(fileName);
		spBackground.setAnchorPoint(0, 0);
		spBackground.setPosition(0,0);
		addChild(spBackground,0);
		
		spBackground2 = CCSprite.sprite(fileName);
		spBackground2.setAnchorPoint(0, 0);
		spBackground2.setPosition(0,768);
		addChild(spBackground2,0);
		
		this.schedule("moveBackground", 0.01f);
	}
	
	public void setSpeed(int speed)
	{
		this.speed = speed;
	}
	
	public void moveBackground(float dt)
	{
		spBackground.setPosition(spBackground.getPosition().x, (spBackground.getPosition().y-speed));
		spBackground2.setPosition(spBackground2.getPosition().x, (spBackground2.getPosition().y-speed));
		// Using <= catches a copy that steps past -768 when speed doesn't divide 768: at speed 5
		// the copies reach -770 and -2, so this one goes to 766.
		if (spBackground.getPosition().y<=-768)
		{	
			spBackground.setPosition(0, spBackground2.getPosition().y+768);
		}
		if (spBackground2.getPosition().y<=-768)
		{	
			spBackground2.setPosition(0, spBackground.getPosition().y+768);
		}
	}
	
	
}
