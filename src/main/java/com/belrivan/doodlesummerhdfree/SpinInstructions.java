/*
 * Builds a looping nine-frame spin animation from a sprite-frame atlas and adds it, hidden, to
 * this layer at the given position. The sprite is held in a static field, so a newer instance
 * replaces the previous one.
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

public class SpinInstructions extends CCLayer 
{
	private CCAnimation animation; 
	private CCRepeatForever spinAction;					
	public static CCSprite animInstruc;
	
	protected SpinInstructions(int x, int y) 
	{	
		runSpinInstructions(x,y);		
	}
	
	private void runSpinInstructions(int x, int y) 
	{
		
		String frames[] = {"spinAnim0001","spinAnim0002","spinAnim0003","spinAnim0004","spinAnim0005","spinAnim0006","spinAnim0007","spinAnim0008","spinAnim0009"};
		final int num_Frames = frames.length;
		// Because the sprite is static and shared, any previous one is detached and cleaned up
		// before a new one is made.
		if (animInstruc != null)
		{
			animInstruc.cleanup();
			animInstruc.removeAllChildren(true);
			animInstruc.removeFromParentAndCleanup(true);
			animInstruc = null;
		}
		
		animInstruc = new CCSprite();
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Cycling/spinAnimation.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Cycling/spinAnimation.png");
		animInstruc.addChild(spriteSheet);
		
		ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>();
		for(int i = 0; i<num_Frames; i++)
		{			
			// This lookup depends on the plist loaded above, and the list keeps the frame order
			// from the names array.
			frameList.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frames[i] + ".png"));
		}
		// At 0.1 s per frame, the nine frames take 0.9 s per cycle.
		this.animation = CCAnimation.animation("Running", 0.1f, frameList);
		
		animInstruc = CCSprite.sprite(frameList.get(0));				
		spinAction = CCRepeatForever.action(CCAnimate.action(animation,false));
		
		animInstruc.runAction(spinAction);
		animInstruc.setPosition(x, y);
		// The animation runs from the start but is not drawn until the sprite is made visible.
		animInstruc.setVisible(false);
		addChild(animInstruc);		
	}
	
}
