/*
 * Draws a speed meter: a black "Speed: " label, a bar background at x 270 and 36 colored line
 * sprites that start hidden, all loaded from DoodleSummerGamesHDActivity.currentTheme when the
 * layer is built. The static updateSpeedBar maps a speed to a line count and shows that many lines
 * from the left. The lines sit in a static array, so the constructor must run before
 * updateSpeedBar, which then acts on the lines of the last layer built.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SpeedBarLayer extends CCLayer 
{	
	/**
	 * Static so updateSpeedBar needs no instance; each new layer overwrites all 36 entries.
	 */
	public static CCSprite []spLineColor=new CCSprite[36];
	private CCLabel labelText=CCLabel.makeLabel("Speed: ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 35);
	private CCSprite spBackground;
	
	
	protected SpeedBarLayer() 
	{		 
		labelText.setColor(ccColor3B.ccc3(0, 0, 0));
		labelText.setPosition(0,0);
		addChild(labelText,ZOrder.OVER_BACKGROUND);
		
		
		spBackground = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.speedBar));
		spBackground.setPosition(270,0);
		addChild(spBackground, ZOrder.BACKGROUND);
		
		//Add colorful lines
		int x=58;
		for(int i=0; i<36;i++)
		{
			if(i<5)//Red
			{
				spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.spRed));
			}
			else if(i<10)
			{
				spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.spOrange));
			}
			else if(i<26)
			{
				spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.spYellow));
			}
			else		
			{
				spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.spGreen));
			}		
			spLineColor[i].setPosition(x,0);
			addChild(spLineColor[i], ZOrder.OVER_BACKGROUND);				
			spLineColor[i].setVisible(false);
			x+=12;		
		}
			
											
		// Registers for targeted touches at priority 0 with touch swallowing set.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);		
	}
	
	public static void updateSpeedBar(float speed)
	{							
		float visiblelines=1;
		// Hide every line first so that a lower speed shortens the bar.
		for(int i=0; i<36; i++)
		{
			spLineColor[i].setVisible(false);
		}
		// Thresholds rise by 3 up to 51, by 2 up to 59, then by 3 again; any speed below 1,
		// negatives included, shows one line, and 98 or more shows all 36. Example: speed 50 is
		// under 51, giving 18 lines: 5 red, 5 orange and 8 yellow.
		if(speed<1) visiblelines=1;
		else if(speed<3) visiblelines=2;
		else if(speed<6) visiblelines=3;
		else if(speed<9) visiblelines=4;
		else if(speed<12) visiblelines=5;
		else if(speed<15) visiblelines=6;
		else if(speed<18) visiblelines=7;
		else if(speed<21) visiblelines=8;
		else if(speed<24) visiblelines=9;
		else if(speed<27) visiblelines=10;
		else if(speed<30) visiblelines=11;
		else if(speed<33) visiblelines=12;
		else if(speed<36) visiblelines=13;
		else if(speed<39) visiblelines=14;
		else if(speed<42) visiblelines=15;
		else if(speed<45) visiblelines=16;
		else if(speed<48) visiblelines=17;
		else if(speed<51) visiblelines=18;
		else if(speed<53) visiblelines=19;
		else if(speed<55) visiblelines=20;
		else if(speed<57) visiblelines=21;
		else if(speed<59) visiblelines=22;		
		else if(speed<62) visiblelines=23;
		else if(speed<65) visiblelines=24;
		else if(speed<68) visiblelines=25;
		else if(speed<71) visiblelines=26;
		else if(speed<74) visiblelines=27;
		else if(speed<77) visiblelines=28;
		else if(speed<80) visiblelines=29;
		else if(speed<83) visiblelines=30;
		else if(speed<86) visiblelines=31;
		else if(speed<89) visiblelines=32;
		else if(speed<92) visiblelines=33;
		else if(speed<95) visiblelines=34;
		else if(speed<98) visiblelines=35;		
		else visiblelines=36;
				
		for(int e=0; e<(int)visiblelines; e++)
		{
			spLineColor[e].setVisible(true);
		}	
	}
}
