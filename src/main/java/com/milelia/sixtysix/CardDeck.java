/*
 * Keeps the game's card array, a count of cards still to be drawn and a closed flag, and mirrors
 * them onto five face-down deck buttons plus a rotated trump button in the deck panel. giveCards
 * deals through the array from the front, while the trump is read from the end of the array, and
 * exchangeCard swaps that end slot. enableClose and enableChange arm the top deck image and the
 * trump with the shared click listener and a red backing. closeCardDeck disarms both before
 * setting the closed flag, then blinks the trump and leaves it face down. setGameCards or
 * initialise must run before any drawing or display method, since those read mGameCards.
 */
package com.milelia.sixtysix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

/**
 * Handling of cards in deck panel
 */
public class CardDeck {
	/**
	 * Once true, enableClose and enableChange return without touching the views, and showCardDeck
	 * shows the trump face down.
	 */
	boolean mClosed = false;
	/**
	 * Count of cards still to be drawn, with the trump counted in; setDeckVisibility draws the
	 * trump separately, so it shows one image fewer than this count.
	 */
	int mNoCards = 0;
	Card[] mGameCards = null;
	/**
	 * Five stacked back images; they are raised in index order, so a higher index sits on top.
	 */
	ImageButton[] mDeckCards = null;
	ImageButton mTrumpCard = null;
	/**
	 * One set that every closeCardDeck call reuses and that cancelAnimation checks.
	 */
	AnimatorSet mCloseAnimation = null;
	View.OnClickListener mOnButtonClickListener = null;
	
