package com.milelia.sixtysix;

/**
 * For us second in the trick, tries every selectable card that beats the led card and picks the
 * one whose later outcome gives the most points.
 */
public class Plan5TrickHinten {

    private Trick mStartTricks[] = new Trick[5];
    private int mTrickPoints[] = new int[5];
    private PlanHinten mHintenPlan[] = new PlanHinten[5];
    private Player mPlayer = null;
    private Game mGame = null;
    private Game mStartGame = null;
    private Player mStartPlayer;
    private int mSelectPos = -1;


    public Plan5TrickHinten  (Player player, Game game) {

        mStartPlayer = player;
        mPlayer = Player.clone(mStartPlayer);

        mStartGame = game;
        mGame = Game.clone(mStartGame);

        mSelectPos = -1;

        for (int i = 0; i < 5; i++) {
            mStartTricks[i] = null;
            mTrickPoints[i] = 0;
            mHintenPlan[i] = null;
        }
    }

    /*
     * generates a secure plan if possible
     * if is our turn to play card :
     *  generate hinten plan for each card that would win the trick
     *  select trick with best hinten points.
     */
    public void generateSecurePlan () {

        int playerIdx = mPlayer.getPlayerIdx();
        mGame.getPoints(playerIdx);

        // check if we are starting player
        if (mGame.getPosInTrick(playerIdx) != 1)
            return;

        // check trick
        if (mGame.getActiveTrick() == null)
            return;

        Card opCard = mGame.getActiveTrick().getFirstCard();
        if (opCard == null)
            return;

        mSelectPos = -1;
        Card ownCards[] = mPlayer.getCards();
        // Positions 0 to 4 match the hand slots, so mStartTricks, mTrickPoints and mHintenPlan are
        // indexed by the card played.
        for (int i=0; i<5; i++) {
            // check that card is present in deck
            if (ownCards[i] == null)
                continue;

            // check if we might win the trick
            if (mPlayer.isSelectable (mGame, ownCards[i]) &&
                     mGame.beats(opCard, ownCards[i])) {
                // get vorne plan
                mStartTricks[i] = new Trick();
                // The opponent led this trick, so it starts at the other index.
                mStartTricks[i].setTrickStarter((playerIdx+1) % 2);
                mStartTricks[i].setAction(C.ACT_PLAY_CARD, true);
                // put cards on trick
                mStartTricks[i].putCard((playerIdx+1)%2, opCard);
                mStartTricks[i].putCard(playerIdx, ownCards[i]);

                Card playCard = ownCards[i];

                mPlayer.removeCard(playCard);
                mGame.putCard(playerIdx, playCard);

                // The active trick is now the next one, where the opponent leads after losing.
                mGame.newTrick();
                mPlayer.addCard(mGame.getLastCard(), mGame.getTrumpColor());
                int newOpPlayerIdx = (mPlayer.getPlayerIdx()+1) % 2;

                // now play vorne with opponent since we do not know his cards
                Game tmpGame = Game.clone(mGame);
                // With no cards left on the deck, the simulated game is played closed for the rest
                // of the hand.
                tmpGame.setNoCardsOnDeck (0);
                Player opPlayer = new Player(newOpPlayerIdx, false, null, null);
                Card[] opOwnCards = mPlayer.getOpponentCards(tmpGame);
                opPlayer.setCards(opOwnCards);
                PlanVorne planVorne = new PlanVorne(opPlayer, tmpGame);
                planVorne.generateSecurePlan(opPlayer.getNoCards());        // generate plan for all cards

                // check that we are not at the end yet
                tmpGame.getPoints(playerIdx);
                // Opponent points after our won trick, plus what they could gain leading all their
                // cards.
                int opPoints2 = tmpGame.getPoints(newOpPlayerIdx);
                int mayPoints = opPoints2 + planVorne.getPoints();
                if (mayPoints >= C.GAME_WIN_POINTS) {
                    // opponent could reach 66 points -> we have lost already
                    mTrickPoints[i] = 0;
                } else {
                    // make sure that opponent cannot win the last trick
                    PlanLastTrick planLastTrick = new PlanLastTrick(opPlayer, tmpGame);
                    Card lastCard = planLastTrick.getCardToWinLastTrick();
                    // Only when the opponent cannot secure the last trick is the candidate scored.
                    if (lastCard == null) {
                        // now generate hinten plan and get points for this trick
                        mHintenPlan[i] = getMinHintenPlan(tmpGame, mPlayer, opOwnCards);
                        int points = mHintenPlan[i].getPoints();
                        if (mSelectPos < 0)
                            mSelectPos = i;
                        else {
                            // Using >= means that on ties the later hand slot wins.
                            if (points >= getPoints(mSelectPos))
                                mSelectPos = i;
                        }
                    }
                }

                // restore game and player
                mGame = Game.clone(mStartGame);
                // Resets mutations from this candidate before trying the next card.
                mPlayer = Player.clone(mStartPlayer);
                ownCards = mPlayer.getCards();
            }
        }
    }

