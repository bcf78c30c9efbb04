package com.milelia.sixtysix;

 // plan trick played in the end of the play
 // we could win on the last points
 
 public class PlanLastTrick {

     protected Player mPlayer = null;
     protected Game mGame = null;
     /**
      * Compact hand with no null gaps; its length equals the number of cards held.
      */
     private Card[] mPlyCards = null;
     private Card[] mOppCards = null;

     public PlanLastTrick (Player player, Game game) {
         // WinLastTrick is based on cloned player cards and game
         mPlayer = Player.clone (player);
     	 mGame = Game.clone (game);
     	 
     	 Card ownCards[] = mPlayer.getCards();
     	 mPlyCards = new Card[mPlayer.getNoCards()];
     	 int noPlyCards=0;
     	 for (int i=0; i<ownCards.length; i++) {
     		 if (ownCards[i] != null) {
     			 mPlyCards[noPlyCards] = ownCards[i];
     			 noPlyCards++;
     		 }
     	 }
     	 // Uses the original player, but the result depends only on the cloned game state.
     	 mOppCards = player.getOpponentCards(mGame);
     }
 
     /**
      * check if a card is possible to win the last trick
      *
      * @return card to win last trick, null if not possible
      */
	public Card getCardToWinLastTrick () {
    	 
         int depth = 0;

         return getCardToWinLastTrick (mPlyCards, mOppCards, depth);
     }
    
     /*
      * This function throws recursively all possible play combinations
      * of our player's cards and opponent player's cards and checks if 
      * it is possible to create a situation to win the last trick.
      */

     private Card getCardToWinLastTrick (Card[] ownCards, Card[] opCards, int depth) {

    	 // sort according to trump
    	 opCards = mPlayer.sortCards(opCards, 0, opCards.length, mGame.getTrumpColor());
         
         for (int ownIdx=0; ownIdx<ownCards.length; ownIdx++) {
             // check that ownCard has not been deleted
         	 if (ownCards[ownIdx] == null)
         		 continue;
         	 
        	 // check all possible opCards to check if we can beat opCard
        	 for (int i=0; i<opCards.length; i++) {
        		 Card opCard = opCards[i];
				 int opPossiblePlays=0;
        		 
				 // check that is number of plays
				 for (int j=0; j<opCards.length; j++) {
            		 // Counts the opponent's legal replies to this own card; a win must hold for
            		 // each of them.
            		 if (mGame.isSelectableCard(opCards, opCards[j], ownCards[ownIdx]))
            			 opPossiblePlays++;
            	 }     	     	 

            	 // check that opCard is selectable
            	 if (mGame.isSelectableCard(opCards, opCard, ownCards[ownIdx])) {
            		 // check that ownCard beats opCard            		 
            		 if (mGame.beats(ownCards[ownIdx], opCard)) {
						int playCnt = 0;
            			// check if this is the very last trick card 
                		 if (opCards.length == 1) {
                			 // we beat the last opponent card and win the last trick
							 return ownCards[ownIdx];
                		 } else {
							// set both cards on trick and play recursively until all cards have been played.
                			 // this is needed to take also into account all possibilities
                     		 for (int j=0; j<opCards.length; j++) {
                        		 if (!mGame.isSelectableCard(opCards, opCards[j], ownCards[ownIdx]))
                        			 continue;
                        		 // remove own and opponent card from players
								 Card play4OwnCard = ownCards[ownIdx];
                            	 Card[] tmpOwnCards = removeCard (ownCards, play4OwnCard);
                            	 mGame.setPlayed(play4OwnCard);
                            	 Card play4OpCard = opCards[j];                            	 
                            	 Card[] tmpOpPlayerCards = removeCard (opCards, play4OpCard);
                            	 mGame.setPlayed(play4OpCard);

                    			 Card ownPlaycard = getCardToWinLastTrick(tmpOwnCards, tmpOpPlayerCards, depth+1);

                    			 // add removed own card as we may check with other own card in set
                    			 ownCards = addCard(tmpOwnCards, play4OwnCard);
                            	 mGame.setAvailable(play4OwnCard);
                            	 // add removed opponent card
                            	 opCards = addCard(tmpOpPlayerCards, play4OpCard);
                            	 mGame.setAvailable(play4OpCard);

                            	 if (ownPlaycard != null) {
                            		 // we could win with this combination
                            		 playCnt++;
								}
                        	 }

                			 // Counts only the last candidate opCard, but the condition is the
                			 // same for each, so the whole loop is repeated for every i.
                			 if (playCnt == opPossiblePlays)
                				 // for all possible opPlayerCards we could win
                				 return selectCard (ownCards[ownIdx], true, ownCards, depth);
                		 }
                	 } else {
                		 // opCard beats ownCard
                		 if (opCards.length == 1) 
                			 // this was the last opponent card -> opponent would win the trick
                			 return null;
                		 
                		 // check if opponent can avoid to win last trick
                		 int playCnt = 0;
                		 // The opponent takes this trick and leads next, so each reply is checked
                		 // with the roles swapped.
                		 Card play4OwnCard = null;
                		 for (int j=0; j<opCards.length; j++) {
                    		 opCard = opCards[j];
                    		 if (mGame.isSelectableCard(opCards, opCards[j], ownCards[ownIdx])) {
                        		 play4OwnCard = ownCards[ownIdx];
                               	 Card[] tmpOwnCards = removeCard (ownCards, play4OwnCard);
                               	 mGame.setPlayed(play4OwnCard);
                            	 Card play4OpCard = opCards[j];                           	 
                            	 Card[] tmpOpPlayerCards = removeCard (opCards, play4OpCard);
                            	 mGame.setPlayed(play4OpCard);

                				 // opponent won the trick and leads, so play recursively with swapped roles
                				 Card opPlaycard = getCardToWinLastTrick(tmpOpPlayerCards, tmpOwnCards, depth+1);

                				 // add removed own card again to allow to check with other own card
                				 ownCards = addCard(tmpOwnCards, play4OwnCard);
                            	 mGame.setAvailable(play4OwnCard);
                            	 // add removed opponent card again
                            	 opCards = addCard(tmpOpPlayerCards, play4OpCard);
                            	 mGame.setAvailable(play4OpCard);
                            	 
                            	 if (opPlaycard == null) {
                    				 // opponent cannot secure the last trick
                             		 	// at top level check that opponent cannot reach the winning points
                             		 	if (depth == 0) {

                    						int newPlyPlayerIdx = (mPlayer.getPlayerIdx()+1)%2;
											Game tmpGame = Game.clone(mGame);
											tmpGame.putCard(mPlayer.getPlayerIdx(), play4OwnCard);
											// opCard was overwritten by the loop index in j, so
											// this is the reply now being checked.
											tmpGame.putCard(newPlyPlayerIdx, opCard);
											tmpGame.newTrick();
                                            Player plyPlayer = new Player(newPlyPlayerIdx, false, null, null);
                                            plyPlayer.setCards(opCards);
                                            plyPlayer.removeCard(opCard);
                                            PlanVorne planVorne = new PlanVorne(plyPlayer, tmpGame);
                                            planVorne.generateSecurePlan(plyPlayer.getNoCards());
                    						if (tmpGame.getPoints(newPlyPlayerIdx) + planVorne.getPoints() >= C.GAME_WIN_POINTS) {
												// opponent would reach the winning points
												continue;
											}
                        				 }
                        				 
                        				 // we could win the last trick
                        				 playCnt++;
                            		 } 
                    			 }
                		 }
                		 
                		 if (playCnt == opPossiblePlays) {
                			 // for all opponent cards it seems we could win
            				 return selectCard (ownCards[ownIdx], false, ownCards, depth);
                		 }
                		 
                	 }
            	 }
            	 // select next ownCard
        	 }
         }    	 
         
         // return no possible win last trick card
         return null;
     }
     
     /**
      * Returns a new array without card, or the same array if the card is absent. Removes every
      * element equal to it, so the length shrinks by one only when cards are unique.
      */
     public Card[] removeCard (Card[] cards, Card card) {
    	 
    	 // check if null 
    	 if (cards == null)
    		 return null;
    	 
    	 if (card == null)
    		 return cards;

    	 // check if card exists
    	 boolean exists = false;
    	 for (int i=0; i<cards.length; i++) {
    		 // Assumes no null elements in the array.
    		 if (cards[i].equals(card))
    			 exists = true;
    	 }
    	 
    	 if (exists == false)
    		 return cards;
    	 
    	 Card[] newCards = new Card[cards.length-1];
    	 for (int i=0, j=0; i<cards.length; i++) {
    		 if (!cards[i].equals(card)) {
    			 newCards[j] = cards[i];
    			 j++;
    		 }    				 
    	 }
    	 
    	 return newCards;
     }

     /**
      * A duplicate returns the input unchanged. Otherwise returns a new array one longer, sorted
      * by trump, so positions may move.
      */
     public Card[] addCard (Card[] cards, Card card) {
    	 
    	 // check if null 
    	 if (cards == null)
    		 return null;
    	 
    	 if (card == null)
    		 return cards;

    	 // check if card exists
    	 for (int i=0; i<cards.length; i++) {
    		 if (cards[i].equals(card))
    			 return cards;
    	 }
    	 
    	 int newLength = cards.length + 1;
    	 Card[] newCards = new Card[newLength];
    	 for (int i=0; i<cards.length; i++) {
    		 newCards[i] = cards[i];
    	 }
		 newCards[newCards.length-1] = card;

		 newCards = mPlayer.sortCards(newCards, 0, newLength, mGame.getTrumpColor());

        return newCards;
     }
  
     
     /**
      * When we win, the card is kept. When the opponent takes this trick, a card of this color is
      * picked instead, favouring a low card unless only two high cards are held.
      */
     public Card selectCard (Card card, boolean canWinLastTrick, Card[] cards, int depth) {
    
	     // real action: in case we could win, choose card that we play
	     // e.g select either highest or lowest card
	     // if we cannot win the last trick, check that our last card
	     // is low as possible
         if (canWinLastTrick == true)
             return (card);


         // look for color and highest
	     CardAnalysis cardAnalysis = new CardAnalysis(mGame);
	     cardAnalysis.analyse(mGame, cards, cards.length);
	     Card midCard = null;

	     int color = card.getColor();

	     // if color is of only one of our color choose this card
	     if (cardAnalysis.getNoOfColor(color) == 1)
	    	 return card;

	     // now select one of a longer color
	     if (mGame.getNoOfColor(color) - cardAnalysis.getNoOfColor(color) <= 1) {
    		 midCard = cardAnalysis.getLowestOfColor(color);
    	 }
	     else if (cardAnalysis.getNoHighestColor(mGame, color, 3) == 2) {
	    	 // we have only two high color card
	    	 midCard = cardAnalysis.get2HighestOfColor (color);
	     }
	     else {
    		 midCard = cardAnalysis.getLowestOfColor(color);
    	 }
	     
	     return (midCard);
     }
 }
