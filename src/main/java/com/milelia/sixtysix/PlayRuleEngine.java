/*
 * Picks the card a computer player plays by evaluating table-driven rules held in flat int arrays.
 * evaluateRules walks the rules in order. Each condition resolves two operands through getVariable
 * and compares them, and the first rule whose conditions all hold has its action code turned into
 * a card by performRuleAction. Variables and actions read the game, the player, its CardAnalysis
 * and an optional PlanVorne, all fixed in the constructor. The helpers behind the actions scan
 * colors 0 to 3, most of them skipping trump, and return null when no color qualifies, so callers
 * can chain fallbacks.
 */
package com.milelia.sixtysix;

import android.util.Log;

/**
 * The rule layout offsets (RULE_LENGTH, ACTION_POS, OP_POS, VALUE_POS and the rest) and the
 * variable, operation and action codes are used unqualified, so they reach this class through PC.
 */
public class PlayRuleEngine extends PC {
	
	Game mGame;
	Player mPlayer;
	CardAnalysis mAna;
	
	/**
	 * May be null. No_SeTr and getMaxNoSecureColorTricks then report zero secure tricks, and that
	 * zero keeps getSecureColorCard from reading the plan.
	 */
	PlanVorne mPlan;
	
	
	/**
	 * Only stores the references and caches nothing, so every variable and action reads these
	 * objects afresh at each call.
	 */
	public PlayRuleEngine( Game game, Player p, CardAnalysis ana, PlanVorne plan ) {
		mGame = game;
		mPlayer = p;
		mAna = ana;	
		mPlan = plan;
	}
	
	// a rule starts with its number, its length and its action, followed by conditions of three entries each
	private void testRules( int[] ruleGroup ) {
		// Checks the layout and logs any problems. It returns nothing, so evaluateRules goes on
		// with the same array whatever is found.
		if( ruleGroup == null ) return;
		// Starts below any non-negative rule number, so a first rule numbered zero or more never
		// triggers the sequence message.
		int lastNo = -1;
		int index = 0;
		while( index < ruleGroup.length ) {
			
			// A -1 in a rule-number slot ends the group before the end of the array.
			if( ruleGroup[index] == -1 ) break;
			
			// Rule numbers must strictly increase. A violation is only logged, and checking
			// continues.
			if( ruleGroup[index] <= lastNo )
				Log.d(C.LOG_TAG, "Wrong sequence of rule no,  previous no= " + lastNo + " actual no=" + ruleGroup[index]);
			
			lastNo = ruleGroup[index];
			
			// Stops at the first bad length, because the next rule's start is computed from this
			// length and can no longer be located.
			if( (ruleGroup[index + RULE_LENGTH] - CONDITION_START) % CONDITION_LENGTH != 0 ) {
				Log.d(C.LOG_TAG, "Inconsistent rule length,  rule no= " + lastNo + " length=" + ruleGroup[index + RULE_LENGTH]);
				return;
			}
			
			// Requires at least one condition per rule, so a rule holding only its number, length
			// and action is rejected.
			if( (ruleGroup[index + RULE_LENGTH] - CONDITION_START) < CONDITION_LENGTH ) {
				Log.d(C.LOG_TAG, "Too small rule length,  rule no= " + lastNo + " length=" + ruleGroup[index + RULE_LENGTH]);
				return;
			}
			index += ruleGroup[index + RULE_LENGTH];
		}
	}

	/**
	 * Tries the rules in array order and stops at the first one whose conditions all hold. The
	 * returned result then carries that rule's number and the card chosen by its action, with
	 * ACT_PLAY_CARD set. If no rule matches, the result holds only the group name. A null group
	 * passes the check step but fails here on ruleGroup.length.
	 */
	public PlayRuleResult evaluateRules( String group, int[] ruleGroup, Card[] evt_cards ) {
		
		testRules( ruleGroup );
		
		// Created before the scan so that a result with no match still carries the group name.
		PlayRuleResult playResult = new PlayRuleResult( group );
		
		int index = 0;
		while( index < ruleGroup.length ) {
			
			if( ruleGroup[index] == -1 ) break;
			
			int ruleno = ruleGroup[index];
			
			// Offset within the current rule. It starts at the first condition and moves by
			// CONDITION_LENGTH.
			int ruleIndex = CONDITION_START;
			
			boolean ruleFound = true;
			// Conditions are combined with AND, and the loop stops at the first false one. A rule
			// whose length is CONDITION_START plus two condition lengths tests exactly two
			// conditions.
			while( ruleIndex < ruleGroup[index + RULE_LENGTH] && ruleFound) {
				// Passes the rule start, so the rule's action can be read, and the absolute start
				// of this condition.
				ruleFound = checkCondition( ruleGroup, evt_cards, index, index + ruleIndex);
				ruleIndex = ruleIndex + CONDITION_LENGTH;
			}
			
			if( ruleFound ) {
				
				playResult.setRuleNo( ruleGroup[index] );
				
				// An unsupported action code yields a null card, and ACT_PLAY_CARD is still set on
				// the result.
				playResult.setCard( performRuleAction( ruleGroup[index + ACTION_POS], evt_cards ) );
				playResult.setAction(C.ACT_PLAY_CARD, true );
				return playResult;
			}
			
			// Advances by the rule's own length, so rules of different sizes can share one array.
			index += ruleGroup[index + RULE_LENGTH];
		}
		
		return playResult;
	}

