/*
 * Gives each of twelve sporting events a distinct integer code as a static constant of a
 * package-private class.
 */
package com.belrivan.doodlesummerhdfree;

class Event {

	/**
	 * Codes run from 1 through 12 with no gaps or repeats, so zero matches no event.
	 */
	public static final int SPRINT_100 = 1;
	public static final int LONG_JUMP = 2;
	public static final int JAVELIN = 3;
	public static final int CYCLING = 4;
	public static final int POLE_VAULT = 5;
	public static final int SPRINT_400 = 6;
	public static final int PLATFORM_DIVING = 7;
	public static final int SKEET_SHOOT = 8;
	public static final int ROWING = 9;
	public static final int TRIPLE_JUMP = 10;
	public static final int SWIMMING = 11;
	public static final int GYMNASTIC = 12;
	
}
