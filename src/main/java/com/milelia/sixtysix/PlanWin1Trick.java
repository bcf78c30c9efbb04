package com.milelia.sixtysix;

/** 
 * 
 * Plan einen Stich zu gewinnen
 * 
 * */
public class PlanWin1Trick
{
	/**
	 * Stays null until generatePlanWin1Trick runs, so getAusspiel and getActions return null
	 * before that.
	 */
	private Trick		mFirstTrick		= null;
	private Card[]		mAusspiele		= null;
	private double[]	mProbabilities	= null;
	private int				mNoTricks			= 0;
	private int				mValue				= 0;
	private Player		mPlayer				= null;
	private Game			mGame					= null;

	/**
	 * Works on clones of player and game, so planning never changes the live hand or game state.
	 */
	public PlanWin1Trick(Player player, Game game)
	{
		mPlayer = Player.clone(player);
		mGame = Game.clone(game);
		mFirstTrick = null;
		mNoTricks = 0;
		mValue = 0;
		// One slot per hand card, which bounds how many planned tricks can be stored.
		mAusspiele = new Card[mPlayer.getNoCards()];
		mProbabilities = new double[mPlayer.getNoCards()];
		for (int i = 0; i < mAusspiele.length; i++)
		{
			mAusspiele[i] = null;
			mProbabilities[i] = 0;
		}
	}

	/**
	 * 
	 * generatePlanWin1Trick
	 * 
	 * place all winning cards with probabilities in field mAusspiele.
	 * 
	 * */
	public void generatePlanWin1Trick()
	{
		// Recomputes the plan from scratch; the points start again from zero on each call.
		mValue = 0;
		Card[] minOpp = mPlayer.getMinimumOppCards(mGame);
		Card[] aht = mPlayer.getCards();
		// Copy of the hand, so the exchange and sort below do not reorder the player's own array.
		Card[] sort = new Card[aht.length];
		for (int i = 0; i < aht.length; i++)
			sort[i] = aht[i];

		mFirstTrick = new Trick();

		int size = sort.length;
		// When the trump Unter may be exchanged, the plan is built on the hand as it would be
		// after the swap.
		if (mPlayer.canExchangeCard(mGame))
		{
			// eigene Unter ab wenn Trumpfkarte auf dem Tisch liegt
			for (int i = 0; i < size; i++)
			{
				// Trumpfunter wird weggeworfen
				if (sort[i].isUnter() && mGame.isTrump(sort[i]))
				{
					// The table card takes the Unter's place, and ACT_EXCHANGE_CARD marks the exchange on
					// the first trick.
					sort[i] = mGame.getLastCard();
					mFirstTrick.setAction(C.ACT_EXCHANGE_CARD, true);
					break;
				}
			}
			// nun neue Kartenreihenfolge setzen
			sort = mPlayer.sortCards(sort, 0, size, mGame.getTrumpColor());
		}

		CardAnalysis analysis = new CardAnalysis(mGame);
		analysis.analyse(mGame, sort, mPlayer.getNoCards());
		// With exactly one highest trump in hand, no plan is built, and the trick count and the
		// hand slots are left unchanged.
		if (analysis.getNoHighestTrumps(mGame, 1) == 1)
		{
			// falls nur 1 hoehere Karte auf der Hand ist
			// keinen Trumpf ausspiel erlauben
		}
		else
		{
			mNoTricks = 0;
			// Starts after the trumps, which the sort places at the front, so only side colours
			// are tried.
			for (int i = analysis.getNoTrump(); i < sort.length; i++)
			{
				// if highest of color
				// erste Karte wird ausgespielt
				if (sort[i] != null && !sort[i].isTrump(mGame.getTrumpColor()))
				{
					if (analysis.getNoHighestColor(mGame, sort[i].getColor(), 1) == 1)
					{
						// find highest card
						Card highest = analysis.getHighestOfColor(sort[i].getColor());
						if (sort[i].equals(highest))
						{
							double prob = Probability.hasOppColorProb(mGame, mPlayer, sort[i].getColor());
							// A colour is only planned when the opponent is at least 60% likely to
							// hold it and must follow.
							if (prob >= 0.6)
							{
								// Joint probability with the tricks already planned; for example
								// 0.8 * 0.7 = 0.56 still passes the 0.5 limit.
								double pla = getPlanProbability() * prob;
								if (pla >= 0.5)
								{
									// Only the first accepted card is put into mFirstTrick as the
									// lead; later ones just add points.
									if (mNoTricks == 0)
									{
										mFirstTrick.setTrickStarter(mPlayer.getPlayerIdx());
										mFirstTrick.putCard(mPlayer.getPlayerIdx(), sort[i]);
										mFirstTrick.setAction(C.ACT_PLAY_CARD, true);
										mFirstTrick.setAction(C.ACT_CLOSE_DECK, true);
									}
									mValue += sort[i].getValue();
									mAusspiele[mNoTricks] = sort[i];
									mProbabilities[mNoTricks] = prob;
									mNoTricks++;
								}
							}
						}
					}
				}
			}
			// The 40 announcement counts as a sure trick with probability 1.0 and adds the
			// announcement points, not the card value.
			if (mPlayer.canAnnounce40(mGame) != null)
			{ // announcing 40 is guaranteed
				mAusspiele[mNoTricks] = C.CARDS[(mGame.getTrumpColor() * 8) + C.OBER];
				mProbabilities[mNoTricks] = 1.0;
				mValue += C.ANNOUNCE_TRUMPCOLOR_POINTS;
				mNoTricks++;
			}
			// die mindestens anfallenden Punkte der Gegnerkarten hinzufuegen
			if (mNoTricks > 0)
			{
				// Adds the cheapest opponent cards, one fewer than the planned tricks, as a lower
				// bound on points won.
				mValue += getMinimumOppPoints(minOpp, (mNoTricks - 1));
			}
		}
	}

