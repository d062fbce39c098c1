package com.belrivan.doodlesummerhdfree;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

//A layer that holds its pages side by side and shows one of them
public class CCScrollLayer extends CCLayer
{
	public int currentScreen_;
	public CGPoint pagesIndicatorPosition;
	private int totalScreens_;
	private float pageWidth;
	
	public void initWithLayers(ArrayList<CCLayer> layers, int widthOffset)
	{
		pageWidth = CCDirector.sharedDirector().winSize().width - widthOffset;
		totalScreens_ = layers.size();
		
		for (int i = 0; i < totalScreens_; i++)
		{
			layers.get(i).setPosition(i * pageWidth, 0);
			addChild(layers.get(i));
		}
		currentScreen_ = 0;
	}
	
	public int totalScreens()
	{
		return totalScreens_;
	}
	
	//Shows the page at once
	public void selectPage(int page)
	{
		if (page < 0 || page >= totalScreens_)
			return;
		currentScreen_ = page;
		setPosition(-page * pageWidth, 0);
	}
	
	public void moveToPage(int page)
	{
		selectPage(page);
	}
}