    /**
     * Assumes the opponent plays each possible lead in trick 5 and returns the plan for the lead
     * that leaves us the fewest points. Returns a plan at once when we would score 0 and also miss
     * the last trick.
     */
    private PlanHinten getMinHintenPlan(Game game, Player ownPlayer, Card opCards[]) {

        int ownPlayerIdx = ownPlayer.getPlayerIdx();
        int opPlayerIdx = (ownPlayerIdx+1) % 2;

        // 120 is above any score reachable here, so the first plan always replaces it.
        int no_points = 120;
        PlanHinten planHinten = null;

        // iterate over cards and get minimum of points
        for (int i=0; i<opCards.length; i++) {
            if (opCards[i] == null)
                continue;
            // Only the fifth trick is simulated; any other trick number yields null.
            if (game.getActiveTrickNo () != 5)
                continue;
            Trick trick = game.getActiveTrick();
            trick.setTrickStarter(opPlayerIdx);
            // put card on trick and in more played deck to exclude from analysis
            trick.putCard(opPlayerIdx, opCards[i]);
            // Marks the card played so the hinten analysis leaves it out of the remaining cards.
            game.setPlayed(opCards[i]);

            // now play hinten plan for own player
            PlanHinten plan = new PlanHinten(ownPlayer, game);
            plan.generateSecurePlan(5);

            // we have 0 points and cannot get last trick
            if (plan.getPoints() == 0) {
                PlanLastTrick planLastTrick = new PlanLastTrick(ownPlayer, game);
                Card lastCard = planLastTrick.getCardToWinLastTrick();
                if (lastCard == null)
                    return plan;
            }
            if (plan.getPoints() < no_points) {
                no_points = plan.getPoints();
                planHinten = plan;
            }

            // remove opponent card again
            game.setPlayed(opCards[i], false);        // remove card
        }

        return planHinten;
    }

    /**
     * Returns 0 for positions out of range or without a plan.
     */
    private int getPoints (int pos) {

        int points = 0;

        // check if start_trick exists
        if (pos >= 0 && pos < 5) {
            if (mHintenPlan[pos] != null) {
                // add hinten points
                points += mHintenPlan[pos].getPoints();
            }
        }
        return points;
    }

    /*
     * get points to come when play next trick
     */
    public int getPoints () {

        // check if start_trick exists
        if (mSelectPos >= 0 && mSelectPos < 5)
            return getPoints(mSelectPos);

        return 0;
    }

    /*
     * get card to play for next trick
     */
    public Card getCardToPlay () {

        // check if start_trick exists
        if (mSelectPos < 0 || mSelectPos >= 5)
            return null;

        Trick trick = mStartTricks[mSelectPos];
        if (trick == null)
            return null;

        int playerIdx = mPlayer.getPlayerIdx();
        return trick.getCard(playerIdx);
    }

    /*
     * get No of trick to play next
     */
    public int getNoTricks() {

        // check if start_trick exists
        if (mSelectPos < 0 || mSelectPos >= 5)
            return 0;

        // check if we are still at hinten if not found
        PlanHinten planHinten = mHintenPlan[mSelectPos];
        if (planHinten == null)
            return 0;

        // The count comes from the chosen hinten plan.
        return (planHinten.getNoTricks());
    }
}
