/*
 * Runs the freestyle swimming race as a cocos2d layer: a three-second countdown, a dive, then a
 * race in which the player's swipes set a speed. That speed scrolls a long pool strip under a
 * player swimmer whose screen x stays fixed, while a computer swimmer in the other lane moves
 * relative to it. The constructor builds the sprites and schedules playCountDown, which starts the
 * dive and, 400 ms later, initUpdateSpeed, which schedules updateSpeed as the per-tick driver.
 * updateSpeed reads swimSpeed, which ccTouchesEnded raises or lowers according to the swimPower
 * value that pointerAnim sweeps. It scrolls spPoolFull out to the return line and back, and
 * settles the winner through winnerPlayer. When both swimmers have finished, showScores turns the
 * global timer into a score and clearMemory tears the sprites down.
 */
package com.belrivan.doodlesummerhdfree;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FreeStyleSwimmingLayer extends CCLayer {
    private CCSprite spFlag;
    private CCSprite spGrass;
    private CCSprite spPoolStart;
    private CCSprite spPoolStart1;
    private CCSprite spPoolStart2;
    private CCSprite spPoolStart3;
    private CCSprite spPoolStart4;
    private CCSprite spPoolFinish;
    /**
     * Parent node for the pool pieces, trampolines and distance markers, so one setPosition
     * scrolls the whole course; its x falls from 0 to roughly -4620 on the outbound leg and climbs
     * back to 0 on the return.
     */
    private CCNode spPoolFull;
    private CCMenuItemImage ccItemPause;
    /**
     * Static, and its visibility also acts as the "pause allowed" switch for the back button;
     * pausing, game over and clearMemory hide it or set it to null.
     */
    public static CCMenu ccMenu;
    private RunningLayer tribuneRunningLayer;
    /**
     * Player swimmer in the lower lane: during the outbound leg its x is not changed, so its
     * progress shows only as the pool scrolling under it.
     */
    private DoodleAnimationGame doodleAnimationLayer;
    /**
     * Computer swimmer in the upper lane, moved directly in updateSpeed relative to the player's
     * speed band.
     */
    private DoodleAnimationGame doodleAnimationLayer2;
    private CCTimeScore timerScore;
    private SpeedBarLayer speedLayer;
    private CCLabel labelCountDown;
    /**
     * Counts 3, 2, 1 on successive playCountDown ticks; the dive happens on the tick after it
     * reaches 0.
     */
    private int countDown;
    private CCSprite[] spMetricStrong1 = new CCSprite[5];
    private CCSprite[] spMetricStrong2 = new CCSprite[5];
    private CCSprite spTrampoline;
    private CCSprite spTrampoline2;
    private CCSprite[] spApplauses = new CCSprite[26];
    private CCSprite[] spApplauses2 = new CCSprite[26];
    Context cntxt = CCDirector.sharedDirector().getActivity();
    private CCSprite spFingerTut;
    private CCSprite spSlideControl;
    /**
     * Player speed, kept near 0..103: swipes add to it (capped by the < 100 check before adding),
     * and updateSpeed lowers it by 0.5 per tick while no swipe is recent.
     */
    private float swimSpeed;
    /**
     * Pointer gauge value, swept between 0 and 64 by pointerAnim; its value at the moment a swipe
     * ends decides how the speed changes.
     */
    private float swimPower;
    private CCSprite spSpeedIndicator;
    private CCSprite spPointer;
    private CCSprite spBarPower;
    private boolean pointerRight;
    /**
     * True for one second after each valid swipe; while true, updateSpeed skips the speed decay.
     */
    private boolean bIsTouching;
    /**
     * Set once the player swimmer reaches the return line; switches the pool scroll direction and,
     * once the pool is back at x >= 0, the finish logic.
     */
    private boolean bSwimBackOn;
    /**
     * Same turn-around flag for the computer swimmer, set independently when it reaches its own
     * return point.
     */
    private boolean bSwimBackOn2;
    private CCSprite spStartLine;
    private CCSprite spReturnLine;
    private PauseLayer pauseLayer;
    /**
     * Static, so it is shared by every instance; the constructor sets it to true, and updateSpeed
     * clears it at the turn so the pool and lines stop scrolling until it is set again.
     */
    private static boolean playRunningLayerOn;
    /**
     * Race outcome state: 0 nobody finished, 1 player first, 2 opponent first, -1 opponent
     * finished after the player, -2 player finished after the opponent; a negative value ends the
     * race.
     */
    private int winnerPlayer;
    /**
     * Selects the player's losing animation: 0 plays animation 2, and 3 (set when the player is
     * over 500 px behind as the opponent finishes) plays animation 3.
     */
    private int goalType;
    /**
     * Set once the player has touched the finish; afterwards the opponent's final approach speeds
     * up from 2 to 3 px per tick.
     */
    private boolean bGoal = false;
    /**
     * Set when the start line scrolls back on screen during the return leg; after that,
     * changeIsTouching hides the controls instead of showing the finger hint.
     */
    private boolean bFinish = false;
    private float score;

    private int nWaterDive =R.raw.water_dive;
    private int nWaterMoveSingle =R.raw.water_move_single;
    private ScoresLayer scoresLayer;
    /**
     * Touch zone bounds, given in 1024x768 layout units and rescaled to the display size in the
     * constructor: x from 5 to 255, a swipe start below y 155, and an end between y 280 and 480.
     */
    private int xTouch =5;
    private int xxTouch=255;
    private int yTouch=280;
    private int yyTouch=480;
    private int yBegan=155;
    /**
     * False until the dive; both touch handlers ignore input until it is true.
     */
    private boolean bFinishCounter;
    /**
     * Remembers whether the current touch started in the bottom start strip; ccTouchesEnded
     * requires it and always clears it.
     */
    private boolean goodTouchBegan;


    /**
     * Builds the scene back to front, sets the global current layer and event, starts the
     * countdown, scales the touch zone to the display, installs the back-button handler and
     * registers for touches. Sprite positions assume a 1024x768 layout.
     */
    protected FreeStyleSwimmingLayer() {
        //variable setting current layer
        DoodleSummerGamesHDActivity.currentLayer=Layers.GAME_LAYER;
        DoodleSummerGamesHDActivity.currentEvent=Event.SWIMMING;
        // add background sprite
        spGrass = CCSprite.sprite("FreestyleSwimming/white_grass.png");
        spGrass.setPosition(512, 384);
        addChild(spGrass, 0);
        //add the moving background bleachers
        tribuneRunningLayer = new RunningLayer(
                "BasicEvent/basicbg_tribune.jpg");
        tribuneRunningLayer.setPosition(0, 438);
        tribuneRunningLayer.setSpeed(0);
        //addtribune
        addChild(tribuneRunningLayer, 0);
        //add the pool
        spPoolStart = CCSprite.sprite("PlatformDiving/pool.png");
        spPoolStart.setPosition(514, 180);
        //add the repeating set of images
        spPoolStart1 = CCSprite.sprite("FreestyleSwimming/poolRepeating.png");
        // Repeating pool sections are 1024 px apart from the 514 start piece (x 1538, 2562, 3586,
        // 4610), with the end piece at 5266.5, so the course is about 5.3 screens long.
        spPoolStart1.setPosition(spPoolStart.getPosition().x + 1024, 180);
        spPoolStart2 = CCSprite.sprite("FreestyleSwimming/poolRepeating.png");
        spPoolStart2.setPosition(spPoolStart.getPosition().x + 2048, 180);
        spPoolStart3 = CCSprite.sprite("FreestyleSwimming/poolRepeating.png");
        spPoolStart3.setPosition(spPoolStart.getPosition().x + 3072, 180);
        spPoolStart4 = CCSprite.sprite("FreestyleSwimming/poolRepeating.png");
        spPoolStart4.setPosition(spPoolStart.getPosition().x + 4096, 180);
        //add the finish of the pool
        spPoolFinish = CCSprite.sprite("FreestyleSwimming/poolEnd.png");
        spPoolFinish.setPosition(5266.5f, 180);
        //create a spPoolFull to move the double path at the same time
        spPoolFull = CCSprite.node();
        spPoolFull.addChild(spPoolStart);
        spPoolFull.addChild(spPoolStart1);
        spPoolFull.addChild(spPoolStart2);
        spPoolFull.addChild(spPoolStart3);
        spPoolFull.addChild(spPoolStart4);
        spPoolFull.addChild(spPoolFinish);
        // Z order 1 keeps the whole pool strip above the grass and tribune at 0.
        addChild(spPoolFull, 1);
        //add start and finish lines
        spStartLine = CCSprite.sprite("FreestyleSwimming/start_line.png");
        // The start and return lines sit on the layer itself, not inside spPoolFull, so
        // updateSpeed moves them by hand in step with the pool; they stay invisible and serve only
        // as position markers for the finish and turn checks.
        spStartLine.setPosition(200, 180);
        addChild(spStartLine, 0);
        spStartLine.setVisible(false);
        spReturnLine = CCSprite.sprite("FreestyleSwimming/start_line.png");
        spReturnLine.setPosition(5200, 180);
        addChild(spReturnLine, 0);
        spReturnLine.setVisible(false);
        //add the trampoline
        spTrampoline2 = CCSprite.sprite("FreestyleSwimming/trampoline.png");
        spTrampoline2.setPosition(100, 320);
        // Both trampolines are children of spPoolFull, so they scroll away with the pool after the
        // dive.
        spPoolFull.addChild(spTrampoline2);
        spTrampoline = CCSprite.sprite("FreestyleSwimming/trampoline.png");
        spTrampoline.setPosition(0, 150);
        spPoolFull.addChild(spTrampoline);
        //pause button
        ccItemPause = CCMenuItemImage.item(
                DoodleSummerGamesHDActivity.currentTheme.btnPauseUp,
                DoodleSummerGamesHDActivity.currentTheme.btnPauseDown,
                this, "pauseCallback");
        ccItemPause.setPosition(70, 700);
        ccMenu = CCMenu.menu(ccItemPause);
        // A menu at the origin makes the pause item's (70, 700) an ordinary layer coordinate.
        ccMenu.setPosition(CGPoint.getZero());
        addChild(ccMenu, 1);
        //add the metric attached to the pool
        int x1 = -350;
        int x2= -300;
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    spMetricStrong1[i] = CCSprite
                            .sprite("FreestyleSwimming/metric.png");
                    spMetricStrong2[i] = CCSprite
                            .sprite("FreestyleSwimming/metric.png");
                    x1=x1+1040;
                    x2=x2+1040;
                    break;

                case 1:
                case 2:
                case 3:
                    spMetricStrong1[i] = CCSprite
                            .sprite("FreestyleSwimming/metricStrong.png");
                    spMetricStrong2[i] = CCSprite
                            .sprite("FreestyleSwimming/metricStrong.png");
                    x1=x1+1024;
                    x2=x2+1024;
                    break;

                case 4:
                    spMetricStrong1[i] = CCSprite
                            .sprite("FreestyleSwimming/metricReturn.png");
                    spMetricStrong2[i] = CCSprite
                            .sprite("FreestyleSwimming/metricReturn.png");
                    x1=x1+909;
                    x2=x2+909;
                    break;
            }
            spMetricStrong1[i].setPosition(x1, 40);
            spPoolFull.addChild(spMetricStrong1[i], 1);
            spMetricStrong2[i].setPosition(x2, 230);
            spPoolFull.addChild(spMetricStrong2[i], 1);
        }
        //add the double path chars
        doodleAnimationLayer2 = new DoodleAnimationGame(1);
        doodleAnimationLayer2.setPosition(180,450);
        addChild(doodleAnimationLayer2, 1);
        doodleAnimationLayer = new DoodleAnimationGame(0);
        doodleAnimationLayer.setPosition(80, 280);
        addChild(doodleAnimationLayer, 1);
        //swim speed controls
        swimControlLayer();
        //country flag
        spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache()
                .addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
        spFlag.setPosition(200, 700);
        addChild(spFlag, 1);
        //add timer
        timerScore = new CCTimeScore();
        timerScore.setPosition(300, 700);
        addChild(timerScore, 1);
        //add speedbar
        speedLayer = new SpeedBarLayer();
        speedLayer.setPosition(512, 700);
        addChild(speedLayer, 1);
        //countdown label and counter
        labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0),
                CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
        labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
        labelCountDown.setPosition(512, 384);
        labelCountDown.setOpacity(125);
        addChild(labelCountDown, 3);

        //create and position applauses
        // **ApplauseParticle Array**//
        int x = 20;
        int y = 610;
        for (int i = 0; i < spApplauses.length; i++) {
            if (i < 13) {
                spApplauses[i] = CCSprite.sprite(CCTextureCache
                        .sharedTextureCache().addImage(
                                "ParticleEmitters/applauseParticle1.png"));
                spApplauses[i].setPosition(x, y);
                spApplauses[i].setScale(1.4f);
                addChild(spApplauses[i], 0);
                x = x + 80;
            } else if (i == 13) {
                x = 20;
                y = 565;
                spApplauses[i] = CCSprite.sprite(CCTextureCache
                        .sharedTextureCache().addImage(
                                "ParticleEmitters/applauseParticle1.png"));
                spApplauses[i].setPosition(x, y);
                spApplauses[i].setScale(1.4f);
                addChild(spApplauses[i], 0);
                x = x + 80;
            } else {
                spApplauses[i] = CCSprite.sprite(CCTextureCache
                        .sharedTextureCache().addImage(
                                "ParticleEmitters/applauseParticle1.png"));
                spApplauses[i].setPosition(x, y);
                spApplauses[i].setScale(1.4f);
                addChild(spApplauses[i], 0);
                x = x + 80;
            }
            spApplauses[i].setVisible(false);
        }

        // **ApplauseParticle Array2**//
        x = 60;
        y = 590;
        for (int i = 0; i < spApplauses2.length; i++) {
            if (i < 13) {
                spApplauses2[i] = CCSprite.sprite(CCTextureCache
                        .sharedTextureCache().addImage(
                                "ParticleEmitters/applauseParticle1.png"));
                spApplauses2[i].setPosition(x, y);
                spApplauses2[i].setScale(1.4f);
                addChild(spApplauses2[i], 0);
                x = x + 80;
            } else if (i == 13) {
                x = 60;
                y = 545;
                spApplauses2[i] = CCSprite.sprite(CCTextureCache
                        .sharedTextureCache().addImage(
                                "ParticleEmitters/applauseParticle1.png"));
                spApplauses2[i].setPosition(x, y);
                spApplauses2[i].setScale(1.4f);
                addChild(spApplauses2[i], 0);
                x = x + 80;
            } else {
                spApplauses2[i] = CCSprite.sprite(CCTextureCache
                        .sharedTextureCache().addImage(
                                "ParticleEmitters/applauseParticle1.png"));
                spApplauses2[i].setPosition(x, y);
                spApplauses2[i].setScale(1.4f);
                addChild(spApplauses2[i], 0);
                x = x + 80;
            }
            spApplauses2[i].setVisible(false);
        }

        // **start countdown
        countDown= 3;//counter
        // Fires every second: three ticks show 3, 2, 1 and the fourth starts the dive.
        schedule("playCountDown", 1.0f);//timer to update counter
        bSwimBackOn = false;
        bSwimBackOn2 = false;
        // The flag is static, so a new race must turn it back on in case an earlier instance left
        // it false at its turn.
        FreeStyleSwimmingLayer.setPlayRunningLayerOn();
        winnerPlayer = 0;
        goalType = 0; //goal type
        bFinishCounter=false;
        // The bounds are scaled here, once, after being declared in layout units; calling this
        // again would scale them twice.
        xTouch=getScaled(xTouch,true);
        xxTouch=getScaled(xxTouch,true);
        yTouch=getScaled(yTouch,false);
        yyTouch=getScaled(yyTouch,false);
        yBegan=getScaled(yBegan,false);

        // The back button opens the same pause overlay as the pause button, but only while the
        // menu is visible, so it does nothing once paused or after the race ends.
        DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {

            @Override
            public void OnBack() {

                if (ccMenu.getVisible()) {
                    Globals.bFromPause = true;
                    ccMenu.setVisible(false);
                    CCDirector.sharedDirector().pause();
                    pauseLayer = new PauseLayer(Event.SWIMMING);
                    addChild(pauseLayer, 3);
                }
            }
        });

        // Registers as a targeted delegate at priority 0 with swallowing on, then also turns on
        // the layer's standard touch handling that the ccTouches overrides use.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        this.setIsTouchEnabled(true);
    }

    /**
     * Builds the scene from the activity's shared scene object and adds a new race layer to it.
     */
    public static CCScene scene() {
        CCScene scene = DoodleSummerGamesHDActivity.getScene();
        FreeStyleSwimmingLayer layer = new FreeStyleSwimmingLayer();
        scene.addChild(layer);
        return scene;
    }

    /**
     * Scales a 1024x768 layout value to the device display: on a 1280x800 display, x 255 gives
     * 1280/1024*255 = 318.75, rounded to 319, and y 280 gives 800/768*280 = 291.67, rounded to
     * 292.
     */
    private int getScaled(float number, boolean xAxis){
        number= xAxis?CCDirector.theApp.getWindowManager().getDefaultDisplay().getWidth()/1024f*number:CCDirector.theApp.getWindowManager().getDefaultDisplay().getHeight()/768f*number;
        return Math.round(number);
    }

    /**
     * Marks the pause as coming from the pause screen, hides the menu (which also blocks the back
     * handler), pauses the director and shows PauseLayer above the game at z 3.
     */
    public void pauseCallback(Object sender) {
        Globals.bFromPause = true;
        ccMenu.setVisible(false);
        CCDirector.sharedDirector().pause();
        pauseLayer = new PauseLayer(Event.SWIMMING);
        addChild(pauseLayer, 3);
    }

    /**
     * Sets the global transition-finished flag before handing on to the base class.
     */
    @Override
    public void onEnterTransitionDidFinish() {
        Globals.endTransition = true;
        super.onEnterTransitionDidFinish();
    }

    /**
     * Tick trace: countDown 3 shows "3" and beeps, 2 switches both swimmers to the ready pose and
     * shows "2", 1 shows "1", and at 0 the timer is unscheduled and the dive runs.
     */
    public void playCountDown(float dt) {
        if (countDown == 0) {
            unschedule("playCountDown");//clean counter
            labelCountDown.removeFromParentAndCleanup(true);
            doodleAnimationLayer.setSprite("FreestyleSwimming/swim_Dive.png");
            doodleAnimationLayer2.setSprite("FreestyleSwimming/swim_DiveBlack.png");
            // Both swimmers first jump 100 px forward, then slide another 100 px forward and 100
            // or 120 px down over 0.3 s, so the player goes from (80, 280) through 180 to about
            // (280, 180).
            doodleAnimationLayer.setPosition(doodleAnimationLayer.getPosition().x + 100, doodleAnimationLayer.getPosition().y);
            doodleAnimationLayer2.setPosition(doodleAnimationLayer2.getPosition().x + 100, doodleAnimationLayer2.getPosition().y);
            CCMoveTo diveAnimationRunMoveTo = CCMoveTo.action(0.3f, CGPoint.make(doodleAnimationLayer.getPosition().x + 100, doodleAnimationLayer.getPosition().y - 100));
            doodleAnimationLayer.runAction(diveAnimationRunMoveTo);
            CCMoveTo diveAnimationRunMoveTo2 = CCMoveTo.action(0.3f, CGPoint.make(doodleAnimationLayer2.getPosition().x + 100, doodleAnimationLayer2.getPosition().y - 120));
            doodleAnimationLayer2.runAction(diveAnimationRunMoveTo2);
            // The race clock and touch input (bFinishCounter) start only at the dive, so swipes
            // during the countdown are ignored.
            timerScore.startTimer();
            bFinishCounter =true;
            spFingerTut.setVisible(true);
            spSlideControl.setVisible(true);
            //  start updating the speed shortly after the dive
            Timer initialDiveTimer = new FrameTimer();
            initialDiveTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    initUpdateSpeed();
                }
            }, 400);
        } else {
            if (countDown == 2) {
                doodleAnimationLayer2.setSprite("FreestyleSwimming/swim_readyBlack.png");
                doodleAnimationLayer.setSprite("FreestyleSwimming/swim_ready.png");
            }
            labelCountDown.setString(String.valueOf(countDown));
            countDown--;
            if(Globals.bSounds){
                Globals.playEffect(R.raw.beep2);
            }

        }
    }

    /**
     * Moves each swimmer a further 100 px forward and 50 px down into the water (the player ends
     * near x 380), starts the swim animations and schedules updateSpeed every 0.01 s; the splash
     * and the 1 s stroke sound loop start only when sounds are on.
     */
    private void initUpdateSpeed() {
        if (Globals.bSounds) {
            Globals.playEffect(nWaterDive);
            schedule("playSwimSound", 1.0f);
        }
        doodleAnimationLayer.setPosition(doodleAnimationLayer.getPosition().x + 100, doodleAnimationLayer.getPosition().y - 50);
        doodleAnimationLayer2.setPosition(doodleAnimationLayer2.getPosition().x + 100, doodleAnimationLayer2.getPosition().y - 50);
        doodleAnimationLayer.playAnimation(0);
        // Only the opponent gets an explicit frame time here; updateSpeed keeps resetting it from
        // the player's speed band afterwards.
        doodleAnimationLayer2.setSpeedTime(0.06f);
        doodleAnimationLayer2.playAnimation(0);
        schedule("updateSpeed", 0.01f);
    }

    //method to play the swim sound
    public void playSwimSound(float dt) {
        // Plays one stroke sound per scheduled second; it is checked again so that muting during
        // the race stops it.
        if (Globals.bSounds) {
            Globals.playEffect(nWaterMoveSingle);
        }
    }

    // method to alternate the applause particles
    public void showApplauses(float dt) {
        // Shows set one and hides set two, then hands over to hideApplauses 0.05 s later; each
        // method unschedules itself, so exactly one of the pair stays scheduled and the two sets
        // swap about 20 times a second until showScores.
        for (int i = 0; i < spApplauses.length; i++) {
            spApplauses[i].setVisible(true);
            spApplauses2[i].setVisible(false);
        }
        unschedule("showApplauses");
        schedule("hideApplauses", 0.05f);
    }

    public void hideApplauses(float dt) {
        // Mirror of showApplauses: hides set one, shows set two and schedules showApplauses again.
        for (int i = 0; i < spApplauses.length; i++) {
            spApplauses[i].setVisible(false);
            spApplauses2[i].setVisible(true);
        }
        unschedule("hideApplauses");
        schedule("showApplauses", 0.05f);
    }

    // method to update the speed of the swim animation
    public void updateSpeed(float time) {

        // Finish phase: the player has turned and the pool has scrolled back to or past its start
        // (x >= 0), so the tribune stops and both swimmers move on screen toward the start line
        // instead of the pool moving.
        if (spPoolFull.getPosition().x >= 0 && bSwimBackOn) {
            tribuneRunningLayer.setSpeed(0);
            // The player finishes at 150 px right of the start line; until then it glides left 1
            // px per tick.
            if (doodleAnimationLayer.getPosition().x <= spStartLine
                    .getPosition().x + 150) {
                // The first swimmer to finish claims the win (1 or 2); the second sets a negative
                // value, and any other state leaves winnerPlayer unchanged.
                switch (winnerPlayer) {
                    case 0:
                        winnerPlayer = 1;
                        doodleAnimationLayer.setSpeedTime(0.1f);
                        doodleAnimationLayer.playAnimation(1);
                        // With no interval, showApplauses runs on the next frame and then starts
                        // its 0.05 s alternation with hideApplauses.
                        schedule("showApplauses");
                        if (Globals.bSounds) {
                            Globals.playSound(R.raw.winner_crowd_cheer2, false);
                            Globals.bApplauses=true;
                        }
                        break;
                    case 2:
                        winnerPlayer = -2;
                        doodleAnimationLayer.setSpeedTime(0.1f);
                        if (goalType == 0) {
                            doodleAnimationLayer.playAnimation(2);
                        } else {
                            doodleAnimationLayer.playAnimation(3);
                        }
                        break;

                    default:
                        break;
                }

                // Runs on every tick once the player is at the line, so the clock keeps being
                // stopped and bGoal stays set while waiting for the opponent.
                timerScore.stopTimer();
                bGoal = true;
                // A negative winnerPlayer means both swimmers are home, so the race loop stops and
                // the scores appear after a 5 s celebration; unscheduling updateSpeed keeps this
                // from running twice.
                if (winnerPlayer < 0) {
                    if (Globals.bSounds) {
                        // The stroke loop was scheduled only when sounds were on, so it is
                        // unscheduled under the same check.
                        unschedule("playSwimSound");
                    }
                    unschedule("updateSpeed");
                    ccMenu.setVisible(false);
                    Timer gameOverTimer = new FrameTimer();
                    gameOverTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            showScores();
                        }
                    }, 5000);

                }
            } else {
                doodleAnimationLayer.setPosition(
                        doodleAnimationLayer.getPosition().x - 1,
                        doodleAnimationLayer.getPosition().y);
            }
            // *****move right double path
            if (doodleAnimationLayer2.getPosition().x <= spStartLine
                    .getPosition().x + 200) {
                // The opponent finishes at 200 px right of the start line; if it arrives first it
                // takes the win, and if the player already won it becomes -1, which ends the race
                // on the next tick through the player branch above.
                switch (winnerPlayer) {
                    case 0:
                        winnerPlayer = 2;
                        doodleAnimationLayer2.setSpeedTime(0.1f);
                        doodleAnimationLayer2.playAnimation(1);
                        // if left char left behind a lot, the goal type is different
                        float distance = doodleAnimationLayer
                                .getPosition().x - spStartLine.getPosition().x;
                        // Example: with the start line at 200 and the player still at x 750, the
                        // distance is 550, over 500, so goalType becomes 3 and the player later
                        // plays animation 3 instead of 2.
                        if (distance > 500) {
                            goalType = 3;
                        }
                        break;
                    case 1:
                        winnerPlayer = -1;
                        doodleAnimationLayer2.setSpeedTime(0.1f);
                        doodleAnimationLayer2.playAnimation(2);
                        break;
                    default:
                        break;
                }
            } else {
                // The opponent closes in at 2 px per tick, or 3 once the player has finished, so a
                // waiting player does not wait long.
                if (bGoal) {
                    doodleAnimationLayer2.setPosition(
                            doodleAnimationLayer2.getPosition().x - 3,
                            doodleAnimationLayer2.getPosition().y);
                } else {
                    doodleAnimationLayer2.setPosition(
                            doodleAnimationLayer2.getPosition().x - 2,
                            doodleAnimationLayer2.getPosition().y);
                }
            }
            // *****update speed while swimming
        } else {
            // The player's speed is copied into Globals.touchCount, shown on the speed bar, then
            // lowered by 0.5 per tick unless a swipe in the last second set bIsTouching; it never
            // goes below 0.
            Globals.touchCount = getSpeed();//get the current speed
            SpeedBarLayer.updateSpeedBar(Globals.touchCount);
            if (Globals.touchCount > 0) {
                if(!getIsTouching()){
                    Globals.touchCount-=0.5f;
                    setSpeed(Globals.touchCount);
                }
            } else {
                Globals.touchCount = 0;
                setSpeed(Globals.touchCount);
            }
            int metricAdvance = 0;
            int charSpeed = 0;
            float keyframeTime = 0.09f;
            // Maps the speed to a band: charSpeed 1..10 is the pool scroll per tick, metricAdvance
            // is +1 up to a speed of about 50 and -1 above it, and keyframeTime is the opponent's
            // frame time (0.1 slow, 0.09 middle, 0.08 fast, 0.07 top). Example: speed 75 gives
            // charSpeed 8, metricAdvance -1 and keyframe 0.08.
            if (Globals.touchCount < 11) {
                charSpeed = 1;
                metricAdvance = 1;
                keyframeTime = 0.1f;
            } else if (Globals.touchCount < 21 && Globals.touchCount > 10) {
                charSpeed = 2;
                metricAdvance = 1;
                keyframeTime = 0.1f;
            } else if (Globals.touchCount < 31 && Globals.touchCount > 20) {
                charSpeed = 3;
                metricAdvance = 1;
                keyframeTime = 0.1f;
            } else if (Globals.touchCount < 41 && Globals.touchCount > 30) {
                charSpeed = 4;
                metricAdvance = 1;
            } else if (Globals.touchCount < 51 && Globals.touchCount > 40) {
                charSpeed = 5;
                metricAdvance = 1;
            } else if (Globals.touchCount < 61 && Globals.touchCount > 50) {
                charSpeed = 6;
                metricAdvance = -1;
            } else if (Globals.touchCount < 71 && Globals.touchCount > 60) {
                charSpeed = 7;
                metricAdvance = -1;
                keyframeTime = 0.08f;
            } else if (Globals.touchCount < 81 && Globals.touchCount > 70) {
                charSpeed = 8;
                metricAdvance = -1;
                keyframeTime = 0.08f;
            } else if (Globals.touchCount < 91 && Globals.touchCount > 80) {
                charSpeed = 9;
                metricAdvance = -1;
                keyframeTime = 0.08f;
            } else if (Globals.touchCount > 90) {
                charSpeed = 10;
                metricAdvance = -1;
                keyframeTime = 0.07f;
            } else {
                keyframeTime = 0f;
            }
            // ***move the pool horizontally while the layer is playing,
            // forward or back depending on the swim direction
            if (playRunningLayerOn) {
                // The tribune scrolls at the same charSpeed; on the outbound leg the pool and both
                // lines move left, and after the turn they move right, bringing the start line
                // back toward the player.
                tribuneRunningLayer.setSpeed(charSpeed + 0);
                if (bSwimBackOn) {
                    spPoolFull.setPosition(spPoolFull.getPosition().x
                            + charSpeed, spPoolFull.getPosition().y);
                    spStartLine
                            .setPosition(
                                    spStartLine.getPosition().x + charSpeed,
                                    spStartLine.getPosition().y);
                    spReturnLine
                            .setPosition(
                                    spReturnLine.getPosition().x + charSpeed,
                                    spReturnLine.getPosition().y);
                    // Once the start line is back on screen (x > 0), about 200 px before the pool
                    // reaches x 0, the gauge and touch timers stop and the controls are hidden for
                    // good.
                    if (spStartLine.getPosition().x > 0) {
                        bFinish = true;
                        unschedule("pointerAnim");
                        unschedule("changeIsTouching");
                        hideControlLayer();
                    }
                } else {
                    spPoolFull.setPosition(spPoolFull.getPosition().x
                            - charSpeed, spPoolFull.getPosition().y);
                    spStartLine
                            .setPosition(
                                    spStartLine.getPosition().x - charSpeed,
                                    spStartLine.getPosition().y);
                    spReturnLine
                            .setPosition(
                                    spReturnLine.getPosition().x - charSpeed,
                                    spReturnLine.getPosition().y);
                }
            }// **end layer playing

            // *****left char reached the return line: stop the pool and turn around
            if (doodleAnimationLayer.getPosition().x >= spReturnLine
                    .getPosition().x - 200 && !bSwimBackOn) {
                // Turn trigger: the player, fixed near x 380, is within 200 px of the return line,
                // which happens after about 4620 px of scrolling from the return line's starting x
                // of 5200.
                tribuneRunningLayer.setSpeed(0);
                FreeStyleSwimmingLayer.playRunningLayerOn = false;
                // This tick already moved the pool left by charSpeed, so moving it right by the
                // same amount undoes that step and leaves the course still at the turn.
                spPoolFull
                        .setPosition(spPoolFull.getPosition().x + charSpeed,
                                spPoolFull.getPosition().y);
                spStartLine.setPosition(spStartLine.getPosition().x
                        + charSpeed, spStartLine.getPosition().y);
                spReturnLine.setPosition(
                        spReturnLine.getPosition().x + charSpeed,
                        spReturnLine.getPosition().y);
                doodleAnimationLayer.playAnimation(5);
                tribuneRunningLayer.setRunningMode(1);
                bSwimBackOn = true;
                // The turn-around animation (4) starts 2 s after the touch-wall animation (5).
                Timer swimBackTimer = new FrameTimer();
                swimBackTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        swimBackAnim();
                    }
                }, 2000);

            }
            // ***Right char turned around, swim back -->animation+speed
            if (doodleAnimationLayer2.getPosition().x >= spReturnLine
                    .getPosition().x - 150 && !bSwimBackOn2) {
                // The opponent turns at 150 px before the return line, a different margin from the
                // player's 200, with its own 2 s delay before animation 4.
                doodleAnimationLayer2.playAnimation(5);
                bSwimBackOn2 = true;
                Timer swimBackTimer2 = new FrameTimer();
                swimBackTimer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        swimBackAnim2();
                    }
                }, 2000);
            }
            // After its turn, the opponent either finishes at the start line or swims back; at the
            // line it is pinned 100 px right of the start line so it stays put while the course
            // keeps moving.
            if (bSwimBackOn2) {
                if (doodleAnimationLayer2.getPosition().x <= spStartLine
                        .getPosition().x + 200) {
                    switch (winnerPlayer) {
                        case 0:
                            winnerPlayer = 2;
                            doodleAnimationLayer2.setSpeedTime(0.1f);
                            doodleAnimationLayer2.playAnimation(1);
                            // if left char left behind a lot, the goal type is different
                            float distance = doodleAnimationLayer
                                    .getPosition().x - spStartLine
                                    .getPosition().x;
                            if (distance > 500) {
                                goalType = 3;
                            }
                            break;
                        case 1:
                            winnerPlayer = -1;
                            doodleAnimationLayer2.setSpeedTime(0.1f);
                            doodleAnimationLayer2.playAnimation(2);
                            break;
                        default:
                            break;
                    }
                    // The same winner logic as in the finish phase, repeated here because the
                    // opponent can finish while the player is still out on the course.
                    doodleAnimationLayer2.setPosition(spStartLine
                            .getPosition().x + 100,
                            doodleAnimationLayer2.getPosition().y);
                } else {
                    // Screen movement while swimming back: if the player is still going out, the
                    // opponent moves left charSpeed + 2 (for example 7 px at charSpeed 5) against
                    // the scrolling pool; after the player turns it drifts by metricAdvance, left
                    // while the pool scrolls and right while it is stopped.
                    if (!bSwimBackOn) {
                        doodleAnimationLayer2.setPosition(
                                doodleAnimationLayer2.getPosition().x
                                        - (charSpeed + 2),
                                doodleAnimationLayer2.getPosition().y);
                    } else {
                        if (playRunningLayerOn) {
                            doodleAnimationLayer2.setPosition(
                                    doodleAnimationLayer2.getPosition().x
                                            - metricAdvance,
                                    doodleAnimationLayer2.getPosition().y);
                        } else {
                            doodleAnimationLayer2.setPosition(
                                    doodleAnimationLayer2.getPosition().x
                                            + metricAdvance,
                                    doodleAnimationLayer2.getPosition().y);
                        }
                    }
                    doodleAnimationLayer2.setSpeedTime(keyframeTime);
                }
            } else {
                // On the outbound leg the opponent moves right metricAdvance + 2: 3 px per tick
                // against a slow player and only 1 px against a fast one, so a fast player
                // overtakes on screen.
                doodleAnimationLayer2.setPosition(
                        doodleAnimationLayer2.getPosition().x
                                + (metricAdvance + 2),
                        doodleAnimationLayer2.getPosition().y);
            }
            doodleAnimationLayer2.setSpeedTime(keyframeTime);
        }
    }

    // *****method for the left char to turn around and swim back
    private void swimBackAnim() {
        // Plays the player's turn-around animation (4) when the 2 s delay set at the return line
        // ends.
        doodleAnimationLayer.playAnimation(4);// 4 is turn around
    }

    // *****method for the right char to turn around and swim back
    private void swimBackAnim2() {
        // Sets the opponent's frame time before its turn-around animation; the next updateSpeed
        // tick resets it to the current band's keyframeTime.
        doodleAnimationLayer2.setSpeedTime(0.06f);
        doodleAnimationLayer2.playAnimation(4);// 4 is turn around
    }

    /**
     * Public and static, so the scroll flag can be turned on without an instance; the constructor
     * calls it for each new race.
     */
    public static void setPlayRunningLayerOn() {
        FreeStyleSwimmingLayer.playRunningLayerOn = true;
    }

    /**
     * The score is the elapsed time in seconds, with timerMil treated as hundredths: 1 min, 23 s
     * and 45 gives 60 + 23 + 0.45 = 83.45.
     */
    private void showScores() {
        score = 0;
        score += Globals.timerMin * 60;//minutes
        score += Globals.timerSec;//seconds
        score += Globals.timerMil / 100f;//miliseconds
        // Stopping every scheduled selector also ends the applause alternation, and the scores
        // layer goes on top at z 7 before the race sprites are freed.
        unscheduleAllSelectors();
        for (int i = 0; i < spApplauses.length; i++) {
            spApplauses[i].setVisible(false);
            spApplauses2[i].setVisible(false);
        }
        scoresLayer = new ScoresLayer(score, Event.SWIMMING);
        scoresLayer.setPosition(CGPoint.getZero());
        addChild(scoresLayer, 7);
        clearMemory();
    }

    // ******swimming speed control

    private void swimControlLayer() {

        // Builds the swipe controls: a mirrored, half-transparent finger hint that moves from
        // (100, 40) up to (100, 330) every 1.5 s and jumps back, plus the slide track, both hidden
        // until the dive.
        spFingerTut = CCSprite.sprite("Rowing/rowingFingerTut.png");
        spFingerTut.setScaleX(-1.5f);
        spFingerTut.setScaleY(1.5f);
        spFingerTut.setOpacity(125);
        spFingerTut.setPosition(100, 40);
        addChild(spFingerTut, 1);
        // ** sprite slideControl
        spSlideControl = CCSprite.sprite("FreestyleSwimming/slideControlSwimming.png");
        spSlideControl.setPosition(130, 230);
        addChild(spSlideControl, 1);
        // *** move the finger up, then restart from the bottom
        CCMoveTo moveTo = CCMoveTo.action(1.5f, CGPoint.make(100, 330));
        CCCallFuncN done = CCCallFuncN.action(this, "restartFingerTut");
        CCSequence seq = CCSequence.actions(moveTo, done);
        CCRepeatForever repeat = CCRepeatForever.action(seq);
        spFingerTut.runAction(repeat);
        // The power bar must exist before pointerAnim starts, because pointerAnim changes its
        // visibility.
        getBarAnim();// call method //**
        spFingerTut.setVisible(false);
        spSlideControl.setVisible(false);

        // ****speed indicator and the pointer
        spSpeedIndicator = CCSprite
                .sprite("FreestyleSwimming/RowSpeedIndicator.png");
        spSpeedIndicator.setPosition(512, 50);
        addChild(spSpeedIndicator, 1);
        spPointer = CCSprite.sprite("Rowing/rowInd_Pointer.png");
        // The pointer starts at x 545 with swimPower 32, the middle of the gauge.
        spPointer.setPosition(545, 48);
        addChild(spPointer, 1);

        pointerRight = true;
        swimSpeed = 0f;
        swimPower = 32f;
        // The gauge runs from setup onward, including during the countdown, so swimPower is
        // already changing when the first swipe can count.
        schedule("pointerAnim", 0.01f);
    }

    public void restartFingerTut(Object sender) {
        // Callback from the finger hint's action sequence; it resets the position so the next move
        // starts at the bottom.
        spFingerTut.setPosition(100, 40);
    }

    public void pointerAnim(float dt) {

        // Moves the pointer 3 px and swimPower by 1 each tick: from 545 it reaches 641 after 32
        // ticks (power 64), turns, falls to 449 (power 0), and repeats, so swimPower stays within
        // 0..64 and follows the pointer's x.
        if (pointerRight) {
            swimPower = swimPower + 1f;
            spPointer.setPosition(spPointer.getPosition().x + 3, spPointer.getPosition().y);
            if (spPointer.getPosition().x >= 640) {
                pointerRight = false;
            }
        } else {
            swimPower = swimPower - 1f;
            spPointer.setPosition(spPointer.getPosition().x - 3, spPointer.getPosition().y);//pixels to adjust pointer movement
            if (spPointer.getPosition().x <= 450) {
                pointerRight = true;
            }
        }
        // **show the power bar when swimPower reaches 53, hide it at 52
        if (swimPower == 53) {
            // The flashing bar turns on when swimPower crosses 53 and off when it drops to 52, so
            // it shows exactly while the pointer is in the +4 speed zone (53 and above).
            spBarPower.setVisible(true);
        }
        if (swimPower == 52) {
            spBarPower.setVisible(false);
        }
    }

    private boolean getIsTouching() {
        // updateSpeed reads this to decide whether the speed decays on this tick.
        return bIsTouching;
    }

    // ** false the istouching when provided time has passed
    public void changeIsTouching(float dt) {
        // One-shot timer from ccTouchesEnded: a second after the last valid swipe, decay resumes
        // and the finger hint returns, unless the finish has already hidden the controls.
        unschedule("changeIsTouching");
        bIsTouching = false;
        if (!bFinish) {
            spFingerTut.setVisible(true);
        } else {
            hideControlLayer();
        }

    }

    private float getSpeed() {

        // updateSpeed reads and writes the speed through these two accessors, once per tick.
        return swimSpeed;
    }

    private void setSpeed(float f) {
        swimSpeed = f;
    }

    // TOUCH MEHTOD
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Before the dive or while paused, touches go straight to the base class; otherwise it
        // only records whether the touch started in the bottom-left start strip.
        if(Globals.bPause||!bFinishCounter)return super.ccTouchesBegan(event);
        CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());
        touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
        // The start strip is x between the scaled 5 and 255 and y between the scaled 5 (the xTouch
        // value) and 155.
        if ((touchPoint.x > xTouch  && touchPoint.x < xxTouch) && (touchPoint.y > xTouch && touchPoint.y < yBegan)) {
        goodTouchBegan=true;}
        else {goodTouchBegan=false;}
        return super.ccTouchesBegan(event);
    }
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // A swipe counts only if it began in the start strip and ends in the upper zone (scaled x
        // 5..255, y 280..480), an upward swipe over the slide control.
        if(Globals.bPause||!bFinishCounter)return super.ccTouchesEnded(event);
        CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());
        touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);

        if ((touchPoint.x > xTouch  && touchPoint.x < xxTouch) && (touchPoint.y > yTouch  && touchPoint.y < yyTouch && goodTouchBegan))
            {
                bIsTouching = true;
                spFingerTut.setVisible(false);
                // **start ready to change istouching to false 1 second after touched
                unschedule("changeIsTouching");
                // Unscheduling first restarts the 1 s window, so swipes in a row keep bIsTouching
                // true without gaps.
                schedule("changeIsTouching", 1);
                spFingerTut.setVisible(false);
                // ****calculatespeed according to position of the pointer
                if (swimSpeed < 100) {
                    // The gauge value at release sets the change: below 16 costs 3 (only if speed
                    // is above 3), 16..30 leaves it, 31..52 adds 2, 53..63 adds 4, and 64 leaves
                    // it. Example: speed 40 at power 55 becomes 44. No increase happens once the
                    // speed reaches 100.
                    if (swimPower < 16) {
                        if (swimSpeed > 3) {
                            swimSpeed = swimSpeed - 3f;
                        }
                    } else if (swimPower < 31) {
                        // speed stays unchanged in this range
                    } else if (swimPower < 53) {
                        swimSpeed = swimSpeed + 2f;
                    } else if (swimPower < 64) {
                        swimSpeed = swimSpeed + 4f;
                    }
                }
            }
    // Cleared on every release, so the next swipe must start in the start strip again.
    goodTouchBegan=false;
        return super.ccTouchesEnded(event);
    }

    private void getBarAnim() {
        // Loads the power bar frames from the plist into the shared frame cache and looks up these
        // three names in it.
        String[] keyName = new String[]{"bar_power0001", "bar_power0002", "bar_power0003"};
        int num_sprites = keyName.length;
        spBarPower = new CCSprite();
        // Power bar animation initialisieren
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Rowing/barPowerAnim.plist");
        CCSpriteSheet animationCache = CCSpriteSheet
                .spriteSheet("Rowing/barPowerAnim.png");
        spBarPower.addChild(animationCache);

        // Power bar spriteframes array sammeln
        ArrayList<CCSpriteFrame> barPowerFrames = new ArrayList<CCSpriteFrame>();
        for (int i = 0; i < num_sprites; i++) {
            CCSpriteFrameCache.sharedSpriteFrameCache();
            CCSpriteFrame spriteframe = CCSpriteFrameCache.spriteFrameByName(keyName[i]
                    + ".png");
            barPowerFrames.add(spriteframe); // Keyframes werden in die
            // Liste gesammelt
        }
        // Power bar animation erzeugen

        CCAnimation barPowerAnimation = CCAnimation.animation("barPower", 0.2f,
                barPowerFrames);

        // Power bar sprite initialisieren
        spBarPower = CCSprite.sprite(barPowerFrames.get(0));

        // The bar loops its three frames, 0.2 s each, for as long as it exists; pointerAnim only
        // toggles whether it is visible.
        CCRepeatForever repeatBarPower = CCRepeatForever.action(CCAnimate
                .action(barPowerAnimation, false));

        spBarPower.runAction(repeatBarPower);
        spBarPower.setPosition(552, 50);
        // The bar starts hidden at (552, 50), just right of the gauge's centre, until swimPower
        // first reaches 53.
        spBarPower.setVisible(false);
        addChild(spBarPower);
    }

    /**
     * Hides all five swipe and gauge sprites; called when the start line comes back on screen and
     * again by changeIsTouching after that.
     */
    private void hideControlLayer() {
        spFingerTut.setVisible(false);
        spSlideControl.setVisible(false);
        spSpeedIndicator.setVisible(false);
        spPointer.setVisible(false);
        spBarPower.setVisible(false);

    }

    /**
     * Detaches every race sprite, cleaning it up, and nulls its field, including the static ccMenu
     * and the SpeedBarLayer line sprites. Everything is inside one try, so any exception stops the
     * remaining cleanup and is swallowed.
     */
    private void clearMemory() {
        try {
            spGrass.removeAllChildren(true);
            spGrass.removeFromParentAndCleanup(true);
            spGrass = null;
            spPoolStart.removeAllChildren(true);
            spPoolStart.removeFromParentAndCleanup(true);
            spPoolStart = null;
            spPoolStart1.removeAllChildren(true);
            spPoolStart1.removeFromParentAndCleanup(true);
            spPoolStart1 = null;
            spPoolStart2.removeAllChildren(true);
            spPoolStart2.removeFromParentAndCleanup(true);
            spPoolStart2 = null;
            spPoolStart3.removeAllChildren(true);
            spPoolStart3.removeFromParentAndCleanup(true);
            spPoolStart3 = null;
            spPoolStart4.removeAllChildren(true);
            spPoolStart4.removeFromParentAndCleanup(true);
            spPoolStart4 = null;
            spPoolFinish.removeAllChildren(true);
            spPoolFinish.removeFromParentAndCleanup(true);
            spPoolFinish = null;
            spPoolFull.removeAllChildren(true);
            spPoolFull.removeFromParentAndCleanup(true);
            spPoolFull = null;
            spStartLine.removeAllChildren(true);
            spStartLine.removeFromParentAndCleanup(true);
            spStartLine = null;
            spReturnLine.removeAllChildren(true);
            spReturnLine.removeFromParentAndCleanup(true);
            spReturnLine = null;

            for (int i = 0; i < spMetricStrong1.length; i++) {
                spMetricStrong1[i].removeAllChildren(true);
                spMetricStrong1[i].removeFromParentAndCleanup(true);
                spMetricStrong1[i] = null;
                spMetricStrong2[i].removeAllChildren(true);
                spMetricStrong2[i].removeFromParentAndCleanup(true);
                spMetricStrong2[i] = null;
            }
            for (int i = 0; i < spApplauses.length; i++) {
                spApplauses[i].removeAllChildren(true);
                spApplauses[i].removeFromParentAndCleanup(true);
                spApplauses[i] = null;
                spApplauses2[i].removeAllChildren(true);
                spApplauses2[i].removeFromParentAndCleanup(true);
                spApplauses2[i] = null;
            }
            spTrampoline.removeAllChildren(true);
            spTrampoline.removeFromParentAndCleanup(true);
            spTrampoline = null;
            spTrampoline2.removeAllChildren(true);
            spTrampoline2.removeFromParentAndCleanup(true);
            spTrampoline2 = null;
            ccItemPause.removeAllChildren(true);
            ccItemPause.removeFromParentAndCleanup(true);
            ccItemPause = null;
            ccMenu.removeAllChildren(true);
            ccMenu.removeFromParentAndCleanup(true);
            ccMenu = null;
            speedLayer.removeAllChildren(true);
            speedLayer.removeFromParentAndCleanup(true);
            speedLayer = null;
            spFlag.removeAllChildren(true);
            spFlag.removeFromParentAndCleanup(true);
            spFlag = null;
            doodleAnimationLayer.removeAllChildren(true);
            doodleAnimationLayer.removeFromParentAndCleanup(true);
            doodleAnimationLayer = null;
            doodleAnimationLayer2.removeAllChildren(true);
            doodleAnimationLayer2.removeFromParentAndCleanup(true);
            doodleAnimationLayer2 = null;
            timerScore.removeAllChildren(true);
            timerScore.removeFromParentAndCleanup(true);
            timerScore = null;
            labelCountDown.removeAllChildren(true);
            labelCountDown.removeFromParentAndCleanup(true);
            labelCountDown = null;
            if (pauseLayer != null) {
                pauseLayer.removeAllChildren(true);
                pauseLayer.removeFromParentAndCleanup(true);
                pauseLayer = null;
            }
            spFingerTut.removeAllChildren(true);
            spFingerTut.removeFromParentAndCleanup(true);
            spFingerTut = null;
            spSlideControl.removeAllChildren(true);
            spSlideControl.removeFromParentAndCleanup(true);
            spSlideControl = null;
            spSpeedIndicator.removeAllChildren(true);
            spSpeedIndicator.removeFromParentAndCleanup(true);
            spSpeedIndicator = null;
            spPointer.removeAllChildren(true);
            spPointer.removeFromParentAndCleanup(true);
            spPointer = null;
            spBarPower.removeAllChildren(true);
            spBarPower.removeFromParentAndCleanup(true);
            spBarPower = null;
            // **clearing speedbar lines
            for (int i = 0; i < SpeedBarLayer.spLineColor.length; i++) {
                // SpeedBarLayer.spLineColor is static, so its entries are cleared here by index,
                // skipping slots that are already null.
                if (SpeedBarLayer.spLineColor[i] != null) {
                    SpeedBarLayer.spLineColor[i]
                            .removeFromParentAndCleanup(true);
                    SpeedBarLayer.spLineColor[i] = null;
                }
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onExit() {
        // Resets the shared applause flag and the speed copy in Globals.touchCount so the next
        // event starts clean.
        Globals.bApplauses=false;
        Globals.touchCount=0;
        // The global flag decides whether this exit frees the sprites; it is cleared first so that
        // only one exit acts on it.
        if (Globals.bClearMemory) {
            Globals.bClearMemory = false;
            clearMemory();
        }
        if (scoresLayer != null) {
            scoresLayer.removeAllChildren(true);
            scoresLayer = null;
        }
        // Whether or not clearMemory ran, all remaining children are removed before the base class
        // handles the exit.
        removeAllChildren(true);
        super.onExit();
    }

}
