/*
 * Holds four int counters, the game and round numbers and the two rounds-won tallies, which start
 * at 0 and are stored and read as is.
 */
package com.milelia.sixtysix;

public class Statistics {
     /**
      * Setters accept any int, negatives included; nothing here increments, resets or derives the
      * values.
      */
     private int mRoundNo = 0;
    private int mGameNo = 0;
    private int mPlyWon = 0;
    private int mOppWon = 0;

    public void setGameNo(int gameNo) {
        mGameNo = gameNo;
    }

    public void setRoundNo(int roundNo) {
        mRoundNo = roundNo;
    }

    public void setPlyRoundsWon(int n) {
        mPlyWon = n;
    }

    public void setOppRoundsWon(int n) {
        mOppWon = n;
    }

    public int getGameNo() {
        return mGameNo;
    }

    public int getRoundNo() {
        return mRoundNo;
    }

    public int getPlyRoundsWon() {
        return mPlyWon;
    }

    public int getOppRoundsWon() {
        return mOppWon;
    }
}
