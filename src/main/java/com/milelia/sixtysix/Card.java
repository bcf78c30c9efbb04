package com.milelia.sixtysix;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Immutable value holder for one card. Its identity is mCardIndex (0..31, color * 8 + type). The
 * point value is stored separately from the index.
 */
public class Card {

    // Struct to hold and administrate Cards of 66 Game

    private int mCardIndex;		// number between 0 and 31
    private int mShortNameID;
    private int mNameID;
    private int mValue;

    public Card(int iCardIndex, int iShortNameID, int iNameID, int iValue) {
        mCardIndex = iCardIndex;
        mShortNameID = iShortNameID;
        mNameID = iNameID;
        mValue = iValue;
    }

    /**
     * Override the default equals method to compare Card objects
     * @param other The Card that is being compared to this instance
     * @return true if the two card are equal, false if not
     */
    @Override
    public boolean equals(Object other) {
        // If the passed in object is null, this Card can't be equal to it
        if (other == null) {
            return false;
        } else {	// a card is identified by its number
            return this.getCardIndex() == ((Card) other).getCardIndex();
        }
    }

    @Override
    public int hashCode() {
        return getCardIndex();
    }

    public int getValue() {
        return mValue;		// Punktwert der Karte
    }

    public int getNameId() {
        return mNameID;
    }

    public int getShortNameId() {
        return mShortNameID;
    }

    public int getCardIndex() {
        return mCardIndex;
	}

    /**
     * Blocks the calling thread for TABLE_SHOW_INTERVAL (400 ms). If that is the UI thread, the
     * image may not be redrawn until the sleep ends.
     */
    public void showSleep(ImageButton cardview, boolean show) {
        show(cardview, show);
        SystemClock.sleep(C.TABLE_SHOW_INTERVAL);
    }

    /**
     * Shows the face image when show is true and the card back otherwise. Either way the view is
     * made visible.
     */
    public void show(ImageButton cardview, boolean show) {
        if (show) {
            cardview.setImageResource(getResourceId());
        } else {
            cardview.setImageResource(R.mipmap.rueckseite);
        }
        cardview.setVisibility(View.VISIBLE);
    }

    public void show(ImageView cardview, boolean show) {
        if (show) {
            cardview.setImageResource(getResourceId());
        } else {
            cardview.setImageResource(R.mipmap.rueckseite);
        }
        cardview.setVisibility(View.VISIBLE);
    }

    /*	@param iTrumpColor the trump color
     *	can only called for the lower card (to win or to the same color as 1st)
	 *	@return true if card this beats card so if this wins */

    public boolean beats(Card other, int iTrumpColor) {
        if (this.isTrump(iTrumpColor)) {
            if (!other.isTrump(iTrumpColor))
                return true;
            else    // both are trump color
                return this.getCardIndex() > other.getCardIndex();
        } else {
            if (other.isTrump(iTrumpColor))
                return false;
            else    // both NOT trump color => 1st defines color
                return this.getCardIndex() > other.getCardIndex();
        }
    }

    public boolean is7() {
        // The type is index % 8. For example, HZ = 14 gives 14 % 8 = 6 = ZEHN.
        return (mCardIndex % 8) == C.SIEBEN;
    }

    public boolean is8() {
        return (mCardIndex % 8) == C.ACHT;
    }

    public boolean is9() {
        return (mCardIndex % 8) == C.NEUN;
    }

    public boolean isUnter() {
        return (mCardIndex % 8) == C.UNTER;
    }

    public boolean isOber() {
        return (mCardIndex % 8) == C.OBER;
    }

    public boolean isKoenig() {
        return (mCardIndex % 8) == C.KOENIG;
    }

    public boolean is10() {
        return (mCardIndex % 8) == C.ZEHN;
    }

    public boolean isAss() {
        return (mCardIndex % 8) == C.ASS;
    }

    /**
     * True for Ass (11 points) and Zehn (10 points), the two highest-value cards.
     */
    public boolean isVolle() {
        return isAss() || is10();
    }

    public boolean isSchelle() {
        // The color is index / 8. For example, GU = 19 gives 19 / 8 = 2 = GRUEN.
        return (mCardIndex / 8) == C.SCHELLE;
    }

    public boolean isHerz() {
        return (mCardIndex / 8) == C.HERZ;
    }

    public boolean isGruen() {
        return (mCardIndex / 8) == C.GRUEN;
    }

    public boolean isEichel() {
        return  (mCardIndex / 8) == C.EICHEL;
    }

    /**
     * Unter is the lowest type still in play, because 7, 8 and 9 are removed from play.
     */
    public boolean isLowestType () {
        return getCardType() == C.UNTER;
    }
    
	/**
     * @return the color index
	 */
    public int getColor() {
        return  mCardIndex / 8;
    }

	/**
	 * @return the type index (taken from constants)
	 */
    public int getCardType() {
        return (mCardIndex % 8);
    }

    public boolean isTrump(int iTrumpColor) {
        return getColor() == iTrumpColor;
    }

    /**
     * Looks up the image in the deck chosen by C.USED_CARDS at the moment of the call.
     */
    public int getResourceId() {
        return C.CARDDECKS[C.USED_CARDS][mCardIndex];
    }
}
