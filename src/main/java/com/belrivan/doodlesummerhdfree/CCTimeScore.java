/*
 * Shows a running three-field clock (minutes, seconds, and a sub-second field that rolls over at
 * 100) built from six digit sprites and two separator sprites. startTimer schedules timer(). While
 * bTimerEnable is set, each call bumps the raw tick count and calls setTime, which advances the
 * display fields and swaps each digit's texture. After every step the displayed values are copied
 * into the shared Globals fields, and clearTimer zeroes both sets. stopTimer removes the schedule,
 * while setStateTimer only pauses counting and leaves the node scheduled.
 */
package com.belrivan.doodlesummerhdfree;

import android.annotation.SuppressLint;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class CCTimeScore extends CCNode {
	
	private Boolean bTimerEnable = true;
	private CCSprite minDec, minUnit, secondDec, secondUnit, milSecondDec, milSecondUnit, dots, dots2;
	/**
	 * Display fields: timerMil runs 0 to 99 and timerSec runs 0 to 59, while timerMin has no upper
	 * bound here.
	 */
	private int timerSec, timerMin, timerMil;
	/**
	 * Raw tick count, kept apart from the display fields; setStartTime and getTime read or write
	 * only this value.
	 */
	private int MilSecondsPassed;
	public CCTimeScore() {		
		minDec = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		minUnit = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		secondDec = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		secondUnit = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		milSecondDec = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		milSecondUnit = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		dots = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/dots.png"));
		dots2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("timer/dots.png"));
		
		// Sprites are laid out left to right from x 0: minDec 0, minUnit 17, dots 32, secondDec
		// 42, secondUnit 59, dots2 74, milSecondDec 84, milSecondUnit 101, all at y 0 relative to
		// this node.
		minDec.setPosition(0, 0);
		minUnit.setPosition(minDec.getPosition().x + 17, 0);
		dots.setPosition(minUnit.getPosition().x + 15, 0);
		secondDec.setPosition(dots.getPosition().x + 10, 0);
		secondUnit.setPosition(secondDec.getPosition().x + 17, 0);
		dots2.setPosition(secondUnit.getPosition().x + 15, 0);
		milSecondDec.setPosition(dots2.getPosition().x + 10, 0);		
		milSecondUnit.setPosition(milSecondDec.getPosition().x + 17, 0);
		
		this.addChild(minDec);
		this.addChild(minUnit);
		this.addChild(secondDec);
		this.addChild(secondUnit);
		this.addChild(milSecondDec);
		this.addChild(milSecondUnit);
		this.addChild(dots);
		this.addChild(dots2);
	}
	
	public void clearTimer() {
		minDec.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		minUnit.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		secondDec.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		secondUnit.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		milSecondDec.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		milSecondUnit.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_00.png"));
		dots.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/dots.png"));
		dots2.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/dots.png"));
		// Resets the raw count and the display fields together, so the next tick shows 00:00:01.
		MilSecondsPassed = timerMil = timerSec = timerMin = 0;
		Globals.timerMil = Globals.timerSec = Globals.timerMin = 0;
	}

	@SuppressLint("UseValueOf")
	public void setTime(int milSeconds){
		// Example: at 0:59:99 a tick makes timerMil 100, which wraps to 0 and carries a second;
		// timerSec then reaches 60, wraps to 0 and carries a minute, giving 1:00:00.
		timerMil ++;
		if(timerMil == 100) {
			timerMil = 0;
			timerSec++;
			if(timerSec == 60) {
				timerSec = 0;
				timerMin++;
			}
		}
		// Each digit picks its texture by file name, using integer division for tens and remainder
		// for units; timerSec 42 gives number_04 and number_02.
		minDec.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_0" + new Double(timerMin/10).intValue() +".png"));
		minUnit.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_0" + timerMin%10 +".png"));
		secondDec.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_0" + new Double(timerSec/10).intValue() +".png"));
		secondUnit.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_0" + timerSec%10 +".png"));
		milSecondDec.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_0" + new Double(timerMil/10).intValue() +".png"));
		milSecondUnit.setTexture(CCTextureCache.sharedTextureCache().addImage("timer/number_0" + timerMil%10 +".png"));
		
		// Published after every step so other code can read the latest shown time from Globals.
		Globals.timerSec = this.timerSec;
		Globals.timerMin = this.timerMin;
		Globals.timerMil = this.timerMil;
	}
	
	public void startTimer() {
		// With an interval of 0, cocos2d calls timer() every frame, so one tick is one frame; any
		// exception from scheduling is dropped.
		try { bTimerEnable = true;	schedule("timer", 0f); } catch (Exception e) { }
	}
	
	public void setStateTimer(boolean st) {
		bTimerEnable = st;
	}
	
	public void stopTimer() {
		// Any exception from unscheduling is dropped.
		try {unschedule("timer"); } catch (Exception ex) { }
	}
	public void setStartTime(int milSeconds) {
		MilSecondsPassed = milSeconds;
	}
	
	public int getTime() {
		return MilSecondsPassed;
	}
	
	public void timer(float dt){
		// When disabled, the scheduled call still happens but nothing counts or redraws.
		if(bTimerEnable) {
			MilSecondsPassed=MilSecondsPassed+1;
			setTime(MilSecondsPassed);
		}		
	}
}
