package com.milelia.sixtysix;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

public class Player {

	private int[] myCardIdxs = new int[5];
	private Card[] myCards = new Card[5];
	private Card[] mStartCards = new Card[5];
	private Card[] mOppCards = new Card[5];

	private int mIdx = -1;
	private boolean mPlaysManually = false;
	private ImageButton[] myCardsViews;
	private View.OnClickListener mOnCardListener;
	private int mType;

	public Player(int idx, boolean playsManually, ImageButton[] imageButtons, View.OnClickListener listener) {
		mIdx = idx;
		mPlaysManually = playsManually;
		mOnCardListener = listener;
		if(imageButtons != null) myCardsViews = imageButtons;
		for (int i = 0; i < 5; i++){
			myCards[i] = null;
			mStartCards[i] = null;
			mOppCards[i] = null;
			myCardIdxs[i] = -1;
		}
	}

	/**
	 * The copy has no views and does not play manually; start cards are not copied.
	 */
	public static Player clone (Player player) {
		Player player2 = new Player(player.getPlayerIdx(),false,null,null);
		for (int i = 0; i < 5; i++) {
			player2.myCards[i] = player.myCards[i];
			player2.mOppCards[i] = player.mOppCards[i];
			player2.myCardIdxs[i] = player.myCardIdxs[i];
			player2.mType = player.mType;
			player2.mOnCardListener = player.mOnCardListener;
		}
		return player2;
	}

	public Player(int idx, String name, boolean playsManually, ImageButton[] imageButtons) {
		this(idx, playsManually, imageButtons, null);
	}

	public String getName() {
		return C.PLAYER_NAMES[mIdx];
	}

	public int getType() {
		return C.PLAYER_TYPES[mIdx];
	}

	public void setType(int type) {
		// Writes the shared C.PLAYER_TYPES table, so the type applies to every Player with the
		// same index.
		C.PLAYER_TYPES[mIdx] = type;
	}

	public void prepareNewGame(Game game) {		
		for (int i = 0; i < 5; i++){
			myCards[i] = null;
			mStartCards[i] = null;
			myCardIdxs[i] = -1;
			mOppCards[i] = null;
		}
	}
	
	public void setCards( Card[] cards, 
                          int start, 
					      int i_to, 
					      int trumpColor ) {

		int index;
		for(int i = 0; i < i_to; i++ ){
			index = start + i;
			myCards[ i ] = cards[index];
		}
		myCards = sortCards( myCards, 0, i_to, trumpColor );
	}

	public void setCards( Card[] cards, int start, int trumpColor ) {
		setCards( cards, start, 5, trumpColor );
	}

	public void setCards( Card[] cards ) {
		for( int i = 0; i < cards.length && i < 5; i++ ) {
			myCards[ i ] = cards[ i ];
			mOppCards[i] = null;
		}
		setStartCards( cards );
	}

	public void setStartCards( Card[] cards ) {
		for( int i = 0; i < cards.length && i < 5; i++ ) {
			mStartCards[ i ] = cards[ i ];
		}
	}

	public int getNoCards() {
		int count = 0;
		if(myCards != null) {
			for( int i = 0; i < 5; i++ ) {
				if( myCards[i] != null ) count++;
			}
		}
		return count;
	}

	public int getNoSelectableCards( Game game ) {
		int count = 0;
		if(myCards != null) {
			for( int i = 0; i < 5; i++ ) {
				if( myCards[i] != null ) {
					if( isSelectable( game, myCards[i] )) {
						count++;
					}
				}
			}
		}
		return count;
	}

