/*
 * Holds the three play-mode codes as distinct integer constants, numbered 0 to 2.
 */
package com.belrivan.doodlesummerhdfree;

class PlayMode
{
    public static final int ONE_PLAYER = 0;
    public static final int TWO_PLAYER = 1;
    public static final int CUSTOM_WORD = 2;
}
