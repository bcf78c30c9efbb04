package com.milelia.sixtysix;

/**
 * Plans a hand in which the player gives away at most one trick and estimates the points it would
 * bring, including announce points and the cheapest cards the opponent could add to the tricks
 * won.
 */
public class PlanLoose1Trick {
    
    protected Trick         mFirstTrick     = null;
    protected Player        mPlayer         = null;
    protected Game          mGame           = null;
    protected int           mNoTricks       = 0;
    protected int           mValue          = 0;
    
    ////////////////////////////////////////////////////////////////////////////////
    // PlanLoose1Trick - construktor
    ////////////////////////////////////////////////////////////////////////////////
    
    public PlanLoose1Trick(Player player, Game game) {
        // Works on clones of player and game, so planning never changes the live hand or game
        // state.
        mPlayer = Player.clone(player);
        mGame = Game.clone(game);
        mFirstTrick = null;
        mNoTricks = 0;
        mValue = 0;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // generatePlanLoose1Trick
    ////////////////////////////////////////////////////////////////////////////////
    
    public void generatePlanLoose1Trick() {
        
        CardAnalysis    cardAnalysis;
        Card            cards[];
        Card            playCards[];
        Card            card = null;
        
        // Reset so that calling generate again does not add onto a previous estimate.
        mValue = 0;
        
        Card oppCards[] = mPlayer.getMinimumOppCards(mGame);
        
        // first exchange trump Jack
        cards = mPlayer.getCards();
        // Plays on a copy of the hand, so the trump Jack swap below changes only the plan and not
        // the player's cards.
        playCards = new Card[cards.length];
        for (int i=0; i<cards.length; i++)
            playCards[i] = cards[i];

        mFirstTrick = new Trick();
 
        // Only the first trump Jack found is swapped for the last deck card; the break keeps a
        // second match from being swapped too.
        if (mPlayer.canExchangeCard(mGame)) {
            for (int i=0; i<playCards.length; i++)
                // choose the Trump Jack to exchange
                if (playCards[i].isUnter() && mGame.isTrump(playCards[i]))
                {
                    // first card is the last card on card deck
                    playCards[i] = mGame.getLastCard();
                    
                    // set exchange trump Jack action
                    mFirstTrick.setAction(C.ACT_EXCHANGE_CARD, true);
                    break;
                }
            
            // resort cards
            playCards = mPlayer.sortCards(playCards, 0, playCards.length, mGame.getTrumpColor());
        }
        
        cardAnalysis = new CardAnalysis(mGame);
        // Analysis has to run after the swap and resort, so that the card taken from the deck is
        // counted as part of the hand.
        cardAnalysis.analyse(mGame, playCards, mPlayer.getNoCards());
        
        // Rule 1: if have one highest trump, then justify the trump game and return
        if (cardAnalysis.getNoHighestTrumps(mGame, 1) == 1)
            return;
        
        // Rule 2: if trumps of my neighbours is more as my trumps, then there is no chance to loose only one trick
        if (((mGame.getNoTrump(false) - cardAnalysis.getNoTrump()) >= cardAnalysis.getNoTrump()) &&
            (cardAnalysis.getNoHighestTrumps(mGame, 3) != 2)) {
            
            if (cardAnalysis.canAnnounce(mGame.getTrumpColor())) {
                // Picks the card at offset 4 inside the trump color's block of 8 in C.CARDS, the
                // card this plan leads when it announces.
                card = C.CARDS[mGame.getTrumpColor() * 8 + C.OBER];

                mFirstTrick.setTrickStarter(mPlayer.getPlayerIdx());
                mFirstTrick.putCard(mPlayer.getPlayerIdx(), card);
                // ACT_PLAY_CARD is switched off and ACT_ANNOUNCE switched on together, the same
                // pairing used for the announce in the next branch.
                mFirstTrick.setAction(C.ACT_PLAY_CARD, false);
                mFirstTrick.setAction(C.ACT_ANNOUNCE, true);
                
                // trump color announced
                mValue = C.ANNOUNCE_TRUMPCOLOR_POINTS;
            }
            
            // Returns with mNoTricks still 0, so any value comes only from the announce points.
            return;
        }
        
        if (cardAnalysis.getNoTrump() >= 2) {
            // card stays null when fewer than 2 trumps are held, so the loop below then skips no
            // card for being the lead.
            card = cardAnalysis.getLowestTrumpCard();

            mFirstTrick.setTrickStarter(mPlayer.getPlayerIdx());
            mFirstTrick.putCard(mPlayer.getPlayerIdx(), card);
            mFirstTrick.setAction(C.ACT_PLAY_CARD, true);
            if (!mGame.isCardDeckClosed())
                mFirstTrick.setAction(C.ACT_CLOSE_DECK, true);
            
            if (cardAnalysis.canAnnounce(mGame.getTrumpColor())) {
                card = C.CARDS[mGame.getTrumpColor() * 8 + C.OBER];
                // Puts the announce card in the same slot, replacing the lowest trump as the lead;
                // card now names that card, so the loop skips it instead.
                mFirstTrick.putCard(mPlayer.getPlayerIdx(), card);
                mValue += C.ANNOUNCE_TRUMPCOLOR_POINTS;
                mFirstTrick.setAction(C.ACT_PLAY_CARD, false);
                mFirstTrick.setAction(C.ACT_ANNOUNCE, true);
            }
        }
        
        // Counted again from zero; only the loop below decides how many tricks get opponent points
        // added.
        mNoTricks = 0;
        
        // loop over cards and evaluate the card value
        for (int i=0; i<playCards.length; i++) {
            
            // don't evaluate the card already played in the first trick
            if ((playCards[i] == null) || (playCards[i].equals(card)))
                continue;
            
            if (playCards[i].isTrump(mGame.getTrumpColor())) {
                mValue += playCards[i].getValue();
                mNoTricks++;
            }
            // RULE - high trump value of my neighbors is to large, give up
            else if (((mGame.getNoTrump(false) - cardAnalysis.getNoTrump()) >= cardAnalysis.getNoTrump())) {
                break;
            }
            // RULE - we have the highest card of this color
            else if (cardAnalysis.getNoHighestColor(mGame, playCards[i].getColor(), 1) == 1) {
                if (playCards[i].isKoenig() && cardAnalysis.canAnnounce(playCards[i].getColor())) {
                    mValue += C.ANNOUNCE_COLOR_POINTS;
                }
                mValue += playCards[i].getValue();
                mNoTricks++;
            }
            // RULE - we have the 2 highest cards of this color, then not loose a trick
            else if (cardAnalysis.getNoHighestColor(mGame, playCards[i].getColor(), 2) == 2) {
                if (playCards[i].isKoenig() && cardAnalysis.canAnnounce(playCards[i].getColor())) {
                    mValue += C.ANNOUNCE_COLOR_POINTS;
                }
                mValue += playCards[i].getValue();
                mNoTricks++;
            }
            // RULE - same check as the rule before
            else if (cardAnalysis.getNoHighestColor(mGame, playCards[i].getColor(), 2) == 2) {
                if (playCards[i].isKoenig() && cardAnalysis.canAnnounce(playCards[i].getColor())) {
                    mValue += C.ANNOUNCE_COLOR_POINTS;
                }
                mValue += playCards[i].getValue();
                mNoTricks++;
            }
            // RULE - if only one card of a color place missing we have the highest, let's play the card
            else if (cardAnalysis.getNoHighestColor(mGame, playCards[i].getColor(), 1) == 1) {
                if ((mGame.getNoOfColor(playCards[i].getColor()) - cardAnalysis.getNoOfColor(playCards[i].getColor())) <= 1) {
                    if (playCards[i].isKoenig() && cardAnalysis.canAnnounce(playCards[i].getColor())) {
                        mValue += C.ANNOUNCE_COLOR_POINTS;
                    }
                    mValue += playCards[i].getValue();
                    mNoTricks++;
                }
            }
        }
        
        // if no more trick, we can't calculate an opponent trick
        if (mNoTricks <= 0)
            return;
        
        // Assumes each planned trick brings one opponent card, worth as little as possible.
        mValue += getMinimumOppPoints(oppCards, mNoTricks);
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getMinimumOppPoints - get opposite cards with minimum value
    ////////////////////////////////////////////////////////////////////////////////
    
    private int getMinimumOppPoints(Card oppCard[], int noTricks) {
        int             value = 0;
        boolean         oppused[];
        
        if (oppCard == null)
            return 0;
        
        if (noTricks == 0)
            return 0;
        
        oppused = new boolean[oppCard.length];
        
        for (int i=0; i<oppCard.length; i++)
            oppused[i] = false;
        
        // choose many trick as wished
        for (int i=1; i<=noTricks; i++) {
            
            int minIdx = -1;
            
            // evaluate all cards and get card with minimum value
            for (int j=0; j<oppCard.length; j++) {
                
                if (oppused[j])
                    continue;
                
                // Strict less-than keeps the first of equal values, so ties go by array order.
                if ((minIdx < 0) ||
                    (oppCard[j].getValue() < oppCard[minIdx].getValue()))
                    minIdx = j;
            }
            
            // Stays -1 when noTricks is larger than oppCard, so the extra rounds add nothing.
            if (minIdx >= 0) {
                oppused[minIdx] = true;
                value += oppCard[minIdx].getValue();
            }
        }
                    
        return value;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getAusspiel - return first card
    ////////////////////////////////////////////////////////////////////////////////
    
    public Card getAusspiel() {
        // Returns the card the plan leads; it is null whenever the plan returned before putting
        // any card in the trick.
        if (mFirstTrick == null)
            return null;
        else
            return mFirstTrick.getFirstCard();
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getActions - return actions of first trick
    ////////////////////////////////////////////////////////////////////////////////
    
    public PlayerActions getActions() {
        if (mFirstTrick == null)
            return null;
        else
            return mFirstTrick.getActions();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // getPoints
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getPoints() {
        return mValue;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getNoTricks
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getNoTricks() {
        return mNoTricks;
    }
}
