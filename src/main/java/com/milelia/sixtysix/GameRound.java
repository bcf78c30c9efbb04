/*
 * Tracks one round of games: who started the round, the bommel count of each side, the game in
 * play and the previous game. getNewGame starts each next game and alternates its starter.
 * isRunning and getRoundWinner compare the bommels against C.ROUND_WIN_BOMMEL. saveState and
 * restoreState keep the round's fields in the same Bundle as the active Game's own state, so
 * restoreState rebuilds that game too.
 */
package com.milelia.sixtysix;

import android.os.Bundle;

public class GameRound {

    private static final String PLY_BOMMEL = "PLY_BOMMEL";
    private static final String OPP_BOMMEL = "OPP_BOMMEL";
    private static final String ROUND_STARTER = "ROUND_STARTER";
    private static final String ROUND_GAME_NO = "ROUND_GAME_NO";

    int mRoundStarter;
    int mPlyBommel;
    int mOppBommel;
    Game mActGame;
    int mRoundGameNo;
    Game mLastGame;

    public GameRound() {
        mRoundStarter = 0;
        mPlyBommel = 0;
        mOppBommel = 0;
        mActGame = null;
        mRoundGameNo = 0;
        mLastGame = null;

        // Math.random() is below 1.0, so truncating the product gives a starter of 0 or 1 with
        // equal odds.
        mRoundStarter = (int) (Math.random() * 2.0);
        new GameRound(mRoundStarter);
    }

    public GameRound(int roundStarter) {
        mRoundStarter = roundStarter;
        mPlyBommel = 0;
        mOppBommel = 0;
        mActGame = null;
        mRoundGameNo = 0;
        mLastGame = null;

        new GameRound(roundStarter, null);
    }

    public GameRound(int roundStarter, Game game) {
        mRoundStarter = roundStarter;
        mPlyBommel = 0;
        mOppBommel = 0;
        mRoundGameNo = 0;
        mLastGame = game;
        mActGame = null;

    }

    public void saveState(Bundle outState) {

        outState.putInt(ROUND_STARTER, mRoundStarter);
        outState.putInt(ROUND_GAME_NO, mRoundGameNo);
        outState.putInt(PLY_BOMMEL, mPlyBommel);
        outState.putInt(OPP_BOMMEL, mOppBommel);


        if (this.getActiveGame() != null) {
            // write Current State of the Game
            getActiveGame().saveState(outState);
        }


    }

    public void restoreState(final Bundle savedInstanceState){

        mRoundStarter = savedInstanceState.getInt(ROUND_STARTER);
        mRoundGameNo = savedInstanceState.getInt(ROUND_GAME_NO);
        mPlyBommel = savedInstanceState.getInt(PLY_BOMMEL);
        mOppBommel = savedInstanceState.getInt(OPP_BOMMEL);

        // The previous game is not saved, so after a restore there is none.
        mLastGame = null;

        // restoring the last Game in round with its starter and its cards
        mActGame = new Game(savedInstanceState.getInt(Game.GAME_STARTER));
        mActGame.restoreState(savedInstanceState);

    }

    public int getStarter() {
        return mRoundStarter;
    }

    public int getPlyBommel() {
        return mPlyBommel;
    }
    public void setPlyBommel(int bommel) {
        mPlyBommel = bommel;
    }

    public int getOppBommel() {
        return mOppBommel;
    }
    public void setOppBommel(int bommel) {
        mOppBommel = bommel;
    }

    public Game getNewGame(boolean restored)
    {
        // Starters alternate through the round, for example round starter 1 gives game starters 1,
        // 0, 1 for game numbers 0, 1, 2.
        int gameStarter = (mRoundStarter + mRoundGameNo) % 2;

        // just get new Game if not restored

        if (!restored) {
            // not restored
            if (mActGame != null) {
                // make the current game the last game
                mLastGame = mActGame;
            }
            mActGame = new Game(gameStarter);
            // The count rises only for new games, so a repeated game keeps the same starter
            // number.
            mRoundGameNo++;
            return mActGame;
        } else {
            // restore the old Game, get actual starter and games Cards
            if (mActGame == null) {
                // There is no game to repeat, so the caller gets null.
                return null;
            }
            // The repeat is a fresh Game dealt the same starting cards by the same starter, marked
            // as repeated.
            Card[] gameCards = mActGame.getGameStartCards();
            // create new Game with the same cards
            mActGame = new Game(mActGame.getStarter());
            mActGame.setGameCards(gameCards);
            mActGame.setRepeated(true);
        }

        return mActGame;
    }

    public boolean isRunning()
    {
        return  (getPlyBommel() < C.ROUND_WIN_BOMMEL
                && getOppBommel() < C.ROUND_WIN_BOMMEL);
    }

    public int getRoundWinner()
    {
        if (isRunning()){
            // no winner
            return -1;
        }else {
            // at least one player has reached ROUND_WIN_BOMMEL
            if (getPlyBommel() >= C.ROUND_WIN_BOMMEL){
                // The player is checked first, so the player wins if both sides have reached the
                // limit.
                return 1; // player has won the round
            }
            return 0; // opponent has won the round
        }
    }

    public Game getActiveGame()
    {
        return mActGame;
    }

    public Game getLastGame()
    {
        return mLastGame;
    }

}
