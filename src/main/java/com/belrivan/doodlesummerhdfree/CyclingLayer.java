/*
 * Runs the cycling race scene, in which the player's rider races a bot rider across scrolling
 * scenery toward a finish line, and the player speeds up by drawing circles around a central
 * control. The constructor builds the scene and schedules playCountDown once a second. When the
 * count reaches zero, playCountDown schedules updateSpeed, the per-tick loop that reads
 * Globals.touchCount, decays it, picks a speed band and moves the backgrounds, riders and distance
 * marker. ccTouchesMoved raises Globals.touchCount for each full loop of four screen zones, so
 * touch input and the loop meet only through that shared global and the isTouching flag. After the
 * player crosses the finish line, applause starts and showScores runs after a delay, stopping
 * every selector and releasing nodes through clearMemory.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.TimerTask;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CyclingLayer extends CCLayer {
	/**
	 * Builds every node before the race starts. The backgrounds sit at z 0 with speed 0, so
	 * nothing scrolls until the countdown ends, the HUD sits at z 1, the flag at z 2 and any pause
	 * layer at z 3. The touch zone bounds are converted to display pixels here, so they must be
	 * scaled exactly once.
	 */
	protected CyclingLayer(){
		DoodleSummerGamesHDActivity.currentLayer=Layers.GAME_LAYER;
		/*
		 * Setting the current event
		 */
		DoodleSummerGamesHDActivity.currentEvent=Event.CYCLING;
		
		//Loads the landscape
		tribuneRunningLayer=new RunningLayer("BasicEvent/basicbg_tribune.jpg");
		tribuneRunningLayer.setPosition(0, 438);
		tribuneRunningLayer.setSpeed(0);
		addChild(tribuneRunningLayer,0);

		//Loads the landscape
		grassRunningLayer=new RunningLayer("BasicEvent/basicbg_grass.jpg");
		grassRunningLayer.setPosition(0, 0);
		grassRunningLayer.setSpeed(0);
		addChild(grassRunningLayer,0);
	
		//Loads the landscape
		wayRunningLayer=new RunningLayer(DoodleSummerGamesHDActivity.currentTheme.bgCycling);
		wayRunningLayer.setPosition(0, 230);
		wayRunningLayer.setSpeed(0);
		addChild(wayRunningLayer,0);
		
		ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this, "pauseCallback");
		ccItemPause.setPosition(70,700);
		
		ccMenu = CCMenu.menu(ccItemPause);
		ccMenu.setPosition(CGPoint.getZero());
		addChild(ccMenu,1);
		
		
		//DoodleAnimationGame bikes
		doodleAnimation2 = new DoodleAnimationGame(1);
		// doodleAnimation2 is the bot rider on the upper lane; updateSpeed moves it only by adding
		// botSpeed each tick.
		doodleAnimation2.setPosition(150, 454);
		addChild(doodleAnimation2,1);
		
		// doodleAnimation is the player rider; updateSpeed places it at 150 plus five times
		// Globals.touchCount, so its x follows the current speed instead of accumulating.
		doodleAnimation = new DoodleAnimationGame(0);
		doodleAnimation.setPosition(150, 384);
		addChild(doodleAnimation,1);
		
		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(200, 700);
		addChild(spFlag,2);
		
		//add applauses
		int xApplause=20;
		int yApplause=610;
		// Two rows of 13 sprites spaced 80 apart from x 20, so each row spans x 20 to 980, the
		// first at y 610 and the second at y 565; all start hidden.
		for(int i=0; i<26; i++){
			if(i<13){
				spApplauses[i]=CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(xApplause, yApplause);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i],0);
				xApplause+=80;
			}else{
				// At index 13 the row switches and x resets, so the second row lines up under the
				// first.
				if(i==13){
					yApplause=565;
					xApplause=20;
				}
				spApplauses[i]=CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(xApplause, yApplause);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i],0);
				xApplause+=80;
			}
			spApplauses[i].setVisible(false);
		}
		
		// The second set is shifted 40 right and 20 down from the first, so swapping between the
		// sets in showApplauses and hideApplauses makes the crowd appear to move.
		xApplause=60;
		yApplause=590;
		for(int i=0; i<26; i++){
			if(i<13){
				spApplauses2[i]=CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(xApplause, yApplause);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i],0);
				xApplause+=80;
			}else{
				if(i==13){
					yApplause=545;
					xApplause=60;
				}
				spApplauses2[i]=CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(xApplause, yApplause);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i],0);
				xApplause+=80;
			}
			spApplauses2[i].setVisible(false);
		}
		
		//Score time
		timerScore=new CCTimeScore();
		timerScore.setPosition(300, 700);
		addChild(timerScore,1);
		
		//Count down label
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);			
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(512, 384);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown,1);
		// playCountDown fires once a second; starting from 3 it shows 3, 2 and 1 and starts the
		// race on the fourth tick.
		countdown=3;
		schedule("playCountDown",1.0f);
		
		//MtsCounters
		mtsCounter=0;
		// This first call places the visible start line at x 260 and leaves mtsCounter at 1.
		addMtsCounter();
		
		/*
		 * Add speed bar layer
		 */
		speedLayer= new SpeedBarLayer();
		speedLayer.setPosition(512,700);
		addChild(speedLayer,1);	
		
		//setup touch control
		bikeControl();
	
		winnerPlayer=0;
		
		//Scale
		x1=getScaled(x1,true);xx1=getScaled(xx1,true);y1=getScaled(y1,false);yy1=getScaled(yy1,false);
		// Together with the x1 row, converts the zone bounds from the 1024x768 layout to display
		// pixels; on a 1280-wide display an x1 of 400 becomes 500.
		x2=getScaled(x2,true);xx2=getScaled(xx2,true);y2=getScaled(y2,false);yy2=getScaled(yy2,false);
		y3=getScaled(y3,false);x3=getScaled(x3,true);
		
		// Armed so the bell rings the first time the player moves ahead of the bot.
		playBellEffectOn=true;
		
		/**
		 * Sets a listener when back button is pressed
		 */
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {					
			@Override
			public void OnBack() {
				// Back acts only while the pause button is visible, so it does nothing once the
				// game is paused or after the finish hides the button; the steps match
				// pauseCallback.
				if(ccItemPause.getVisible()){
					if(Globals.bSounds) SoundEngine.sharedEngine().pauseSound();
					Globals.bFromPause=true;
					ccItemPause.setVisible(false);
					//PausedGame
					CCDirector.sharedDirector().pause();
					pauseLayer=new PauseLayer(Event.CYCLING);
					addChild(pauseLayer,3);
				}
			}
		});
		
		//Add touch enable
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}	
	
	/**
	 * Adds a fresh layer to the scene the activity supplies, so each call rebuilds the race and
	 * resets the activity's current layer and event through the constructor.
	 */
	public static CCScene scene()
	{		
		CCScene scene=DoodleSummerGamesHDActivity.getScene();
		scene.addChild(new CyclingLayer());	
		return scene;
	}
	
	/**
	 * Hides the pause button before pausing the director, so a second press cannot add another
	 * PauseLayer; the PauseLayer at z 3 covers the HUD at z 1 and the flag at z 2.
	 */
	public void pauseCallback(Object sender){
		if(Globals.bSounds) SoundEngine.sharedEngine().pauseSound();
		Globals.bFromPause=true;
		ccItemPause.setVisible(false);
		//PausedGame
		CCDirector.sharedDirector().pause();
		pauseLayer=new PauseLayer(Event.CYCLING);
		addChild(pauseLayer,3);
	}
	
	
	/**
	 * Sets Globals.endTransition before the base class completes the transition.
	 */
	public void onEnterTransitionDidFinish() {
		Globals.endTransition=true;
		super.onEnterTransitionDidFinish();
	}
	
	/*
	 * This function is used to round the bike circles with different colors:
	 */
	public void bikeControl(){	
		
		// Indices 0 to 3 hold red, orange, yellow and green, the order updateRollColor uses as
		// speed rises.
		spCircleColor[0]= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bikeRedControl));
		spCircleColor[1]= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bikeOrangeControl));
		spCircleColor[2]= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bikeYellowControl));
		spCircleColor[3]= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bikeGreenControl));
		
		// All four circles share position, scale and opacity, so showing just one looks like a
		// single circle changing colour; red is the starting colour.
		for(int i=0;i<4;i++){
			spCircleColor[i].setVisible(false);
			spCircleColor[i].setPosition(512, 384);
			spCircleColor[i].setScale(2.0f);
			spCircleColor[i].setOpacity(130);
			addChild(spCircleColor[i],1);
		}		
		
		spCircleColor[0].setVisible(true);
		
		spArrows=CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.spinArrows));
		spArrows.setPosition(512,384);
		spArrows.setScale(2.0f);
		spArrows.setOpacity(130);
		addChild(spArrows,1);
		
		// animInstruc is reached through the class, so the scale, opacity and visibility set here
		// apply to whatever that static field holds.
		spinInstructions=new SpinInstructions(512,384);
		spinInstructions.setVisible(true);
		SpinInstructions.animInstruc.setScale(2.0f);		
		SpinInstructions.animInstruc.setOpacity(130);
		addChild(spinInstructions,2);
		SpinInstructions.animInstruc.setVisible(true);
	}
	
	/**
	 * Scales a layout coordinate by display width over 1024 or height over 768 and rounds it; on
	 * an 800-high display a y of 512 becomes round(533.33) = 533.
	 */
	private int getScaled(float n, boolean xAxis){
		if(xAxis) return Math.round(CCDirector.theApp.getWindowManager().getDefaultDisplay().getWidth()/1024f*n);
		else return Math.round(CCDirector.theApp.getWindowManager().getDefaultDisplay().getHeight()/768f*n);
	}
	
	/**
	 * Counts one spin each time a drag passes through four zones in order: top, right, bottom,
	 * then left, which is a clockwise circle around the central control. Drags are ignored while
	 * paused or before the countdown ends.
	 */
	public boolean ccTouchesMoved(MotionEvent event) {	
		if(!Globals.bPause && bFinishCounter){
			CGPoint location = CGPoint.ccp(event.getX(), event.getY());
	        // convertToGL turns the touch into coordinates where y grows upward, matching the zone
	        // bounds.
	        location = CCDirector.sharedDirector().convertToGL(location);        
	
	        // The checks form an else-if chain, so a point in overlapping ranges counts only for
	        // the first zone listed. Each later zone also needs the previous flag, so an
	        // out-of-order touch sets nothing new.
	        if(((location.x>x1) && (location.x<xx1))  &&  ((location.y>y1) && (location.y<yy1))){
	        	touchedArea[0]=true;
	        }
	        else if(((location.x>x2) && (location.x<xx2))  &&  ((location.y>y2) && (location.y<yy2)) && touchedArea[0]){
	        	touchedArea[1]=true;
	        }
	        else if(((location.x>x1) && (location.x<xx1))  &&  ((location.y>y3) && (location.y<y2)) && touchedArea[1]){
	        	touchedArea[2]=true;
	        }
	        else if(((location.x>x3) && (location.x<x2))  &&  ((location.y>y2) && (location.y<yy2)) && touchedArea[2]){
	        	touchedArea[3]=true;
	        	// increase touch
	        	if(CCDirector.theApp.getWindowManager().getDefaultDisplay().getWidth()<=854){
	        		if(Globals.touchCount<100.0f)Globals.touchCount+=1.8;	
	        	}else{
	        		if(Globals.touchCount<100.0f)Globals.touchCount+=2.0f;	
	        	}		        	
	        	// Each spin restarts the one-second changeIsTouching timer, so isTouching stays
	        	// true only while spins come less than a second apart.
	        	isTouching = true;
	            this.unschedule("changeIsTouching");
	            schedule("changeIsTouching",1.0f);
	            
	            // The spin hint disappears once speed passes 10; changeIsTouching brings it back
	            // after a second without spins.
	            if (Globals.touchCount>10){
	            	SpinInstructions.animInstruc.setVisible(false);
	            }
	            
	            // Clears all four flags, so the next spin must start again at the top zone.
	            for(int i=0;i<4;i++){
	            	touchedArea[i]=false;
	            }
	        }  
		}
        return super.ccTouchesMoved(event);
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {		
		return super.ccTouchesEnded(event);
	}	
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}	
	

	public boolean getIsTouching (){
		return isTouching;
	}
	/**
	 * Unschedules itself, so it fires only once, one second after the last completed spin.
	 */
	public void changeIsTouching(float dt){
		this.unschedule("changeIsTouching");
		isTouching = false;
		SpinInstructions.animInstruc.setVisible(true);
	}
	/**
	 * Speed lives in the shared Globals.touchCount, which ccTouchesMoved raises and updateSpeed
	 * decays.
	 */
	public float getSpeed(){
		return Globals.touchCount;
	}	
	public void setSpeed(float fSpeed){
		Globals.touchCount=fSpeed;
	}
	/*
	 * This function is used to change the color of the speed circle.
	 */
	public void updateRollColor(){
		for(int i=0;i<4;i++){
        	spCircleColor[i].setVisible(false);
        }        
        if(Globals.touchCount<9){
        	spCircleColor[0].setVisible(true);
        }
        else if(Globals.touchCount<27){
        	spCircleColor[1].setVisible(true);
        }
        else if(Globals.touchCount<71){
        	spCircleColor[2].setVisible(true);
        }
        else{
        	spCircleColor[3].setVisible(true);
        }
	}	
	/**
	 * Scheduled without an interval, so the first playRunEffect call comes on the next frame;
	 * after that playRunEffect sets its own interval.
	 */
	private void startPlayEffect(){
		schedule("playRunEffect");
	}
	
	/**
	 * Called once a second. For countdown values 3, 2 and 1 it shows the number, beeps and keeps
	 * touch counting off. When countdown reaches 0, it starts the scrolling, the timer and the
	 * updateSpeed loop.
	 */
	public void playCountDown(float dt){
		if(countdown==0){
			
			if(Globals.bSounds) {
				Globals.playEffect(R.raw.explosion_small);
						
				// The pedalling sound loop starts from a task delayed by 400 on a FrameTimer after
				// the start sound, and only when sounds are on.
				new FrameTimer().schedule(new TimerTask() {
									
					@Override
					public void run() {
						startPlayEffect();
					}
				}, 400);
				
			}
			
			this.unschedule("playCountDown");
			labelCountDown.removeFromParentAndCleanup(true);
			// Scrolling starts at a slow base speed with the tribune slower than the ground;
			// updateSpeed overrides these speeds on its first tick.
			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayRunningLayer.setSpeed(2);
			// oneLevel arms the first speed band, so the first updateSpeed tick starts both rider
			// animations.
			this.oneLevel=true;
			bFinishCounter=true;
			// updateSpeed runs every 0.01 s, so the rates inside it are per tick.
			schedule("updateSpeed",0.01f);
			timerScore.startTimer();
		}
		else{
			labelCountDown.setString(""+countdown);
			countdown--;	
			bFinishCounter=false;
			if(Globals.bSounds) Globals.playEffect(R.raw.beep2);
		}
		// bIsPlaying goes false on every countdown tick and becomes true on the first updateSpeed
		// tick.
		bIsPlaying=false;
	}
	
	private void hideSpeedCircle(){
		for(int i=0; i< spCircleColor.length; i++){
			spCircleColor[i].setVisible(false);
		}
		SpinInstructions.animInstruc.setVisible(false);
		spArrows.setVisible(false);
	}
	
	/**
	 * showApplauses and hideApplauses hand off to each other every 0.05 s, each unscheduling
	 * itself first, so exactly one applause set is visible at a time until showScores unschedules
	 * all selectors.
	 */
	public void showApplauses(float dt){
		for(int i=0; i<26; i++){
			spApplauses[i].setVisible(true);
			spApplauses2[i].setVisible(false);
		}	
		this.unschedule("showApplauses");
		schedule("hideApplauses",0.05f);	
	}
	
	public void hideApplauses(float dt){
		for(int i=0; i<26; i++){
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(true);
		}		
		this.unschedule("hideApplauses");
		schedule("showApplauses",0.05f);
	}
	
	/**
	 * Without an interval, the first showApplauses call comes on the next frame; after that the
	 * 0.05 s alternation takes over.
	 */
	private void applauseAnimation(){
		schedule("showApplauses");
	}

	/**
	 * MAIN FUNCTION
	 */
	public void updateSpeed(float dt){	
		
		// Each tick either runs the finish sequence and returns, or applies decay, picks a speed
		// band and moves the scene, riders and marker.
		bIsPlaying=true;
		
		this.setSpeed(this.getSpeed());
		
		// mtsCounter reaches 11 only after the visible finish line is created, so from here
		// spMtsCounter is the finish line.
		if(mtsCounter>=11){
			ccItemPause.setVisible(false);
			if(Globals.bSounds) this.unschedule("playRunEffect");
			
			// The player has finished once its x is 30 past the finish line's x.
			if(doodleAnimation.getPosition().x>=spMtsCounter.getPosition().x+30){			

				ccItemPause.setVisible(false);
				
				// winnerPlayer 0 means nobody has finished yet, so the player takes first and
				// plays animation 1; otherwise the bot was first and the player plays animation 2.
				// bGoalP1 makes the applause, the animation and the five-second delayed showScores
				// run only on the first finishing tick.
				if(winnerPlayer==0){
					winnerPlayer=1;		
					doodleAnimation.setSpeedTime(0.2f);
					if(bGoalP1){
						bGoalP1=false;
						applauseAnimation();
						doodleAnimation.playAnimation(1);
						new FrameTimer().schedule(new TimerTask() {
											
							@Override
							public void run() {
								showScores();
							}
						}, 5000);
					}
				}
				else{
					doodleAnimation.setSpeedTime(0.2f);
					if(bGoalP1){
						bGoalP1=false;
						applauseAnimation();
						doodleAnimation.playAnimation(2);
						new FrameTimer().schedule(new TimerTask() {
											
							@Override
							public void run() {
								showScores();
							}
						}, 5000);
					}
				}
				
				timerScore.stopTimer();
				
				// The cheer plays only once, guarded by bCrowdCheerSound, and it also sets
				// Globals.bApplauses.
				if(Globals.bSounds && bCrowdCheerSound){
					bCrowdCheerSound=false;
					Globals.playSound(R.raw.winner_crowd_cheer2,false);
					Globals.bApplauses=true;
				}
				
				/*
				 * Hide bar touch
				 */
				hideSpeedCircle();
				
				//Makes sure the mtsCounter is on screen
				if(spMtsCounter.getPosition().x-50<=0){
					// Once the finish line is within 50 of the left edge, the scenery stops and
					// the riders move themselves. When the player won, the player moves 1 per tick
					// and the bot 2; otherwise it is the reverse. Before that point the scenery
					// scrolls at 2 and the line moves left 2 per tick.
					grassRunningLayer.setSpeed(0);
					tribuneRunningLayer.setSpeed(0);
					wayRunningLayer.setSpeed(0);	
					if(winnerPlayer==1){
						doodleAnimation.setPosition(doodleAnimation.getPosition().x+1,doodleAnimation.getPosition().y);
						doodleAnimation2.setPosition(doodleAnimation2.getPosition().x+2,doodleAnimation2.getPosition().y);
					}
					else{
						doodleAnimation.setPosition(doodleAnimation.getPosition().x+2,doodleAnimation.getPosition().y);
						doodleAnimation2.setPosition(doodleAnimation2.getPosition().x+1,doodleAnimation2.getPosition().y);
					}
				}
				else{
					grassRunningLayer.setSpeed(2);
					tribuneRunningLayer.setSpeed(2);
					wayRunningLayer.setSpeed(2);
					spMtsCounter.setPosition(spMtsCounter.getPosition().x-2,spMtsCounter.getPosition().y);	
				}	
				
				// updateSpeed stops for good once the player rider reaches x 1024.
				if(doodleAnimation.getPosition().x>=1024){
					this.unschedule("updateSpeed");				
				}
				
				// The bot's own finish animation 0 starts only once, guarded by bGoalP2.
				if(doodleAnimation2.getPosition().x>=spMtsCounter.getPosition().x+30){//GOALLL	
					if(bGoalP2){
						bGoalP2=false;
						doodleAnimation2.setSpeedTime(0.2f);
						doodleAnimation2.playAnimation(0);
					}
				}
				// Returning skips the normal speed code, so after finishing, the player's x no
				// longer follows touchCount.
				return;
			}
			else
			if(doodleAnimation2.getPosition().x>=spMtsCounter.getPosition().x+30){//GOALLL	
				// The bot crossed first; winnerPlayer 2 records this so the player's later finish
				// plays animation 2. The bot's finish animation starts only once.
				if(winnerPlayer==0){
					winnerPlayer=2;
					doodleAnimation2.setSpeedTime(0.2f);
					if(bGoalP2){
						bGoalP2=false;
						doodleAnimation2.playAnimation(1);
					}
				}
				else{
					doodleAnimation2.setSpeedTime(0.2f);
					if(bGoalP2){
						bGoalP2=false;
						doodleAnimation2.playAnimation(1);
					}
				}
				//Makes sure the mtsCounter is on screen
				if(spMtsCounter.getPosition().x-50<=0){	
					// This branch does not return, so the normal tick below still runs after the
					// bot moves itself near the left edge.
					if(winnerPlayer==1){
						doodleAnimation2.setPosition(doodleAnimation2.getPosition().x+2,doodleAnimation.getPosition().y);
					}
					else{
						doodleAnimation2.setPosition(doodleAnimation2.getPosition().x+1,doodleAnimation2.getPosition().y);
					}
				}
			}
		}
		
		// The bar and circle show the speed from before this tick's decay.
		SpeedBarLayer.updateSpeedBar(Globals.touchCount);
		updateRollColor();
        
        // Speed drops 0.04 per tick while spins are under a second apart and 0.5 per tick
        // otherwise, so at 0.5 a speed of 50 reaches zero in about 100 ticks. A value pushed just
        // below zero is reset to 0 on the next tick. The player's x is then 150 plus five times
        // the speed, so 100 puts it at 650.
        if(Globals.touchCount>0){
        	if(getIsTouching()){
        		Globals.touchCount-=0.04;
        		setSpeed(Globals.touchCount);
        	}
        	else{
        		Globals.touchCount-=0.5;
            }	       
        }
        else{
        	Globals.touchCount=0;
        	setSpeed(Globals.touchCount);
        }     
        
        //Moves the Biker
        doodleAnimation.setPosition(150+Globals.touchCount*5, 384);
        
        //Moving the objects
        if(spMtsCounter.getPosition().x<=-80){
        	// A marker that has scrolled past x -80 is replaced by a new one at x 1104; the course
        	// length is counted in these marker passes.
        	removeMtsCounter();
        	addMtsCounter();
        }
        
        //Scenery and bot speed by touch count
        float speedTime;
        // speedTime is the player animation's frame interval, sceneSpeed is the scroll per tick
        // and botSpeed is the bot's move per tick.
        int sceneSpeed=2;
        int botSpeed=-1;
        
        // Bands are tested in order, so a value such as 10.5 lands in this first band because it
        // is below 11, even though it also meets the second band's lower bound.
        if(Globals.touchCount<11){
        	speedTime = 0.1f;
    		sceneSpeed =2;
    		botSpeed =2;
    		
    		//Animates the bot
    		if(oneLevel){		
    			// Entering a band restarts the player animation so the new frame interval takes
    			// effect. It then clears that band's flag and re-arms the others, so the restart
    			// happens once per band change. Only this first band also starts the bot
    			// animation, at a fixed 0.04 interval.
    			doodleAnimation.playAnimation(0);	
    			doodleAnimation2.setSpeedTime(0.04f);
    			doodleAnimation2.playAnimation(0);	
    			this.oneLevel=false;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    		
    	}
    	else if(Globals.touchCount<21 && Globals.touchCount>10){
    		speedTime=0.09f;
    		sceneSpeed = 4;
    		botSpeed = 2;
    		//Animates the bot
    		if(twoLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=false;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
    	else if(Globals.touchCount<31 && Globals.touchCount>20){
    		speedTime=0.08f;
    		sceneSpeed = 6;
    		botSpeed = 1;
    		//Animates the bot
    		if(threeLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=false;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
    	else if(Globals.touchCount<41 && Globals.touchCount>30){
    		speedTime=0.07f;
    		sceneSpeed = 8;
    		botSpeed = 1;
    		//Animates the bot
    		if(fourLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=false;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
    	else if(Globals.touchCount<51 && Globals.touchCount>40){
    		speedTime=0.06f;
    		sceneSpeed = 10;
    		botSpeed = 0;
    		//Animates the bot
    		if(fiveLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=false;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
		else if(Globals.touchCount<61 && Globals.touchCount>50){
    		speedTime=0.05f;
    		sceneSpeed = 12;
    		botSpeed = 0;
    		//Animates the bot
    		if(sixLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=false;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
		else if(Globals.touchCount<71 && Globals.touchCount>60){
    		// From this band up, botSpeed keeps its initial -1, so the bot moves left on screen as
    		// the player pulls away.
    		speedTime=0.04f;
    		sceneSpeed = 14;
    		//Animates the bot
    		if(sevenLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=false;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
		else if(Globals.touchCount<81 && Globals.touchCount>70){
    		speedTime=0.03f;
    		sceneSpeed = 16;
    		//Animates the bot
    		if(eightLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=false;
    			this.nineLevel=true;
    			this.tenLevel=true;
    		}
    	}
		else if(Globals.touchCount<91 && Globals.touchCount>80){
    		speedTime=0.02f;
    		sceneSpeed = 18;
    		//Animates the bot
    		if(nineLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=false;
    			this.tenLevel=true;
    		}
    	}
		else if(Globals.touchCount>90){
    		speedTime=0.01f;
    		sceneSpeed = 20;
    		//Animates the bot
    		if(tenLevel){		
    			doodleAnimation.playAnimation(0);	
    			this.oneLevel=true;
    			this.twoLevel=true;
    			this.threeLevel=true;
    			this.fourLevel=true;
    			this.fiveLevel=true;
    			this.sixLevel=true;
    			this.sevenLevel=true;
    			this.eightLevel=true;
    			this.nineLevel=true;
    			this.tenLevel=false;
    		}
    	}
		else{
			// Reached only when no band test matched; all movement stops for that tick.
			speedTime=0;
    		sceneSpeed = 0;
    		botSpeed = 0;
		}		
		// playRunEffect reads this value to space the pedalling sound.
		speedTimeSound=speedTime;		
		
		// The tribune scrolls one step slower than the ground. In the 21 to 31 band, grass and
		// track move 6, the tribune 5, the marker moves left 6 and the bot right 1 per tick.
		grassRunningLayer.setSpeed(sceneSpeed);
		tribuneRunningLayer.setSpeed(sceneSpeed-1);
		wayRunningLayer.setSpeed(sceneSpeed);
		doodleAnimation.setSpeedTime(speedTime);	
		spMtsCounter.setPosition(spMtsCounter.getPosition().x-sceneSpeed,spMtsCounter.getPosition().y);
		doodleAnimation2.setPosition(doodleAnimation2.getPosition().x+botSpeed,doodleAnimation2.getPosition().y);
		
		if(Globals.bSounds){
			// The bell rings once when the player moves ahead of the bot and re-arms only after
			// the player falls behind, so riding level does not repeat it.
			if(doodleAnimation.getPosition().x>doodleAnimation2.getPosition().x && playBellEffectOn){//In front
				playBellEffectOn=false;
				Globals.playEffect(R.raw.bicyclebell);
			}
			else if(doodleAnimation.getPosition().x<doodleAnimation2.getPosition().x && playBellEffectOn==false){
				playBellEffectOn=true;
			}
		}
        
	}
	
	/**
	 * Plays a squeak and reschedules itself with an interval of twice speedTimeSound plus 0.5, or
	 * plus 0.4 with the second squeak at speeds of 70 and up. At speedTime 0.1 the next call comes
	 * after 0.7 s; at speed 70, whose band gives 0.04, it comes after 0.48 s.
	 */
	public void playRunEffect(float dt){
		
		if(Globals.touchCount<70){
			Globals.playEffect(R.raw.squeak_metal_hinge_wood1);	
			this.unschedule("playRunEffect");
			speedTimeSound=(float) (speedTimeSound+(speedTimeSound+0.5));
			schedule("playRunEffect",speedTimeSound);
		}else{

			speedTimeSound=(float) (speedTimeSound+( speedTimeSound+0.4));
			Globals.playEffect(R.raw.squeak_metal_hinge_wood2);	
			this.unschedule("playRunEffect");
			schedule("playRunEffect",speedTimeSound);			
		}		
	}
			
	/**
	 * The first call creates the visible start line at x 260. Later calls create a marker off
	 * screen at x 1104, visible only when mtsCounter is 10, which is the finish line updateSpeed
	 * looks for once mtsCounter reaches 11.
	 */
	private void addMtsCounter(){
		if(mtsCounter==0){
			spMtsCounter = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bikeStartLine));
			spMtsCounter.setPosition(260,345);
			addChild(spMtsCounter,0);
		}
		else{
			spMtsCounter = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bikeStartLine));
			spMtsCounter.setPosition(1104,345);
			spMtsCounter.setVisible(false);
			addChild(spMtsCounter,0);
			if(mtsCounter==10)
				spMtsCounter.setVisible(true);
		}
		mtsCounter++;
	}
	
	/**
	 * Only the current marker is held, so it must be removed before addMtsCounter replaces it.
	 */
	private void removeMtsCounter(){
		spMtsCounter.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Stops every scheduled selector, including updateSpeed, the applause swap and the pedalling
	 * sound, before showing results. The time is minutes times 60 plus seconds plus hundredths
	 * over 100, so 1 min 5 s 42 gives 65.42.
	 */
	private void showScores(){

		this.unscheduleAllSelectors();	
		float fTimeSec=0;
		float fTimeMinToSec=Globals.timerMin*60;
		fTimeSec+=fTimeMinToSec+Globals.timerSec+(Globals.timerMil/100f);
		
		for(int i=0; i<26; i++){
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(false);
		}
		
		// Show results
		scoresLayer= new ScoresLayer(fTimeSec,Event.CYCLING);
		scoresLayer.setPosition(CGPoint.getZero());
		addChild(scoresLayer,7);
		this.clearMemory();
	}
	
	/**
	 * The tribuneRunningLayer check lets the body run only once, since that field is nulled
	 * inside. Any exception ends the remaining releases silently and leaves the later fields set.
	 */
	private void clearMemory(){
		try{
			if( tribuneRunningLayer != null) {	
				
				// The 36 speed-bar sprites live in a static array of SpeedBarLayer, so they are
				// removed and nulled there directly.
				for(int i=0;i<36;i++){				
					if(SpeedBarLayer.spLineColor[i]!=null){
						SpeedBarLayer.spLineColor[i].removeAllChildren(true);
						SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
						SpeedBarLayer.spLineColor[i]=null;
					}
				}
				tribuneRunningLayer.removeAllChildren(true);
				tribuneRunningLayer.removeFromParentAndCleanup(true);
				tribuneRunningLayer = null;		
				
				grassRunningLayer.removeAllChildren(true);
				grassRunningLayer.removeFromParentAndCleanup(true);
				grassRunningLayer = null;			
				
				wayRunningLayer.removeAllChildren(true);
				wayRunningLayer.removeFromParentAndCleanup(true);
				wayRunningLayer = null;		
				
				ccItemPause.removeAllChildren(true);
				ccItemPause.removeFromParentAndCleanup(true);
				ccItemPause = null;		
				
				doodleAnimation.removeAllChildren(true);
				doodleAnimation.removeFromParentAndCleanup(true);
				doodleAnimation = null;		
				
				doodleAnimation2.removeAllChildren(true);
				doodleAnimation2.removeFromParentAndCleanup(true);
				doodleAnimation2 = null;		
				
				ccMenu.removeAllChildren(true);
				ccMenu.removeFromParentAndCleanup(true);
				ccMenu = null;	
				
				spFlag.removeAllChildren(true);
				spFlag.removeFromParentAndCleanup(true);
				spFlag = null;	
				
				speedLayer.removeAllChildren(true);
				speedLayer.removeFromParentAndCleanup(true);
				speedLayer = null;	
				
				// pauseLayer exists only if the game was paused at least once.
				if(pauseLayer!=null){
					pauseLayer.removeAllChildren(true);
					pauseLayer.removeFromParentAndCleanup(true);
					pauseLayer = null;	
				}				
				
				spMtsCounter.removeAllChildren(true);
				spMtsCounter.removeFromParentAndCleanup(true);
				spMtsCounter = null;	
				
				timerScore.removeAllChildren(true);
				timerScore.removeFromParentAndCleanup(true);
				timerScore = null;	
				
				for(int i=0; i < spCircleColor.length; i++ ){
					spCircleColor[i].removeAllChildren(true);
					spCircleColor[i].removeFromParentAndCleanup(true);
					spCircleColor[i] = null;	
				}				
				
				spArrows.removeAllChildren(true);
				spArrows.removeFromParentAndCleanup(true);
				spArrows = null;	
				
				spinInstructions.removeAllChildren(true);
				spinInstructions.removeFromParentAndCleanup(true);
				spinInstructions = null;	
				
			}	
		}catch(Exception e){}
	}	
	/**
	 * Resets the shared speed and applause flag so the next event starts from zero. clearMemory
	 * runs here only while Globals.bClearMemory is set, and that flag is cleared so this happens
	 * once.
	 */
	public void onExit(){
		Globals.touchCount=0;
		Globals.bApplauses=false;
		if(Globals.bClearMemory){
			Globals.bClearMemory=false;
			clearMemory();
		}

		if(scoresLayer!=null){
			scoresLayer.removeAllChildren(true);	
			scoresLayer=null;
		}
		// Removes every remaining child with cleanup before the base class exit.
		removeAllChildren(true);
		super.onExit();
	}
	
	/**
	 * Set true by each updateSpeed tick and false by each countdown tick.
	 */
	public static boolean bIsPlaying=false;
	/**
	 * Static, so the back listener and the race loop share one pause button; its visibility
	 * decides whether pausing is allowed.
	 */
	public static CCMenuItemImage ccItemPause;
	private PauseLayer pauseLayer;
	private ScoresLayer scoresLayer;
	private CCMenu ccMenu;
	private CCSprite spFlag;
	/**
	 * One flag per speed band; true means entering that band should restart the player animation.
	 * bFinishCounter blocks touch counting until the countdown ends.
	 */
	private boolean oneLevel=false, twoLevel=false, threeLevel=false,
					fourLevel=false, fiveLevel=false, sixLevel=false, sevenLevel=false,
							eightLevel=false, tenLevel=false, nineLevel=false, bFinishCounter=false;
	
	private SpeedBarLayer speedLayer; //a speedbar layer object added
	private boolean isTouching; // whether the player has spun the control recently
	/**
	 * mtsCounter counts the markers created, countdown is the next number to show, and
	 * winnerPlayer is 0 before anyone finishes, 1 if the player finished first and 2 if the bot
	 * did.
	 */
	private int mtsCounter,countdown,winnerPlayer;
	private CCLabel labelCountDown;
	private SpinInstructions spinInstructions;
	/**
	 * Copy of the current band's speedTime, which playRunEffect uses to space the squeaks.
	 */
	private float speedTimeSound;
	
	private DoodleAnimationGame doodleAnimation,doodleAnimation2;
	
	//Applause
	private CCSprite[] spApplauses=new CCSprite[26], spApplauses2=new CCSprite[26];
	
	private CCSprite spMtsCounter, spArrows;
	private CCTimeScore timerScore;
	
	private RunningLayer tribuneRunningLayer, grassRunningLayer, wayRunningLayer;
	
	/*
	 * Variables for the using of touch events:
	 */ 
	private CCSprite[] spCircleColor=new CCSprite[4];
	
	//Playable area
	private int  x1=400, xx1=600, y1=512, yy1=900,
				 x2=500, xx2=800, y2=385, yy2=640;
	/**
	 * Zone bounds are in 1024x768 layout units with y upward until the constructor scales them:
	 * top is x1 to xx1 by y1 to yy1, right is x2 to xx2 by y2 to yy2, bottom is x1 to xx1 by y3 to
	 * y2, and left is x3 to x2 by y2 to yy2.
	 */
	private int y3=64, x3=200;		
	/**
	 * touchedArea[i] becomes true once zone i has been reached in order during the current spin.
	 */
	private boolean[] touchedArea=new boolean[4];
	/**
	 * bGoalP1, bGoalP2 and bCrowdCheerSound each let their finish action run only once.
	 */
	private boolean bGoalP1=true, bGoalP2=true, bCrowdCheerSound=true,
			playBellEffectOn;
		
} //end of CyclingLayer
