/*
 * Maps small integer indices to display strings and asset file names for a sports game: event
 * indices 0 to 11 give an event title and a button image, and country indices 0 to 14 give a
 * country name and three kinds of flag image. The four country lookups share one numbering, so
 * index 4 yields "tiny_usaflag.png", "Rowing/usaflagcir.png", the theme's flag_Usa and "USA"
 * alike. Adding a country means adding the same case number to all four country methods. Every
 * method is static, keeps no state of its own, and returns an empty string for an index it has no
 * case for.
 */
package com.belrivan.doodlesummerhdfree;

public class Flags {
	/**
	 * Returns the event title for an event index, in the same order as getEventImage, so a caller
	 * can pair a title and a button by one number: 3 gives "Cycling" and "cyclingBtn.png".
	 */
	public static String getEventName(int num ) {
		// Starts empty so that an index outside 0 to 11, such as -1 or 12, matches no case and
		// comes back as an empty string instead of throwing.
		String name = "";		
		switch( num ) {		
			case(0):
				name = "Sprinting 100 mts";
				break;
			case(1):
				name = "Long jump";
				break;
			case(2):
				name = "Javelin";
				break;
			case(3):
				name = "Cycling";
				break;
			case(4):
				name = "Pole vault";
				break;
			case(5):
				name = "Sprinting 400 mts";
				break;
			case(6):
				name = "Platform diving";
				break;
			case(7):
				name = "Skeet shooting";
				break;
			case(8):
				name = "Rowing 1000 mts";
				break;
			case(9):
				name = "Triple jump";
				break;
			case(10):
				name = "Freestyle swimming";
				break;
			case(11):
				name = "Gymnastics";
				break;
		}
		return name;
	}

	/**
	 * Returns the button image file for an event index, using the same 0 to 11 numbering as
	 * getEventName; the names carry no folder prefix.
	 */
	public static String getEventImage( int num ) {
		String file = "";
		switch( num ) {			
			case(0):
				file = "sprinting100Btn.png";
				break;
			case(1):
				file = "longjumpBtn.png";			
				break;
			case(2):
				file = "javelinBtn.png";			
				break;
			case(3):
				file = "cyclingBtn.png";			
				break;
			case(4):
				file = "poleVaultBtn.png";			
				break;
			case(5):
				file = "sprinting400Btn.png";			
				break;
			case(6):
				file = "plattformBtn.png";			
				break;
			case(7):
				file = "skeetBtn.png";			
				break;
			case(8):
				file = "rowingBtn.png";			
				break;
			case(9):
				file = "triplejumpBtn.png";			
				break;
			case(10):
				file = "swimmingBtn.png";			
				break;
			case(11):
				file = "gymnasticsBtn.png";			
				break;
		}
		return file;
	}

	/**
	 * Returns the small flag file for a country index 0 to 14 in the shared country order; any
	 * other value gives an empty string.
	 */
	public static String getTinyFlags( int num ) {
		String file = "";
		
		switch( num ) {		
			case(0):
				file = "tiny_rusiaflag.png";	
				break;
			case(1):
				file = "tiny_espanaflag.png";	
				break;
			case(2):
				file = "tiny_indiaflag.png";	
				break;			
			case(3):
				file = "tiny_netherlandsflag.png";	
				break;
			case(4):
				file = "tiny_usaflag.png";	
				break;
			case(5):
				file = "tiny_brazilflag.png";	
				break;
			case(6):
				file = "tiny_australiaflag.png";	
				break;
			case(7):
				file = "tiny_italiaflag.png";	
				break;
			case(8):
				file = "tiny_japanflag.png";	
				break;
			case(9):
				file = "tiny_mexicoflag.png";	
				break;
			case(10):
				file = "tiny_franceflag.png";	
				break;
			case(11):
				file = "tiny_germanyflag.png";	
				break;
			case(12):
				file = "tiny_canadaflag.png";	
				break;
			case(13):
				file = "tiny_greatbritainflag.png";	
				break;
			case(14):
				file = "tiny_chinaflag.png";
				break;
		}
		
		return file;
	}

	/**
	 * Returns the round flag for a country index as a path under the Rowing folder, so unlike
	 * getTinyFlags the result already includes a folder prefix.
	 */
	public static String getCircularFlag( int num ) {
		String file = "";
		
		switch( num ) {		
			case(0):
				file = "Rowing/rusiaflagcir.png";
				break;
			case(1):
				file = "Rowing/espanaflagcir.png";
				break;
			case(2):
				file = "Rowing/indiaflagcir.png";
				break;
			case(3):
				file = "Rowing/netherlandsflagcir.png";
				break;
			case(4):
				file = "Rowing/usaflagcir.png";
				break;
			case(5):
				file = "Rowing/brazilflagcir.png";
				break;
			case(6):
				file = "Rowing/australiaflagcir.png";
				break;
			case(7):
				file = "Rowing/italiaflagcir.png";
				break;
			case(8):
				file = "Rowing/japanflagcir.png";
				break;
			case(9):
				file = "Rowing/mexicoflagcir.png";
				break;
			case(10):
				file = "Rowing/franceflagcir.png";
				break;
			case(11):
				file = "Rowing/germanyflagcir.png";
				break;
			case(12):
				file = "Rowing/canadaflagcir.png";
				break;
			case(13):
				file = "Rowing/greatbritainflagcir.png";
				break;
			case(14):
				file = "Rowing/chinaflagcir.png";
				break;
		}
		return file;
	}
	
	/**
	 * Unlike the fixed lookups, this reads the flag from DoodleSummerGamesHDActivity.currentTheme
	 * at call time, so the result follows whichever theme is current. That static field must be
	 * set before any call with an index from 0 to 14, because each of those cases dereferences it;
	 * indices outside that range never touch it and return an empty string.
	 */
	public static String getFlag( int flag ) {
		String file = "";
		switch( flag ) {		
			case(0):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Russia;
				break;
			case(1):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Spain;
				break;
			case(2):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_India;
				break;
			case(3):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Netherlands;
				break;
			case(4):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Usa;
				break;
			case(5):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Brazil;
				break;
			case(6):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Australia;
				break;
			case(7):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Italy;
				break;
			case(8):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Japan;
				break;
			case(9):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Mexico;
				break;
			case(10):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_France;
				break;
			case(11):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Germany;
				break;
			case(12):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_Canada;
				break;
			case(13):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_GreatBretain;
				break;
			case(14):
				file = DoodleSummerGamesHDActivity.currentTheme.flag_China;
				break;
		}
		return file;
	}

	/**
	 * Returns the country name shown to players for an index 0 to 14, so 13 gives "Great Britain";
	 * any other value gives an empty string.
	 */
	public static String getFlagName( int flag ) {
		String name = "";
		switch( flag ) {		
			case(0):
				name = "Russia";
				break;
			case(1):
				name = "Spain";
				break;
			case(2):
				name = "India";
				break;
			case(3):
				name = "Netherlands";
				break;
			case(4):
				name = "USA";
				break;
			case(5):
				name = "Brazil";
				break;
			case(6):
				name = "Australia";
				break;
			case(7):
				name = "Italy";
				break;
			case(8):
				name = "Japan";
				break;
			case(9):
				name = "Mexico";
				break;
			case(10):
				name = "France";
				break;
			case(11):
				name = "Germany";
				break;
			case(12):
				name = "Canada";
				break;
			case(13):
				name = "Great Britain";
				break;
			case(14):
				name = "China";
				break;
		}
		return name;
	}
}
