/*
 * Holds the image paths for each screen and event as public string fields, plus a themeStyle id
 * from ThemeStyle. Other classes read the active instance through
 * DoodleSummerGamesHDActivity.currentTheme and pass a path to CCTextureCache.addImage, as
 * SpeedBarLayer and WayWithEndLayer do. Paths with a folder prefix point into that asset
 * subfolder; the rest sit at the asset root.
 */
package com.belrivan.doodlesummerhdfree;

/**
 * Every field is public and non-final, so any holder of the instance can change an asset path
 * before that image is loaded.
 */
public class Theme 
{
	/**
	 * Its body is empty, so calling it leaves every field at its initializer.
	 */
	public void setThemeImages()
	{
	}
	
	//Theme Identifier
	public int 	 themeStyle = ThemeStyle.CLASSIC_THEME;
	
	//First Main Menu Screen
	public String splashScreen 	 	     = "SplashScreen.png";
	/**
	 * Menu background; the Up and Down pairs below are a button's normal and pressed images.
	 */
	public String mainMenuScreen   	     = "Intro/mainBackground_01.jpg";
	public String playUp     		     = "U_playBtn.png";
	public String playDown   		     = "U_playBtnDwn.png";
	public String creditsUp  		     = "U_creditsBtn.png";
	public String creditsDown		     = "U_creditsBtnDwn.png";
	public String moreUp			     = "U_moreBtn.png";
	public String moreDown 		 		 = "U_moreBtnDwn.png";
	
	//Second Main Menu Screen
	public String bgPlayers  		     = "eventScreen.jpg";
	/**
	 * Each player-count button has one file and no separate pressed image.
	 */
	public String onePlayerUpAndDown     = "1playerBtn.png";
	public String twoPlayersUpAndDown    = "2playerBtn.png";
	public String threePlayersUpAndDown  = "3playerBtn.png";
	public String fourPlayersUpAndDown   = "4playerBtn.png";
	public String backUp  			     = "backButton.png";
	public String backDown     		     = "backButtonDwn.png";
		
	//Third Screen Main Menu
	public String bgCountries = "selectCountryScreen.jpg";
	/**
	 * Arrows, the all-events button and the help notice for the country screen.
	 */
	public String arrowLeft   = "greenArrowleft.png";

	public String arrowRight  = "greenArrowRight.png";
	public String allEvents   = "alleventsBtn.png";
	public String help        = "BasicEvent/notice.png";
	
	/**
	 * Fifteen flag images, one field per country.
	 */
	public String flag_Russia 		= "rusiaflag.png";
	public String flag_Spain 	  	= "espanaflag.png";
	public String flag_India      	= "indiaflag.png";
	public String flag_Netherlands	= "netherlandsflag.png";
	public String flag_Usa          = "usaflag.png";
	public String flag_Brazil       = "brazilflag.png";
	public String flag_Australia    = "australiaflag.png";
	public String flag_Italy        = "italiaflag.png";
	public String flag_Japan        = "japanflag.png";
	public String flag_Mexico       = "mexicoflag.png";
	public String flag_France       = "franceflag.png";
	public String flag_Germany      = "germanyflag.png";
	public String flag_Canada       = "canadaflag.png";
	public String flag_GreatBretain = "greatbritainflag.png";
	public String flag_China        = "chinaflag.png";
		
	//Start Race  SPRINTYING EVENT
	public String counter1      = "SprintingEvent/counter1.png";
	public String limitLine1    = "SprintingEvent/limitLine1.png";
	public String sprintReady   = "SprintingEvent/sprintingReady2.png";
	/**
	 * SpeedBarLayer loads speedBar as its background and the four sp colors for its 36 lines.
	 */
	public String speedBar      = "BasicEvent/speedBar.png";
	public String spRed   	    = "BasicEvent/spred.png";
	public String spOrange 		= "BasicEvent/sporange.png";	
	public String spYellow		= "BasicEvent/spyellow.png";
	public String spGreen 		= "BasicEvent/spgreen.png";
			
	//Final Scores
	public String bgScores     = "BasicEvent/scoresScreen.jpg";
	/**
	 * Menu and replay buttons on the final scores screen.
	 */
	public String btnMenuUp    = "BasicEvent/U_menuBtn.png";
	public String btnMenuDown  = "BasicEvent/U_menuBtnDwn.png";
	public String btnReplayUp  = "BasicEvent/U_replayBtn.png";
	public String btnReplayDown= "BasicEvent/U_replayBtnDwn.png";
	
	//Pause Menu
	public String btnPlyaUp    = "BasicEvent/U_playBtn.png";
	/**
	 * Pairs with btnPlyaUp; both sit in BasicEvent, unlike the root-level playUp and playDown.
	 */
	public String btnPlayDown  = "BasicEvent/U_playBtnDwn.png";
	public String btnPauseUp   = "BasicEvent/U_pauseBtn.png";
	public String btnPauseDown = "BasicEvent/U_pauseBtnDwn.png";
	
	//Common for ALL
	public String bgBlur       = "BasicEvent/blur.jpg";
	/**
	 * Music and sound button images in normal and pressed states.
	 */
	public String musicUp      = "BasicEvent/U_musicBtn.png";
	public String musicDown    = "BasicEvent/U_musicBtnDwn.png";
	public String soundUp      = "BasicEvent/U_soundBtn.png";
	public String soundDown    = "BasicEvent/U_soundBtnDwn.png";