	/**
	 * Maps an action code to a concrete card; an unknown code is logged and yields null. Codes
	 * A_THi1 and A_THi choose the same card.
	 */
	private Card performRuleAction( int action, Card[] evt_cards ) {
		
		Card card = null;
		// The active trick supplies both the winning card and the lead test used by A_CLw.
		Trick trick = mGame.getActiveTrick();
		
		// card currently winning the trick
		Card winCard = null;
		// winCard stays null while the trick has no winner. Actions that use it (A_TLwB, A_TGSF,
		// A_CLwB, and A_CHi1, which calls getColor on it) therefore assume that a card is already on
		// the table.
		int winner = trick.getTrickWinner();
		if( winner != -1 ) winCard = trick.getCard(winner);

		switch( action ) {
			case A_CaProm:
				card = mPlayer.getPromoteCard( mGame, mAna);
				break;
			case A_Anc:
				card = mPlayer.getAnnounceCard( mGame );
				break;
			case A_THi1:
				card = mAna.getHighestTrumpCard();
				break;
			case A_THi:
				card = mAna.getHighestTrumpCard();	
				break;
			case A_THi2:
				card = mAna.get2HighestOfColor(mGame.getTrumpColor());
				break;
			case A_TLw:
				card = mAna.getLowestOfColor(mGame.getTrumpColor());
				break;
			case A_CHiNV:
				card = mPlayer.getHighestOfColorNV( mGame, mAna);
				break;
			case A_CHiLw:
				card = mPlayer.getHighestOfColorOppHas( mGame, mAna);
				break;	
			case A_COnH:
				card = mPlayer.getLowestOfColorOppNotHas( mGame, mAna, true);
				break;	
			case A_COnHNV:
				card = mPlayer.getLowestOfColorOppNotHas( mGame, mAna, false);
				break;	
			case A_CHiV:
				card = mPlayer.getHighestValue( mGame, mAna );
				break;
			case A_TLwB:
				card = mAna.getLowestBeatTrump(winCard);
				break;
			case A_TGSF:
				card = mAna.getLowestBeatTrumpSF(winCard,  mGame.getPoints(mPlayer.getPlayerIdx()));
				break;
			case A_CLwB:
				card = mAna.getLowestBeatColor(winCard);
				break;
			case A_ReC:
				card = mPlayer.getRepeatColorCard( mGame );
				break;
			case A_CLw:
				// An empty trick means this player leads, which selects the leading branch of
				// getColorLowToPlay.
				if( trick.getNoCardsPlayed() == 0)
					card = getColorLowToPlay(true);
				else
					card = getColorLowToPlay( false);
				break;
			case A_CHi1:
				card = mAna.getHighestOfColor( winCard.getColor() );
				break;
			case A_aCHi:
				card = mAna.getHighestOfColor();
				break;
			case A_CSe:
				card = getSecureColorCard();
				break;
			case A_bCHi:
				card = mAna.getHighestOfColorBestChance();
				break;
				
			case A_NC13O2:
				// Chooses among colors that fail isC13O2, falling back first to trump and then to
				// the C13O2 colors.
				card = getLowestOfColorNotC13O2( mGame, mAna );
				break;	
			default:
				Log.d(C.LOG_TAG, "Not supported PlayRuleEngine\t" + "action= " + action);
				break;
		}
		
		return card;
	}
	
	// a condition is a triple: variable, compare operation, variable
	private boolean checkCondition( int[] ruleGroup, Card[] evt_cards, int ruleIndex, int actIndex ) {
		
		mGame.getActiveTrick();
		
		// Both operands are resolved with the rule's action code, which only TrVA and OTrVA use.
		// Constants below MIN_CONDITION pass straight through.
		int var1 = getVariable(ruleGroup[ruleIndex + ACTION_POS], ruleGroup[actIndex], evt_cards);
		// A variable value of -1 means "unknown or not available", and then the condition fails.
		// The exception is operation BEAT: an unavailable second card counts as beaten, so
		// the condition holds.
		if( var1 == -1 ) return false;
		int var2 = getVariable(ruleGroup[ruleIndex + ACTION_POS], ruleGroup[actIndex + VALUE_POS], evt_cards);
		if( var2 == -1 ){
			if( ruleGroup[actIndex + OP_POS] == BEAT ) return true;
			return false;
		}
		
		
		// Comparisons act on plain integers, so a rule can test counts against constants or
		// against other variables.
		switch( ruleGroup[actIndex + OP_POS] ) {
		case EQ:
			return var1 == var2;
		case NE:
			return var1 != var2;
		case GT:
			return var1 > var2;
		case GE:
			return var1 >= var2;
		case LT:
			return var1 < var2;
		case LE:
			return var1 <= var2;
		case BEAT:
			// Operations BEAT, IsT and IsV treat var1 (and for BEAT also var2) as card indices
			// into C.CARDS, so they must be paired with card-valued variables such as CHiCa,
			// THiCa, TrWCa or LwCa.
			return mGame.beats( C.CARDS[var1], C.CARDS[var2]);
		case IsT:
			// The card test gives 1 or 0 and is matched against var2, so IsT and IsV expect a
			// constant 1 or 0 as the second operand.
			return (mGame.isTrump(C.CARDS[var1]) ? 1 : 0) == var2;
		case IsV:
			return (C.CARDS[var1].isVolle() ? 1 : 0) == var2;
			
		default:
			// An unknown operation is logged, and the condition then fails through the final
			// return.
			Log.d(C.LOG_TAG, "Not supported compare operation= " + ruleGroup[actIndex + OP_POS]);
		}
		
		return false;
	}

