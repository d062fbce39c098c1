/*
 * Scrolls a track left by tiling two copies of one image 1024 units apart and moving both by speed
 * on a 0.01 s timer, wrapping each copy behind the other as it passes -1024 and counting wraps.
 * After setEnd the copies stop wrapping, the wayComplete image rides behind a copy, and the timer
 * stops once it has scrolled past. speed starts at 0, so nothing moves until setSpeed.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class WayWithEndLayer extends CCLayer 
{
	private CCSprite spEnd;
	private CCSprite spBackground;
	private CCSprite spBackground2;
	private boolean isEnd;
	private int wayCount;
	/**
	 * Units moved per tick; moveBackground does not scale it by dt.
	 */
	private int speed;
	
	protected WayWithEndLayer(String wayImage) 
	{
		//Way
		spBackground = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(wayImage));		
		spBackground.setAnchorPoint(CGPoint.ccp(0, 0));
		spBackground.setPosition(CGPoint.ccp(0,0));					
		addChild(spBackground, 0);
		
		spBackground2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(wayImage));
		spBackground2.setAnchorPoint(CGPoint.ccp(0, 0));
		spBackground2.setPosition(CGPoint.ccp(1024,0));			
		addChild(spBackground2, 0);
		
		//Way Complete
		spEnd = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.wayComplete));
		spEnd.setAnchorPoint(CGPoint.ccp(0, 0));
		spEnd.setPosition(1024,0);				
		addChild(spEnd, 0);
		
		schedule("moveBackground", 0.01f);
		isEnd=false;
		wayCount = 0;
	}	
	
	public void setSpeed(int mSpeed)
	{
		this.speed=mSpeed;
	}
	
	public void setEnd()
	{
		isEnd = true;		
	}
	
	/**
	 * Number of wraps since construction; each copy adds one when it wraps.
	 */
	public int getWayCount()
	{
		return wayCount;
	}
	
	public void moveBackground(float dt)
	{
		if(isEnd)
		{
			// The copy whose left edge is at or past 0 stays, the other is hidden, and spEnd is
			// set to that copy's right edge so it follows the last tile in.
			if(spBackground.getPosition().x<=0)
			{
				spBackground2.setVisible(false);
				if(spBackground.getVisible())
				{
					spEnd.setPosition(CGPoint.ccp(spBackground.getPosition().x + 1024, 0));
				}
			}
			else if(spBackground2.getPosition().x<=0)
			{
				spBackground.setVisible(false);
				if(spBackground2.getVisible())
				{
					spEnd.setPosition(CGPoint.ccp(spBackground2.getPosition().x + 1024, 0));
				}
			}
			
			
			spBackground.setPosition(CGPoint.ccp(spBackground.getPosition().x-speed,spBackground.getPosition().y));
			spBackground2.setPosition(CGPoint.ccp(spBackground2.getPosition().x-speed,spBackground2.getPosition().y));
			spEnd.setPosition(CGPoint.ccp(spEnd.getPosition().x-speed,spEnd.getPosition().y));
						
			// Past x -123 spEnd is hidden and the timer removed, so the layer stops moving for
			// good.
			if(spEnd.getPosition().x<-123)
			{
				spEnd.setVisible(false);
				unschedule("moveBackground");
			}
		}
		else
		{
			spBackground.setPosition(CGPoint.ccp(spBackground.getPosition().x-speed,spBackground.getPosition().y));
			spBackground2.setPosition(CGPoint.ccp(spBackground2.getPosition().x-speed,spBackground2.getPosition().y));
			
			// Example at speed 10: a copy at -1020 moves to -1030 while the other goes from 4 to
			// -6, so it is placed at -6+1024=1018 with no gap.
			if(spBackground.getPosition().x<=-1024)
			{
				spBackground.setPosition(CGPoint.ccp(spBackground2.getPosition().x + 1024, 0));
				wayCount++;
			}
			if(spBackground2.getPosition().x<=-1024)
			{				
				spBackground2.setPosition(CGPoint.ccp(spBackground.getPosition().x + 1024, 0));
				wayCount++;
			}
		}		
	}	
}
