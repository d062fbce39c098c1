/*
 * Builds two hidden sprites on this layer when it is constructed. An alert image sits 100 points
 * above (x, y). At (x, y) a tap sprite loops four sheet frames at 0.1 s each, so one cycle takes
 * 0.4 s. Both sprites are kept in static fields, so other code reaches the latest instance's
 * sprites to toggle their visibility.
 */
package com.belrivan.doodlesummerhdfree;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;

//The alert sign and the animated tap hint that the events show and hide
public class AnimationInstruction extends CCLayer 
{
	private CCAnimation animation; 
	private CCRepeatForever tapAction;					
	/**
	 * Static, so constructing another AnimationInstruction replaces both sprites seen here, while
	 * the earlier layer still holds its own.
	 */
	public static CCSprite alertInstruc;
	public static CCSprite animInstruc;
	
	protected AnimationInstruction(int x, int y) 
	{	
		runAnimationInstruction(x,y);		
	}
	
	private void runAnimationInstruction(int x, int y) 
	{
		String frames[] = {"tapAnim0001","tapAnim0002","tapAnim0003","tapAnim0004"};
		final int num_Frames = frames.length;
		
		alertInstruc = CCSprite.sprite("BasicEvent/alert.png");
		alertInstruc.setPosition(x, y + 100);
		alertInstruc.setVisible(false);
		addChild(alertInstruc);
		
		animInstruc = new CCSprite();
		// This must come before the lookups below, because they find each frame by name in this
		// shared cache.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("BasicEvent/tapAnimation.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("BasicEvent/tapAnimation.png");
		animInstruc.addChild(spriteSheet);
		
		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		for(int i = 0; i<num_Frames; i++)
		{			
			frameList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frames[i] + ".png"));
		}
		this.animation = CCAnimation.animation("Tap", 0.1f, frameList);
		
		animInstruc = CCSprite.sprite(frameList.get(0));				
		tapAction = CCRepeatForever.action(CCAnimate.action(animation,false));
		
		animInstruc.runAction(tapAction);
		animInstruc.setPosition(x, y);
		animInstruc.setVisible(false);
		addChild(animInstruc);		
	}
	
}
