/*
 * Integer ids for four theme styles; Theme.themeStyle defaults to CLASSIC_THEME.
 */
package com.belrivan.doodlesummerhdfree;

class ThemeStyle
{
	public static final int 	CLASSIC_THEME 		  = 1;
	public static final int     XMAS_THEME    		  = 2; 
	public static final int 	FLOWER_THEME		  = 3;
 	public static final int   	CHALK_THEME			  = 4;
 	
}
