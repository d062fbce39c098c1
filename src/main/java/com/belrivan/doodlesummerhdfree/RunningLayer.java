/*
 * Scrolls an image sideways endlessly using two copies placed 1024 units apart. Each scheduled
 * tick moves both by speed: left when runningMode is 0, right for any other value. A copy that
 * goes a full width off screen is moved back beside its partner. The layer also registers for
 * targeted touches at priority 0, and the true argument makes it swallow them, so callers can flip
 * direction with setRunningMode while it runs.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class RunningLayer extends CCLayer
{
	private CCSprite spBackground;
	private CCSprite spBackground2;
	private int speed;
	/**
	 * Only 0 means leftward; every other value, negative ones included, scrolls right.
	 */
	private int runningMode = 0;
	
	protected RunningLayer(String fileName)
	{
		spBackground = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(fileName));
		spBackground.setAnchorPoint(0, 0);
		spBackground.setPosition(0,0);
	
		
		spBackground2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(fileName));
		spBackground2.setAnchorPoint(0, 0);
		spBackground2.setPosition(1024,0);
		
		addChild(spBackground,0);
		addChild(spBackground2,0);
		//Set running from left to right to start
		runningMode = 0;
		this.schedule("moveBackground", 0.01f);
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    	setIsTouchEnabled(true);
	}
	
	public void setSpeed(int speed)
	{
		this.speed = speed;
	}
	
	public void setRunningMode(int mode)
	{
		this.runningMode = mode;
	}
	
	public int getRunningMode()
	{
		return this.runningMode;
	}
	
	public void moveBackground(float dt)
	{
		if (runningMode == 0)
		{
			spBackground.setPosition((spBackground.getPosition().x-speed), spBackground.getPosition().y);
			spBackground2.setPosition((spBackground2.getPosition().x-speed), spBackground2.getPosition().y);
			// With speed 4, after 256 ticks the copies sit at -1024 and 0, so this one jumps to
			// 1024. y is forced back to 0 on every wrap.
			if (spBackground.getPosition().x<=-1024)
			{	
				spBackground.setPosition(spBackground2.getPosition().x+1024, 0);
			}
			if (spBackground2.getPosition().x<=-1024)
			{	
				spBackground2.setPosition(spBackground.getPosition().x+1024, 0);
			}
		}
		else
		{
			spBackground.setPosition((spBackground.getPosition().x+speed), spBackground.getPosition().y);
			spBackground2.setPosition((spBackground2.getPosition().x+speed), spBackground2.getPosition().y);
			// Mirrors the leftward case: a copy reaching 1024 is placed 1024 to the left of its
			// partner, so the pair stays seamless in either direction.
			if (spBackground.getPosition().x>=1024)
			{	
				spBackground.setPosition(spBackground2.getPosition().x-1024, 0);
			}
			if (spBackground2.getPosition().x>=1024)
			{	
				spBackground2.setPosition(spBackground.getPosition().x-1024, 0);
			}
		}
	}
	
	
}
