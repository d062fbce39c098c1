/*
 * Runs one javelin attempt as a chain of scheduled selectors. An angle bar swings until the first
 * tap fixes the throw angle, then a one-second countdown starts the run. After that, taps raise
 * Globals.touchCount, and every 0.01 s updateSpeed turns it into runner position, scroll speed and
 * animation tier. The eject button sets bIsEject, after which updateSpeed works out a flight
 * length from touchCount, the run length and the angle, moves the javelin along it and, on
 * landing, reads the distance off the scrolling marker sprite. Fouls, short throws and the score
 * screen are each reached through a delayed timer task that calls setFoulEject, setFailEject or
 * showScores.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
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

/**
 * The constructor registers this layer with the touch dispatcher. Children use z 0 for scenery and
 * markers, 1 for actors and the menu, 2 for HUD items, 3 for pause or replay overlays and 7 for
 * scores.
 */
public class JavelinLayer extends CCLayer {

    private WayWithEndLayer wayWithEndLayer;
    private RunningLayer grassRunningLayer;
    private RunningLayer tribuneRunningLayer;
    private CCSprite spGraph;
    private SpeedBarLayer speedBarLayer;
    private CCSprite spJaveline;
    private CCSprite spJavLine;
    private CCSprite spSpriteJaveline;
    private CCSprite spMtscounter;
    private CCLabel labelCountDown;
    /**
     * Seconds left on the countdown; set to 3 in the constructor and decremented once per
     * playCountDown tick.
     */
    private int countDown = 0;
    /**
     * Which distance marker is current, 1 to 12; each marker stands for 10 distance units and the
     * count wraps back to 1 after 12.
     */
    private int mtsCounter = 0;
    /**
     * Pixels scrolled: starts at -1300 when the run begins, so a short run adds a negative amount,
     * and is reset to 0 on the first flight tick to count flight progress.
     */
    private float currentDistancePixels;
    /**
     * Flight length in scrolled pixels; -1 means not yet computed, which updateSpeed tests on the
     * first tick after eject.
     */
    private float distancePixels;
    /**
     * Set when a marker is added and cleared once the javelin comes within 50 px of that marker.
     */
    private boolean bUpdatePix;
    /**
     * False during the countdown so run taps have no effect; true once the run starts.
     */
    private boolean bFinishCounter;
    /**
     * Final throw distance in marker units, passed to the distance globe and to ScoresLayer.
     */
    private float distance;
    /**
     * Set by a legal eject; switches updateSpeed from running to flight and stops touchCount
     * decay.
     */
    private boolean bIsEject;
    private DoodleAnimationGame doodleAnimation;
    private CCSprite spLimitLine, spLimitLine2;
    private CCSprite spFlag;
    private DistanceGlobeLayer distanceGlobeLayer;
    private PauseLayer pauseLayer;
    private ScoresLayer scoresLayer;
    private CCLabel labelCount;
    private CCMenu ccMenu;
    private CCSprite spInstructions, spBar, spJavAngle;
    /**
     * True while the angle bar swings; the first tap sees it true, stops the bar and starts the
     * countdown.
     */
    private boolean bAngleBarPressed = true;
    /**
     * Two applause grids of 26 sprites each, shown alternately so the crowd flickers.
     */
    private CCSprite[] spApplauses = new CCSprite[26];
    private CCSprite[] spApplauses2 = new CCSprite[26];
    /**
     * The 18 segments of the angle bar, bottom to top.
     */
    private CCSprite[] spLineColor = new CCSprite[18];
    /**
     * Number of lit angle segments, 0 to 18; animAngle also uses it as the index that picks the
     * arrow rotation.
     */
    private int angleNum;
    /**
     * Static so they can be reached without an instance; clearMemory sets both to null.
     */
    public static CCMenuItemImage ccItemPause, ccItemEject;
    /**
     * True while taps keep arriving less than a second apart; slows the touchCount decay.
     */
    private boolean bIsTouching;
    /**
     * Per-tier flags for updateSpeed: the tier just entered has its flag false and all others
     * true, so playAnimation(0) runs once per tier change.
     */
    private boolean oneLevel = false, twoLevel = false, threeLevel = false, fourLevel = false, fiveLevel = false, sixLevel = false, sevenLevel = false, eightLevel = false, tenLevel = false, nineLevel = false;
    /**
     * Last frame interval set by updateSpeed, reused to space footstep sounds.
     */
    private float speedTimeSound = 0.f;
    public static int nTimes;
    /**
     * Vertical pixels the javelin climbs over the first half of the flight and falls over the
     * second half.
     */
    private float javMinHeight, javMaxHeight;

    @SuppressWarnings("unchecked")
    protected JavelinLayer() {

        // Marks this event as the active game layer in shared activity state.
        DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
        DoodleSummerGamesHDActivity.currentEvent = Event.JAVELIN;

        // The tribune strip sits at y 438 above the grass; both stay still until the countdown
        // ends.
        tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");
        tribuneRunningLayer.setPosition(0, 438);
        tribuneRunningLayer.setSpeed(0);
        addChild(tribuneRunningLayer, 0);

        grassRunningLayer = new RunningLayer("BasicEvent/basicbg_grass.jpg");
        grassRunningLayer.setPosition(0, 0);
        grassRunningLayer.setSpeed(0);
        addChild(grassRunningLayer, 0);

        // Track with an end piece; updateSpeed calls setEnd on it when its way count reaches 1.
        wayWithEndLayer = new WayWithEndLayer("BasicEvent/wayComplete_03.png");
        wayWithEndLayer.setPosition(0, 150);
        wayWithEndLayer.setSpeed(0);
        addChild(wayWithEndLayer, 0);

        ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this, "pauseCallBack");
        ccItemPause.setPosition(70, 700);

        // Two limit lines at x 300 and 1900 scroll with the track. The second one is the throwing
        // line that the foul checks in ejectCallback and updateSpeed measure against.
        spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
        spLimitLine.setPosition(300, 240);
        addChild(spLimitLine, 0);

        spLimitLine2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
        spLimitLine2.setPosition(1900, 240);
        addChild(spLimitLine2, 0);

