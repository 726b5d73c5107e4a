// Stand-in for the iHuman AI sport SDK (com.ihuman.ai): the motion games.
package com.ihuman.ai.sport.game;

public enum GameType {
    GAME_HORSE
}
