/*
 * Shows the results screen after a player finishes an event: five judge bubbles reveal scores
 * derived from the raw event result, then a ranked table of up to four players with flags and
 * per-round scores. The constructor lays out hidden nodes and starts a one-second timer.
 * getJudgesPoints fills the bubbles and starts judgeAnim, which chains 600 ms timers and finally
 * passes the top judge value to setScore. setScore writes that score into the shared Globals
 * tables, ranks the players, fills and reveals the table, updates the event record and shows
 * either Play/Menu or Replay/Awards. Each button callback updates the Globals turn state, switches
 * scene and calls clearMemory, which drops the node references.
 */
package com.belrivan.doodlesummerhdfree;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ScoresLayer  extends CCLayer {
	private CCSprite spBackground;
	private CCMenuItemImage ccItemPlay, ccItemReplay, ccItemMenu, ccItemAwards;	
	private CCMenu ccMenu;
	private CCLabel labelTitle;
	private CCLabel labelPosition[] = new CCLabel[4];
	private CCSprite spFlags[] = new CCSprite[4];
	private CCLabel labelPlayers[] = new CCLabel[4];
	/**
	 * One row per table position and one column per round; in all-events mode only column 0 is
	 * created, so the other cells stay null.
	 */
	private CCLabel labelScores[][] = new CCLabel[4][3];
	/**
	 * One bubble per judge; each score label is a child of its bubble sprite, so the two move and
	 * scale together.
	 */
	private CCSprite spGlobePoint[] = new CCSprite[5];
	private CCLabel labelGlobePoints[] = new CCLabel[5];
	private CCLabel labelRounds[] = new CCLabel[3];
	/**
	 * Index of the next bubble to animate; judgeAnim advances it from 0 to 4.
	 */
	private int judgeAnimNum = 0;
	/**
	 * Highest of the five judge scores in the current reveal, truncated to two decimals; it is
	 * handed to setScore when the animation ends.
	 */
	private float maxPoint = 0;
	private int totalEvents;
	/**
	 * Public and static so other code can ask onExit for a full teardown; the constructor resets
	 * it to false for each new layer.
	 */
	static public boolean bClearSprites = false;
	
	/**
	 * All table nodes are created hidden and revealed by setScore; the layout depends on
	 * Globals.bAllEvents, because all-events mode shows one score column instead of three rounds.
	 */
	protected ScoresLayer(final float scoreTime, int eventNumber) {
		
		DoodleSummerGamesHDActivity.currentLayer = Layers.SCORE_LAYER; // scores layer
		Globals.bApplauses = false;
	    
		spBackground = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bgScores);
	    spBackground.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(spBackground, 0);
		
		labelTitle = CCLabel.makeLabel("SCORES", CGSize.make(0, 0), 
									   CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 41);
		labelTitle.setPosition(512, 650);
		this.addChild(labelTitle, 1);
		
		// Round headers at x 520, 620 and 720 line up with the three per-round score columns built
		// below.
		if (!Globals.bAllEvents){
			labelRounds[0] = CCLabel.makeLabel("1st", CGSize.make(0, 0), 
											   CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 29);
			labelRounds[0].setPosition(520, 580);
			this.addChild(labelRounds[0], 1);
			
			labelRounds[1] = CCLabel.makeLabel("2nd", CGSize.make(0, 0), 
					   						   CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 29);
			labelRounds[1].setPosition(620, 580);
			this.addChild(labelRounds[1], 1);
			
			labelRounds[2] = CCLabel.makeLabel("3rd", CGSize.make(0, 0), 
					   				  		   CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 29);
			labelRounds[2].setPosition(720, 580);
			this.addChild(labelRounds[2], 1);
		}
		
		// Rows start at y 570 (all events) or 550 and step 50 down, so the fourth row sits at 420
		// or 400.
		int posX = 0, poxY = 0;
		if (Globals.bAllEvents){
			posX = 300; poxY = 570;
		}else{
			posX = 260; poxY = 550;
		}
		
		for(int i = 0; i < 4; i++){
			labelPosition[i] = CCLabel.makeLabel((i + 1) + ".-", CGSize.make(0, 0), 
							 				     CCLabel.TextAlignment.LEFT, "Noteworthy-Bold", 21);
			labelPosition[i].setPosition(posX, poxY);
			labelPosition[i].setVisible(false);
			this.addChild(labelPosition[i], 1);
			poxY -= 50;
		}
		
		if (Globals.bAllEvents){
			posX = 350; poxY = 570;
		}else{
			posX = 300; poxY = 550;
		}
		
		for(int i = 0; i < 4; i++){
			spFlags[i] = CCSprite.sprite("tiny_greatbritainflag.png");
			spFlags[i].setPosition(posX, poxY);
			spFlags[i].setVisible(false);
			this.addChild(spFlags[i], 1);
			poxY -= 50;
		}
		
		if (Globals.bAllEvents){
			posX = 462; poxY = 570;
		}else{
			posX = 390; poxY = 550;
		}
		
		for(int i = 0; i < 4; i++){
			labelPlayers[i] = CCLabel.makeLabel("Great Bretain", CGSize.make(0,0), 
											    CCLabel.TextAlignment.LEFT, "Noteworthy-Bold", 21);
			labelPlayers[i].setPosition(posX, poxY);
			labelPlayers[i].setVisible(false);
			this.addChild(labelPlayers[i], 1);
			
			poxY -= 50;
		}
		
		if (Globals.bAllEvents){
			poxY = 570;
			for(int i = 0; i < 4; i++){
				labelScores[i][0] = CCLabel.makeLabel("--.--", CGSize.make(0, 0), 
											    	CCLabel.TextAlignment.RIGHT, "Noteworthy-Bold", 21);
				labelScores[i][0].setPosition(630, poxY);
				labelScores[i][0].setVisible(false);
				this.addChild(labelScores[i][0], 1);
			
				poxY -= 50;
			}
		}else{
			poxY = 550;
			for(int i = 0; i < 4; i++){
				posX = 520;
			
				for(int j = 0; j < 3; j++){
					labelScores[i][j] = CCLabel.makeLabel("--.--", CGSize.make(0, 0), 
						    							  CCLabel.TextAlignment.RIGHT, "Noteworthy-Bold", 16);
					labelScores[i][j].setPosition(posX, poxY);
					labelScores[i][j].setVisible(false);
					this.addChild(labelScores[i][j], 1);
				
					posX += 100;
				}
			
				poxY -= 50;
			}
		}
		
		posX = 250;
		
		// Odd indices (1 and 3) use bubble1 and even indices use bubble2.
		for(int i = 0; i < 5; i++){
			spGlobePoint[i] = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bubble1);
			
			if((i + 1)%2 == 0)
				spGlobePoint[i] = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bubble1);
			else
				spGlobePoint[i] = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bubble2);
			
			labelGlobePoints[i] = CCLabel.makeLabel("00.00", CGSize.make(0, 0), 
												    CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 16);
			labelGlobePoints[i].setColor(ccColor3B.ccBLACK);
			
			spGlobePoint[i].addChild(labelGlobePoints[i]);
			// Centering uses the sprite's unscaled content size because the label is its child;
			// the extra 10 lifts the text above the centre.
			labelGlobePoints[i].setPosition(spGlobePoint[i].getContentSize().width / 2,
											(spGlobePoint[i].getContentSize().height / 2) + 10);
			
			// Bubbles start at 30% size; judgeAnim grows each one to full size.
			spGlobePoint[i].setScale(0.3f);
			
			if (spGlobePoint[i] != null)
				this.addChild(spGlobePoint[i], 1);
			
			// Gives x positions of 250, 380, 510, 650 and 800: the first three step by 130, then
			// 10 and 150 are added to the running posX.
			switch(i){
				case 0:
				case 1:
				case 2:
					spGlobePoint[i].setPosition(posX, 270);
					posX += 130;
					break;
					
				case 3:
					posX += 10;
					spGlobePoint[i].setPosition(posX, 270);
					break;
					
				case 4:
					posX += 150;
					spGlobePoint[i].setPosition(posX, 270);
					break;
			}
		}
		
		// Menu and Replay share position (70, 70); setScore makes only one of the two visible.
		ccItemMenu = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnMenuUp, 
										  DoodleSummerGamesHDActivity.currentTheme.btnMenuDown, this, "menuCallback");
		ccItemMenu.setVisible(false);
		ccItemMenu.setIsEnabled(true);
		ccItemMenu.setPosition(70, 70);
		ccItemReplay = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnReplayUp, 
				  							DoodleSummerGamesHDActivity.currentTheme.btnReplayDown, this, "replayCallback");
		ccItemReplay.setPosition(70, 70);
		ccItemReplay.setVisible(false);
		ccItemReplay.setIsEnabled(true);
		
		ccItemPlay = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPlyaUp, 
				  						  DoodleSummerGamesHDActivity.currentTheme.btnPlayDown, this, "playCallback");
		ccItemPlay.setPosition(940, 80);
		ccItemPlay.setVisible(false);
		ccItemPlay.setIsEnabled(true);
		
		ccItemAwards = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnMedalUp,
										   DoodleSummerGamesHDActivity.currentTheme.btnMedalDown, this, "awardsCallback");
		ccItemAwards.setPosition(954, 70);
		ccItemAwards.setVisible(false);
		// Awards stays disabled until setScore reaches the final turn of the game.
		ccItemAwards.setIsEnabled(false);
		
		ccMenu = CCMenu.menu(ccItemMenu, ccItemReplay, ccItemPlay, ccItemAwards);
		ccMenu.setPosition(CGPoint.getZero());
		this.addChild(ccMenu, 5);
		
		// Number of events; an all-events run ends after event index totalEvents - 1.
		totalEvents = 12;
		
		// After one second the judges' scores are computed in the timer callback, which also
		// starts the bubble animation chain.
		Timer timerJudgesPoints = new FrameTimer();
		timerJudgesPoints.schedule(new TimerTask() {
			@Override
			public void run() {
				getJudgesPoints(scoreTime);
			}
		}, 1000);
		
		bClearSprites = false;
		
		int priority = 0; // Priority for this layer
		boolean swallow = true; // Don’t allow touches to pass through
		
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, priority, swallow);
		this.setIsTouchEnabled(true);
	}
	
	/**
	 * Adds a new ScoresLayer to the scene returned by DoodleSummerGamesHDActivity.getScene.
	 */
	public static CCScene scene(float scoreTime, int eventNumber) {
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		
		scene.addChild(new ScoresLayer(scoreTime, eventNumber));
		
		return scene;
	}
	
	/**
	 * Formats a score with exactly two decimals by cutting its string form instead of rounding:
	 * 8.456 gives ".456", cut to ".45", so "8.45"; 9.5 gives ".5" padded to "9.50". Any exception,
	 * such as a string with no dot, returns "0.00".
	 */
	private String getScoreJudges(float score){
		String scorePoint = "0.00";
		try{
			String s = String.valueOf(score);
			String floatVal = String.valueOf(score);
			String decimalAux = s.substring(s.indexOf("."));
			String finalScoreAux = "0.00";
			
			if (decimalAux.length() > 2)
				finalScoreAux = decimalAux.substring(0, decimalAux.indexOf(".") + 3);
			else
				finalScoreAux = decimalAux + "0";
		
			scorePoint = floatVal.substring(0, floatVal.indexOf(".")) + finalScoreAux;
		}catch(Exception e){
			Log.v("Exception", "getScoreJudges");
		}
		return scorePoint;
	}
	
	/**
	 * Maps the raw event result onto a 0 to 10 scale, chosen by Globals.currentEvent, then derives
	 * five judge scores close to it and tracks the highest one in maxPoint.
	 */
	private void getJudgesPoints(float score){
		
		try{
			float pointScore = score;
			
			maxPoint = 0;
						
			// Events 0, 5, 8 and 10 invert the scale, so a lower raw result scores higher (event 0
			// with 10 gives 10 - (11.8 - 10) = 8.2). Events 2 and 4 divide by 10, events 1, 6, 7,
			// 9 and 11 use the raw value, and any other index gives 0.
			switch(Globals.currentEvent){
				case 0:
					pointScore = 10 - (score * 1.18f - 10);
					break;
				
				case 1:
					break;
				
				case 2:
					pointScore = score / 10;
					break;
				
				case 3:
					pointScore = 10 - (score - 10);	
					break;
				
				case 4:
					pointScore = score / 10; 
					break;
				
				case 5:
					pointScore = 10 - (score*0.304f - 10);  
					break;
				
				case 6:
					break;
				
				case 7:
					break;
				
				case 8:
					pointScore = 10 - (score*0.222f - 10);
					break;
				
				case 9:
					break;
				
				case 10:
					pointScore = 10 - (score*0.71f - 10);
					break;
				
				case 11:
					break;
				
				default:
					pointScore = 0;
					break;
			}
			
			float finalScore = 0;
			
			for(int i = 0; i < 5; i++){
				// Each judge gets the score cut to one decimal plus a random amount from 0.01 up
				// to just under 0.09; e.g. 7.46 gives 7.4 + 0.05 = 7.45. The result is then
				// clamped into 0 to 10.
				finalScore = (float)(Math.floor(pointScore*10) / 10) + ((float)(Math.random()*8 + 1) / 100);				
										
				if (finalScore > 10)
					finalScore = 10;
				else if (finalScore <= 0)
					finalScore = 0;
				
				// Only a new maximum updates maxPoint, which is parsed back from the truncated
				// string so it holds the two-decimal value; 10 is written "10.00" because
				// String.valueOf would give "10.0".
				if (finalScore > maxPoint){
					String finalScoreString = "";
					
					maxPoint = Float.parseFloat(getScoreJudges(finalScore));
					finalScoreString = String.valueOf(maxPoint);
					if (maxPoint == 10)
						finalScoreString = "10.00";
					
					labelGlobePoints[i].setString(finalScoreString);
					
				}else{
					labelGlobePoints[i].setString(getScoreJudges(finalScore));
				}
			}
			
		}catch(Exception e){}
	
		// The reveal starts even if scoring threw, because the exception above is swallowed.
		judgeAnimNum = 0;
		judgeAnim();
	}
	
	/**
	 * Lifts bubble judgeAnimNum by 50 and scales it from 0.3 to 1 over half a second, then
	 * reschedules itself every 600 ms up to index 4. After the fifth bubble it waits 600 ms and
	 * hands maxPoint to showPanelScore.
	 */
	private void judgeAnim(){
		// clearMemory nulls the bubbles, so a timer that fires after the layer was left ends the
		// chain here.
		if (spGlobePoint[judgeAnimNum] == null) return;
						
		spGlobePoint[judgeAnimNum].runAction(
				
				CCSpawn.actions(
						
						CCMoveTo.action(0.5f, CGPoint.make(spGlobePoint[judgeAnimNum].getPosition().x, 
								   						   spGlobePoint[judgeAnimNum].getPosition().y + 50)),
								   CCScaleTo.action(0.5f, 1)
				));
		
		if (judgeAnimNum < 4){ // 5 judges total
			judgeAnimNum++;
			Timer timerJudgeAnim = new FrameTimer();
			timerJudgeAnim.schedule(new TimerTask() {			
				@Override
				public void run() {
					try {
						judgeAnim();
					} catch (Exception e) {}
				}
			}, 600);		
		}
		else{
			Timer timerStartGame = new FrameTimer();
			timerStartGame.schedule(new TimerTask() {			
				@Override
				public void run() {
					try {
						showPanelScore(maxPoint);
					} catch (Exception e) {}
				}
				
			}, 600);		
		}
	}
	
	private void showPanelScore(float score){
		
		setScore(score);
	}
	
	/**
	 * Records the current player's score for this round, ranks all players by best round and fills
	 * the table. The Globals arrays are indexed by player 0 to 3 and round 0 to 2, with -1 meaning
	 * not played.
	 */
	private void setScore(float score){
		
		// Rounds to two decimals: 7.456 gives round(745.6) = 746, stored as 7.46.
		int value = Math.round(score*100);
				
		score = ((float)value / 100);
	
		Globals.playersRoundsScore[Globals.currentPlayer][Globals.eventRounds] = score;
	
		int[] orderedPlayers = {0,1,2,3};
		// The rows get an extra column and orderedHighScore an extra slot, so the j+1 reads below
		// stay inside the arrays; those extra cells hold 0.
		float[][] orderedScores = new float[5][4];
		float orderedHighScore[] = new float[5];
	
		for(int y = 0; y < 4; y++)
			for(int z = 0; z < 3; z++)
				orderedScores[y][z] = Globals.playersRoundsScore[y][z];
	
		// Sorts each player's rounds in descending order. After any swap j is reset to -1, so the
		// scan restarts at 0 and stops only after a pass with no swap. Cells holding -1 never
		// move, so when played rounds come first, column 0 ends up holding the best round.
		for(int i = 0; i < 4; i++){
			for(int j = 0; j < 3; j++)
				if(orderedScores[i][j] < orderedScores[i][j+1] && orderedScores[i][j] != -1 && orderedScores[i][j+1] != -1 && j+1 < 4){
					float temp = orderedScores[i][j];
					orderedScores[i][j] = orderedScores[i][j+1];
					orderedScores[i][j+1] = temp;
					j=-1;
				}
			}
	
		// That best round becomes the player's ranking score; allEventsBestScore keeps the largest
		// value seen until a reset sets it back to -1.
		Globals.playersHighscore[Globals.currentPlayer] = orderedScores[Globals.currentPlayer][0];
		float allEventsPoints;
	
		allEventsPoints = Globals.playersHighscore[Globals.currentPlayer];
		if (allEventsPoints > Globals.allEventsBestScore[Globals.currentPlayer])
			Globals.allEventsBestScore[Globals.currentPlayer] = allEventsPoints;
	
		for(int i = 0; i < 4; i++){
			orderedHighScore[i] = Globals.playersHighscore[i];
		}
	
		// Same restart-on-swap sort over the four best scores, swapping orderedPlayers alongside
		// so it lists player indices from first to last; {7.2, 9.1, -1, -1} yields orderedPlayers
		// {1, 0, 2, 3}.
		for(int i = 0; i < 4; i++){
			for(int j = 0; j < 4; j++)
				if(orderedHighScore[j] < orderedHighScore[j+1] && orderedHighScore[j] != -1 && orderedHighScore[j+1] != -1 && j+1 < 4){
					float temp;
					int tempPosition;
					temp = orderedHighScore[j];
					tempPosition = orderedPlayers[j];
					orderedPlayers[j] = orderedPlayers[j+1];
					orderedPlayers[j+1] = tempPosition;
					orderedHighScore[j] = orderedHighScore[j+1];
					orderedHighScore[j+1] = temp;
					j=-1;
				}
			}
	
		// Only the first playersNum rows are filled; the remaining rows stay hidden.
		for(int i = 0; i < Globals.playersNum; i++){
			spFlags[i].setTexture(CCTextureCache.sharedTextureCache().addImage(Flags.getTinyFlags(Globals.playersFlag[orderedPlayers[i]])));
			String flagName = Flags.getFlagName(Globals.playersFlag[orderedPlayers[i]]);
			labelPlayers[i].setString(flagName);
			boolean bEventHighscore = false;
			for(int j = 0; j < 3; j++){
					String posStr = "";
					// -1 marks a round not yet played and shows as "--.--"; other values get the
					// same truncating two-decimal format as getScoreJudges.
					if (Globals.playersRoundsScore[orderedPlayers[i]][j] == -1)
						posStr = "--.--";
					else{
						String s = String.valueOf(Globals.playersRoundsScore[orderedPlayers[i]][j]);
						String floatVal = String.valueOf(Globals.playersRoundsScore[orderedPlayers[i]][j]);
						String decimalAux = s.substring(s.indexOf("."));
						String finalScore = "0.00";
			
						if (decimalAux.length() > 2)
							finalScore = decimalAux.substring(0, decimalAux.indexOf(".") + 3);
						else
							finalScore = decimalAux + "0";
			
						posStr = floatVal.substring(0, floatVal.indexOf(".")) + finalScore;
					}
					// In all-events mode only column 0 exists, so the flag lets only the j = 0
					// value be written there.
					if (Globals.bAllEvents){
						if (!bEventHighscore){
							bEventHighscore = true;
							labelScores[i][0].setString(posStr);
							labelScores[i][0].setVisible(true);
						}
					}
					else{
						labelScores[i][j].setString(posStr);
						labelScores[i][j].setVisible(true);
					}
				}
			labelPosition[i].setVisible(true);
			spFlags[i].setVisible(true);
			labelPlayers[i].setVisible(true);
		}
	
		// The leader's best score is offered as this event's record.
		saveNumHighscore(orderedPlayers[0]);
	
		// A single-event game ends on the last player's third round (eventRounds 2); an all-events
		// game ends on the last player's turn in the last event. Only then are Replay and Awards
		// shown, so Play never moves eventRounds past 2 or currentEvent past 11.
		if (!Globals.bAllEvents){
			if ((Globals.currentPlayer + 1) == Globals.playersNum && Globals.eventRounds == 2){
				ccItemReplay.setVisible(true);
				ccItemAwards.setVisible(true);
				ccItemAwards.setIsEnabled(true);
				// At the end the analytics event is logged, and an ad is shown when
				// Store.CurrentStore is GOOGLE.
				AdMobGDPR.mFirebaseAnalytics.logEvent("End_Game", null);
				if (Store.CurrentStore == Store.GOOGLE)
					AdMobGDPR.showAd();			
			}
			else{
				ccItemPlay.setVisible(true);
				ccItemMenu.setVisible(true);
			}
		}
		else{
			if ((Globals.currentPlayer + 1) == Globals.playersNum && Globals.currentEvent == totalEvents - 1){
				ccItemReplay.setVisible(true);
				ccItemAwards.setVisible(true);
				ccItemAwards.setIsEnabled(true);
				AdMobGDPR.mFirebaseAnalytics.logEvent("End_Game", null);
				if (Store.CurrentStore == Store.GOOGLE)
					AdMobGDPR.showAd();
			}
			else{
				ccItemPlay.setVisible(true);
				ccItemMenu.setVisible(true);
			}
		}
	}
	
	/**
	 * Disables the button against repeated taps, resets the round counter and opens the podium
	 * scene; clearMemory runs after the scene switch is requested.
	 */
	public void awardsCallback(Object sender) {
		ccItemAwards.setIsEnabled(false);
		
		ccItemAwards.setIsEnabled(false);
		Globals.eventRounds = 0;
	
		DoodleSummerGamesHDActivity.replaceScene(PodiumLayer.scene());
	
		clearMemory();
	}
	
	/**
	 * Keeps the best score per event in Globals.eventHighscores, where -1 means no record yet. The
	 * given player's best replaces it when no record exists or when it is strictly higher, and
	 * that player's flag is stored beside it.
	 */
	private void saveNumHighscore(int position){
		if (Globals.eventHighscores[Globals.currentEvent] == -1){
			Globals.eventHighscores[Globals.currentEvent] = Globals.playersHighscore[position];
			Globals.eventFlagHighscores[Globals.currentEvent] = Globals.playersFlag[position];
		}
		else{
			if (Globals.playersHighscore[position] > Globals.eventHighscores[Globals.currentEvent]){
				Globals.eventHighscores[Globals.currentEvent] = Globals.playersHighscore[position];
				Globals.eventFlagHighscores[Globals.currentEvent] = Globals.playersFlag[position];
			}
		}
				
		// Only a positive record is passed to SaveData.
		if (Globals.eventHighscores[Globals.currentEvent] > 0)
			SaveData.saveScoreEvent(Globals.eventHighscores[Globals.currentEvent], Globals.eventFlagHighscores[Globals.currentEvent], Globals.currentEvent);
	}
	
	/**
	 * Advances the turn state and then loads the scene for Globals.currentEvent.
	 */
	public void playCallback(Object sender) {
		ccItemPlay.setIsEnabled(false);
		
		// In all-events mode, after the last player the game moves to the next event and clears
		// every player's scores, since each event is ranked on its own; otherwise the next player
		// plays. In single-event mode the next player plays, or after the last player the next
		// round starts with player 0.
		if (Globals.bAllEvents){
			if ((Globals.currentPlayer + 1) == Globals.playersNum){
				Globals.currentEvent++;
				Globals.currentPlayer = 0;
	
				for(int i = 0; i < 4; i++)
					Globals.playersHighscore[i] = -1;
			
				for(int z = 0; z < 4; z++)
					for(int j = 0; j< 3; j++)
						Globals.playersRoundsScore[z][j] = -1;
			}
			else{
				Globals.currentPlayer++;
			}
		}
		else{
			if ((Globals.currentPlayer + 1) < Globals.playersNum){
				Globals.currentPlayer++;
			}
			else{
				Globals.currentPlayer = 0;
				Globals.eventRounds++;
			}
		}
		
		// Event indices 0 to 11 map to the event layers; replayCallback uses the same mapping.
		switch(Globals.currentEvent)
		{
			
		case 0:
			try{
				DoodleSummerGamesHDActivity.replaceScene(SprintingLayer.scene());
			}catch(Exception e){}
			break;
			
		case 1:
			DoodleSummerGamesHDActivity.replaceScene(ShortJumpLayer.scene());
			break;
			
		case 2:
			DoodleSummerGamesHDActivity.replaceScene(JavelinLayer.scene());
			break;
			
		case 3:
			DoodleSummerGamesHDActivity.replaceScene(CyclingLayer.scene());
			break;
			
		case 4:
			DoodleSummerGamesHDActivity.replaceScene(PoleVaultScreenLayer.scene());
			break;
		
		case 5:
			DoodleSummerGamesHDActivity.replaceScene(Sprinting400ScreenLayer.scene());
			break;
			
		case 6:
			DoodleSummerGamesHDActivity.replaceScene(PlatformDivingLayer.scene());
			break;
			
		case 7:
			DoodleSummerGamesHDActivity.replaceScene(SkeetShootingScreenLayer.scene());
			break;
			
		case 8:
			DoodleSummerGamesHDActivity.replaceScene(RowingLayer.scene());
			break;
			
		case 9:
			DoodleSummerGamesHDActivity.replaceScene(TripleJumpLayer.scene());
			break;
			
		case 10:
			DoodleSummerGamesHDActivity.replaceScene(FreeStyleSwimmingLayer.scene());
			break;
			
		case 11:
			DoodleSummerGamesHDActivity.replaceScene(GymnasticLayer.scene());
			break;
			
		default:
			break;
		}
	
		clearMemory();
	}
	
	/**
	 * Disables the button, resets state and returns to the events scene, then drops this layer's
	 * nodes.
	 */
	public void menuCallback(Object sender) {
		ccItemMenu.setIsEnabled(false);
		
		goToEventScreen();
		
		clearMemory();
	}
	
	/**
	 * Resets the turn counters to 0 and all player scores to -1, then opens EventsLayer's scene;
	 * in single-event mode currentEvent is kept, so the same event stays selected.
	 */
	public static void goToEventScreen(){
		
		if (Globals.bAllEvents)
			Globals.currentEvent = 0;
		Globals.currentPlayer = 0;
		Globals.eventRounds = 0;
	
		for(int i = 0; i < 4; i++){
			Globals.playersHighscore[i] = -1;
			Globals.allEventsBestScore[i] = -1;
		}
	
		for(int z = 0; z < 4; z++)
			for(int j = 0; j< 3; j++)
				Globals.playersRoundsScore[z][j] = -1;
	
		DoodleSummerGamesHDActivity.replaceScene(EventsLayer.scene());
	}
	
	/**
	 * Applies the same reset as goToEventScreen, then restarts the current event, which is event 0
	 * in all-events mode.
	 */
	public void replayCallback(Object sender) {	
		ccItemReplay.setIsEnabled(false);
		
		if (Globals.bAllEvents)
			Globals.currentEvent = 0;
		Globals.currentPlayer = 0;
		Globals.eventRounds = 0;
	
		for(int i = 0; i < 4; i++){
			Globals.playersHighscore[i] = -1;
			Globals.allEventsBestScore[i] = -1;
		}
	
		for(int z = 0; z < 4; z++)
			for(int j = 0; j< 3; j++)
				Globals.playersRoundsScore[z][j] = -1;
	
		switch(Globals.currentEvent)
		{
		case 0:
			DoodleSummerGamesHDActivity.replaceScene(SprintingLayer.scene());
			break;
			
		case 1:
			DoodleSummerGamesHDActivity.replaceScene(ShortJumpLayer.scene());
			break;
			
		case 2:
			DoodleSummerGamesHDActivity.replaceScene(JavelinLayer.scene());
			break;
			
		case 3:
			DoodleSummerGamesHDActivity.replaceScene(CyclingLayer.scene());
			break;
		
		case 4:
			DoodleSummerGamesHDActivity.replaceScene(PoleVaultScreenLayer.scene());
			break;
			
		case 5:
			DoodleSummerGamesHDActivity.replaceScene(Sprinting400ScreenLayer.scene());
			break;
			
		case 6:
			DoodleSummerGamesHDActivity.replaceScene(PlatformDivingLayer.scene());
			break;
		
		case 7:
			DoodleSummerGamesHDActivity.replaceScene(SkeetShootingScreenLayer.scene());
			break;
			
		case 8:
			DoodleSummerGamesHDActivity.replaceScene(RowingLayer.scene());
			break;
			
		case 9:
			DoodleSummerGamesHDActivity.replaceScene(TripleJumpLayer.scene());
			break;
			
		case 10:
			DoodleSummerGamesHDActivity.replaceScene(FreeStyleSwimmingLayer.scene());
			break;
			
		case 11:
			DoodleSummerGamesHDActivity.replaceScene(GymnasticLayer.scene());
			break;
			
		default:
			break;
		}
	
		clearMemory();
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		// Sets the shared endTransition flag once the transition into this layer has completed.
		Globals.endTransition = true;
		
		super.onEnterTransitionDidFinish();
	}
	
	@Override
	public void onExit() {
		// The crowd cheer sound is released on every exit; a full teardown happens only when
		// bClearSprites was set.
		SoundEngine.sharedEngine().realesSound(R.raw.winner_crowd_cheer2);
		if (bClearSprites){
			bClearSprites = false;
			clearMemory();
			this.removeAllChildren(true);
		}
		super.onExit();
	}
	
	/**
	 * Removes each node's children and drops the layer's references to them. labelRounds and
	 * labelScores are null-checked because the constructor creates only some of them, depending on
	 * Globals.bAllEvents.
	 */
	private void clearMemory(){
		
		spBackground.removeAllChildren(true);
			spBackground = null;
		labelTitle.removeAllChildren(true);
			labelTitle = null;
			
		for(int i = 0; i < 4; i++){
			if (labelPosition != null){
				labelPosition[i].removeAllChildren(true);
				labelPosition[i] = null;
			}
			if (spFlags != null){
				spFlags[i].removeAllChildren(true);
				spFlags[i] = null;
			}
			if (labelPlayers[i] != null){
				labelPlayers[i].removeAllChildren(true);
				labelPlayers[i] = null;
			}
		}
		
		ccItemPlay.removeAllChildren(true);
			ccItemPlay = null;
		ccItemReplay.removeAllChildren(true);
			ccItemReplay = null;
		ccItemAwards.removeAllChildren(true);
			ccItemAwards = null;
		ccItemMenu.removeAllChildren(true);
			ccItemMenu = null;
			
		ccMenu.removeAllChildren(true);
			ccMenu = null;
		
		for(int i = 0; i < 3; i++){
			if (labelRounds[i] != null){
				labelRounds[i].removeAllChildren(true);
				labelRounds[i] = null;
			}
		}
		
		// Nulling the bubbles is what stops a judgeAnim timer that is still pending.
		for(int i = 0; i < 5; i++){
			spGlobePoint[i].removeAllChildren(true);
				spGlobePoint[i] = null;
			labelGlobePoints[i].removeAllChildren(true);
				labelGlobePoints[i] = null;
		}
		
		for(int i = 0; i < 4; i++)
			for(int j = 0; j < 3; j++){
				if (labelScores[i][j] != null){
					labelScores[i][j].removeAllChildren(true);
						labelScores[i][j] = null;
				}
			}
		
	}
}