	/** 
	 * 
	 * getPlanProbability
	 * 
	 * 
	 * @return the probability of the plan
	 * 
	 * */
	public double getPlanProbability()
	{
		// Product of all stored probabilities; an empty plan counts as certain (1.0).
		double plp = 0.0;
		if (mNoTricks == 0)
		{
			plp = 1.0;
		}
		else
		{
			plp = 1.0;
			for (int i = 0; i < mNoTricks; i++)
			{
				plp *= mProbabilities[i];
			}
		}
		return plp;
	}

	/**
	 * 
	 * getMinimumOppPoints
	 * 
	 * 
	 * @param cards
	 * @param size
	 * 
	 * @return the minimum value sum of the cards
	 * 
	 * */
	private int getMinimumOppPoints(Card[] cards, int size)
	{
		// Sums the values of the size cheapest cards, for example values 2, 3, 4 with size 2 give
		// 5.
		int value = 0;
		if (cards == null)
		{
			value = 0;
		}
		else
		{
			if (size == 0)
			{
				value = 0;
			}
			else
			{
				boolean[] taken = new boolean[cards.length];
				// all cards are not taken bevor first call
				for (int i = 0; i < cards.length; i++)
				{
					taken[i] = false;
				}
				// Each pass picks the lowest value not yet taken; when size exceeds the array,
				// extra passes find nothing and add nothing.
				for (int s = 1; s <= size; s++)
				{
					int pos = -1;
					for (int i = 0; i < cards.length; i++)
					{
						if (!taken[i])
						{
							if (pos < 0 || cards[i].getValue() < cards[pos].getValue())
							{
								pos = i;
							}
						}
					}
					if (pos >= 0)
					{
						taken[pos] = true;
						value += cards[pos].getValue();
					}
				}
			}
		}
		return value;
	}

	/** 
	 * 
	 * getAusspiel
	 * 
	 * 
	 * returns the highest Probability not trump card (because
	 * 4 x KQBJ is possible)
	 *
	 * @return Ausspiel oder null falls keines existiert
	 * 
	 * */
	public Card getAusspiel()
	{
		// Trump cards are skipped; ties keep the earlier card, because the comparison is strict.
		Card result = null;

		if (mFirstTrick == null)
		{
			result = null;
		}
		else
		{
			double prob = 0.0;
			for (int i = 0; i < mNoTricks; i++)
			{
				if (!mAusspiele[i].isTrump(mGame.getTrumpColor()))
				{
					if (prob < mProbabilities[i])
					{
						prob = mProbabilities[i];
						result = mAusspiele[i];
					}
				}
			}
		}
		return result;
	}
	
	/** 
	 * 
	 * getActions
	 * 
	 * 
	 * @return the actions of the first trick
	 * 
	 * */
	public PlayerActions getActions()
	{
		if (mFirstTrick == null)
			return null;

		return mFirstTrick.getActions();
	}

	/**
	 * 
	 * getPoints
	 * 
	 * 
	 * @return the Plan Value for plan 1 Trick
	 * 
	 * */
	public int getPoints()
	{
		return mValue;
	}

	/**
	 * 
	 * getNoTricks
	 * 
	 * 
	 * @return the number of guaranteed tricks
	 * 
	 * */
	public int getNoTricks()
	{
		return mNoTricks;
	}
}