	private Card[] getSelectableCards( Game game ) {

		int no = getNoSelectableCards( game );
		if( no <= 0 ) return null;
		Card[] cards = new Card[no];
		int index = 0;
		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] != null ) {
				if( isSelectable( game, myCards[i] )) {
					cards[index++] = myCards[i];
				}
			}
		}
		return cards;
	}

	public Card getSelectableCard( Game game, int index ) {

		int count = 0;
		if(myCards != null) {
			for( int i = 0; i < 5; i++ ) {
				if( myCards[i] != null ) {
					if( isSelectable( game, myCards[i] )) {
						if( count == index ) {
							return myCards[i];
						}
						count++;
					}
				}
			}
		}
		return null;
	}

	public void showSelectableCards(Game game) {
		// 5 minus the hand size gives the startIdx for showCards.
		showCards(5 - getNoCards(), true, game);
	}

	public void showCards( boolean show ) {
		showCards(5 - getNoCards(), show, null);
	}

	// display the proposed card as back side (independent if manual or not)
	public void showProposal(Card card) {
		// myCardIdxs must have been filled by a previous showCards call; otherwise no view matches
		// and nothing changes.
		for( int i = 0; i < 5; i++ ) {
			if( myCardIdxs[i] == card.getCardIndex()) {
				myCardsViews[i].setBackgroundResource(R.mipmap.back_black); // back_black
				break;
			}
		}
	}

	public void showCards( int startIdx, boolean show ) {
		showCards(startIdx, show, null);
	}

	/**
	 * Cards fill the last slots of the five views: with 3 cards startIdx is 2, draw_index is
	 * (2+1)/2 = 1, so view 0 is hidden and views 1..3 show cards 0..2; with 2 cards startIdx is 3
	 * and draw_index is 2.
	 */
	private void showCards( int startIdx,
						    boolean show,
						    Game game ) {

		// first check which images to hide
		int draw_index = (startIdx+1)/2;
		// Indices are rebuilt below from the current hand so showProposal matches a view position
		// to a card index.
		for( int i = 0; i < 5; i++ ) {
			myCardIdxs[i] = -1;
		}
		for( int i = 0; i < draw_index; i++ ) {
			myCardsViews[i].setVisibility(View.INVISIBLE);
			myCardsViews[i].setOnClickListener(null);
			myCardsViews[i].setClickable(false);
			myCardsViews[i].setBackgroundResource(0);
		}
		// then show following
		for( int i = draw_index; i < 5; i++ ) {
			if( myCards[i-draw_index] != null ) {
				myCards[i-draw_index].show( myCardsViews[i], show );
				// clear the marks of an earlier turn; only playable cards get them again
				myCardsViews[i].setBackgroundResource(0);
				myCardsViews[i].setOnClickListener(null);
				myCardsViews[i].setClickable(false);
				// if the image represents a card that could be played, mark it red
				if(game != null && isSelectable(game,myCards[i-draw_index])) {
					myCardsViews[i].setBackgroundResource(R.mipmap.back_red); // back_red
					myCardsViews[i].setOnClickListener(mOnCardListener);
					myCardsViews[i].setClickable(true);
				}
			}
			else {
				myCardsViews[i].setVisibility(View.INVISIBLE);
			}
		}
		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] != null ) {
					// Offset by draw_index so myCardIdxs lines up with the view slots, not with
					// the hand slots.
					myCardIdxs[i+draw_index] = myCards[i].getCardIndex();
			}
		}
	}

	/**
	 * Follow rules only apply when zugeben is set and a first card lies in the active trick; the
	 * leading player may play anything.
	 */
	public boolean isSelectable( Game game, Card card ) {
		Card startCard;
		boolean selectable = true;

		if( game.isZugeben() == false ) return( true );
		if( game.getActiveTrick().getFirstCard() == null ) return( true );
		startCard = game.getActiveTrick().getFirstCard();

		selectable = game.isSelectableCard( myCards, card, startCard );

		return( selectable );
	}

	// returns false if played card is not valid
	// valid means: same color, higher in color and has higher card or no higher
	// or no color card
	private boolean isSelectableCard( Game game, Card card, Card startCard ) {

		int startColor = startCard.getColor();
		int no_same_color;

		if( startColor == game.getTrumpColor() ) {
			no_same_color = getNoOfColor( startColor );
			if( no_same_color > 0 ) {
				if( haveHigherColorCard( startCard )) {
					if( card.beats( startCard, game.getTrumpColor() )) {
						return( true );
					}
					else {
						return( false );
					}
				}
				else {
					if( card.isTrump( startColor )) {
						return( true );
					}
					else {
						return( false );
					}
				}
			}
			else {
				// no trump cards in hand
				return( true );
			}
		}
		else {
			no_same_color = getNoOfColor( startColor );
			if( no_same_color > 0 ) {
				if( card.getColor() == startColor ) {
					if( haveHigherColorCard( startCard )) {
						if( card.beats( startCard, game.getTrumpColor() )) {
							return( true );
						}
						else {
							return( false );
						}
					}
					else {
						return( true );
					}
				}
				else {
					return( false );
				}
			}
			// no card of startColor in stack
			// check trump first
			else {
				int trumpColor = game.getTrumpColor();
				if( getNoOfColor( trumpColor) > 0 ) {
					if( card.isTrump( trumpColor )) {
						return( true );
					}
					else {
						return( false );
					}
				}
				else {
					return( true );
				}
			}
		}
	}

	/**
	 * Compares with trump color -1, so only rank within the same color counts.
	 */
	private boolean haveHigherColorCard( Card card ) {

		if( card == null ) return( false );
		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] == null ) continue;
			// take high color cards only
			if( myCards[i].getColor() == card.getColor() ) {
				// compare without trump color
				if( myCards[i].beats( card, -1 )) {
					return( true );
				}
			}
		}
		return( false );
	}

	public void hideCards() {
		for( int i = 0; i < 5; i++ ) {
			myCardsViews[i].setVisibility(View.INVISIBLE);
		}
	}

	public void sortCards( int trumpColor ) {
		myCards = sortCards( myCards, 0, 5, trumpColor );
	}

	/**
	 * Insertion sort, strongest first by beats() against trumpColor; null entries are skipped and
	 * the result holds non-null cards at the front, nulls at the end. Length of the result is
	 * i_to, independent of cards.length.
	 */
	public Card[] sortCards( Card[] cards, int start, int i_to, int trumpColor ) {
		Card[] sortedCards = new Card[i_to];
		Card card;
		// clear array first
		for( int i = 0; i < i_to; i++ ) {
			sortedCards[i] = null;
		}
		for( int i = 0; i < i_to; i++ ) {
			if( cards[i+start] == null ) {
                continue;
            }
			card = cards[i+start];
			for( int j = 0; j < i_to; j++ ) {
				if( sortedCards[j] == null ) {
					sortedCards[j] = card;
					break;
				}
				if( card.beats( sortedCards[j], trumpColor )) {
					// go down the array and insert higher card
					for( int k = i_to-1; k > j; k-- ) {
						sortedCards[k] = sortedCards[k-1];
					}
					sortedCards[j] = card;
					break;
				} // if( card
			} // for j_loop
		} // for i_loop
		return( sortedCards );
	}

	public boolean isPlayingManual() {
		return mPlaysManually;
	}

	public PlayRuleResult selectCardToPlay(Game game) {
		Card[] selectableCards = getSelectableCards( game );
		if( selectableCards == null ) return( null );
		
		CardAnalysis cVal = new CardAnalysis( game );
		cVal.analyse( game, selectableCards, selectableCards.length );
		
		PlayRuleResult result = new PlayRuleResult(null);
		PlanHinten planHinten;
		PlanVorne planVorne = null;
		PlanLoose1Trick planLoose1;
		PlanWin1Trick planWin1 = null;
		Plan5OppWin plan5OppWin;
		Plan5TrickHinten plan5Trick;
		PlayRuleEngine engine;
		int noCards = getNoCards();
		int points = game.getPoints( getPlayerIdx());
		int points2;
		int predPoints;
		int posInTrick = game.getPosInTrick( getPlayerIdx());
		// Position 1 means this player answers a trick that was already opened.
		if( posInTrick == 1 ) {
            // we play second in this trick
            if( getNoSelectableCards( game ) == 1 ) {
                result.setRuleType( PC.RT_JUST_ONE_CARD );
                result.setAction( C.ACT_PLAY_CARD,true );
                result.setRuleNo( -1 );
                if( noCards == 1 ) {
                    result.setCard( myCards[0] );
                } else {
                    // Iterating to noCards relies on the hand being packed from slot 0; the last
                    // selectable card found wins.
                    for (int i = 0; i < noCards; i++) {
                        if (isSelectable(game, myCards[i])) {
                            result.setCard(myCards[i]);
                        }
                    }
                }
                return(result);
            } // if one possible card left
            if (result.hasAction() == false && C.USE_PLAY_PLAN == true) {
                if (game.isZugeben() == true || game.isNextTrickCloseDeckAllowed() == true ) {
                    if (getPlanUsage(PC.RT_PLAN_HINTEN) > 0) {
                        planHinten = new PlanHinten(this, game);
                        planHinten.generateSecurePlan(getPlanUsage(PC.RT_PLAN_HINTEN));
                        // A secure plan that reaches the win target is always taken.
                        if (planHinten.getPoints() + points >= C.GAME_WIN_POINTS) {
                            result.setCard(planHinten.getCardToPlay());
                            result.setRuleType(PC.RT_PLAN_HINTEN);
                            result.setRuleNo(planHinten.getPoints());
                            result.setAction(C.ACT_PLAY_CARD, true);
                        } else if (planHinten.getNoTricks() > 0) {
                            predPoints = C.GAME_WIN_POINTS - points - planHinten.getPoints();
                            // RISK_LEVEL is indexed by the number of planned tricks; the gap to
                            // the target must fit within it.
                            if (predPoints <= C.RISK_LEVEL[planHinten.getNoTricks()]) {
                                // use this only in some of the cases (min 2 tricks are secure)
                                int noCardsOnDeck = game.getNoCardsOnDeck();
                                // Requires at least two secure tricks and enough deck pairs to
                                // cover them; then a 6 in 10 draw applies the plan.
                                if (planHinten.getNoTricks() >= 2 && (noCardsOnDeck / 2) >= planHinten.getNoTricks()) {
                                    if (SixtySixActivity.get66Random(10) < 6) {
                                        result.setCard(planHinten.getCardToPlay());
                                        result.setRuleType(PC.RT_PLAN_HINTEN);
                                        result.setRuleNo(planHinten.getPoints());
                                        result.setAction(C.ACT_PLAY_CARD, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (result.hasAction() == false) {
                // Both Plan5 variants only run when exactly one pair of cards is left on an open
                // deck.
                if (game.isCardDeckClosed() == false && game.getNoCardsOnDeck() == 2) {
                    if (getPlanUsage(PC.RT_PLAN_5OPPWIN) > 0) {
                        plan5OppWin = new Plan5OppWin(this, game);
                        plan5OppWin.generateSecurePlan();
                        if(plan5OppWin.getCardToPlay() != null) {
                            result.setCard(plan5OppWin.getCardToPlay());
                            result.setRuleType(PC.RT_PLAN_5OPPWIN);
                            result.setRuleNo(plan5OppWin.getPoints());
                            result.setAction(C.ACT_PLAY_CARD, true);
                        }
                    }
                }
            }
            if (result.hasAction() == false) {
                if (game.isCardDeckClosed() == false && game.getNoCardsOnDeck() == 2) {
                    if (getPlanUsage(PC.RT_PLAN_5TRICK) > 0) {
                        plan5Trick = new Plan5TrickHinten(this, game);
                        plan5Trick.generateSecurePlan();
                        if (plan5Trick.getCardToPlay() != null) {
                            result.setCard(plan5Trick.getCardToPlay());
                            result.setRuleType(PC.RT_PLAN_5TRICK);
                            result.setRuleNo(plan5Trick.getPoints());
                            result.setAction(C.ACT_PLAY_CARD, true);
                        }
                    }
                }
            }
            if (result.hasAction() == false) {
                engine = new PlayRuleEngine(game, this, cVal, null);
                int [] grp = PC.R_HINTEN;
                String grpName = PC.RT_HINTEN;
                if (game.isZugeben() == true) {
                    grp = PC.R_HINTEN_ZG;
                    grpName = PC.RT_HINTEN_ZG;
                }
                result = engine.evaluateRules(grpName, grp, selectableCards);
            } // if no action
        }
        // Position 0 means this player leads; all leading choices below run in priority order,
        // each only if nothing earlier set an action.
        if( game.getPosInTrick( getPlayerIdx() ) == 0 ) {
            // we are first player to play
            if( isCloseDecision( points ) == true ) {
                result.setRuleType( PC.RT_CHECK_WIN );
                result.setAction( C.ACT_CLOSE_GAME,true );
                return( result );
            }
            if( result.hasAction() == false ) { 
            	if( getNoSelectableCards( game ) == 1 ) {
            		result.setRuleType( PC.RT_JUST_ONE_CARD );
                    result.setAction( C.ACT_PLAY_CARD,true );
                    result.setRuleNo( -1 );
                    if( noCards == 1 ) {
                        result.setCard( myCards[0] );
                    }
                    else {
                        for( int i = 0; i < noCards; i++ ) {   
                        	if(isSelectable(game,myCards[i])) { 
                        		result.setCard( myCards[i] );
                            }
                        }
                    }
                } // if one possible card left
            } // if result.action == null 
            if( result.hasAction() == false &&
                C.USE_PLAY_PLAN == true && 
                (game.isZugeben() == true || game.isCloseDeckAllowed() == true ) &&
                getPlanUsage(PC.RT_PLAN_VORNE) > 0 ) {
                planVorne = new PlanVorne(this, game);
                planVorne.generateSecurePlan(getPlanUsage(PC.RT_PLAN_VORNE));
                if (planVorne.getNoTricks() > 0 &&
                        (planVorne.getPoints() + points) >= C.GAME_WIN_POINTS) {
                    // Near the target with an announce in the last planned trick, lead that
                    // trick's card so the announce points count.
                    if (points >= C.GAME_WIN_POINTS - C.ANNOUNCE_COLOR_POINTS &&
                            planVorne.isLastTrickAnnounce()) {
                        Trick trick = planVorne.getTricks()[planVorne.getNoTricks()-1];
                        result.setCard(trick.getFirstCard());
                        result.setRuleType(PC.RT_PLAN_VORNE);
                        result.setRuleNo(planVorne.getPoints());
                        result.setActions(trick.getActions());
                    } else {
                        Trick trick = planVorne.getTricks()[0];
                        result.setCard(trick.getFirstCard());
                        result.setRuleType(PC.RT_PLAN_VORNE);
                        result.setRuleNo(planVorne.getPoints());
                        result.setActions(trick.getActions());
                    }
                } else if (planVorne.getNoSecureTricks() > 0 && game.isCardDeckEmpty() == false) {
                    predPoints = C.GAME_WIN_POINTS - points - planVorne.getPoints();
                    planVorne.getProbabilityToWin(predPoints);
                    if (predPoints <= C.RISK_LEVEL[planVorne.getNoTricks()]) {
                        // we can apply our winning strategy here as we can win at least 2 tricks
                        if (planVorne.getNoSecureTricks() >= 2) {
                            Trick trick = planVorne.getTricks()[0];
                            result.setCard(trick.getFirstCard());
                            result.setRuleType(PC.RT_PLAN_VORNE);
                            result.setRuleNo(planVorne.getPoints());
                            result.setActions(trick.getActions());
                            // With a trump lead, about 3 in 10 times ACT_CLOSE_DECK is turned off in the
                            // planned trick.
                            if (trick.getFirstCard().isTrump(game.getTrumpColor()) &&
                                    SixtySixActivity.get66Random(10) <= 2) {
                                trick.getActions().setAction(C.ACT_CLOSE_DECK, false);
                            }
                        } else {
                            // With fewer than two secure tricks, the plan is used only about 4 in
                            // 10 times.
                            if (SixtySixActivity.get66Random(10) <= 3) {
                                Trick trick = planVorne.getTricks()[0];
                                result.setCard(trick.getFirstCard());
                                result.setRuleType(PC.RT_PLAN_VORNE);
                                result.setRuleNo(planVorne.getPoints());
                                result.setActions(trick.getActions());
                                if (SixtySixActivity.get66Random(10) <= 4) {
                                    trick.getActions().setAction(C.ACT_CLOSE_DECK, false);
                                }
                            }
                        }
                    }
                }
            }
            if (result.hasAction() == false && C.USE_PLAY_PLAN == true && game.isCloseDeckAllowed() == true &&
                    getPlanUsage(PC.RT_PLAN_LOOSE1ST) > 0) {
                planLoose1 = new PlanLoose1Trick(this, game);
                planLoose1.generatePlanLoose1Trick();
                points2 = planLoose1.getPoints();
                if (planLoose1.getNoTricks() > 0 && (points + points2) >= C.GAME_WIN_POINTS) {
                    // first look if first trick can be won so we play secure from now on
                    if (planLoose1.getActions().isAction(C.ACT_ANNOUNCE) &&
                            getPlanUsage(PC.RT_PLAN_WIN1ST) > 0) {
                        planWin1 = new PlanWin1Trick(this, game);
                        planWin1.generatePlanWin1Trick();
                        if (planWin1.getPoints() + points >= C.GAME_WIN_POINTS) {
                            planWin1.getPlanProbability();
                            result.setCard(planWin1.getAusspiel());
                            result.setRuleType(PC.RT_PLAN_WIN1ST);
                            result.setRuleNo(planWin1.getPoints());
                            result.setActions(planWin1.getActions());
                        }
                    }
                    if (result.hasAction() == false) {
                        result.setCard(planLoose1.getAusspiel());
                        result.setRuleType(PC.RT_PLAN_LOOSE1ST);
                        result.setRuleNo(planLoose1.getPoints());
                        result.setActions(planLoose1.getActions());
                    }
                } else if (planLoose1.getNoTricks() > 0 && game.isCardDeckEmpty() == false) {
                    predPoints = C.GAME_WIN_POINTS - points - points2;
                    if (predPoints <= C.RISK_LEVEL[planLoose1.getNoTricks()]) {
                        result.setCard(planLoose1.getAusspiel());
                        result.setRuleType(PC.RT_PLAN_LOOSE1ST);
                        result.setRuleNo(planLoose1.getPoints());
                        result.setActions(planLoose1.getActions());
                    }
                }
            }
            if (result.hasAction() == false) {
                if (C.USE_PLAY_PLAN == true &&
                        (game.isCloseDeckAllowed() == true || game.isCardDeckClosed() == true)) {
                    if (getPlanUsage(PC.RT_PLAN_WIN1ST) > 0) {
                        planWin1 = new PlanWin1Trick(this, game);
                        planWin1.generatePlanWin1Trick();
                        points2 = planWin1.getPoints();
                        if (planWin1.getNoTricks() > 0 && points2 + points >= C.GAME_WIN_POINTS) {
                            planWin1.getPlanProbability();
                            result.setCard(planWin1.getAusspiel());
                            result.setRuleType(PC.RT_PLAN_WIN1ST);
                            result.setRuleNo(planWin1.getPoints());
                            result.setActions(planWin1.getActions());
                        }
                    }
                }
            } // (game.isCloseDeckAllowed() == true) und Planwin1st
            if (result.hasAction() == false &&
                    C.USE_PLAY_PLAN == true &&
                    game.isCardDeckEmpty() == true &&
                    game.getNoAnnounce() == 0) {
                // Only used when the plan level is at least the number of cards in hand.
                if (getPlanUsage(PC.RT_PLAN_LAST_TRICK) > 0 &&
                        getPlanUsage(PC.RT_PLAN_LAST_TRICK) >= getNoCards()) {
                    Card card = getCardToWinLastTrick(game, true);
                    if (card != null) {
                        result.setCard(card);
                        result.setRuleType(PC.RT_PLAN_LAST_TRICK);
                        result.setRuleNo(999);
                        result.setAction(C.ACT_PLAY_CARD, true);
                    }
                }
            }
            if (result.hasAction() == false) {
                int[] grp = PC.R_VORNE;
                String grpName = PC.RT_VORNE;
                if (game.isZugeben()) {
                    grp = PC.R_VORNE_ZG;
                    grpName = PC.RT_VORNE_ZG;
                }
                Card[] oppCards = null;
                Card[] myCardsToRemove = null;
                if (game.isCardDeckEmpty() == true) {
                    // Replacing opponent cards simulates imperfect knowledge for weaker player
                    // types (type 2 or less) once the deck is empty.
                    if( (getType() <= C.PLY_TYPE_EXPERT) && (C.NO_TO_REPLACE[getType()][getNoCards()-1] > 0)) {
                        oppCards = getReplaceOppCards(game);
                        if(oppCards != null) {
                            myCardsToRemove = getReplaceByCards(oppCards.length, game);
                        }
                    }
                }
                if(oppCards == null) {
                    if (planVorne == null) {
                        planVorne = new PlanVorne(this, game);
                        planVorne.generateSecurePlan(5);
                    }
                    engine = new PlayRuleEngine(game, this, cVal, planVorne);
                    result = engine.evaluateRules(grpName, grp, selectableCards);
                }
                else {
                    // The rules run on a cloned game where chosen opponent cards are marked played
                    // and some of the returned cards marked unplayed, so the real game state stays
                    // unchanged.
                    Game replayGame = Game.clone(game);
                    for (int i=0;i<oppCards.length;i++) {
                        replayGame.setPlayed(oppCards[i],true);
                        replayGame.setPlayed(myCardsToRemove[i],false);
                    }
                    PlanVorne replayPlanVorne = new PlanVorne(this, replayGame);
                    replayPlanVorne.generateSecurePlan(5);
                    engine = new PlayRuleEngine(replayGame, this, cVal, replayPlanVorne);
                    result = engine.evaluateRules(grpName, grp, selectableCards);
                }
            } // if no action
            // exchange card has priority
            if( canExchangeCard( game ) == true ) {
                result.setAction(C.ACT_EXCHANGE_CARD,true);
                return( result );
            }
            // if action = play and card is ober or koenig, check first if
            // announce is possible
            if( result.isAction( C.ACT_PLAY_CARD ) == true ) {
                Card card = result.getCard();
                if(( card.isOber() == true || card.isKoenig() == true ) &&
                   canAnnounce( game, card.getColor()) == true ) {
                    // announce instead of only playing the card
                    result.setAction(C.ACT_ANNOUNCE,true);
                    result.setAction(C.ACT_PLAY_CARD,false);
                    // With a secure ober, the card at the next index is played instead of the
                    // ober.
                    if(card.isOber() == true &&
                       planVorne != null && 
                       planVorne.isSecureTrick(card)) {
                        result.setCard(C.CARDS[card.getCardIndex()+1]); 
                    }
                } // if ober or koenig and canannounce
            } // if( result.action ==
            // action is checked separately because points need to be checked
            if (result.isAction(C.ACT_ANNOUNCE) == true) {
                int announcePoint = C.ANNOUNCE_COLOR_POINTS;
                if (result.getCard().getColor() == game.getTrumpColor()) {
                    announcePoint = C.ANNOUNCE_TRUMPCOLOR_POINTS;
                }
                // If announcing would reach the win decision, ACT_ANNOUNCE_CLOSE_GAME replaces the plain
                // ACT_ANNOUNCE.
                if (isCloseDecision(points + announcePoint) == true) {
                    result.setAction(C.ACT_ANNOUNCE, false);
                    result.setAction(C.ACT_ANNOUNCE_CLOSE_GAME, true);
                }
            }
        } // game.getPosInTrick( mIdx ) == 0
        // if nothing else found, choose a random card and return it
        if( result.hasAction() == false || 
            (result.getCard() == null && (result.isAction( C.ACT_PLAY_CARD ) == true ||
                                          result.isAction( C.ACT_ANNOUNCE ) == true ||
                                          result.isAction( C.ACT_ANNOUNCE_CLOSE_GAME ) == true ))) {
            int index = SixtySixActivity.get66Random(getNoSelectableCards(game)); 
            result.setRuleType(PC.RT_RANDOM); 
            result.setAction( C.ACT_PLAY_CARD,true ); 
            result.setCard(getSelectableCard(game,index)); 
        } 
        return( result );
    }

    public Card[] getReplaceOppCards(Game game) {
	    if(game.isCardDeckEmpty() == false) return(null);
	    Card[] oppCards = getOpponentCards(game);
	    if(oppCards == null || oppCards.length < 2) return null;
	    Card[] chosenCards;
        // NO_TO_REPLACE is indexed by player type and by opponent hand size minus one.
        int cardsToReplace = C.NO_TO_REPLACE[getType()][oppCards.length-1];
        if( cardsToReplace == 0) return null;
        chosenCards = new Card[cardsToReplace];
        for( int i = 0; i < cardsToReplace; i++ ) {
            chosenCards[i] = null;
        }
        int index = oppCards.length-1;
        int cardsFound = 0;
        int trumpColor = game.getTrumpColor();
        Card card;
        // Scans from the weakest end of the sorted opponent hand; each card is chosen with a
        // probability from isReplace.
        while( cardsFound < cardsToReplace && index >= 0) {
            card = oppCards[index];
            if(isReplace(card,trumpColor) == true) {
                chosenCards[cardsFound] = card;
                cardsFound++;
            } // if one of returnedcard
            index--;
        } // while
        Card[] foundArray;
        // Returns exactly the chosen cards, trimmed to the number found, or null if none.
        if(cardsFound == cardsToReplace) {
            return chosenCards;
        }
        else if(cardsFound == 0) {
            return null;
        }
        else {
            foundArray = new Card[cardsFound];
            for (int i = 0; i < cardsFound; i++) {
                foundArray[i] = chosenCards[i];
            }
            return foundArray;
        }
    }

    private boolean isReplace(Card card, int trumpColor) {
        boolean replace = false;
        // Replace chance: trump volle 20 %, other trump 40 %, other volle 60 %, the rest 80 %.
        int rand = SixtySixActivity.get66Random((100));
        if(card.isTrump(trumpColor) == true && card.isVolle() == true) {
            if(rand < 20) {
                replace = true;
            }
        }
        else if(card.isTrump(trumpColor) == true) {
            if(rand < 40) {
                replace = true;
            }
        }
        else if(card.isVolle() == true) {
            if(rand < 60) {
                replace = true;
            }
        }
        else {
            if(rand < 80) {
                replace = true;
            }
        }
        return replace;
    }

    public Card[] getReplaceByCards(int cards, Game game) {
        Card[] myReturnedCards = game.getPlayedCards(getPlayerIdx());
        Card[] oppReturnedCards = game.getPlayedCards((getPlayerIdx()+1)%2);
        if(myReturnedCards == null || oppReturnedCards == null) return(null);
        int index=0;
        int indexWin;
        // The last entry of each played-cards list is left out.
        Card[] aCards = new Card[(myReturnedCards.length-1)+(oppReturnedCards.length-1)];
        for(int i=0; i<(myReturnedCards.length-1);i++) {
            aCards[index++] = myReturnedCards[i];
        }
        for(int i=0; i<(oppReturnedCards.length-1);i++) {
            aCards[index++] = oppReturnedCards[i];
        }
        Card[] chosenCards = new Card[cards];
        for(int i=0; i < cards; i++) {
            // The random result is discarded, so selection here is by order: call i takes the i-th
            // remaining non-null card.
            SixtySixActivity.get66Random(aCards.length-i-1);
            indexWin = 0;
            for(int j = 0; j < aCards.length; j++) {
                if(aCards[j] != null) {
                    if (indexWin == i) {
                        chosenCards[i] = aCards[j];
                        aCards[j] = null;
                    }
                    indexWin++;
                }
            }
        }
        return chosenCards;
    }

    public Card getCardToWinLastTrick(Game game, boolean chooseWinningCard) {
        Card card=null;
        Card[] oppCards = getOpponentCards(game);
        sortCards(oppCards,0,oppCards.length,game.getTrumpColor());
        PlanLastTrick planLastTrick = new PlanLastTrick(this,game);
        card = planLastTrick.getCardToWinLastTrick();
        return card;
    }

	private boolean announceCloseGame( Game game, int col ) {

		int announceColorPoints = C.ANNOUNCE_COLOR_POINTS;
		if( col == game.getTrumpColor() ) announceColorPoints = C.ANNOUNCE_TRUMPCOLOR_POINTS;
		if( game.getPlyPoints() + announceColorPoints >= C.GAME_WIN_POINTS ) return( true );
		return( false );
	}

	public int getNoOfColor( int color ) {

		int count = 0;
		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] == null ) continue;
			if( myCards[i].getColor() == color ) {
                count++;
            }
		}
		return( count );
	}

	// debug output of the player's cards
	private void printMyCards( boolean print ) {
		if ( print ) {
            Log.d(C.LOG_TAG, "Cards of Player=" + C.PLAYER_NAMES[mIdx]);
        }
		String cardsIdx = "Card indices=   ";
		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] == null ) break;
			cardsIdx += myCards[i].getCardIndex();
			cardsIdx += " ";
		}
		Log.d(C.LOG_TAG,cardsIdx);
	}

	/**
	 * Keeps the hand ordered strongest first; when all five slots are full and newCard beats none,
	 * the card is not added.
	 */
	public void addCard( Card newCard, int trumpColor ) {

		for( int i = 0; i < myCards.length; i++ ) {
			if( myCards[i] == null ) {
				myCards[i] = newCard;
				return;
			}
			if( newCard.beats( myCards[i], trumpColor ) == true ) {
				// we need to move all cards down
				for( int j = myCards.length-1; j > i; j-- ){
					myCards[j] = myCards[j-1];
				}
				myCards[i] = newCard;
				return;
			}
		}
	}

	/**
	 * Removal compacts the hand so non-null cards stay contiguous from slot 0, which
	 * getNoCards-based indexing relies on.
	 */
	public void removeCard( int cardIndex ) {

		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] == null ) continue;
			if( myCards[i].getCardIndex() == cardIndex ) {
				for( int j = i; j < 4; j++ ){
					myCards[j] = myCards[j+1];
				}
				myCards[4] = null;
				break;
			}
		}
	}
	
	public void removeCard( Card card ) {
		if( card == null ) return;
		removeCard( card.getCardIndex());
	}

	public boolean hasCard( Card card ) {
		if( card == null ) return( false );

		for( int i = 0; i < 5; i++ ) {
			if( myCards[i] == null ) continue;
			if( myCards[i].equals( card ))
				return( true );
		} 
		return( false );
	}

	public Card[] getCards() {
		return myCards;
	}

	public Card getLowestTrump( int colour ) {

		Card lowCard = null;
		for( int i = 0; i < myCards.length; i++ ) {
			if( myCards[i] == null ) continue;
			if( myCards[i].isTrump( colour ) == true ) {
				if( lowCard == null ) {
					lowCard = myCards[i];
				}
				else {
					if( lowCard.beats( myCards[i], colour ) == true ) {
						lowCard = myCards[i];
					}
				} // if lowCard
			} // if is trump
		} // for loop
		return( lowCard );
	}

	public Card getLowestOfColor( int colour ) {

		Card lowCard = null;
		for( int i = 0; i < myCards.length; i++ ) {
			if( myCards[i] == null ) continue;
			if( myCards[i].getColor() == colour ) {
				if( lowCard == null ) {
					lowCard = myCards[i];
				}
				else {
					if( lowCard.getValue() > myCards[i].getValue() ) {
						lowCard = myCards[i];
					}
				} // if lowCard
			} // if card of colour
		} // for loop
		return lowCard;
	}

	public boolean canExchangeCard( Game game ) {
		// dont exchange card if action is not ok
		// 1. check if i start the trick
		if( game.getActiveTrick() == null )
			return( false );
		if( getPlayerIdx() != game.getActiveTrick().getTrickStarter() )
			return( false );
		// 2. check that card deck is open
		if( game.isCardDeckClosed() == true )
			return( false );
		if( game.getActiveTrickNo() >= 5 ) 
			return( false );
		// 3. i must have the lowest card on this trump colour
		if( hasLowestTrump( game ) == false )
			return( false );
		return( true );
	}

	private boolean hasLowestTrump( Game game ) {

		int trumpColor = game.getTrumpColor();
		// Offset 3 within the eight slots of a color is taken as the lowest card of that color.
		Card lowestCard = C.CARDS[trumpColor*8+C.UNTER];
		if( hasCard( lowestCard ))
			return( true );
		return( false );
	}

	private boolean wantCloseCardDeck( Game game ) {
		// 1. check if i start the trick
		if( getPlayerIdx() != game.getActiveTrick().getTrickStarter() )
			return( false );
		// 2. check that card deck is open
		if( game.isCardDeckClosed() == true )
			return( false );
		if( game.getActiveTrickNo() >= 3 ) 
			return( false );
		if( (game.getActiveTrickNo() % 2) == 1 )
			return( true );
		return( false );
	}

	public boolean canCloseCardDeck( Game game ) {
		// 1. check if i start the trick
		if( getPlayerIdx() != game.getActiveTrick().getTrickStarter() )
			return( false );
		// 2. check that closing the card deck is allowed
		return(game.isCloseDeckAllowed());
	}

	public int canAnnouce( Game game ) {
		if(canAnnounce40(game) != null) {
			return 40;
		} else if(canAnnounce20(game) != null) {
			return 20;
		} else {
			return -1;
		}
	}

	private Card wantAnnounce( Game game ) {
		// 1. check if i am first player, if not not announce
		if( getPlayerIdx() != game.getActiveTrick().getTrickStarter() )
			return(null);
		// 2. take trump if available, should have priority
		Card card;
		card = canAnnounce40(game);
		if(card != null) return card;
		card = canAnnounce20(game);
		return card;
	}

	public Card canAnnounce40(Game game) {
		Card card;
		int trumpColor = game.getTrumpColor();
		// Slot 5 and slot 4 of a color form the announce pair; 40 uses the trump color, 20 any
		// other color.
		card = C.CARDS[trumpColor*8+C.KOENIG];
		if( hasCard( card ) == false )
			return( null );
		card = C.CARDS[trumpColor*8+C.OBER];
		if( hasCard( card ))
			return( card );
		return( null );
	}

	public Card canAnnounce20(Game game) {
		int trumpColor = game.getTrumpColor();
		Card card;
		// Colors are checked in order 0..3, so the lowest-numbered qualifying color is returned.
		for( int i = 0; i <= 3; i++ ) {
			if( i == trumpColor )
				continue;
			card = C.CARDS[i*8+C.KOENIG];
			if( hasCard( card ) == false )
				continue;
			card = C.CARDS[i*8+C.OBER];
			if( hasCard( card ) == false )
				continue;
			return( card );
		} // for loop i
		return( null );
	}

	public boolean canAnnounce( Game game, int color ) {
		Card card;
		card = C.CARDS[color*8+C.KOENIG];
		if( hasCard( card ) == false )
			return( false );
		card = C.CARDS[color*8+C.OBER];
		if( hasCard( card ) == false )
			return( false );
		return( true );
	}

	public Card getAnnounceCard( Game game ) {
		Card card;
		card = canAnnounce40( game );
		if(card == null) card = canAnnounce20( game );
		return card;
	}

	private boolean wantCloseGame( Game game ) {

		if( game.getPoints( getPlayerIdx() ) >= C.GAME_WIN_POINTS )
			return( true );
		return( false );
	}

	public int canPromoteColor( Game game, CardAnalysis cVal ) {
		int promColor = -1;
		int promColVal = 0;
		int highColVal[] = new int[4];
		for( int i = 0; i <= 3; i++ ) {
			highColVal[i] = 0;
		}
		for( int i = 0; i <= 3; i++ ) {
			if( i == game.getTrumpColor() )
				continue;
			// Colors whose top position is already held are skipped.
			if( cVal.getNoHighestColor( game, i, 1 ) == 1 ) {
				continue;
			} 
			// Promotion rating: four cards rate 3, three cards with two top cards rate 2, two
			// cards with two top cards rate 1; the strongest rated non-trump color is returned, or
			// -1.
			if( cVal.getNoOfColor( i ) == 4 ) {
				highColVal[i] = 3;
			}
			else if( cVal.getNoOfColor( i ) == 3 ) {
				if( cVal.getNoHighestColor( game, i, 3 ) == 2 ) {
					highColVal[i] = 2;
				}
			}
			else if( cVal.getNoOfColor( i ) == 2 ) {
				if( cVal.getNoHighestColor( game, i, 3 ) == 2 ) {
					highColVal[i] = 1;
				}
			}
		} // for i loop
		for( int i = 0; i <= 3; i++ ) {
			if( i == game.getTrumpColor() )
				continue;
			if( highColVal[i] > promColVal ) {
				promColor = i;
				promColVal = highColVal[i];
			}
		}
		return( promColor );
	}

	public Card getPromoteCard( Game game, CardAnalysis cVal ) {
		int promColor = canPromoteColor( game, cVal );
		return( cVal.getHighestOfColor( promColor, 1 ));
	}

	public Card getHighestOfColorNV( Game game, CardAnalysis cVal ) {
		if( game == null ) 
			return( null );
		if( cVal == null ) 
			return( null );
		Card card = null;
		for( int i = 0; i <= 3; i++ ) {
			if( game.getTrumpColor() == i )
				continue;
			if( cVal.getNoHighestColor( game, i, 1 ) == 1 ) {
				// Prefer the highest non-volle card among the top positions held, so a volle is
				// not led needlessly.
				if( cVal.getHighestOfColor( i, 0 ).isVolle() == false ) {
					card = cVal.getHighestOfColor( i, 0 );
				}
				else {
					if( cVal.getNoHighestColor( game, i, 2 ) == 2 ) {
						if( cVal.getHighestOfColor( i, 1 ).isVolle() == false ) {
							card = cVal.getHighestOfColor( i, 1 );
						}
						else if( cVal.getNoHighestColor( game, i, 3 ) == 3 ) {
							card = cVal.getHighestOfColor( i, 2 );
						}
					}
					else {
						if( cVal.getNoHighestColor( game, i, 3 ) == 3 ) {
							card = cVal.getHighestOfColor( i, 2 );
						}
					}
				}
				if( card != null )
					break;
			} 
		} // for i loop
		return( card );
	}

	public Card getHighestValue( Game game, CardAnalysis cVal ) {

		if( game == null )
			return( null );
		if( cVal == null ) 
			return( null );
		Card card = null;
		Card firstCard;

		for( int i = 0; i <= 3; i++ ) {
			firstCard = cVal.getHighestOfColor( i );
			if( firstCard == null ) 
				continue;
			if( card == null ) {
				card = firstCard;
			}
			else {
				if( firstCard.getValue() > card.getValue() ) {
					card = firstCard;
				}
				else if( firstCard.getValue() == card.getValue() ) {
					// On equal value, the color with more cards in hand wins the tie.
					if( cVal.getNoOfColor( firstCard.getColor()) > 
					    cVal.getNoOfColor( card.getColor())) {
						card = firstCard;
					}
				}
			}
		}
		return( card );
	}
	public Card getHighestOfColor( Game game, CardAnalysis cVal ) {

		if( game == null )
			return( null );
		if( cVal == null ) 
			return( null );
		for( int i = 0; i <= 3; i++ ) {
			if( game.getTrumpColor() == i )
				continue;
			if( cVal.getNoHighestColor( game, i, 1 ) == 1 ) {
						return( cVal.getHighestOfColor( i, 0 ));
			}
		} // for i loop
		return( null );
	}

	public Card getHighestOfColorOppHas( Game game, CardAnalysis cVal ) {

		if( game == null ) 
			return( null );
		if( cVal == null ) 
			return( null );

		// dont do this, if information is uncertain
		if( game.isCardDeckEmpty() == false )
			return( null );

        int positionAfterTrump = 1;
        Card[] priorityColorCards = getMinimumOppCards(game);
        for (int i = 0; i <= 3; i++) {
            if (game.getTrumpColor() == i)
                continue;
            // prefer colors in which only one card is better
            if (cVal.getNoHighestColor(game, i, positionAfterTrump) == 1) {
                for (int j = 0; j < priorityColorCards.length; j++) {
                    Card card = priorityColorCards[j];
                    if(card != null && card.getColor() == i) {
                        return (cVal.getHighestOfColor(i, 0));
                    }
                }
            }
        }
        return null;
    }

    public Card getHighestOfColorOppHasNextTrick( Game game, CardAnalysis cVal ) {

        if( game == null )
            return( null );
        if( cVal == null )
            return( null );

        for( int i = 0; i <= 3; i++ ) {
            if( game.getTrumpColor() == i )
                continue;
            if( cVal.getNoHighestColor( game, i, 1 ) == 1 ) {
                // The color must still hold at least one card outside my hand beyond two others
                // before leading its highest card.
                if(game.getNoOfColor(i) - cVal.getNoOfColor(i) - 2 >= 1) {
                    return( cVal.getHighestOfColor( i ));
                }
            }
        } // for i loop
        return( null );
    }

    public Card getLowestOfColorOppNotHas( Game game, CardAnalysis cVal, boolean orderVolle ) {

		if( game == null ) 
			return( null );
		if( cVal == null ) 
			return( null );
		Card card = null;
		Card firstCard;
		// look for colors whose remaining cards are all in my hand
		for( int i = 0; i <= 3; i++ ) {
			if( game.getTrumpColor() == i )
				continue;
			if( getNoOfColor( i ) > 0 ) {
				// Only colors where every remaining card of that color is in my hand are
				// considered.
				if( game.getNoOfColor( i ) == getNoOfColor( i )) {
					firstCard = getLowestOfColor( i );
					if( orderVolle == true || (orderVolle == false && firstCard.isVolle() == false)) {
                        if (card == null) {
                            card = firstCard;
                        } else if (firstCard.getValue() < card.getValue()) {
                            card = firstCard;
                        }
                    }
				} // if game.color == myColor
			} // if myColor > 0
		} // for loop i
		return( card );
	}

	public Card getOppTrickCard( Game game, Card trickCard ) {

		if( trickCard == null )
			return( null );
		if( game == null ) 
			return( null );
		Card card;
		int startColor = trickCard.getColor();
		card = getLowestCard( game, getMinimumOppCards( game ), startColor );
		return( card );
	}

	private Card getLowestCard( Game game, Card[] cards, int startColor ) {

		CardAnalysis cVal = new CardAnalysis( game );
		cVal.analyse( game, cards, cards.length );
		if( game. isZugeben() == true ) {
			if( cVal.getNoOfColor( startColor ) > 0 ) {
				return( cVal.getLowestOfColor( startColor ));
			}
			if( cVal.getNoOfColor( game.getTrumpColor() ) > 0 ) {
				return( cVal.getLowestOfColor( game.getTrumpColor()));
			}
		} // if is_zugeben
		return( cVal.getLowestValue());
	}

	public Card[] getMinimumOppCards( Game game ) {

		// 1. choose the known cards of the opponent
		// 2. fill with cards of minimal value
		int no_oppCards = getNoCards();
		// The opponent hand size is assumed equal to mine.
		Card[] oppCards = new Card[no_oppCards];
		int count = 0;
		if( game.isZugeben() == true && game.getDeckCloser() != -1 ) {
			oppCards = getKnownAndLowest( game, oppCards );
		}
		else if( game.isZugeben() == true ) {
			Card card;
			// With zugeben but no deck closer, the first available cards not in my hand fill the
			// hand in table order; the array is returned unsorted when it fills.
			for( int i = 0; i < 32; i++ ) {
				card = C.CARDS[i];
				if( hasCard( card ) == true )
					continue;
				if( game.isAvailable( card ) == false )
					continue;
				oppCards[count++] = card;
				if( count >= no_oppCards )
					return( oppCards );
			}
		} // if is_Zugeben
		else {
			oppCards = getKnownAndLowest( game, oppCards );
		}
		oppCards = sortCards( oppCards, 0, oppCards.length, game.getTrumpColor());
		return( oppCards );
	}

	public Card[] getOppPossibleCards( Game game ) {

		int no_oppCards;
		int count = 0;
		Card[] oppCards;
		if( game.isZugeben() == true && game.getDeckCloser() != -1 ) { 
			oppCards = getKnownAndAvailable( game);
		}
		else if( game.isZugeben() == true ) {
			no_oppCards = getNoCards();
			oppCards = new Card[no_oppCards];
			Card card;
			for( int i = 0; i < 32; i++ ) {
				card = C.CARDS[i];
				if( hasCard( card ) == true )
					continue;
				if( game.isAvailable( card ) == false )
					continue;
				oppCards[count++] = card;
				if( count >= no_oppCards )
					return( oppCards );
			}
		} // if is_Zugeben
		else {
			oppCards = getKnownAndAvailable( game );
		}
		oppCards = sortCards( oppCards, 0, oppCards.length, game.getTrumpColor());
		return( oppCards );
	}

	public Card[] getKnownOpponentCards( Game game, Card[] knownCards ) {
        int count = 0;
		int oppPlayer = (getPlayerIdx()+1)%2;
        if( game.isCardDeckEmpty() == true ) {
            return(getOpponentCards(game));
        }
        Card card;
        for (int i = 0; i <= 3; i++) {
            card = game.hasAnnouncedCard(oppPlayer, i);
            if (card != null) {
                knownCards[count++] = card;
                if (count >= knownCards.length)
                    return (knownCards);
            } // if announced
        } // for i loop
        card = game.hasExchangedCard(oppPlayer);
        if (card != null) {
            knownCards[count++] = card;
            if (count >= knownCards.length)
                return (knownCards);
            // add at most one lower card of the exchanged card's color
            for (int i = 0; i <= card.getCardType(); i++) {
                Card lowerCard = C.CARDS[card.getColor() * 8 + i];
                if (lowerCard.isLowestType() == true)
                    continue;
                if (game.isAvailable(lowerCard) == false)
                    continue;
                if (hasCard(lowerCard) == true)
                    continue;
                if (lowerCard.equals(game.getLastCard())) {
                    continue;
                }
                if( card.equals(lowerCard)) break;
                knownCards[count++] = lowerCard;
                break;
            } // if unplayed card
        } // if exchanged
        return (knownCards);
    }

	private Card[] getKnownAndLowest( Game game, Card[] knownCards ) {
        int oppPlayer = (getPlayerIdx()+1)%2;
        if( game.isCardDeckEmpty() == true ) {
           return( getOpponentCards( game ));
        }
        knownCards = getKnownOpponentCards(game,knownCards);
        return( fillWithLowestValues( game, knownCards ));
    }
		
	private Card[] getKnownAndAvailable( Game game ) {
		int oppPlayer = (getPlayerIdx()+1)%2;
		if( game.isCardDeckEmpty() == true ) {
		   return( getOpponentCards( game ));
		}

		return( getAvailableCards(myCards,game));
	}

    private Card[] getAvailableCards(Card[] knownCards, Game game){
        // Each completed trick removes two cards from the 20 in play, which sizes the buffer.
        int countAllCards = 20 - (game.getTrickNo()*2);
        Card[] allCards = new Card[countAllCards];
        int count = 0;
		for( int i = 0; i < 32; i++ ) {
			Card card = C.CARDS[i];
			if( game.isAvailable(card) == false ) continue;
			if( hasCard( card ) == true ) continue;
			// The last deck card may still lie on the deck and is not counted as an opponent card.
			if( card.equals(game.getLastCard())) continue; // may not have been drawn, now on deck
			if( canOppHaveCard(card, game) == true ) {
				allCards[count++] = card; // ok
			} 
		}
		Card[] verifiedCards = new Card[count];
		count = 0;
		for( int i = 0; i < countAllCards; i++ ) {
			Card card = allCards[i];
			if(card != null) {
				verifiedCards[count++] = card;
			}
		}
		return( verifiedCards);
	}

	private boolean canOppHaveCard( Card card, Game game ) {

		boolean exchange = false;
		
		if(card == null) return(false);
		if(game == null) return(false);
		if(hasCard(card) == true ) return(false);
		if(game.isAvailable(card) == false) return(false);
		// From the first trick with ACT_CLOSE_DECK, or trick 5, onwards, a failure to follow my lead
		// shows the opponent lacks that color.
		for( int i = 0; i <= game.getActiveTrickNo() && i < 10; i++ ) {
			Trick trick = game.getTrick(i);
			if(trick.isAction(C.ACT_CLOSE_DECK) == true) {
				exchange = true;
			}
			if(i == 5) exchange = true;
			if( exchange == true ) {
				// if the opponent did not follow my color, he cant have a card of it
				if( trick.getTrickStarter() == getPlayerIdx()) {
					if( trick.getFirstCard() != null && trick.getFirstCard().getColor() != trick.getSecondCard().getColor()) {
						if( trick.getFirstCard().getColor() == card.getColor()) {
							return( false );
						}
					}
				}
			}
		} // for i < trick 
		return( true );
	}

	private Card[] fillWithLowestValues( Game game, Card[] knownCards ) {
		int count = 0;
		int cardFill = 0;
		for( int i = 0; i < knownCards.length; i++ ) {
			if( knownCards[i] != null ) {
				cardFill++;
				continue;
			}
			else {
				count = i;
				break;
			}
		}
		// nothing to add
		if( cardFill == knownCards.length ) return( knownCards );
		boolean[] oppColours = getColorsOppCanHave( game );
		Card card;
		// Fills empty slots with the lowest values first (value 3 upward), only in colors the
		// opponent can still hold.
		for( int value = 3; value <= 7; value++ ){
			for( int col = 0; col <= 3; col++ ) {
				if(oppColours[col] == false ) continue;
				card = C.CARDS[col*8+value];
				if( game.isAvailable(card) == false )
					continue;
				if( hasCard( card ) == true )
					continue;
				if( card.equals(game.getLastCard())) // may not have been drawn, now on deck
					continue;
				knownCards[count] = card;
				count++;
				if( count == knownCards.length ) return( knownCards );
			}
		}
		return( knownCards );		
	}

	public boolean[] getColorsOppCanHave( Game game ) {

		boolean[] notPlayedCol = new boolean[4];
		for( int i = 0; i < 4; i++ ) {
			notPlayedCol[i] = true;
		}
		boolean zugeben = false;
		// Same inference as canOppHaveCard, applied over up to ten tricks; stops at the first
		// trick without both cards.
		for( int i = 0; i < 10; i++ ) {
			Trick trick = game.getTrick(i);
			if(trick == null) break;
			if(trick.getActions().isAction(C.ACT_CLOSE_DECK) == true) {
				zugeben = true;
			}
			if(i >= 5) zugeben = true;
			if( zugeben == true ) {
				// if the opponent did not follow my color, he cant have a card of it
				if( trick.getTrickStarter() == getPlayerIdx()) {
					Card first = trick.getCard(getPlayerIdx());
					if(first == null) break;
					Card second = trick.getCard((getPlayerIdx()+1)%2);
					if(second == null) break;
					if( first.getColor() != second.getColor()) {
						notPlayedCol[first.getColor()] = false;
					}
				}
			}
		} // for i < trick
		return( notPlayedCol );
	}

	public Card[] getOpponentCards( Game game  ) {
		Card[] oppCards;
		int count = 0;
		// if deck not empty, this operation is meaningless
		if(game.isCardDeckEmpty() == false) return null;
		
		oppCards = new Card[5];
		for( int i = 0; i < 5; i++ ) {
			oppCards[i] = null;
		}
		Card card;
		for( int i = 0; i < 32; i++ ) {
			card = C.CARDS[i];
			if(game.isAvailable(card) == false) continue;
			if( hasCard( card )) continue;
			oppCards[count++] = card;
			// At most five cards are collected; the result is sized to the count found and sorted
			// strongest first.
			if( count >= 5) break;
		}
		Card[] oppCardsTemp = new Card[count];
		for( int i = 0; i < count; i++ ) {
			oppCardsTemp[i] = oppCards[i];
		}
		oppCards = sortCards( oppCardsTemp, 0, oppCardsTemp.length, game.getTrumpColor());
		return( oppCards );
	}

	public boolean isOpponentCard( Game game, Card card ) {
		Card[] oppCards;
		oppCards = getOpponentCards( game );
		if(oppCards == null) return( false );
		
        for( int i = 0; i < oppCards.length; i++ ) {
            // The list is packed, so a null ends the search.
            if(oppCards[i] == null ) 
            	return false;
            if(oppCards[i].equals(card) == true) 
            	return true;
        }
        return false;
	}

	public Card getRepeatColorCard( Game game ) {
		// if last card was winning and trickStarter, start new trick with another card of the same color
		Card card = null;
		if( game == null ) return( null );
		Trick trick = game.getPreviousTrick();
		if( trick == null ) return( null );
		if( trick.getTrickStarter() != mIdx ) 
			return( null );
		if( trick.getTrickWinner() != mIdx ) 
			return( null );
		// we have won the last trick, have we another card of the same color
		card = trick.getTrickWinnerCard();
		// Only a non-trump winning card is repeated, using the lowest card of that color.
		if( card.isTrump( game.getTrumpColor() )) 
			return( null );
		if( getNoOfColor( card.getColor() ) == 0 ) 
			return( null );
		return( getLowestOfColor( card.getColor() ));
	}

	public int getPlayerIdx() {
       return mIdx;
    }

	public int[] getCardIdxs() {
        return myCardIdxs;
    }

	public Card getRandomCard() {
		if( getNoCards() <= 0 ) return( null );
		int index = SixtySixActivity.get66Random(getNoCards());
		return myCards[index];
	}

	public int getPlanUsage(String planName) {
		// Unknown plan names return -1, which callers treat as unused.
		int usage = -1;
		int type = getType();
		if(planName.equals(PC.RT_PLAN_VORNE)){
			usage = C.PLAN_VORNE[type];
		} else if(planName.equals(PC.RT_PLAN_HINTEN)) {
			usage = C.PLAN_HINTEN[type];
		} else if(planName.equals(PC.RT_PLAN_LOOSE1ST)) {
			usage = C.PLAN_LOOSE1ST[type];
		} else if(planName.equals(PC.RT_PLAN_WIN1ST)) {
			usage = C.PLAN_WIN1ST[type];
		} else if(planName.equals(PC.RT_PLAN_5OPPWIN)) {
			usage = C.PLAN_OPPWIN[type];
		} else if(planName.equals(PC.RT_PLAN_5TRICK)) {
			usage = C.PLAN_5TRICK[type];
		} else if(planName.equals(PC.RT_PLAN_LAST_TRICK)) {
			usage = C.PLAN_LAST_TRICK[type];
		}
		return usage;
	}

	public boolean isCloseDecision(int points) {
		int uncertaintyRange = C.UNSHARP_RANGE[getType()];
		// A negative range turns off randomness: close only once the points reach the win target.
		if (uncertaintyRange < 0 ) {
			if(points >= C.GAME_WIN_POINTS) return true;
			return false;
		}
		double percentage = C.UNSHARP_START_PROB[getType()];
		int predPoints;

		predPoints = points - C.GAME_WIN_POINTS;
		if(predPoints < 0 && C.PLT_UC_MINUS[getType()]) {
			if(-predPoints > uncertaintyRange) return false;
			// With predPoints below the target, the chance scales linearly toward zero: e.g. range
			// 4, start 0.5, predPoints -2 gives (0.5 - 2*0.5/5)*100 = 30, so about 30 of 100 draws
			// close.
			return SixtySixActivity.get66Random(100) < (int) ((percentage + predPoints * percentage / (uncertaintyRange + 1)) * 100.0);
		}
		if(predPoints >= 0 && C.PLT_UC_PLUS[getType()] ) {
			if(predPoints > uncertaintyRange) return true;
			// Above the target the chance to close rises as predPoints grows: range 4, start 0.5,
			// predPoints 2 gives threshold 30, so draws 30..99 (about 70 of 100) close.
			return SixtySixActivity.get66Random(100) >= (int) ((percentage - predPoints * percentage / (uncertaintyRange + 1)) * 100.0);
		}
		// Reached when the matching PLT flag is off, so the decision is the plain threshold test.
		if(predPoints >= 0) return true;
		return false;
	}
}
