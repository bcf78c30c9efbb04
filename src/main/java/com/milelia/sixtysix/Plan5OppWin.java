package com.milelia.sixtysix;

/**
 * Checks whether, with us second in the trick, every selectable card that beats the led card lets
 * the opponent reach the winning points afterwards, while some card does not beat it. Works on
 * clones so the passed player and game stay untouched.
 */
public class Plan5OppWin {

    private Game mGame = null;
    private Game mStartGame = null;
    private Player mPlayer = null;
    private Player mStartPlayer;
    private Card mAusspiel = null;

    public Plan5OppWin (Player player, Game game) {

        mStartPlayer = player;
        mPlayer = Player.clone(mStartPlayer);
        mStartGame = game;
        mGame = Game.clone(mStartGame);
        mAusspiel = null;
    }

    /*
     * generates a secure plan if possible, otherwise no card to play is set
     */
    public void generateSecurePlan() {

        int ownPlayerIdx = mPlayer.getPlayerIdx();
        // Only two players, so the opponent index is the other of 0 and 1.
        int opPlayerIdx = (ownPlayerIdx+1) % 2;
        mGame.getPoints(ownPlayerIdx);

        // check if we are starting player
        if (mGame.getPosInTrick(ownPlayerIdx) != 1)
            return;

        // check trick
        if (mGame.getActiveTrick() == null)
            return;

        // The led card is the opponent's, because we are second in the trick.
        Card opCard = mGame.getActiveTrick().getFirstCard();
        if (opCard == null)
            return;

        // count cards that don't beat opCard
        Card ownCards[] = mPlayer.getCards();
        int noCardsNoBeat = 0;
        for (int i=0; i<5; i++) {
            // check that card is present in deck
            if (ownCards[i] == null)
                continue;
            if (mPlayer.isSelectable(mGame, ownCards[i]) &&
                    !mGame.beats(opCard, ownCards[i]))
                noCardsNoBeat++;
        }
        // Without a card that loses the trick, there is no alternative to the beating cards, so no
        // plan is made.
        if (noCardsNoBeat == 0)
            return;

        // check that opponent wins vorne if we beat the opponent card
        int ownBeatCardThatWins = 0;
        int noCardsToBeat = 0;

        for (int i=0; i<5; i++) {
            // check that card is present in deck
            if (ownCards[i] == null)
                continue;
            if (mPlayer.isSelectable (mGame, ownCards[i]) &&
                    mGame.beats(opCard, ownCards[i])) {
                // simulate this trick
                noCardsToBeat++;
                Card playCard = ownCards[i];

                // The mutations below change mGame and mPlayer; they are rebuilt from the start
                // objects after each try.
                mPlayer.removeCard(playCard);
                mGame.putCard(ownPlayerIdx, playCard);

                mGame.newTrick();
                // After newTrick the last card is drawn into our hand, so the simulated hand has
                // five cards again.
                mPlayer.addCard(mGame.getLastCard(), mGame.getTrumpColor());
                int newOpPlayerIdx = (mPlayer.getPlayerIdx()+1) % 2;

                // now play vorne with opponent
                Game tmpGame = Game.clone(mGame);
                // With no cards left on the deck, the simulated game is played closed for the rest
                // of the hand.
                tmpGame.setNoCardsOnDeck (0);
                Player opPlayer = new Player(newOpPlayerIdx, false, null, null);
                // The opponent's hand is derived from our view of the game, since the real cards
                // are hidden.
                Card[] opOwnCards = mPlayer.getOpponentCards(tmpGame);
                opPlayer.setCards(opOwnCards);
                PlanVorne planVorne = new PlanVorne(opPlayer, tmpGame);
                planVorne.generateSecurePlan(opPlayer.getNoCards());        // generate plan for all cards

                // check that opponent reaches the winning points
                int mayPoints = tmpGame.getPoints(opPlayerIdx) + planVorne.getPoints();
                // One beating card that keeps the opponent short is enough to break the rule
                // below.
                if (mayPoints >= C.GAME_WIN_POINTS) {
                    ownBeatCardThatWins++;
                }

                // restore game and player
                mGame = Game.clone(mStartGame);
                mPlayer = Player.clone(mStartPlayer);
                // ownCards must point at the fresh clone's array, or later iterations would read
                // the discarded hand.
                ownCards = mPlayer.getCards();
            }
        }

        // Also true when no card beats, since both counts are zero, which still leads to
        // getBeatCard.
        if (ownBeatCardThatWins != noCardsToBeat)
            return;

        // we can win if only we beat opponent card
        // search card to beat opponent card
        mAusspiel = getBeatCard(opCard);
    }

    /*
     * get card to beat opponent card
     */
    private Card getBeatCard (Card opCard) {

        // Runs on the restored clones, so the hand matches the start state.
        Card ownCards[] = mPlayer.getCards();

        CardAnalysis cardAnalysis = new CardAnalysis(mGame);
        cardAnalysis.analyse(mGame, ownCards, ownCards.length);

        // look for color cards to beat
        Card beatCard = cardAnalysis.getLowestBeatColor(opCard);
        if (beatCard == null)
            // We could not find a card to beat opponent card. For example
            // opponent card Ace (11) and we need to beat with 10
            // so use one of our trumps.
            beatCard = cardAnalysis.getLowestBeatTrump(opCard);

        return beatCard;
    }

    /*
     * get points to come when playing start plan
     */
    public int getPoints() {

        int points = 0;

        // Only the two cards of the current trick are counted, with no points from later tricks.
        if (mAusspiel != null) {
            // add card values of the trick
            int opponentCardVal = mGame.getActiveTrick().getFirstCard().getValue();
            int mayPlayCardVal = mAusspiel.getValue();
            points += opponentCardVal + mayPlayCardVal;
        }
        return points;
    }

    /*
     * get card to play next
     */
    public Card getCardToPlay() {
        return mAusspiel;
    }
}
