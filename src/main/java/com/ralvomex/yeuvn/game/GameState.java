/*
 * Plain holder for a question index, time left and state value.
 */
package com.ralvomex.yeuvn.game;

public class GameState {
    public int questionIndex;
    public int timeLeft;
    public int state;
}
