package com.belrivan.doodlesummerhdfree;

/**
 * Identifier for players in game.
 */
class Players
{
    public static final int PLAYER1 = 0;
    public static final int PLAYER2 = 1;
}