	/**
	 * With a null panel no views are looked up and every view field stays null; giveCards and
	 * exchangeCard check views for null, so such a deck can still deal.
	 */
	public CardDeck(RelativeLayout dp, View.OnClickListener onClkL, int offsetH) {
		if (dp == null) {
			mDeckCards = null;
			return;
		}
		ImageButton[] dcs = {(ImageButton) dp.findViewById(R.id.img_card_deck0), (ImageButton) dp.findViewById(R.id.img_card_deck1), (ImageButton) dp.findViewById(R.id.img_card_deck2), (ImageButton) dp.findViewById(R.id.img_card_deck3), (ImageButton) dp.findViewById(R.id.img_card_deck4)};
		mDeckCards = dcs;
		mTrumpCard = (ImageButton) dp.findViewById(R.id.img_trump_card);
		
		mOnButtonClickListener = onClkL;

		// inits the deck cards
		for (int i = 0; i < mDeckCards.length; i++) {
			// Deck images start inert; enableClose later arms only the top one.
			mDeckCards[i].setOnClickListener(null);
			mDeckCards[i].setClickable(false);
		}

		mTrumpCard.setOnClickListener(null);
		mTrumpCard.setClickable(false);
		// The trump lies sideways across the deck, and offsetH is added to both its left and right
		// padding.
		ViewCompat.setRotation( mTrumpCard, 90);
		mTrumpCard.setPadding(mTrumpCard.getPaddingLeft() + offsetH, mTrumpCard.getPaddingTop(), 
				mTrumpCard.getPaddingRight() + offsetH, mTrumpCard.getPaddingBottom());
		
		mCloseAnimation = new AnimatorSet();
	}
	public void setGameCards(Card[] gameCards) {
		mGameCards = gameCards;
		// cards left in the deck after dealing ten
		mNoCards = gameCards.length - C.NO_OF_TRICKS; 
	}
	public void setClosed(boolean closed) {
		mClosed = closed;
	}
	public void showCardDeck(boolean show) {
		if (show) {
			// The face is set first and, on a closed deck, overwritten with the card back and
			// raised above the deck images.
			mTrumpCard.setImageResource( getTrumpCard().getResourceId());
			setDeckVisibility (View.VISIBLE); // just to make sure
			if (isClosed()) { // never show trump card when closed ...
				mTrumpCard.setImageResource( R.mipmap.rueckseite);
				mTrumpCard.bringToFront();
			}
			mTrumpCard.setVisibility (View.VISIBLE);
		}
		else {
			setDeckVisibility (View.INVISIBLE);
			mTrumpCard.setVisibility (View.INVISIBLE);
		}
	}
	/**
	 * The trump is the last element of mGameCards; this returns null when the array is missing or
	 * empty.
	 */
	private Card getTrumpCard() {
		if (mGameCards == null)
			return null;
		if (mGameCards.length <= 0)
			return null;
		return mGameCards[mGameCards.length - 1];
	}
	public void closeCardDeck() {	
		// Both calls return early once mClosed is true, so they must run first to strip the red
		// backing and listeners from the top deck image and the trump.
		enableChange(false);
		enableClose(false);
		mClosed = true; // set closed after next two method calls!
		Card ThirdToLast = mGameCards[mNoCards - 1];

		// The blink starts from the face-up trump, raised above the deck images.
		mTrumpCard.setImageResource( getTrumpCard().getResourceId());

		mTrumpCard.setVisibility (View.VISIBLE);
		mTrumpCard.bringToFront();
		// Five equal fades from 0.1 to 1.0 alpha, each CLOSE_DECK_BLINK_INTERVAL long.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(mTrumpCard, "alpha", 0.1f, 1.0f);
		anim1.setDuration(C.CLOSE_DECK_BLINK_INTERVAL);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(mTrumpCard, "alpha", 0.1f, 1.0f);
		anim2.setDuration(C.CLOSE_DECK_BLINK_INTERVAL);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(mTrumpCard, "alpha", 0.1f, 1.0f);
		anim3.setDuration(C.CLOSE_DECK_BLINK_INTERVAL);
		ObjectAnimator anim4 = ObjectAnimator.ofFloat(mTrumpCard, "alpha", 0.1f, 1.0f);
		anim4.setDuration(C.CLOSE_DECK_BLINK_INTERVAL);
		ObjectAnimator anim5 = ObjectAnimator.ofFloat(mTrumpCard, "alpha", 0.1f, 1.0f);
		anim5.setDuration(C.CLOSE_DECK_BLINK_INTERVAL);
		// The ends of anim1, anim3 and anim5 switch to the card back, and the ends of anim2 and
		// anim4 switch back to the face. The image therefore runs back, face, back, face, back and
		// ends face down.
		anim1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				mTrumpCard.setImageResource( R.mipmap.rueckseite);
				mTrumpCard.setVisibility (View.VISIBLE);
				mTrumpCard.bringToFront();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		anim3.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				mTrumpCard.setImageResource( R.mipmap.rueckseite);
				mTrumpCard.setVisibility (View.VISIBLE);
				mTrumpCard.bringToFront();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		anim5.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				mTrumpCard.setImageResource( R.mipmap.rueckseite);
				mTrumpCard.setVisibility (View.VISIBLE);
				mTrumpCard.bringToFront();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		anim2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				mTrumpCard.setImageResource( getTrumpCard().getResourceId());
				mTrumpCard.setVisibility (View.VISIBLE);
				mTrumpCard.bringToFront();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		anim4.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				mTrumpCard.setImageResource( getTrumpCard().getResourceId());
				mTrumpCard.setVisibility (View.VISIBLE);
				mTrumpCard.bringToFront();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		// Played one after another on the shared set, the blink lasts five intervals in all.
		mCloseAnimation.playSequentially(anim1,anim2,anim3,anim4,anim5);
		mCloseAnimation.start();
	} 
	public void cancelAnimation() {
		if (mCloseAnimation == null)
			return;
		// Only a running blink is cut short. Alpha is reset because the cancel can stop mid-fade,
		// and showCardDeck(true) then shows the back, since mClosed is already true.
		if (mCloseAnimation.isRunning()) {
			mCloseAnimation.cancel();
			mTrumpCard.setAlpha(1.0f);
			showCardDeck(true);
		}
	}
	public boolean isClosed() {
		return mClosed;
	}
	public boolean isEmpty() {
		return (mNoCards == 0);
	}
	/**
	 * Arms the top visible deck image as the close button. With mNoCards - 1 images shown, that
	 * image is index mNoCards - 2, capped at the last index.
	 */
	public void enableClose(boolean enable) {
		if (mClosed)
			return;
		if (enable) {
			// Every image is cleared first so that only one stays clickable.
			for (int i = 0; i < mDeckCards.length; i++) {
				mDeckCards[i].setBackgroundResource( 0);
				mDeckCards[i].setOnClickListener(null);
				mDeckCards[i].setClickable(false);
			}
			// With one card left only the trump remains, so no image is armed. Example: mNoCards 3
			// shows images 0 and 1 and arms index 1; mNoCards 12 arms index 4.
			if (mNoCards > 1) {
				int dCi = (mNoCards - 2);
				if (dCi >= mDeckCards.length) /* normal case */
					dCi = mDeckCards.length - 1;
				mDeckCards[dCi].setBackgroundResource( R.mipmap.back_red); // set background on last deck card
				mDeckCards[dCi].setOnClickListener(mOnButtonClickListener);
				mDeckCards[dCi].setClickable(true);
				mDeckCards[dCi].bringToFront();
			}
		}
		else {
			for (int i = 0; i < mDeckCards.length; i++) {
				mDeckCards[i].setBackgroundResource( 0);
				mDeckCards[i].setOnClickListener(null);
				mDeckCards[i].setClickable(false);
			}
		}
		// Visibility is refreshed in both branches; an empty deck hides every image.
		if (mNoCards > 0)
			setDeckVisibility( View.VISIBLE);
		else
			setDeckVisibility( View.INVISIBLE);
	}
	/**
	 * Arms or disarms the trump as the exchange button, using the same listener as the close
	 * button. It does nothing once closed and hides the trump when no cards remain.
	 */
	public void enableChange(boolean enable) {
		if (mClosed)
			return;
		if (enable) {
			mTrumpCard.setBackgroundResource( R.mipmap.back_red);
			mTrumpCard.setOnClickListener(mOnButtonClickListener);
			mTrumpCard.setClickable(true);
		}
		else {
			mTrumpCard.setBackgroundResource( 0);
			mTrumpCard.setOnClickListener(null);
			mTrumpCard.setClickable(false);
		}
		if (mNoCards > 0)
			mTrumpCard.setVisibility( View.VISIBLE);
		else
			mTrumpCard.setVisibility( View.INVISIBLE);
	}
	public int getNoCards() {
		return mNoCards;
	}
	/**
	 * Draws from the front at index NO_CARDS_IN_GAME - mNoCards, one higher per card; the draw at
	 * mNoCards 1 takes the slot exchangeCard swaps. The result always has noCards slots, and
	 * unfilled ones stay null: with one card left and two asked, it holds one card and then null.
	 */
	public Card[] giveCards(int noCards) {
		Card[] cards = new Card[noCards];
		for (int i = 0; i < noCards; i++) {
			if (mNoCards > 0) { // add cards provided that cards are left
				cards[i] = mGameCards[C.NO_CARDS_IN_GAME - mNoCards];
				mNoCards --;
			}
			else
				break;
		}
		// Emptying the deck hides the trump as well; otherwise setDeckVisibility recounts the
		// images for the new mNoCards.
		if (mNoCards <= 0) { // no mor cards left!
			if ( mTrumpCard != null)
				mTrumpCard.setVisibility( View.INVISIBLE);
			if ( mDeckCards != null)
				setDeckVisibility( View.INVISIBLE);
		}
		else {
			if ( mDeckCards != null)
				setDeckVisibility( View.VISIBLE);
		}
		return cards;
	}
	/**
	 * Puts the given card in the trump slot and returns the old trump. The count is unchanged, and
	 * the panel is redrawn only when views exist.
	 */
	public Card exchangeCard(Card card) {
		Card trumpCard = mGameCards[C.NO_CARDS_IN_GAME - 1];
		mGameCards[C.NO_CARDS_IN_GAME - 1] = card;
		if (mTrumpCard != null)
			showCardDeck(true);
		return trumpCard;
	}
	/**
	 * Clears the closed flag and the count before reloading, so one object can serve round after
	 * round.
	 */
	public void initialise(Game game) {
		mGameCards = null;
		mNoCards = 0;
		mClosed = false;
		setGameCards( game.getGameCards());
	}
	public void setVisibility(final int visibility) {
		setDeckVisibility(visibility);
		mTrumpCard.setVisibility(visibility);
	}
	/// private section
	private void setDeckVisibility( int visibility) {
		// Showing displays the first mNoCards - 1 images, at most five, and hides and disarms the
		// rest; mNoCards 4 shows indices 0 to 2 and hides 3 and 4. Any other value hides and
		// disarms all five.
		if (visibility == View.VISIBLE) {
			int i = 0;
			while (i < mDeckCards.length && i < (mNoCards - 1)) {
				mDeckCards[i].setImageResource(R.mipmap.rueckseite);
				mDeckCards[i].setVisibility( visibility);
				mDeckCards[i].bringToFront();
				i++;
			}
			while (i < mDeckCards.length) {
				mDeckCards[i].setVisibility( View.INVISIBLE);
				mDeckCards[i].setOnClickListener(null);
				mDeckCards[i].setClickable(false);
				i++;
			}
		}
		else {
			for (int i = 0; i < mDeckCards.length; i++) {
				mDeckCards[i].setVisibility( visibility);
				mDeckCards[i].setOnClickListener(null);
				mDeckCards[i].setClickable(false);
			}
		}
	}
	
	/**
	 * Marks a suggestion with a black backing: on the trump when numberLeft is 0, otherwise on the
	 * top deck image chosen as in enableClose. A closed or empty deck is left alone, and
	 * enableClose or enableChange overwrite the backing later.
	 */
	public void showProposal(int numberLeft) {
		if (isClosed() || isEmpty())
			return;
		if (numberLeft == 0)
			mTrumpCard.setBackgroundResource( R.mipmap.back_black);
		else
			if (mNoCards > 1) {
				int dCi = (mNoCards - 2);
				if (dCi >= mDeckCards.length) /* normal case */
					dCi = mDeckCards.length - 1;
				mDeckCards[dCi].setBackgroundResource( R.mipmap.back_black); // set background on last deck card
			}
	}
	
}