	//JAVELIN EVENT
	public String btnEjectUp   = "JavelinEvent/ejectBtnUp.png";
	/**
	 * Javelin assets; angRedJav to angGreenJav use the same four colors as the speed bar.
	 */
	public String btnEjectDown = "JavelinEvent/ejectBtnDown.png";
	public String javLine 	   = "JavelinEvent/javline.png";
	public String javeline     = "JavelinEvent/javeline.png";
	public String angleTut	   = "JavelinEvent/angleTut.png";
	public String angleBar	   = "JavelinEvent/angleBar.png";
	public String angleGraph   = "JavelinEvent/angleGraph.png";
	public String javelinAngle = "JavelinEvent/javangle.png";
	public String angRedJav    = "JavelinEvent/angred.png";
	public String angOrangeJav = "JavelinEvent/angorange.png";
	public String angYellowJav = "JavelinEvent/angyellow.png";
	public String angGreenJav  = "JavelinEvent/anggreen.png";
	public String bubbleMessage= "JavelinEvent/bubble3.png";
	/**
	 * WayWithEndLayer slides this image in after the track once setEnd is called.
	 */
	public String wayComplete    = "BasicEvent/wayComplete_05.png";
	public String javField     = "JavelinEvent/javField.png";
	
	//CREDITS
	public String creditBackground = "credits.jpg";
	
	//Long Jump
	public String sandBox   	  = "LongJump/sandBox.png";
	/**
	 * Other numbered variants of the end image, in the same folder as wayComplete.
	 */
	public String wayCompleteLongJmp = "BasicEvent/wayComplete_01.png";
	public String wayComplete03 = "BasicEvent/wayComplete_03.png";
	
	public String foodPrint  = "LongJump/foodPrint.png";

	//CYCLING
	public String bgCycling 	   = "Cycling/cyclingTrack.png";
	/**
	 * Cycling control images in yellow, red, green and orange variants follow.
	 */
	public String spinArrows 	   = "Cycling/spinArrows.png";
	public String bikeYellowControl= "Cycling/bikeControlYellow.png";
	public String bikeRedControl   = "Cycling/bikeControlRed.png";
	public String bikeGreenControl = "Cycling/bikeControlGreen.png";
	public String bikeOrangeControl = "Cycling/bikeControlOrange.png";
	public String bikeStartLine  = "Cycling/cyclingStartLine.png";
	
	//INTRO
	public String bgIntro = "Intro/mainBackground_01";	
	/**
	 * Intro floor, stadium and title layers.
	 */
	public String floor   = "Intro/floor.png";
	public String stadium = "Intro/stadium.png";	
	public String summerTitle = "Intro/summerTittle.png";
	
	//HIGH SCORES RESET
	public String resetHighSocresUp   = "resetBtn.png";
	/**
	 * Pressed image for the high score reset button.
	 */
	public String resetHighSocresDown = "resetBtnDwn.png";
	
	//MESSAGES
	public String backgroundScores  = "BasicEvent/alert1.png";
	/**
	 * Accept and cancel button images for the message dialogs, then two bubbles and the medals
	 * button.
	 */
	public String btnYesUp   	= "BasicEvent/U_acceptBtn.png";
	public String btnYesDown	= "BasicEvent/U_acceptBtnDwn.png";
	public String btnNoUp		= "BasicEvent/U_cancelBtn.png";
	public String btnNoDown		= "BasicEvent/U_cancelBtnDwn.png";
	public String bubble1       = "BasicEvent/bubble1.png";
	public String bubble2 		= "BasicEvent/bubble2.png";	
	public String btnMedalUp 	= "BasicEvent/medalsButton.png";
	public String btnMedalDown 	= "BasicEvent/medalsButtonDwn.png";
	
	//PODIUM
	public String podiumBackground = "BasicEvent/finalScreen.jpg";
	
	//POLE VAULT
	public String plattform= "PoleVault/polePlattform.png";
	/**
	 * Pole vault platform, globe, OK button, arrow, pole and bar images.
	 */
	public String highGlobe= "PoleVault/HighGlobe.png";
	public String btnOkUp  = "PoleVault/OkBtnGlobe_Up.png";
	public String btnOkDown= "PoleVault/OkBtnGlobe_Down.png";
	public String btnHighArrow     = "PoleVault/highArrow.png";
	public String pole     = "PoleVault/pole.png";
	public String highBar  = "PoleVault/highBar.png";
	
	//SKEET SHOOTING
	public String bgSkeetShot = "SkeetShooting/skeetShothingBack.jpg";
	
	//PLATFORM DIVING
	public String judges   = "PlatformDiving/judges.png";
	public String pool     = "PlatformDiving/pool.png";
	public String platform = "PlatformDiving/plattform.png";
	/**
	 * Holds the same path as bgBlur.
	 */
	public String blur = "BasicEvent/blur.jpg";
	/**
	 * Up and Down name the same file for both dive buttons, so pressed and normal look alike.
	 */
	public String platFwdUp   = "PlatformDiving/platDivFwdBtn.png";
	public String platFwdDown = "PlatformDiving/platDivFwdBtn.png";
	public String platBwdUp   = "PlatformDiving/platDivBwdBtn.png";
	public String platBwdDown = "PlatformDiving/platDivBwdBtn.png";
}