	/**
	 * Values below MIN_CONDITION are returned as literal constants, so a constant can never be
	 * MIN_CONDITION or more.
	 * Larger numbers select a computed game quantity, and unknown ones return -1.
	 */
	private int getVariable( int action, int varno, Card[] evt_cards ) {
		
		// small numbers are constants
		if( varno < MIN_CONDITION ) return varno;
		
		Trick trick = mGame.getActiveTrick();
		
		// suit is -1 when no card leads the trick yet; the suit-based variables (NoC to
		// No_CHi3, CHiCa, CNAnc) then receive -1 as the color.
		Card evt_card = trick.getTrickWinnerCard();
		int suit = -1;
		if( evt_card != null ) suit = evt_card.getColor();
		
		switch( varno ) {
			// own cards
		case CHiCa:
			// Our highest card in the color of the trick's winning card, as a C.CARDS index, or -1
			// when we hold none.
			Card ownCard = mAna.getHighestOfColor(suit);
			if( ownCard != null ) 
				return ownCard.getCardIndex();
			else 
				return -1;
		case THiCa:
			ownCard = mAna.getHighestTrumpCard();
			if( ownCard != null ) 
				return ownCard.getCardIndex();
			else 
				return -1;
			
		// Index of the winning trick card, or -1 when the trick is empty.
		case TrWCa:
			if( evt_card == null) return -1;
			 
			return evt_card.getCardIndex();
		case LwCa:
			// Same choice as action A_CLw, reported as a card index.
			if( trick.getNoCardsPlayed() == 0 )
				return getColorLowToPlay(true).getCardIndex();
			else
				return getColorLowToPlay(false).getCardIndex();
		case NoCa:
			return mPlayer.getNoCards();
		case CaProm:
			// canPromoteColor signals that there is no color with -1, and this case turns the
			// result into a 0 or 1 flag.
			if( mPlayer.canPromoteColor( mGame, mAna ) != -1 ) return 1;
			else return 0;
		case CaAnc:
			if( mPlayer.canAnnouce( mGame) > 0) return 1;
			else return 0;
		case No_THi1:
			return mAna.getNoHighestTrumps(mGame, 1);
		case No_THi2:
			return mAna.getNoHighestTrumps(mGame, 2);
		case No_THi3:
			return mAna.getNoHighestTrumps(mGame, 3);
		case NoT:
			return mAna.getNoTrump();
		case GNoT:
			return mGame.getNoTrump(false);
		case ONoT:
			// Opponent trumps are the game-wide count from getNoTrump(false) minus our own.
			return mGame.getNoTrump( false ) - mAna.getNoTrump();			
		case NoC:
			return mAna.getNoOfColor(suit);			
		case No_CHi1:
			return mAna.getNoHighestColor(mGame, suit, 1);
		case No_CHi2:
			return mAna.getNoHighestColor(mGame, suit, 2);
		case No_CHi3:
			return mAna.getNoHighestColor(mGame, suit, 3);
		case CHiNV:
			if( mPlayer.getHighestOfColorNV( mGame, mAna ) != null ) return 1;
			else return 0;
		case NoCs:
			return mAna.getNoOfColors();
		case CHi:
			if( mPlayer.getHighestOfColor( mGame, mAna ) != null ) return 1;
			else return 0;
		case CHiLw:
			if( mPlayer.getHighestOfColorOppHas( mGame, mAna ) != null ) return 1;
			else return 0;
		case CHiNTr:
			if( mPlayer.getHighestOfColorOppHasNextTrick( mGame, mAna ) != null ) return 1;
			else return 0;
		case COnH:
			if( mPlayer.getLowestOfColorOppNotHas( mGame, mAna, true ) != null ) return 1;
			else return 0;
		case COnHNV:
			if( mPlayer.getLowestOfColorOppNotHas( mGame, mAna, false ) != null ) return 1;
			else return 0;
		case C13O2:
			return hasC13O2( mGame, mAna );
		case ZUF2:
			// Values from SixtySixActivity.get66Random with arguments 2, 3 and 10, which rules can
			// compare against constants.
			return SixtySixActivity.get66Random(2);
		case ZUF3:
			return SixtySixActivity.get66Random(3);
		case ZUF10:
			return SixtySixActivity.get66Random(10);
			
			// points
		case NoP:
			return mGame.getPoints(mPlayer.getPlayerIdx());
		case ONoP:
			// With two players, (idx + 1) % 2 maps 0 to 1 and 1 to 0, giving the opponent's index.
			return mGame.getPoints((mPlayer.getPlayerIdx() + 1)%2);
			
		case NoPpT:
			// Own points, taken with getPoints(..., false), plus the most this trick could add for
			// us. ONoPpT is the opponent's counterpart, using the lowest trick value instead.
			return mGame.getPoints(mPlayer.getPlayerIdx(), false ) + mAna.getMaxTrickValue(evt_card);
		case ONoPpT:
			return mGame.getPoints((mPlayer.getPlayerIdx() + 1)%2, false ) + mAna.getLowestTrickValue( evt_card );
			
		case Diff_SF:
			// Points still missing to each threshold, counted with getPoints(..., false). The
			// value becomes negative once the threshold is passed.
			return C.GAME_SCHNEIDERFREI_POINTS - mGame.getPoints(mPlayer.getPlayerIdx(), false );
		case Diff_Win:
			return C.GAME_WIN_POINTS - mGame.getPoints(mPlayer.getPlayerIdx(), false );
		case ODiff_SF:
			return C.GAME_SCHNEIDERFREI_POINTS - mGame.getPoints((mPlayer.getPlayerIdx() + 1)%2, false );
		case ODiff_Win:
			return C.GAME_WIN_POINTS - mGame.getPoints((mPlayer.getPlayerIdx() + 1)%2, false );

		case No_SeTr:
			// Without a plan, no secure tricks are assumed.
			if( mPlan != null )
				return mPlan.getNoSecureTricks();
			else
				return 0;
		case No_SeCTr:
			return getMaxNoSecureColorTricks();
		case MyP:
			return mGame.getPosInTrick(mPlayer.getPlayerIdx());
		case Me:
			return mPlayer.getPlayerIdx();
		case PType:
			return mPlayer.getType();
		case ONBV:
			// Boolean results become 1 or 0 so that they can be compared with constants.
			return mGame.didOpponentNotBeatVolle(mPlayer.getPlayerIdx()) ? 1 : 0;
		case G_No_TR:
			return mGame.getActiveTrickNo();
		case TrV:
			return mGame.getActiveTrick().getValue();
			
		case TrVA:
			return getAssumedTrickValue(action, evt_cards);
		case OTrVA:
			return getOpponentAssumedTrickValue(action, evt_cards);
		case Cd_empty:
			if( mGame.isCardDeckEmpty() ) return 1;
			else return 0;
		case CdC:
			return mGame.getDeckCloser();
		case TNAnc:
			// 1 when we hold trumps that are not a usable announcement pair. That is the case when
			// the trump count is not two, or when it is two and neither canAnnounce nor
			// canAnnounceAfterExchange holds.
			if( mAna.getNoOfColor(mGame.getTrumpColor()) > 0 
					&& ( mAna.getNoOfColor(mGame.getTrumpColor()) != 2
						|| ( !mAna.canAnnounce(mGame.getTrumpColor()) && !mAna.canAnnounceAfterExchange() ) ) ) return 1;
			else return 0;
		case TXAnc:
			if( mAna.canGetAndAnnouce40(evt_card) ) return 1;
			else return 0;
		case CNAnc:
			// Same test for the color of the trick's winning card, without the exchange check.
			if( mAna.getNoOfColor(suit) > 0 && ( mAna.getNoOfColor(suit) != 2 || !mAna.canAnnounce(suit) ) ) return 1;
			else return 0;
		case CaReC:
			if( mPlayer.getRepeatColorCard( mGame ) != null ) return 1;
			else return 0;

		}
		
		// Reached only for codes that have no case, because every case returns.
		Log.d(C.LOG_TAG, "Not supported condition variable= " + varno );
		return -1;
	}
	
