package com.milelia.sixtysix;

/**
 * For us second in a trick, tries every selectable card that loses the led card and adds that
 * trick's points to a vorne plan for the rest. Keeps the position with the most points.
 */
public class PlanHinten {

    private Trick mStartTricks[] = new Trick[5];
    private PlanVorne mVornePlan[] = new PlanVorne[5];
    private Player mPlayer = null;
    private Game mGame = null;
    private int mSelectPos = -1;


    public PlanHinten (Player player, Game game) {

        mPlayer = Player.clone(player);
        mGame = Game.clone(game);
        mSelectPos = -1;

        for (int i = 0; i < 5; i++) {
            mStartTricks[i] = null;
            mVornePlan[i] = null;
        }
    }

    /*
     * generates a secure plan if possible
     */
    public void generateSecurePlan (int target_no_tricks) {

        // Zero or negative targets make no plan and leave mSelectPos at -1.
        if (target_no_tricks <= 0)
            return;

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
        for (int i=0; i<5; i++) {
            // check that card is present in deck
            if (ownCards[i] == null)
                continue;

            // check that we might loose the trick
            if (mPlayer.isSelectable (mGame, ownCards[i]) &&
                    !mGame.beats(opCard, ownCards[i])) {
                // get vorne plan
                mStartTricks[i] = new Trick();
                mStartTricks[i].setTrickStarter((playerIdx+1) % 2);
                mStartTricks[i].setAction(C.ACT_PLAY_CARD, true);
                mStartTricks[i].putCard((playerIdx+1)%2, opCard);
                mStartTricks[i].putCard(playerIdx, ownCards[i]);

                Card playCard = ownCards[i];
                Game startGame = Game.clone(mGame);

                mPlayer.removeCard(playCard);
                mGame.putCard(playerIdx, playCard);

                // A new trick starts before the vorne plan, but no card is drawn here.
                mGame.newTrick();

                mVornePlan[i] = new PlanVorne (mPlayer, mGame);
                // The depth of the vorne plan comes from the player's setting for this planner.
                mVornePlan[i].generateSecurePlan(mPlayer.getPlanUsage(PC.RT_PLAN_HINTEN));

                if (mSelectPos < 0)
                    mSelectPos = i;
                else {
                    // With >=, ties go to the later hand slot.
                    if (getPoints(i) >= getPoints(mSelectPos))
                        mSelectPos = i;
                }

                // restore player card and game, so the next card starts from the same trick
                mPlayer.addCard(playCard, mGame.getTrumpColor());
                mGame = startGame;
            }
        }
    }

    private int getPoints (int pos) {

        int points = 0;

        // check if start_trick exists
        if (pos >= 0 && pos < 5) {
            if (mStartTricks[pos] != null) {
                // add trick points
                points += mStartTricks[pos].getPoints();
            }
            if (mVornePlan[pos] != null) {
                // add vorne points
                points += mVornePlan[pos].getPoints();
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
        PlanVorne plan = mVornePlan[mSelectPos];
        if (plan == null)
            return 0;

        // Adds one for the trick played now before the vorne plan starts.
        return (plan.getNoTricks() + 1);		// trick played
    }

}
