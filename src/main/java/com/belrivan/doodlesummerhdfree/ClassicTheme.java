/*
 * Fills the image paths inherited from Theme for the classic style, grouped by the screen or event
 * that uses them, and tags the theme as CLASSIC_THEME. The constructor runs setThemeImages, so a
 * new ClassicTheme has its paths ready at once. Screens read a theme's paths through
 * DoodleSummerGamesHDActivity.currentTheme, as CountriesLayer does for its background and back
 * button. Only strings are stored here; images are loaded where a path is handed to CCTextureCache
 * or to a menu item.
 */
package com.belrivan.doodlesummerhdfree;

public class ClassicTheme extends Theme {
	
	public ClassicTheme() {
		// Calls the overridable setter from the constructor, so an override in a subclass would
		// run before that subclass's own field initializers.
		setThemeImages();
	}

	@Override
	public void setThemeImages() {
		// Records which style these paths belong to.
		themeStyle = ThemeStyle.CLASSIC_THEME;
		
		splashScreen = "SplashScreen.png";
		// MainLayer
		mainMenuScreen = "Intro/mainBackground_01.jpg";
		
		// Each Up/Down pair holds a button's normal and pressed images; CountriesLayer passes
		// backUp and backDown to CCMenuItemImage.item in that order.
		playUp  = "U_playBtn.png";
		playDown = "U_playBtnDwn.png";
		creditsUp = "U_creditsBtn.png";
		creditsDown = "U_creditsBtnDwn.png";
		moreUp = "U_moreBtn.png";
		moreDown = "U_moreBtnDwn.png";
		// PlayersLayer
		bgPlayers = "eventScreen.jpg";
		onePlayerUpAndDown = "1playerBtn.png";
		twoPlayersUpAndDown = "2playerBtn.png";
		threePlayersUpAndDown = "3playerBtn.png";
		fourPlayersUpAndDown = "4playerBtn.png";
		backUp = "backButton.png";
		backDown = "backButtonDwn.png";
		// CountriesLayer
		bgCountries = "selectCountryScreen.jpg";
		arrowLeft = "greenArrowleft.png";
		arrowRight = "greenArrowRight.png";
		allEvents = "alleventsBtn.png";
		help = "BasicEvent/notice.png";
		// CountryBtnLayer
		flag_Russia = "rusiaflag.png";
		flag_Spain = "espanaflag.png";
		flag_India = "indiaflag.png";
		flag_Netherlands = "netherlandsflag.png";
		flag_Usa = "usaflag.png";
		flag_Brazil = "brazilflag.png";
		flag_Australia = "australiaflag.png";
		flag_Italy = "italiaflag.png";
		flag_Japan = "japanflag.png";
		flag_Mexico = "mexicoflag.png";
		flag_France = "franceflag.png";
		flag_Germany = "germanyflag.png";
		flag_Canada = "canadaflag.png";
		flag_GreatBretain  = "greatbritainflag.png";
		flag_China = "chinaflag.png";
		// Sprinting event
		counter1 = "SprintingEvent/counter1.png";		
		limitLine1 = "SprintingEvent/limitLine1.png";
		sprintReady = "SprintingEvent/sprintingReady2.png";		
		
		// The speed bar frame comes first, then four colour pieces named red, orange, yellow and
		// green.
		speedBar = "BasicEvent/speedBar.png";
		spRed = "BasicEvent/spred.png";
		spOrange = "BasicEvent/sporange.png";
		spYellow = "BasicEvent/spyellow.png";
		spGreen = "BasicEvent/spgreen.png";
		bgScores = "BasicEvent/scoresScreen.jpg";
		btnMenuUp = "BasicEvent/U_menuBtn.png";
		btnMenuDown = "BasicEvent/U_menuBtnDwn.png";
		btnReplayUp = "BasicEvent/U_replayBtn.png";
		btnReplayDown = "BasicEvent/U_replayBtnDwn.png";
		btnPlyaUp = "BasicEvent/U_playBtn.png";
		btnPlayDown = "BasicEvent/U_playBtnDwn.png";
		btnPauseUp = "BasicEvent/U_pauseBtn.png";
		btnPauseDown = "BasicEvent/U_pauseBtnDwn.png";
		bgBlur = "BasicEvent/blur.jpg";
		musicUp = "BasicEvent/U_musicBtn.png";
		musicDown = "BasicEvent/U_musicBtnDwn.png";
		soundUp = "BasicEvent/U_soundBtn.png";
		soundDown = "BasicEvent/U_soundBtnDwn.png";
		
		// Javelin assets live under JavelinEvent/, while the shared screens and buttons above stay
		// under BasicEvent/.
		btnEjectUp = "JavelinEvent/ejectBtnUp.png";
		btnEjectDown = "JavelinEvent/ejectBtnDown.png";
		javLine = "JavelinEvent/javline.png";
		javeline = "JavelinEvent/javeline.png";
		angleTut = "JavelinEvent/angleTut.png";
		angleBar = "JavelinEvent/angleBar.png";
		angleGraph = "JavelinEvent/angleGraph.png";
		javelinAngle = "JavelinEvent/javangle.png";
		angRedJav = "JavelinEvent/angred.png";
		angOrangeJav = "JavelinEvent/angorange.png";
		angYellowJav = "JavelinEvent/angyellow.png";
		angGreenJav = "JavelinEvent/anggreen.png";
		bubbleMessage = "JavelinEvent/bubble3.png";
		
		// Three wayComplete images from BasicEvent are kept in separate fields, numbered 05, 01
		// and 03 in their file names.
		wayComplete = "BasicEvent/wayComplete_05.png";
		javField = "JavelinEvent/javField.png";
		creditBackground = "credits.jpg";	
		
		sandBox = "LongJump/sandBox.png";
		wayCompleteLongJmp = "BasicEvent/wayComplete_01.png";
		wayComplete03 = "BasicEvent/wayComplete_03.png";
		foodPrint = "LongJump/foodPrint.png";
		
		// The cycling track and its controls share one folder; the four bike control images differ
		// only in colour.
		bgCycling = "Cycling/cyclingTrack.png";
		spinArrows = "Cycling/spinArrows.png";
		bikeYellowControl = "Cycling/bikeControlYellow.png";
		bikeRedControl = "Cycling/bikeControlRed.png";
		bikeGreenControl = "Cycling/bikeControlGreen.png";
		bikeOrangeControl = "Cycling/bikeControlOrange.png";
		bikeStartLine ="Cycling/cyclingStartLine.png"; 
		bgIntro = "Intro/mainBackground_01";
		
		// Intro scene layers, then the reset-high-scores assets; the btnYes and btnNo pairs use
		// the accept and cancel images.
		floor = "Intro/floor.png";
		stadium = "Intro/stadium.png";
		summerTitle = "Intro/summerTittle.png";		
		resetHighSocresUp = "resetBtn.png";
		resetHighSocresDown = "resetBtnDwn.png";
		backgroundScores = "BasicEvent/alert1.png";
		btnYesUp = "BasicEvent/U_acceptBtn.png";
		btnYesDown = "BasicEvent/U_acceptBtnDwn.png";
		btnNoUp = "BasicEvent/U_cancelBtn.png";
		btnNoDown = "BasicEvent/U_cancelBtnDwn.png";
		
		bubble1 = "BasicEvent/bubble1.png";
		bubble2 = "BasicEvent/bubble2.png";
		
		// The medals button pair and the final podium background close the list.
		btnMedalUp = "BasicEvent/medalsButton.png";
		btnMedalDown = "BasicEvent/medalsButtonDwn.png";
		podiumBackground = "BasicEvent/finalScreen.jpg";
	}

	
}