	/**
	 * Estimates the trick value if this rule's action card is played, adding the opponent's
	 * expected reply. It calls performRuleAction, so an action that again reads variable TrVA would
	 * recurse.
	 */
	private int getAssumedTrickValue( int action, Card[] evnt_cards ) {
		// Runs the rule's own action to learn which card it would play.
		Card ownCard = performRuleAction( action, evnt_cards);
		
		if( ownCard == null ) return 0;
		
		int trickVal = 0;
		
		mPlayer.getMinimumOppCards( mGame );
		// The opponent's reply is whatever getOppTrickCard predicts for our card, and its value is
		// added when a card is returned.
		Card oppCard = mPlayer.getOppTrickCard(mGame, ownCard);
		
		if( ownCard != null ) trickVal += ownCard.getValue();
		if( oppCard != null ) trickVal += oppCard.getValue();
		
		return trickVal;
	}
	
	/**
	 * Values the trick from the opponent's side. Among the cards the opponent may hold, only those
	 * that beat our action card count, and the highest value among them is added to our card's
	 * value. The result is zero when the action yields no card or when nothing beats it. Example:
	 * our card worth 10, with beating cards worth 3 and 11, gives 21.
	 */
	private int getOpponentAssumedTrickValue( int action, Card[] evnt_cards ) {
		Card ownCard = performRuleAction( action, evnt_cards);
		
		if( ownCard == null ) return 0;
		
		int trickVal = 0;
		// -1 marks that no beating card has been seen yet.
		int maxValOppCard = -1;
		Card[] oppCards = mPlayer.getOppPossibleCards(mGame);
		
		for( int i = 0; i < oppCards.length; i++ ) {
			if( oppCards[i] == null ) continue;
			if( mGame.beats(oppCards[i], ownCard ) ) {
				if( oppCards[i].getValue() > maxValOppCard) {
					maxValOppCard = oppCards[i].getValue();
				}
			}
		}
		if( maxValOppCard > -1 ) {
			trickVal += maxValOppCard + ownCard.getValue();
		}
		
		return trickVal;
	}	
	
