package com.belrivan.doodlesummerhdfree;

class Layers {
	public static final int MAIN_LAYER		= 1;	//These are used in the same way
	public static final int GAME_LAYER 	= 2;	//like layers constants.
	public static final int PLAYERS		= 3;
	public static final int COUNTRIES		= 4;
	public static final int EVENT_GAME		= 5;
	public static final int GAME_PAUSED	= 6;
	public static final int SCORE_LAYER	= 7;
	public static final int CREDITS_LAYER 	= 8;
	public static final int GAME_FOUL 		= 9;
	public static final int PODIUM_LAYER 	= 10;
}