        // Eject starts hidden and appears only when the countdown reaches zero.
        ccItemEject = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp, DoodleSummerGamesHDActivity.currentTheme.btnEjectDown, this, "ejectCallback");

        ccItemEject.setPosition(874, 100);

        ccItemEject.setIsEnabled(true);
        ccItemEject.setVisible(false);

        // The menu sits at the origin, so item positions are in layer coordinates.
        ccMenu = CCMenu.menu(ccItemPause, ccItemEject);
        ccMenu.setPosition(CGPoint.getZero());

        addChild(ccMenu, 1);

        AnimationInstruction animInstruction = new AnimationInstruction(512, 100);
        animInstruction.setPosition(CGPoint.getZero());
        addChild(animInstruction, 1);

        // The runner starts at x 200; during the run its x is rebuilt each tick as 200 +
        // touchCount * 3.
        doodleAnimation = new DoodleAnimationGame(-1);
        doodleAnimation.setPosition(200, 384);
        addChild(doodleAnimation, 1);

        spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.flag_Mexico));
        spFlag.setPosition(200, 700);
        addChild(spFlag, 2);

        updateFlag();

        // Large, half-transparent black label reused for the countdown digits and the "FOUL!"
        // text.
        labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
        labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
        labelCountDown.setPosition(512, 384);
        labelCountDown.setOpacity(125);
        addChild(labelCountDown, 2);
        // Three ticks of digits come before the run starts.
        countDown = 3;

        mtsCounter = 0;
        // Creates the first distance marker; mtsCounter becomes 1.
        addMtsCounter();
        // Two rows of 13 sprites, 80 px apart: x runs 20 to 980 at y 610 and 565. All stay hidden
        // until a successful landing.
        int xApplause = 20, yApplause = 610;

        for (int i = 0; i < 26; i++) {
            if (i < 13) {
                spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
                spApplauses[i].setPosition(xApplause, yApplause);
                spApplauses[i].setScale(1.4f);
                addChild(spApplauses[i], 0);
                xApplause += 80;
            } else {
                if (i == 13) {
                    xApplause = 20;
                    yApplause = 565;
                }
                spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
                spApplauses[i].setPosition(xApplause, yApplause);
                spApplauses[i].setScale(1.4f);
                addChild(spApplauses[i], 0);
                xApplause += 80;
            }
            spApplauses[i].setVisible(false);
        }

        // The second grid is shifted 40 px right and 20 px lower (x 60 to 1020, y 590 and 545), so
        // switching between the grids makes the crowd flicker.
        xApplause = 60;
        yApplause = 590;

        for (int i = 0; i < 26; i++) {
            if (i < 13) {
                spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
                spApplauses2[i].setPosition(xApplause, yApplause);
                spApplauses2[i].setScale(1.4f);
                addChild(spApplauses2[i], 0);
                xApplause += 80;
            } else {
                if (i == 13) {
                    xApplause = 60;
                    yApplause = 545;
                }
                spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
                spApplauses2[i].setPosition(xApplause, yApplause);
                spApplauses2[i].setScale(1.4f);
                addChild(spApplauses2[i], 0);
                xApplause += 80;
            }
            spApplauses2[i].setVisible(false);
        }

        speedBarLayer = new SpeedBarLayer();
        speedBarLayer.setPosition(512, 700);
        addChild(speedBarLayer, 2);

        // Builds the angle bar and starts its swing; the run cannot begin until a tap stops it.
        angleBtnLayer();

        // The javelin stays hidden until eject, tilted -15 degrees to match the lowest bar angle.
        spJaveline = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javeline));
        spJaveline.setPosition(512, 484);

        spJaveline.setVisible(false);
        spJaveline.setRotation(-15);

        addChild(spJaveline, 1);

        distanceGlobeLayer = new DistanceGlobeLayer(0);
        addChild(distanceGlobeLayer, 1);
        distanceGlobeLayer.setVisible(false);

        // -1 tells updateSpeed that the flight length still has to be computed.
        distancePixels = -1;

        // The back key acts like the pause button, but only while that button is visible. On foul
        // or score screens, where the button is hidden, back does nothing here.
        DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {

            @Override
            public void OnBack() {
                if (ccItemPause.getVisible()) {
                    Globals.bFromPause = true;
                    ccItemPause.setVisible(false);
                    ccItemEject.setIsEnabled(false);
                    CCDirector.sharedDirector().pause();
                    pauseLayer = new PauseLayer(Event.JAVELIN);
                    addChild(pauseLayer, 3);
                }
            }
        });

        AnimationInstruction.alertInstruc.setVisible(false);
        AnimationInstruction.animInstruc.setVisible(false);
        // Priority 0 with touch swallowing, so this layer consumes the touches it receives.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);

        // Touch stays off until the scene transition finishes, so taps during the transition
        // cannot stop the angle bar.
        setIsTouchEnabled(false);
    }

    @Override
    public void onEnterTransitionDidFinish() {
        // Turns on touch and flags in Globals that the transition has ended.
        setIsTouchEnabled(true);
        Globals.endTransition = true;
        super.onEnterTransitionDidFinish();
    }

    /**
     * Executes clearAngle function
     */
    private void clearAngle() {
        // Hides the flashing hint and keeps the bar, graph and arrow visible, so the chosen angle
        // stays on screen after eject.
        spInstructions.setVisible(false);
        spBar.setVisible(true);
        spGraph.setVisible(true);
        spJavAngle.setVisible(true);
    }

    /**
     * Executes angleBtnLayer function
     */
    @SuppressWarnings("unchecked")
    public void angleBtnLayer() {

        // The hint sprite fades in over 0.5 s and out over 1.5 s, repeating until it is hidden.
        spInstructions = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angleTut));

        spInstructions.setPosition(CGPoint.make(65, 80));
        spInstructions.runAction(CCRepeatForever.action(CCSequence.actions(CCFadeIn.action(0.5f), CCFadeOut.action(1.5f))));
        addChild(spInstructions, 0);

        spBar = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angleBar));
        spBar.setPosition(135, 80);
        addChild(spBar, 1);

        spGraph = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angleGraph));
        spGraph.setPosition(245, 80);
        addChild(spGraph, 1);

        spJavAngle = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javelinAngle));
        // Anchored at the bottom-left corner so that rotation pivots the arrow about its base.
        spJavAngle.setAnchorPoint(CGPoint.ccp(0, 0));
        spJavAngle.setPosition(190, 7);
        addChild(spJavAngle, 1);
        // -15 is animAngle's value for zero lit segments.
        spJavAngle.setRotation(-15);

        // Segments stack upward from y 12 in steps of 8 px, ending at y 148 for index 17. Colours
        // run red for 0-2, orange for 3-6, yellow for 7-13 and green for 14-17.
        int b = 12;

        for (int i = 0; i < 18; i++) {
            if (i < 3) {
                spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angRedJav));
            } else if (i < 7) {
                spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angOrangeJav));
            } else if (i < 14) {
                spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angYellowJav));
            } else {
                spLineColor[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.angGreenJav));
            }
            spLineColor[i].setPosition(135, b);
            addChild(spLineColor[i], 1);
            spLineColor[i].setVisible(false);
            b += 8;
        }

        angleNum = 0;

        // Starts the swing: animBarUp and animBarDown hand off to each other every 0.01 s until a
        // tap unschedules both.
        schedule("animBarUp", .01f);

    }

    /**
     * Executes animBarUp function.
     *
     * @param dt
     */
    public void animBarUp(float dt) {

        // Lights the segments below angleNum; the segment for the newest count shows on the next
        // tick.
        for (int i = 0; i < angleNum; i++) {
            spLineColor[i].setVisible(true);
        }

        int b = (int) spJavAngle.getPosition().x;

        spJavAngle.setPosition(b, spJavAngle.getPosition().y);

        // Counts up to 18, then one more tick switches to the down phase. For 18, animAngle has no
        // case, so the arrow keeps its last rotation, -75.
        if (angleNum < 18) {
            angleNum += 1;
        } else {
            unschedule("animBarUp");
            schedule("animBarDown", .01f);
        }

        animAngle();

    }

    /**
     * Executes animBarDown function.
     *
     * @param dt
     */
    public void animBarDown(float dt) {

        // Hides every segment from the top down to index angleNum; when angleNum is 18 the loop
        // does nothing.
        for (int i = 17; i >= angleNum; i--) {
            spLineColor[i].setVisible(false);
        }

        // At 0 the loop above has hidden all 18 segments, and the swing turns back up.
        if (angleNum > 0) {
            angleNum -= 1;
        } else {
            unschedule("animBarDown");
            schedule("animBarUp", .01f);
        }

        animAngle();

    }

    /**
     *
     * Gets angleVal to mark the angle of throwing a javelin
     *
     * @return
     */
    public float getAngle() {
        // Returns the arrow rotation, from -15 to -75; callers negate it to get a positive angle.
        return spJavAngle.getRotation();
    }

    /**
     * Executes animAngle function
     */
    private void animAngle() {
        // Maps lit segments to rotation, mostly 4 degrees per step: 0 gives -15, 7 gives -43, 8
        // and 9 both give -45, 10 gives -47 and 17 gives -75. Values outside 0 to 17 leave the
        // rotation unchanged.
        switch (angleNum) {
            case 0:
                spJavAngle.setRotation(-15);
                break;
            case 1:
                spJavAngle.setRotation(-19);
                break;
            case 2:
                spJavAngle.setRotation(-23);
                break;
            case 3:
                spJavAngle.setRotation(-27);
                break;
            case 4:
                spJavAngle.setRotation(-31);
                break;
            case 5:
                spJavAngle.setRotation(-35);
                break;
            case 6:
                spJavAngle.setRotation(-39);
                break;
            case 7:
                spJavAngle.setRotation(-43);
                break;
            case 8:
                spJavAngle.setRotation(-45);
                break;
            case 9:
                spJavAngle.setRotation(-45);
                break;
            case 10:
                spJavAngle.setRotation(-47);
                break;
            case 11:
                spJavAngle.setRotation(-51);
                break;
            case 12:
                spJavAngle.setRotation(-55);
                break;
            case 13:
                spJavAngle.setRotation(-59);
                break;
            case 14:
                spJavAngle.setRotation(-63);
                break;
            case 15:
                spJavAngle.setRotation(-67);
                break;
            case 16:
                spJavAngle.setRotation(-71);
                break;
            case 17:
                spJavAngle.setRotation(-75);
                break;
        }
    }

    /**
     * Executes pauseCallBack function. Calls to PauseLayer
     *
     * @param sender
     */
    public void pauseCallBack(Object sender) {
        // Pauses the director and lays a PauseLayer over the game. The pause button is hidden, so
        // neither it nor the back key can stack a second pause, and eject is disabled while
        // paused.
        Globals.bFromPause = true;
        ccItemPause.setVisible(false);
        ccItemEject.setIsEnabled(false);
        CCDirector.sharedDirector().pause();
        pauseLayer = new PauseLayer(Event.JAVELIN);
        addChild(pauseLayer, 3);
    }

    /**
     * Executes initPlayCountDown function
     */
    public void initPlayCountDown() {
        // Clearing the flag sends later taps to the run branch of ccTouchesBegan; the first
        // playCountDown tick comes one second later.
        bAngleBarPressed = false;
        schedule("playCountDown", 1.0f);
    }

    /**
     *
     * Executes ejectCallback function
     *
     * @param sender
     */
    public void ejectCallback(Object sender) {

        // Stops the footstep loop started by the countdown.
        if (Globals.bSounds) {
            unschedule("playRunEffect");
        }
        // Releasing less than 20 px before the throwing line, or past it, is a foul. Scrolling
        // stops, the javelin flies to the top-right corner and the foul screen follows one second
        // later.
        if (doodleAnimation.getPosition().x >= spLimitLine2.getPosition().x - 20) {

            wayWithEndLayer.setSpeed(0);
            grassRunningLayer.setSpeed(0);
            tribuneRunningLayer.setSpeed(0);

            // The throw animation plays on both the foul and the legal path.
            doodleAnimation.playAnimation(3);

            spJaveline.runAction(CCMoveTo.action(1.0f, CGPoint.make(1024, 768)));
            spJaveline.setVisible(true);
            // Stopping updateSpeed here keeps it from starting a flight or a second foul.
            unschedule("updateSpeed");

            new FrameTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    setFoulEject();

                }
            }, 1000);

        } else {

            if (Globals.bSounds) {
                Globals.playSound(R.raw.cartoon_ascend_smooth, false);
            }

            // Legal throw: updateSpeed keeps running and, seeing bIsEject, computes and animates
            // the flight.
            bIsEject = true;
            spJaveline.setVisible(true);
            // The javelin always leaves at -15 degrees; the chosen angle only changes the flight
            // length and height in updateSpeed.
            spJaveline.setRotation(-15);
            doodleAnimation.playAnimation(3);

        }

        // Runs on both paths: hides eject, leaves the angle bar visible, and stops tap input and
        // the idle timer.
        ccItemEject.setVisible(false);
        clearAngle();
        setIsTouchEnabled(false);
        unschedule("changeIsTouching");
        AnimationInstruction.alertInstruc.setVisible(false);
        AnimationInstruction.animInstruc.setVisible(false);

    }

    /**
     * Executes updateFlag function
     */
    private void updateFlag() {
        // Picks the current player's flag from the shared per-player table.
        String strFlag = Flags.getFlag(Globals.playersFlag[Globals.currentPlayer]);
        spFlag.setTexture(CCTextureCache.sharedTextureCache().addImage(strFlag));
    }

    /**
     * Executes setFoulEject function
     */
    private void setFoulEject() {
        // Ends the attempt: shows the foul pose and text, adds the replay screen and stops every
        // scheduled selector, including updateSpeed and the applause and footstep loops.
        doodleAnimation.setSprite("JavelinEvent/javFoul.png");
        labelCountDown.setString("FOUL!");
        labelCountDown.setVisible(true);
        AnimationInstruction.alertInstruc.setVisible(false);
        AnimationInstruction.animInstruc.setVisible(false);
        setIsTouchEnabled(false);
        ccItemPause.setVisible(false);
        pauseLayer = new PauseLayer(Event.JAVELIN);
        pauseLayer.setReplayScreen();
        addChild(pauseLayer, 3);
        SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
        DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
        unscheduleAllSelectors();
    }

    /**
     * Executes setFailEject function
     */
    private void setFailEject() {
        // Reaches the same end state as setFoulEject, but with the fail pose; used when the throw
        // is too short rather than over the line.
        doodleAnimation.setSprite("JavelinEvent/javFail.png");
        labelCountDown.setString("FOUL!");
        labelCountDown.setVisible(true);
        setIsTouchEnabled(false);
        ccItemPause.setVisible(false);
        pauseLayer = new PauseLayer(Event.JAVELIN);
        pauseLayer.setReplayScreen();
        addChild(pauseLayer, 3);
        SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
        DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
        unscheduleAllSelectors();
    }

    /**
     * Executes playCountDown function.
     *
     * @param dt
     */
    public void playCountDown(float dt) {

        // Runs once per second. With countDown at 3 it shows 3, 2 and 1, and starts the run on the
        // fourth tick.
        if (countDown == 0) {

            if (Globals.bSounds) {
                Globals.playSound(R.raw.explosion_small, false);
                // Scheduled without an interval, so the first footstep plays on the next frame;
                // playRunEffect then reschedules itself.
                schedule("playRunEffect");
            }

            unschedule("playCountDown");
            labelCountDown.setVisible(false);
            ccItemEject.setVisible(true);

            // Initial slow scroll; updateSpeed overwrites these speeds on its first tick.
            grassRunningLayer.setSpeed(2);
            tribuneRunningLayer.setSpeed(1);
            wayWithEndLayer.setSpeed(2);
            doodleAnimation.playAnimation(0);
            oneLevel = true;
            // Starting at -1300 means about 1300 scrolled pixels must pass before the run adds
            // anything to the throw length.
            currentDistancePixels = -1300;
            AnimationInstruction.alertInstruc.setVisible(true);
            AnimationInstruction.animInstruc.setVisible(true);
            setIsTouchEnabled(true);
            // Main loop for the run, the flight and the landing.
            schedule("updateSpeed", 0.01f);
            Globals.fromReplay = false;
            bFinishCounter = true;

        } else {
            // The ready sprite is swapped in only when the shared current-event index is 0.
            if (countDown == 2 && Globals.currentEvent == 0) {
                doodleAnimation.setSprite(DoodleSummerGamesHDActivity.currentTheme.sprintReady);
            }

            if (Globals.bSounds) {
                Globals.playSound(R.raw.beep2, false);
            }

            labelCountDown.setString("" + countDown);
            countDown--;
            bFinishCounter = false;

        }

    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // While paused, taps go straight to the base class with no effect here.
        if (!Globals.bPause) {
            if (!bAngleBarPressed) {
                // Taps during the countdown fall through with no effect.
                if (bFinishCounter) {
                    // After eject, taps no longer add speed.
                    if (bIsEject) {
                        return super.ccTouchesBegan(event);
                    }

                    // Each tap adds 2.6, and the check caps touchCount at about 112.6; for example
                    // 109 + 2.6 = 111.6, after which no more is added.
                    if (Globals.touchCount < 110) {
                        Globals.touchCount += 2.6;
                    }

                    bIsTouching = true;
                    // Restarts the one-second idle timer on every tap, so changeIsTouching fires
                    // only after a full second without taps.
                    unschedule("changeIsTouching");
                    schedule("changeIsTouching", 1.f);

                    // About four taps from zero (4 * 2.6 = 10.4) hide the tap hint.
                    if (Globals.touchCount > 10) {
                        AnimationInstruction.alertInstruc.setVisible(false);
                        AnimationInstruction.animInstruc.setVisible(false);
                    }
                }
            } else {
                // First tap of the event: freezes the angle bar at its current angle and starts
                // the countdown.
                spInstructions.setVisible(false);
                unschedule("animBarUp");
                unschedule("animBarDown");
                initPlayCountDown();
            }
        }
        return super.ccTouchesBegan(event);
    }

    /**
     * Executes changeIsTouching function
     *
     * @param dt
     */
    public void changeIsTouching(float dt) {
        // After a replay request, stops the run loop and clears the flag instead of switching to
        // the idle state.
        if (Globals.fromReplay) {
            unschedule("updateSpeed");
            Globals.fromReplay = false;
            return;
        }

        unschedule("changeIsTouching");
        // With no tap for a second, touchCount decays six times faster and the tap hint returns.
        bIsTouching = false;
        AnimationInstruction.alertInstruc.setVisible(true);
        AnimationInstruction.animInstruc.setVisible(true);
    }

    /**
     * Executes showApplauses function.
     *
     * @param dt
     */
    public void showApplauses(float dt) {

        // Shows the first grid and hides the second, then hands off to hideApplauses, which does
        // the reverse. The two toggle every 0.05 s until showScores unschedules all selectors.
        for (int i = 0; i < 26; i++) {
            spApplauses[i].setVisible(true);
            spApplauses2[i].setVisible(false);
        }
        unschedule("showApplauses");
        schedule("hideApplauses", 0.05f);

    }

    /**
     * Executes hideApplauses function.
     *
     * @param dt
     */
    public void hideApplauses(float dt) {

        for (int i = 0; i < 26; i++) {
            spApplauses[i].setVisible(false);
            spApplauses2[i].setVisible(true);
        }
        unschedule("hideApplauses");
        schedule("showApplauses", 0.05f);

    }

    /**
     * Executes updateSpeed function.
     *
     * @param dt
     */
    public void updateSpeed(float dt) {

        float distanceResultPixels;
        float xToMovePixels;

        // A replay request tears down all selectors and restarts the angle bar swing.
        if (Globals.fromReplay) {
            unscheduleAllSelectors();
            schedule("animBarUp", .01f);
            Globals.fromReplay = false;
            return;
        }

        // Tells the track to place its end piece when its way count reaches 1.
        if (wayWithEndLayer.getWayCount() == 1) {
            wayWithEndLayer.setEnd();
        }

        if ((spJaveline.getPosition().x >= spMtscounter.getPosition().x - 50) && bUpdatePix) {
            bUpdatePix = false;
        }

        // Running 170 px past the throwing line without ejecting is a foul: the javelin sails off
        // to (1224, 668) and the foul screen follows a second later.
        if (doodleAnimation.getPosition().x >= spLimitLine2.getPosition().x + 170 && !bIsEject) {
            ccItemEject.setVisible(false);
            AnimationInstruction.alertInstruc.setVisible(false);
            AnimationInstruction.animInstruc.setVisible(false);
            if (Globals.bSounds) {
                unschedule("playRunEffect");
            }

            doodleAnimation.playAnimation(1);

            wayWithEndLayer.setSpeed(0);
            grassRunningLayer.setSpeed(0);
            tribuneRunningLayer.setSpeed(0);

            spJaveline.runAction(CCMoveTo.action(1.0f, CGPoint.make(1224, 668)));
            spJaveline.setVisible(true);
            Timer timer = new FrameTimer();
            unschedule("updateSpeed");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    setFoulEject();
                }
            }, 1000);
            return;
        }

        // The speed bar shows touchCount as it was before this tick's decay.
        SpeedBarLayer.updateSpeedBar(Globals.touchCount);
        // Before eject, touchCount loses 0.1 per tick while tapping and 0.6 once idle. A value at
        // or below zero is set to 0 on the next tick, so it can dip below zero for one tick: 0.3 -
        // 0.6 = -0.3, then 0.
        if (bIsEject == false) {
            if (Globals.touchCount > 0) {
                if (bIsTouching) {
                    Globals.touchCount -= 0.1;
                } else {
                    Globals.touchCount -= 0.6;
                }
            } else {
                Globals.touchCount = 0;
            }
        }

        if (bIsEject == false) {

            // Eject is enabled again once the runner is within 600 px of the throwing line.
            if (doodleAnimation.getPosition().x >= spLimitLine2.getPosition().x - 600) {
                ccItemEject.setIsEnabled(true);
            }
            // Runner x follows speed directly: touchCount 50 puts it at 350, and the cap near
            // 112.6 puts it at about 538.
            doodleAnimation.setPosition(CGPoint.ccp(200 + (Globals.touchCount * 3), doodleAnimation.getPosition().y));

        }

        // A marker that has scrolled past x -100 is replaced by the next one at x 1400. Markers
        // are therefore about 1500 px apart, which is why 150 px make one unit in the landing
        // formula.
        if (spMtscounter.getPosition().x < -100) {

            removeMtsCounter();
            addMtsCounter();

        }

        // Ten tiers by touchCount set scroll speeds of 2, 4, up to 20 px per tick, and frame
        // intervals from 0.1 down to 0.02 s; the top tier keeps the 0.01 default. Boundaries fall
        // at 11, 21, up to 91, so 10.5 is still tier one and 90 is tier nine.
        int movingSpeed = 0;
        float speedTime = 0.01f;

        if (Globals.touchCount < 11) {
            movingSpeed = 2;
            speedTime = .1f;

            // Each tier's flag runs playAnimation(0) once on entering the tier and re-arms the
            // other nine, so the run animation restarts only when the tier changes.
            if (oneLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = false;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 21 && Globals.touchCount > 10) {
            movingSpeed = 4;
            speedTime = .09f;

            if (twoLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = false;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 31 && Globals.touchCount > 20) {

            movingSpeed = 6;
            speedTime = .08f;

            if (threeLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = false;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 41 && Globals.touchCount > 30) {
            movingSpeed = 8;
            speedTime = .07f;

            if (fourLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = false;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 51 && Globals.touchCount > 40) {
            movingSpeed = 10;
            speedTime = .06f;

            if (fiveLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = false;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 61 && Globals.touchCount > 50) {
            movingSpeed = 12;
            speedTime = .05f;

            if (sixLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = false;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 71 && Globals.touchCount > 60) {
            movingSpeed = 14;
            speedTime = .04f;

            if (sevenLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = false;
                eightLevel = true;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 81 && Globals.touchCount > 70) {
            movingSpeed = 16;
            speedTime = .03f;

            if (eightLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = false;
                nineLevel = true;
                tenLevel = true;
            }

        } else if (Globals.touchCount < 91 && Globals.touchCount > 80) {
            movingSpeed = 18;
            speedTime = .02f;

            if (nineLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = false;
                tenLevel = true;
            }

        } else if (Globals.touchCount > 90) {
            movingSpeed = 20;
            if (tenLevel) {
                doodleAnimation.playAnimation(0);
                oneLevel = true;
                twoLevel = true;
                threeLevel = true;
                fourLevel = true;
                fiveLevel = true;
                sixLevel = true;
                sevenLevel = true;
                eightLevel = true;
                nineLevel = true;
                tenLevel = false;
            }

        } else {
            movingSpeed = 0;
            speedTime = 0;
        }
        // Saved for playRunEffect, which spaces the footsteps from it.
        speedTimeSound = speedTime;
        grassRunningLayer.setSpeed(movingSpeed);
        // The tribune scrolls 1 px per tick slower than the grass for depth.
        tribuneRunningLayer.setSpeed(movingSpeed - 1);
        wayWithEndLayer.setSpeed(movingSpeed);

        doodleAnimation.setSpeedTime(speedTime);

        // Markers and limit lines scroll with the track. The running total grows by the same step:
        // it counts run length before eject and flight progress after.
        spMtscounter.setPosition(CGPoint.ccp(spMtscounter.getPosition().x - movingSpeed, spMtscounter.getPosition().y));
        spLimitLine.setPosition(CGPoint.ccp(spLimitLine.getPosition().x - movingSpeed, spLimitLine.getPosition().y));
        spLimitLine2.setPosition(CGPoint.ccp(spLimitLine2.getPosition().x - movingSpeed, spLimitLine2.getPosition().y));

        // Pixels scored
        currentDistancePixels += movingSpeed;

        // Flight: the runner drifts off to the left with the scenery, while the javelin keeps its
        // x and only moves vertically and rotates.
        if (bIsEject) {

            doodleAnimation.setPosition(CGPoint.ccp(doodleAnimation.getPosition().x - movingSpeed, doodleAnimation.getPosition().y));

            // touchCount no longer decays after eject. Raising it to 1 still leaves it under 2, so
            // a release below 1 ends as a failed throw further down.
            if (Globals.touchCount < 1) {
                Globals.touchCount = 1;
            }
            // Per-tick rotation step; over distancePixels of scrolling the steps add up to at most
            // 40 degrees. On the first flight tick distancePixels is -1, and this value goes
            // unused.
            float jump = 40 / distancePixels;
            jump = jump * movingSpeed;

            // The first flight tick computes the length. Example: touchCount 100 and 700 px of run
            // give 15700; at an angle of 45 that yields distancePixels 15700 * 45 / 75 = 9420,
            // javMaxHeight 360 and javMinHeight 572.
            if (distancePixels == -1) {
                // Get the move to pixels until landing.
                distanceResultPixels = Globals.touchCount * 150 + currentDistancePixels;
                // xToMovePixels works out to the total times (1 - angle / 75), so distancePixels
                // is the total times angle / 75. Steeper angles fly farther, and 75 degrees keeps
                // the whole amount.
                xToMovePixels = distanceResultPixels - distanceResultPixels / 75 * -getAngle();
                distancePixels = distanceResultPixels - xToMovePixels;
                currentDistancePixels = 0;
                javMaxHeight = (-getAngle() * 8);
                // The fall is 212 px longer than the climb, so the javelin lands about 212 px
                // below its release height, for example from y 484 to about 272.
                javMinHeight = javMaxHeight + 512 - 300;
            } else {
                // GO UP
                if (currentDistancePixels < distancePixels / 2) {
                    // Get height motion
                    float repMov = (javMaxHeight / (distancePixels / 2));
                    // Climb per scrolled pixel spreads javMaxHeight over the first half of the
                    // flight; rotation grows only while the javelin is still nose-up (negative).
                    spJaveline.setPosition(CGPoint.ccp(spJaveline.getPosition().x, spJaveline.getPosition().y + (repMov * movingSpeed)));
                    if (spJaveline.getRotation() < 0) {
                        spJaveline.setRotation(spJaveline.getRotation() + jump);
                    }
                } // GO DOWN
                else {
                    // Get height motion
                    float repMov = (javMinHeight / (distancePixels / 2));
                    // The second half falls javMinHeight in total and keeps rotating.
                    spJaveline.setPosition(CGPoint.ccp(spJaveline.getPosition().x, spJaveline.getPosition().y - (repMov * movingSpeed)));
                    spJaveline.setRotation(spJaveline.getRotation() + jump);
                }
            }

            // A negative or tiny flight length (from ejecting early in the run) or a touchCount
            // under 2 is a failed throw. The javelin tips to level, hops forward 250 px and drops
            // to y 200 before the fail screen appears.
            if (distancePixels < 1 || Globals.touchCount < 2) {

                ccItemEject.setVisible(false);
                AnimationInstruction.alertInstruc.setVisible(false);
                AnimationInstruction.animInstruc.setVisible(false);
                wayWithEndLayer.setSpeed(0);
                grassRunningLayer.setSpeed(0);
                tribuneRunningLayer.setSpeed(0);
                spJaveline.setPosition(CGPoint.ccp(doodleAnimation.getPosition().x, spJaveline.getPosition().y));
                spJaveline.runAction(CCSpawn.actions(CCRotateTo.action(0.5f, 0), CCSequence.actions(
                        CCMoveTo.action(0.25f, CGPoint.make(spJaveline.getPosition().x + 200, spJaveline.getPosition().y + 100)),
                        CCMoveTo.action(0.25f, CGPoint.make(spJaveline.getPosition().x + 250, 200)))));
                spJaveline.setVisible(true);
                new FrameTimer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setFailEject();
                    }
                }, 1000);
                unschedule("updateSpeed");
                return;

            } else {

                // If it lands on the field, stops the running and shows the distance
                if (currentDistancePixels >= distancePixels) {

                    // Measures from the marker reference x, which is the marker x minus 95. Behind
                    // it, the previous marker's count is used plus what is left of its 1500 px
                    // span; ahead of it, this marker's count plus the gap. For example, mtsCounter
                    // 3 with the javelin 300 px behind gives 20 + 1200 / 150 = 28, and 450 px
                    // ahead gives 30 + 3 = 33.
                    if (spJaveline.getPosition().x < spMtscounter.getPosition().x - 95) {
                        distance = (mtsCounter - 1) * 10 + (1500 - (spMtscounter.getPosition().x - 95 - spJaveline.getPosition().x)) / 150;
                    } else if (spJaveline.getPosition().x > spMtscounter.getPosition().x - 95) {
                        distance = mtsCounter * 10 + ((spJaveline.getPosition().x - (spMtscounter.getPosition().x - 95)) / 150);
                    } else {
                        distance = mtsCounter * 10;
                    }

                    // Anything under one unit counts as a failed throw, shown with the javelin
                    // stuck in the ground.
                    if (distance < 1) {

                        if (Globals.bSounds) {
                            Globals.playEffect(R.raw.comedy_rulert_wang);
                        }

                        wayWithEndLayer.setSpeed(0);
                        grassRunningLayer.setSpeed(0);
                        tribuneRunningLayer.setSpeed(0);
                        spJaveline.setRotation(0);

                        spJaveline.setPosition(CGPoint.ccp(spJaveline.getPosition().x, spJaveline.getPosition().y));
                        // A new javField sprite takes the flying javelin's place at the landing
                        // point.
                        spSpriteJaveline = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javField));
                        spSpriteJaveline.setPosition(CGPoint.ccp(spJaveline.getPosition().x, spJaveline.getPosition().y));

                        spJaveline.setVisible(false);
                        addChild(spSpriteJaveline, 1);

                        new FrameTimer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                setFailEject();
                            }
                        }, 1000);
                        unschedule("updateSpeed");
                        return;
                    } else {
                        if (Globals.bSounds) {
                            Globals.playEffect(R.raw.comedy_rulert_wang);
                        }

                        wayWithEndLayer.setSpeed(0);
                        grassRunningLayer.setSpeed(0);
                        tribuneRunningLayer.setSpeed(0);

                        // Stopping the loop here prevents the landing from running again on later
                        // ticks.
                        unschedule("updateSpeed");

                        spJaveline.setRotation(0);
                        spJaveline.setTexture(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javField));

                        spJaveline.setPosition(CGPoint.ccp(spJaveline.getPosition().x, spJaveline.getPosition().y));
                        spSpriteJaveline = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javField));
                        spSpriteJaveline.setPosition(CGPoint.ccp(spJaveline.getPosition().x, spJaveline.getPosition().y));

                        spJaveline.setVisible(false);
                        addChild(spSpriteJaveline, 1);

                        // The globe shows the distance 140 px right of and 30 px above the landing
                        // point.
                        distanceGlobeLayer.setPosition(CGPoint.ccp(spJaveline.getPosition().x + 140, spJaveline.getPosition().y + 30));
                        distanceGlobeLayer.setDistance(distance);
                        distanceGlobeLayer.setVisible(true);

                        // The applause flicker starts on the next frame; the cheer follows after
                        // 500 ms and the score screen after 5 s.
                        schedule("showApplauses");
                        if (Globals.bSounds) {
                            new FrameTimer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Globals.playSound(R.raw.winner_crowd_cheer2, false);
                                    Globals.bApplauses = true;

                                }
                            }, 500);
                        }

                        // Hiding pause also turns off the back-key pause.
                        ccItemPause.setVisible(false);

                        new FrameTimer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                showScores();
                            }
                        }, 5000);
                    }
                }
            }
        }
    }

    /**
     * Executes playRunEffect function.
     *
     * @param dt
     */
    public void playRunEffect(float dt) {
        // Spacing is 2 * speedTimeSound plus 0.05 s, or plus 0.03 s with the faster sound once
        // touchCount reaches 70. updateSpeed refreshes speedTimeSound every tick, so speedTime 0.1
        // gives 0.25 s and 0.03 gives 0.09 s.
        if (Globals.touchCount < 70) {
            Globals.playEffect(R.raw.footstep);
            unschedule("playRunEffect");
            speedTimeSound = (float) (speedTimeSound + (speedTimeSound + 0.05));
            schedule("playRunEffect", speedTimeSound);

        } else {
            speedTimeSound = (float) (speedTimeSound + (speedTimeSound + 0.03));
            Globals.playEffect(R.raw.quick_dings_like_running);
            unschedule("playRunEffect");
            schedule("playRunEffect", speedTimeSound);
        }

    }

    /**
     * Executes showScores function.
     */
    @SuppressWarnings("unchecked")
    private void showScores() {
        // Releases the two effects loaded for this event, stops all selectors and hides both
        // applause grids. It then puts ScoresLayer on top at z 7 before tearing down the layer's
        // own nodes.
        SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
        SoundEngine.sharedEngine().realesSound(R.raw.comedy_rulert_wang);

        unscheduleAllSelectors();
        for (int i = 0; i < 26; i++) {
            spApplauses[i].setVisible(false);
            spApplauses2[i].setVisible(false);
        }
        scoresLayer = new ScoresLayer(distance, Event.JAVELIN);
        scoresLayer.setPosition(CGPoint.getZero());
        addChild(scoresLayer, 7);
        clearMemory();
    }

    /**
     * Executes showEndGame function
     */
    public void showEndGame() {
        // Stops the main loop and slows the runner animation to 0.2 s per frame.
        unschedule("updateSpeed");
        doodleAnimation.setSpeedTime(0.2f);
    }

    /**
     * <pre>
     * Executes addMtsCounter function.
     * Add the references to run and Sprite
     * </pre>
     */
    @SuppressWarnings("unchecked")
    private void addMtsCounter() {

        // Re-arms the near-javelin flag for the new marker.
        bUpdatePix = true;

        // Wraps the count so it runs 1 to 12 and starts over.
        if (mtsCounter == 12) {
            mtsCounter = 0;
        }

        mtsCounter++;
        String strCounter;
        // The first marker goes 1500 px beyond the throwing line's current x; later ones start at
        // x 1400. Each carries the line sprite 90 px to its left, close to the 95 px offset used
        // for landing.
        if (mtsCounter == 1) {
            spMtscounter = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.counter1));
            spMtscounter.setPosition(spLimitLine2.getPosition().x + 1500, 60);
            addChild(spMtscounter, 0);
            spJavLine = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javLine));
            spJavLine.setPosition(-90, 220);
            spMtscounter.addChild(spJavLine, -1);
            // Labels read "1 0", then "20" to "90", then "100", "110" and "120".
            strCounter = mtsCounter + " 0";
        } else {

            spMtscounter = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.counter1));
            spMtscounter.setPosition(1400, 60);
            addChild(spMtscounter, 0);
            spJavLine = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.javLine));
            spJavLine.setPosition(-90, 220);
            spMtscounter.addChild(spJavLine, -1);
            if (mtsCounter == 10) {
                strCounter = "100";
            } else if (mtsCounter == 11) {
                strCounter = "110";
            } else if (mtsCounter == 12) {
                strCounter = "120";
            } else {
                strCounter = mtsCounter + "0";
            }
        }

        labelCount = CCLabel.makeLabel(strCounter, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 21);
        labelCount.setColor(ccColor3B.ccc3(0, 0, 0));
        labelCount.setRotation(90);
        // Three-digit labels are centred; shorter ones sit at a third of the marker height.
        if (mtsCounter >= 10) {
            labelCount.setPosition(spMtscounter.getContentSize().width / 2, spMtscounter.getContentSize().height / 2);
        } else {
            labelCount.setPosition(spMtscounter.getContentSize().width / 2, spMtscounter.getContentSize().height / 3);
        }

        spMtscounter.addChild(labelCount);
    }

    /**
     * <pre>
     * Executes removeMtsCounter function.
     * </pre>
     */
    private void removeMtsCounter() {
        // The line and label sprites are children of the marker and leave with it.
        spMtscounter.removeFromParentAndCleanup(true);
    }

    /**
     * Executes clearMemory function
     */
    private void clearMemory() {
        // Detaches and nulls every node this layer created, including the static speed bar
        // segments and both static menu items. Everything runs inside one try, so an exception at
        // any step leaves all later nodes in place.
        try {
            // SpeedBarLayer.spLineColor is a static array, so it is emptied here as well.
            for (int i = 0; i < SpeedBarLayer.spLineColor.length; i++) {
                if (SpeedBarLayer.spLineColor[i] != null) {
                    SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
                    SpeedBarLayer.spLineColor[i] = null;
                }
            }

            for (int i = 0; i < 26; i++) {
                spApplauses[i].removeAllChildren(true);
                spApplauses[i].removeFromParentAndCleanup(true);
                spApplauses[i] = null;
                spApplauses2[i].removeAllChildren(true);
                spApplauses2[i].removeFromParentAndCleanup(true);
                spApplauses2[i] = null;
            }
            tribuneRunningLayer.removeAllChildren(true);
            tribuneRunningLayer.removeFromParentAndCleanup(true);
            tribuneRunningLayer = null;
            grassRunningLayer.removeAllChildren(true);
            grassRunningLayer.removeFromParentAndCleanup(true);
            grassRunningLayer = null;
            wayWithEndLayer.removeAllChildren(true);
            wayWithEndLayer.removeFromParentAndCleanup(true);
            wayWithEndLayer = null;
            ccMenu.removeAllChildren(true);
            ccMenu.removeFromParentAndCleanup(true);
            ccMenu = null;
            spLimitLine.removeAllChildren(true);
            spLimitLine.removeFromParentAndCleanup(true);
            spLimitLine = null;
            spLimitLine2.removeAllChildren(true);
            spLimitLine2.removeFromParentAndCleanup(true);
            spLimitLine2 = null;
            doodleAnimation.removeAllChildren(true);
            doodleAnimation.removeFromParentAndCleanup(true);
            doodleAnimation = null;
            spFlag.removeAllChildren(true);
            spFlag.removeFromParentAndCleanup(true);
            spFlag = null;
            spMtscounter.removeAllChildren(true);
            spMtscounter.removeFromParentAndCleanup(true);
            spMtscounter = null;
            spJavLine.removeAllChildren(true);
            spJavLine.removeFromParentAndCleanup(true);
            spJavLine = null;
            labelCount.removeAllChildren(true);
            labelCount.removeFromParentAndCleanup(true);
            labelCount = null;
            if (speedBarLayer != null) {
                speedBarLayer.removeAllChildren(true);
                speedBarLayer.removeFromParentAndCleanup(true);
                speedBarLayer = null;
            }
            spJaveline.removeAllChildren(true);
            spJaveline.removeFromParentAndCleanup(true);
            spJaveline = null;
            distanceGlobeLayer.removeAllChildren(true);
            distanceGlobeLayer.removeFromParentAndCleanup(true);
            distanceGlobeLayer = null;
            if (pauseLayer != null) {
                pauseLayer.removeAllChildren(true);
                pauseLayer.removeFromParentAndCleanup(true);
                pauseLayer = null;
            }

            if (spSpriteJaveline != null) {
                spSpriteJaveline.removeAllChildren(true);
                spSpriteJaveline.removeFromParentAndCleanup(true);
                spSpriteJaveline = null;
            }

            spInstructions.removeAllChildren(true);
            spInstructions.removeFromParentAndCleanup(true);
            spInstructions = null;
            spBar.removeAllChildren(true);
            spBar.removeFromParentAndCleanup(true);
            spBar = null;
            spGraph.removeAllChildren(true);
            spGraph.removeFromParentAndCleanup(true);
            spGraph = null;
            spJavAngle.removeAllChildren(true);
            spJavAngle.removeFromParentAndCleanup(true);
            spJavAngle = null;
            for (int i = 0; i < spLineColor.length; i++) {
                spLineColor[i].removeAllChildren(true);
                spLineColor[i].removeFromParentAndCleanup(true);
                spLineColor[i] = null;
            }
            if (ccItemPause != null) {
                ccItemPause.removeAllChildren(true);
                ccItemPause.removeFromParentAndCleanup(true);
                ccItemPause = null;
            }
            if (ccItemEject != null) {
                ccItemEject.removeAllChildren(true);
                ccItemEject.removeFromParentAndCleanup(true);
                ccItemEject = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Executes onExit function
     */
    @Override
    public void onExit() {

        // Resets the shared tap total and applause flag so the next event starts from zero.
        Globals.touchCount = 0;
        Globals.bApplauses = false;

        // Runs the full teardown only when Globals requests it, clearing the request first.
        if (Globals.bClearMemory) {
            Globals.bClearMemory = false;
            clearMemory();
        }

        if (scoresLayer != null) {
            scoresLayer.removeAllChildren(true);
            scoresLayer = null;
        }
        // Removes whatever children remain before the base class exit runs.
        removeAllChildren(true);
        super.onExit();
    }

    /**
     * Executes scene
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public static CCScene scene() {
        // Adds a new layer to the scene the activity supplies, so each call builds a fresh
        // attempt.
        CCScene scene = DoodleSummerGamesHDActivity.getScene();
        JavelinLayer layer = new JavelinLayer();
        scene.addChild(layer);
        return scene;
    }
}