	/**
	 * Largest number of secure tricks that PlanVorne reports for any non-trump color. It is 0
	 * without a plan or when no color has any.
	 */
	private int getMaxNoSecureColorTricks() {
		if( mPlan == null ) return 0;
		int max_sur_trick = 0;
		int no_secure_trick;
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			no_secure_trick = mPlan.getNoSecureColorTricks(col);
			if( no_secure_trick > max_sur_trick ) {
				max_sur_trick = no_secure_trick;
			}
		}
		
		return max_sur_trick;
		
	}

	/**
	 * Same scan as getMaxNoSecureColorTricks, but returns the color. The strict comparison keeps
	 * the lowest-numbered color on a tie, and the result is -1 when no color has a secure trick.
	 */
	private int getColorMaxNoSecureTricks() {
		if( mPlan == null ) return 0;
		int max_sur_trick = 0;
		int no_secure_trick;
		int max_sur_trick_col = -1;
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			no_secure_trick = mPlan.getNoSecureColorTricks(col);
			if( no_secure_trick > max_sur_trick ) {
				max_sur_trick = no_secure_trick;
				max_sur_trick_col = col;
			}
		}
		
		return max_sur_trick_col;
		
	}

	/**
	 * Picks a card to cash secure tricks. When the best color has more than one secure trick, that
	 * color's highest card is played. With exactly one, a secure color where we hold a single card
	 * is played at once. Otherwise each secure color gets a rank, and the highest card of the
	 * lowest-ranked color is returned. Null when the plan shows no secure trick.
	 */
	private Card getSecureColorCard() {
		Card retCard = null;
		int recoms[] = new int[4];
		// Sentinel above any rank, so the first ranked color always replaces it.
		int min_rec = 999;
		int min_col = -1;
		int maxNoSecureColorTricks = getMaxNoSecureColorTricks();
		
		if( maxNoSecureColorTricks > 1) {
			int col = getColorMaxNoSecureTricks();
			if( col >= 0 ) {
				return mAna.getHighestOfColor(col);
			}
		} else if( maxNoSecureColorTricks == 1 ) {
			for( int col = 0; col <= 3; col++ ) {
				// Set before the skips, so skipped colors stay out of the selection loop.
				recoms[col] = -1;
				if( col == mGame.getTrumpColor() ) continue;
				if( mPlan.getNoSecureColorTricks(col) == 0) continue;
				if( mAna.getNoOfColor(col) == 1 ) {
					return mAna.getHighestOfColor(col);
				} else if( mAna.getNoHighestColor(mGame, col, 3) == 2) {
					// A color where getNoHighestColor(..., 3) is 2 gets rank 2, and other colors
					// with more than one card get rank 1. Example: color 1 ranked 2 and color 2
					// ranked 1 selects color 2.
					recoms[col] = 2;
				} else if( mAna.getNoOfColor(col) > 1){
					recoms[col] = 1;
				}		
			}
			for( int col = 0; col <= 3; col++ ) {
				if( recoms[col] == -1 ) continue;
				// The strict comparison keeps the lower color number on equal ranks.
				if( recoms[col] < min_rec ) {
					min_rec = recoms[col] ;
					min_col = col;
				}
			}
			
			if( min_col != -1 )
				retCard = mAna.getHighestOfColor(min_col);
		}
		
		return retCard;		
	}
	
	/**
	 * Chooses a low card to lead or to follow. With an empty deck, a fresh analysis of the cards
	 * from getOpponentCards is built; following then uses getNoBeatCard, and leading uses
	 * getBeatCard. With a closed deck while following, getLowestLooserCard is used; otherwise a
	 * fixed list of helpers is tried in order. Each step runs only while no card has been found,
	 * and getLongestColorLowestCard is the last resort.
	 */
	private Card getColorLowToPlay( boolean first ) {
		
		Card card = null;
		
		// isCardDeckEmpty is tested before isCardDeckClosed, so the closed branch is reached only
		// when the deck is not empty.
		if( mGame.isCardDeckEmpty() && !first) {
			Card[] oppCards = mPlayer.getOpponentCards(mGame);
			CardAnalysis oppAna = new CardAnalysis( mGame );
			// Analyses all of the opponent's cards, so the helpers can compare color counts on
			// both sides.
			oppAna.analyse(mGame, oppCards, oppCards.length);
			
			card = getNoBeatCard( mAna, oppAna );
		} else if( mGame.isCardDeckEmpty() && first) {
			Card[] oppCards = mPlayer.getOpponentCards(mGame);
			CardAnalysis oppAna = new CardAnalysis( mGame );
			oppAna.analyse(mGame, oppCards, oppCards.length);
			
			card = getBeatCard( mAna, oppAna );
			if( card == null ) card = getSingleColorCard( 3, false);
			if( card == null ) card = getSingleColorCard( 4, false);
			if( card == null ) card = getSingleColorCard( 5, false);
		} else if( mGame.isCardDeckClosed() && !first) {// lowest looser card
			Card[] oppCards = mPlayer.getOppPossibleCards(mGame);
			
			card = getLowestLooserCard( oppCards );
			if( card == null ) card = getSingleColorCard( 3, false);
			if( card == null ) card = getSingleColorCard( 4, false);
			if( card == null ) card = getSingleColorCard( 5, false);
		} else { // default algo			
			if( first ) {
				// getUnterNotNeeded is tried only when we hold a card of type 3.
				if( mAna.getNoOfType(3) > 0 )
					card = getUnterNotNeeded();
			
				if( card == null ) card = getSingleColorCard( 5, true);
				if( card == null ) card = getSingleColorCard( 4, true);
				if( card == null ) card = getSingleColorCard( 3, false);
				if( card == null ) card = getSingleColorCard( 5, false);
				if( card == null ) card = getSingleColorCard( 4, false);
				if( card == null ) card = getTripleLowColorCard();
				if( card == null ) card = getDoubleLowColorCard();
				if( card == null ) card = getHighestAndLowColorCard();
				if( card == null && first ) card = get2HighColorCard();
			} else {
				if( card == null ) card = getSingleColorCard( 3, false);
				if( card == null ) card = getSingleColorCard( 4, true);
				if( card == null ) card = getSingleColorCard( 5, true);
				if( card == null ) card = getSingleColorCard( 4, false);
				if( card == null ) card = getSingleColorCard( 5, false);
				if( card == null ) card = getLowestOfTripleColorCard();
				if( card == null ) card = getDoubleLowColorCard();
				if( card == null ) card = getHighestAndLowColorCard();
			}
		}
		
		if( card == null ) card = getLongestColorLowestCard();
		
		return card;
	}
	
	/**
	 * Finds the first non-trump color where we hold exactly two cards, one of them of type 3, and
	 * the highest is not Volle. Returns that color's lowest card, or null.
	 */
	private Card getUnterNotNeeded() {
		Card card = null;
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.hasCard(col, 3) && mAna.getNoOfColor(col) == 2 && !mAna.getHighestOfColor(col).isVolle() ) {
				card = mAna.getLowestOfColor(col);
				break;
			}
		}
		
		return card;		
	}

	/**
	 * For each non-trump color we hold, the lowest card becomes a candidate when the color
	 * qualifies, and the lowest-valued candidate wins (the earlier color on ties). A color
	 * qualifies when the game count equals ours, or when the top-1 count from getNoHighestColor is
	 * 1 and we hold two or more cards. It also qualifies when the top-1 count is 0, unless the
	 * top-2 count is 1 and the game count exceeds ours by more than one. Every test yields the
	 * same card.
	 */
	private Card getLowestLooserCard( Card[] oppCards ) {
		Card card = null;
		Card tmpCard = null;
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor( col ) <= 0 ) continue;
			tmpCard = null;
			if( mGame.getNoOfColor(col) == mAna.getNoOfColor(col)) {
				tmpCard = mAna.getLowestOfColor(col);
			}
			if( mAna.getNoHighestColor(mGame, col, 1) == 1 && mAna.getNoOfColor(col) >= 2) {
				tmpCard = mAna.getLowestOfColor(col);
			}
			if( mAna.getNoHighestColor(mGame, col, 1) == 0 && mAna.getNoHighestColor(mGame, col, 2) == 1 ) {
				if( mGame.getNoOfColor(col) - mAna.getNoOfColor(col) <= 1 ) {
					tmpCard = mAna.getLowestOfColor(col);
				}
			} else if( mAna.getNoHighestColor(mGame, col, 1) == 0 ) {
				tmpCard = mAna.getLowestOfColor(col);
			}
			
			if( tmpCard != null && 
					( card == null || tmpCard.getValue() < card.getValue() )) {
				card = tmpCard;
			}
		}
		
		return card;
	}

	/**
	 * Finds the lowest-valued card to follow with when the deck is empty, scanning all four colors
	 * including trump. A color the opponent lacks offers its lowest card directly. Otherwise the
	 * lowest card is offered only under the count conditions below, which branch on the top-1
	 * count from getNoHighestColor.
	 */
	private Card getNoBeatCard( CardAnalysis ownAna, CardAnalysis oppAna ) {
		Card crd1 = null;
		Card crd2 = null;
		// The starting value is just above the value of C.CARDS[C.EA], so any real card replaces it.
		int crd2_val = C.CARDS[C.EA].getValue() + 1 ;
		
		for( int col = 0; col <= 3; col++ ) {
			crd2 = null;
			if( ownAna.getNoOfColor(col) <= 0 ) continue;
			
			// has opp color?
			if( oppAna.getNoOfColor(col) > 0 ) {
				if( ownAna.getNoHighestColor(mGame, col, 1) == 1 ) {
					if( ownAna.getNoOfColor(col) >= 2 && oppAna.getNoOfColor(col) >= 2) {
						if( ownAna.getNoHighestColor(mGame, col, 3) >= 2 && oppAna.getNoOfCards() > 2) {
							if( ownAna.getNoOfColor(col) == 3 )
								crd2 =  ownAna.getLowestOfColor(col);
						} else
							crd2 = ownAna.getLowestOfColor(col);
					} else {
						if( ownAna.getNoOfColor(col) >= 2 ) 
							crd2 = ownAna.getLowestOfColor(col);
					}
				} else {
					if( oppAna.getNoOfColor(col) >= 2) {
						if( ownAna.getNoOfColor(col) == 3 )
							crd2 =  ownAna.getLowestOfColor(col);
						else if( ownAna.getNoOfColor(col) == 2 ) {
							if( ownAna.getNoHighestColor( mGame, col, 2) != 1 )
								crd2 = ownAna.getLowestOfColor(col);
						} else 
							crd2 =  ownAna.getLowestOfColor(col);
					}
				}
			} else {
				crd2 = ownAna.getLowestOfColor(col);
			}
			// The strict comparison keeps the earlier color on equal values.
			if( crd2 != null && crd2.getValue() < crd2_val ) {
				crd2_val = crd2.getValue();
				crd1 = crd2;
			}
		}
		
		return crd1;
	}

	/**
	 * Builds candidates like getNoBeatCard, for leading. Any candidate fills an empty choice, a
	 * non-trump candidate replaces a trump one, and between non-trump cards the lower value wins.
	 * A later trump candidate never replaces a card already chosen, so a trump found first gives
	 * way to any later non-trump card, whatever its value.
	 */
	private Card getBeatCard( CardAnalysis ownAna, CardAnalysis oppAna ) {
		Card crd1 = null;
		Card crd2 = null;
		int trump = ownAna.getTrumpColor();
		
		for( int col = 0; col <= 3; col++ ) {
			crd2 = null;
			if( ownAna.getNoOfColor(col) <= 0 ) continue;
			
			// has opp color?
			if( oppAna.getNoOfColor(col) > 0 ) {
				if( ownAna.getNoHighestColor(mGame, col, 1) == 1 ) {
					if( ownAna.getNoOfColor(col) >= 2 && oppAna.getNoOfColor(col) >= 2) {
						// When the top-1 count is 1, the color qualifies only if the top-2 count
						// is below 2.
						if( ownAna.getNoHighestColor(mGame, col, 2) < 2) {
							crd2 = ownAna.getLowestOfColor(col);
						}
					}
				} else {
					if( oppAna.getNoOfColor(col) >= 2) {
						if( ownAna.getNoOfColor(col) >= 2 ) {
							if( ownAna.getNoHighestColor( mGame, col, 2) != 1 || ownAna.getNoHighestColor( mGame, col, 3) != 1)
								crd2 = ownAna.getLowestOfColor(col);
						} else 
							crd2 = ownAna.getLowestOfColor(col);
					}
				}
			} else {
				crd2 = ownAna.getLowestOfColor(col);
			}
			if( crd2 == null ) continue;
			if( crd1 == null 
					|| ( crd1.isTrump(trump) && !crd2.isTrump(trump) )
					|| ( !crd1.isTrump(trump) && !crd2.isTrump(trump) && crd2.getValue() < crd1.getValue())
			) {
				crd1 = crd2;
			}
		}
		
		return crd1;
	}

	/**
	 * Returns the card of type in the first non-trump color where it is our only card. With ann
	 * set, a card that isAnnounceCandidate flags is passed over; without ann, any such single card
	 * is taken.
	 */
	private Card getSingleColorCard( int type, boolean ann ) {
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor(col) == 1 && mAna.hasCard(col, type) ) {
				if( !isAnnounceCandidate( col, type )) {
					// C.CARDS holds eight cards per color, so color 2 with type 4 is index 20.
					return C.CARDS[ col * 8 + type ];
				} else if( !ann ) {
					return C.CARDS[ col * 8 + type ];
				}
			}
		}
		
		return null;	
	}
	
	/**
	 * Finds the first non-trump color with exactly three cards whose highest is not Volle. Returns
	 * its rank-2 card, the last of the three when counting from the highest at rank 0.
	 */
	private Card getTripleLowColorCard( ) {
		Card card = null;
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor(col) == 3 && !mAna.getHighestOfColor(col, 0).isVolle() ) {
				card = mAna.getHighestOfColor(col, 2);
				break;
			}
		}
		
		return card;
	}
	
	/**
	 * For colors with three or more cards, takes the last-ranked card. It is returned when
	 * getColorPos gives at most 1 and the card is an Unter or the player cannot announce in that
	 * color. The assignment inside the getColorPos call sets card before the test.
	 */
	private Card getLowestOfTripleColorCard( ) {
		Card card;
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor(col) >= 3 ) {
				if( mAna.getColorPos( (card = mAna.getHighestOfColor( col, mAna.getNoOfColor(col) - 1)), mGame) <= 1 ) {
					if( card.isUnter() || !mPlayer.canAnnounce(mGame, col) ) return card;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Finds the first non-trump color of exactly two cards where neither is Volle, and returns its
	 * rank-1 card.
	 */
	private Card getDoubleLowColorCard(  ) {
		Card card = null;
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor(col) == 2 && !mAna.getHighestOfColor(col, 0).isVolle() && !mAna.getHighestOfColor(col, 1).isVolle() ) {
				card = mAna.getHighestOfColor(col, 1);
				break;
			}
		}
		
		return card;	
	}
	
	/**
	 * Finds a two-card non-trump color whose top-1 count is 1 and whose rank-1 card is not Volle,
	 * and returns that rank-1 card.
	 */
	private Card getHighestAndLowColorCard() {
		Card card = null;
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor(col) == 2 && mAna.getNoHighestColor(mGame, col, 1) == 1 && !mAna.getHighestOfColor(col, 1).isVolle()  ) {
				card = mAna.getHighestOfColor(col, 1);
				break;
			}
		}
		
		return card;
	}

	/**
	 * Reached only when leading. Takes the first non-trump color with at least three cards and a
	 * top-2 count of 2. Returns rank 2 when the top-3 count is 3, otherwise rank 1.
	 */
	private Card get2HighColorCard() {
		Card card = null;
		for( int col = 0; col <= 3; col++ ) {
			
			if( col == mGame.getTrumpColor() ) continue;
			if( mAna.getNoOfColor(col) >= 3 && mAna.getNoHighestColor(mGame, col, 2) == 2 ) {
				if( mAna.getNoHighestColor(mGame, col, 3) == 3) card = mAna.getHighestOfColor(col, 2);
				else card = mAna.getHighestOfColor(col, 1);
				break;
			}
		}
		
		return card;	
	}
	
	// true if the partner card for an announcement is still available and not held by the opponent
	private boolean isAnnounceCandidate( int suit, int type ) {
		// Type 5 is paired with the OBER of the same color and type 4 with the KOENIG. Any other
		// type returns false.
		if( type == 5 ) {
			Card crd = C.CARDS[suit * 8 + C.OBER];
			if( mGame.isAvailable(crd) ) {
				if( !mPlayer.isOpponentCard(mGame, crd) ) {
					return true;
				}
			}
		}
		if( type == 4 ) {
			Card crd = C.CARDS[suit * 8 + C.KOENIG];
			if( mGame.isAvailable(crd) ) {
				if( !mPlayer.isOpponentCard(mGame, crd) ) {
					return true;
				}
			}
		}

		
		return false;
	}

	/**
	 * Returns the lowest card of the longest non-trump color; the strict comparison favours the
	 * lower color number on equal length. Falls back to the lowest trump when we hold no other
	 * color.
	 */
	private Card getLongestColorLowestCard() {
		Card card = null;
		int len = 0;
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == mGame.getTrumpColor() ) continue;
			
			if( mAna.getNoOfColor(col) > len ) {
				len = mAna.getNoOfColor(col);
				card = mAna.getLowestOfColor(col);
			}
		}
		
		if( card == null ) card = mAna.getLowestOfColor(mGame.getTrumpColor());
		
		return card;
	}
	
	/**
	 * Returns the first non-trump color matching isC13O2, or -1. The value also serves directly as
	 * the C13O2 condition variable.
	 */
	public int hasC13O2( Game game, CardAnalysis ownAna ) {
		int col = -1;
		// Returns at the first match, so lower color numbers win.
		for( col = 0; col <= 3; col++ ) {
			if( col == game.getTrumpColor() ) continue;
			if( isC13O2( game, ownAna, col) ) {
				return col;
			}
		}

		return -1;
	}
	
	/**
	 * True when we hold at least two cards of the color, the game count exceeds ours by at least
	 * two, and getNoHighestColor gives 1, 1 and 2 for the top one, two and three.
	 */
	public boolean isC13O2( Game game, CardAnalysis ownAna, int color ) {
		if( ownAna.getNoOfColor(color) >= 2 && 
			game.getNoOfColor(color) - ownAna.getNoOfColor(color) >= 2 && 
			ownAna.getNoHighestColor(game, color, 1) == 1 &&
			ownAna.getNoHighestColor(game, color, 2) == 1 &&
			ownAna.getNoHighestColor(game, color, 3) == 2 )
				return true;
		return false;
	}
	
	/**
	 * Leads from held non-trump colors that fail isC13O2. getAusspiel proposes one card per color,
	 * and the lowest value wins, with the earlier color kept on ties.
	 */
	public Card getLowestOfColorNotC13O2( Game game, CardAnalysis ownAna ) {
		int trump = game.getTrumpColor();
		Card crd = null;
		Card crd2 = null;
		
		for( int col = 0; col <= 3; col++ ) {
			if( col == trump) continue;
			if( ownAna.getNoOfColor(col) > 0 ) {
				if( isC13O2( game, ownAna, col ) ) continue;
			} else {
				continue;
			}
			
			crd2 = getAusspiel( game, ownAna, col );
			
			if( crd == null || crd.getValue() > crd2.getValue() ) {
				crd = crd2;
			}
		}
		// fall back to the lowest trump, then to the highest card of a C13O2 color
		if( crd == null ) {
			crd = ownAna.getLowestOfColor(trump);
		}
		if( crd == null ) {
			for( int col = 0; col <= 3; col++ ) {
				if( col == trump) continue;
				if( ownAna.getNoOfColor(col) > 0 ) {
					if( !isC13O2( game, ownAna, col ) ) continue;
				} else {
					continue;
				}
				
				crd2 = ownAna.getHighestOfColor(col);
				// Among C13O2 colors, the highest-valued top card is taken.
				if( crd == null || crd2.getValue() > crd.getValue() ) {
					crd = crd2;
				}
			}
		
		}
		
		return crd;
	}
	
	/**
	 * Proposes a lead card for one color. A single held card is returned as is, and so is the
	 * lowest card when the game count equals ours. The rank-1 card is chosen when the top-1 count
	 * is 0 and the top-3 count is 2, and otherwise the lowest card. Null when we hold none.
	 */
	private Card getAusspiel( Game game, CardAnalysis ownAna, int color ) {
		Card crd = null;
		
		if( ownAna.getNoOfColor( color) == 0) return null;
		if( ownAna.getNoOfColor( color) == 1) return ownAna.getLowestOfColor(color);
		if( mGame.getNoOfColor(color) - ownAna.getNoOfColor( color) == 0) return ownAna.getLowestOfColor(color);
		if( ownAna.getNoHighestColor(game, color, 1) == 0 &&
			ownAna.getNoHighestColor(game, color, 3) == 2 ) {
				crd = ownAna.getHighestOfColor(color, 1);
		} else {
				crd = ownAna.getLowestOfColor(color);
		}
		
		return crd;
	}
	
}
