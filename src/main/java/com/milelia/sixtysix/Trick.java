package com.milelia.sixtysix;

public class Trick {
	private Card[] mCard = new Card[2];                      // 2 Cards
	private String[] mRuleType = new String[2];              // Rule type of player of observation
	private int[] mRuleNo = new int[2];                      // Rule number of player of observation
	private int     mTrickStarter;     // Player that played first card (0|1)
	private int     mTrickWinner;      // Player that wins trick 
	private int                 mPlayed;               // Number of played cards in this trick
	private PlayerActions       mStartPlayerActions = null; // All Actions of player that Starts the trick 

	public Trick() {
		for (int i=0;i<2;i++) { 
			mCard[i]=null; 
		}
		mTrickStarter = -1; 
		mTrickWinner = -1;
		mPlayed = 0;
		mStartPlayerActions = new PlayerActions();        
	}
	// clone Trick
	public static Trick clone(Trick trickOrg) {
		Trick trick = new Trick();

		for (int i=0;i<2;i++) { 
			// Card objects are shared with the original trick, not copied. Rule type and rule
			// number are not carried over to the clone.
			trick.mCard[i]=trickOrg.mCard[i]; 
		}
		trick.mTrickStarter = trickOrg.mTrickStarter; 
		trick.mTrickWinner = trickOrg.mTrickWinner;
		trick.mPlayed = trickOrg.mPlayed;
		trick.mStartPlayerActions = PlayerActions.clone(trickOrg.mStartPlayerActions);
		return trick;
	}

	public void putCard(int player, Card cardObj) {
		// The index is the player seat (0|1), not the play order. Each call counts as one played
		// card, so putting a card twice on the same seat still raises mPlayed.
		mCard[player]=cardObj;
		mPlayed++;  
	} // Put card on trick                                    

	/**
	 * Swaps the card in a seat without changing the count of played cards.
	 */
	public void replaceCard(int player, Card cardObj) {
		mCard[player]=cardObj;
	}       

	// set Rule Type
	public void setRuleType(int player, String ruleType) {
		mRuleType[player] = ruleType;
	}
	// set Rule No
	public void setRuleNo(int player, int ruleNo) {
		mRuleNo[player] = ruleNo;
	}


	public Card[] getTrickCards() {
		return mCard;
	}
	public Card[] getPlayedCard() {
		if (mPlayed == 0)
			return null;
		else {
			Card c[] = new Card[mPlayed];
			// Cards are stored by player seat, so this returns them in play order: with starter 1
			// and both played, the result is {mCard[1], mCard[0]}.
			for (int i=0;i<mPlayed;i++) c[i]=mCard[(i+mTrickStarter)%2];
			return c;
		}
	}

	// get the card at index
	public Card getCard(int index) {
		if (mCard == null)
			return null;
		else 
			return mCard[index];
	}

	// get Rule Type
	public String getRuleType(int player) {
		return mRuleType[player];
	}
	// get Rule No
	public int getRuleNo(int player) {
		return mRuleNo[player];
	}

	public int getTrickWinner() { 
		return mTrickWinner; 
	}
	// get round value of the trick
	public int getValue() {
		int card_points = 0;
		for (int c=0;c<mPlayed;c++) {
			// Stops at the first empty slot, so a trick whose starter's slot is still null sums
			// nothing even if mPlayed is above zero.
			if (mCard[(c+mTrickStarter)%2]==null) break;
			card_points+=mCard[(c+mTrickStarter)%2].getValue();
		}
		return card_points;
	}

	// get game points of the trick
	public int getPoints() {
		// get second card
		Card secondCard=mCard[(mTrickStarter+1)%2];

		if (secondCard==null) return 0;

		int card_points = 0;
		for (int c=0;c<mPlayed;c++) {
			if (mCard[(c+mTrickStarter)%2]==null) break;
			card_points+=mCard[(c+mTrickStarter)%2].getValue();
		}

		return card_points;
	}

	// get game points of the trick includes action points
	public int getTotalPoints(int trumpColor) {
		int trickPoints = getPoints();


		// add points for Action of first card
		if (isAction(C.ACT_ANNOUNCE)||isAction(C.ACT_ANNOUNCE_CLOSE_GAME)) {
			if (this.getFirstCard().getColor() == trumpColor) {
				trickPoints += C.ANNOUNCE_TRUMPCOLOR_POINTS;
			} else {
				trickPoints += C.ANNOUNCE_COLOR_POINTS;
			}
		}
		return trickPoints;
	}


	// get game points of the trick action points
	public int getAnnounceValue(int trumpColor) {
		int trickPoints = 0;

		// add points for Action of first card
		if (isAction(C.ACT_ANNOUNCE)||isAction(C.ACT_ANNOUNCE_CLOSE_GAME)) {
			if (this.getFirstCard().getColor() == trumpColor) {
				trickPoints += C.ANNOUNCE_TRUMPCOLOR_POINTS;
			} else {
				trickPoints += C.ANNOUNCE_COLOR_POINTS;
			}
		}
		return trickPoints;
	}

	public int[] getTrickCardIdx() {
		int cardIdx[] = new int[2];
		for (int i=0;i<2;i++) {
			if (mCard[i] != null) {
				cardIdx[i] = mCard[i].getCardIndex();
			} else {
				// -1 marks a seat that has not played yet.
				cardIdx[i] = -1;
			}
		}
		return cardIdx;
	}

	// get first card on trick
	public Card getFirstCard() { return mCard[mTrickStarter];       }
	// get second card on trick
	public Card getSecondCard() { return mCard[(mTrickStarter+1)%2];  }
	// set trick starter
	public void setTrickStarter(int p) { this.mTrickStarter = p;  }
	// get trick starter
	public int getTrickStarter() { return mTrickStarter;  }
	// get number of cards played
	public int  getNoCardsPlayed() { return mPlayed; }
	// set trick winner
	public void setTrickWinner(int p) { this.mTrickWinner = p;  }


	// Get the card that has won the trick	(set index within trick cards)
	public Card getTrickWinnerCard() { 
		if (mTrickWinner>=0 && mTrickWinner<2) {
			return mCard[mTrickWinner];
		} else {
			return null; 
		}
	}
	// Trick complete if no:of cards = playercount ?
	public boolean isComplete() { 
		return (mPlayed>=2);
	}

	// set action of start player
	public void setAction(int np, boolean set) {
		mStartPlayerActions.setAction(np, set);
	}

	// is action set for start player ?
	public boolean isAction(int n) {
		return mStartPlayerActions.isAction(n);
	}

	// has any action of the start player
	public boolean hasAction() {
		if (mStartPlayerActions == null)
			return false;
		else
			return mStartPlayerActions.hasAction();
	}

	// copy actions of played card
	public void copyActions(int startPlayer, PlayerActions tmp) {
		// Actions are only copied when they come from the player who started the trick; actions of
		// the other player are ignored.
		if (startPlayer == mTrickStarter) {
			mStartPlayerActions.copySetActionsFrom(tmp);
		}
	}

	// get All Actions
	public PlayerActions getActions() { return mStartPlayerActions;  }

};
