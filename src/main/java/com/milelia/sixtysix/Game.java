/*
 * Holds the state of one two-player card game: a shuffled deal whose last card fixes the trump
 * colour, a fixed array of C.NO_OF_TRICKS Trick objects played in order, and a colour-by-type grid
 * marking cards that are out of play. Callers feed cards through putCard, which puts the card in
 * the active trick, marks it played and updates that trick's winner via beats. newTrick then
 * advances mTrickNo and gives the next trick to the previous winner. Points, announcements, deck
 * closing and the end-of-game score are all found by scanning tricks from 0 up to the active
 * index. saveState writes the deal and the tricks into an Android Bundle.
 */
package com.milelia.sixtysix;

import android.os.Bundle;

public class Game {

    /**
     * Bundle keys shared by saveState and restoreState. restoreState reads only START_CARDS and
     * IS_REPEATED back.
     */
    public static final String GAME_STARTER = "GAME_STARTER";
    public static final String TRICK_NO = "TRICK_NO";
    public static final String WINNER = "WINNER";
    public static final String EOG_REASON = "EOG_REASON";
    public static final String BOMMEL = "BOMMEL";
    public static final String TRICK_CARDS = "TRICK_CARDS";
    public static final String PLAYED_CARDS = "PLAYED_CARDS";
    public static final String NO_PLAYED = "NO_PLAYED";
    public static final String GAME_CARDS = "GAME_CARDS";
    public static final String START_CARDS = "START_CARDS";
    public static final String IS_RUNNING = "IS_RUNNING";
    public static final String IS_REPEATED = "IS_REPEATED";
    public static final String RULE_TYPES = "RULE_TYPES";
    public static final String TRICK_STARTER = "TRICK_STARTER";
    public static final String TRICK_WINNER = "TRICK_WINNER";
    public static final String TRICK_ACTIONS = "TRICK_ACTIONS";
    public static final String RULE_NO = "RULE_NO";

    // protected
    protected Trick[] mTricks;

    /**
     * Player index, 0 or 1, who opens trick 0. setGameStarter also copies it into that trick,
     * while setStarter does not.
     */
    private int mStarter;
    /**
     * Index of the active trick. Once newTrick pushes it to C.NO_OF_TRICKS, getActiveTrick and
     * getPosInTrick report no active trick.
     */
    private int mTrickNo;
    private int mWinner;
    /**
     * -1 means no end reason. setEndOfGameReason keeps mRunning in step with it, and
     * calculateAndSetBommel switches on it.
     */
    private int mEndOfGameReason;
    /**
     * Stays -1 until calculateAndSetBommel stores its result here.
     */
    private int mBommel;
    private int mTrumpColor;
    /**
     * isCardDeckEmpty treats any value of 0 or below as empty. getLastCard then clears mLastCard
     * for good.
     */
    private int mNoCardsOnDeck;
    private boolean mCardDeckClosed;
    private boolean mRunning;
    private boolean mRepeated;
    /**
     * Shuffled deal. Its last element is the card whose colour becomes trump.
     */
    Card mGameCards[];
    /**
     * Its own array holding the same Card references as the deal. saveState and restoreState use
     * it to carry the deal.
     */
    Card[] mGameStartCards;
    Card mLastCard;
    /**
     * setLastCard moves the previous last card here, and hasExchangedCard hands it out while it is
     * still available.
     */
    Card mExchangeCard;
    /**
     * Indexed [colour][cardType]. true means the card is out of play, either already played or
     * never part of this game, so isAvailable is simply its negation.
     */
    boolean mPlayed[][];

    /**
     * Math.random() lies in [0,1), so the cast gives 0 or 1.
     */
    public Game() {
        // the first to play is random
        this((int) (Math.random() * 2));
    }

    public Game(int starter) {

        // init variables
        mStarter = starter;
        mTrickNo = 0;
        mCardDeckClosed = false;
        mRunning = true;
        mRepeated = false;

        // -1 marks "not decided yet" for winner, end reason and score.
        mWinner = -1;
        mEndOfGameReason  = -1;
        mBommel = -1;
        mTrumpColor = -1;
        mNoCardsOnDeck  = -1;

        mGameCards = null;
        mGameStartCards = new Card[C.NO_CARDS_IN_GAME];
        mLastCard = null;
        mExchangeCard = null;
        mPlayed = null;
        mTricks = new Trick[C.NO_OF_TRICKS];

        // create cards for the game
        mGameCards = mergeCards();
        // Copies the references into the separate start array. removeCards and setGameCards later
        // change the two arrays independently of this copy.
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++)
            mGameStartCards[i] = mGameCards[i];
        mLastCard = mGameCards[C.NO_CARDS_IN_GAME - 1];
        // trump color is the last card
        mTrumpColor = mLastCard.getColor();
        // A fixed count, reset the same way in setGameCards. isCardDeckEmpty, isZugeben and
        // getNoTrump read it.
        mNoCardsOnDeck  = 10;
        mExchangeCard = null;

        // init 10 tricks
        for (int i=0; i<C.NO_OF_TRICKS; i++) {
            // Only trick 0 gets a starter here. Later tricks get theirs in newTrick from the
            // previous trick's winner, and saveState stops at the first trick whose starter is -1.
            mTricks[i] = new Trick();

            // set the first trick's starter
            if (i==0)
                mTricks[i].setTrickStarter(mStarter);
        }

        mPlayed = new boolean[C.NO_COLORS][C.TOTAL_NO_CARDS_PER_COLOR];
        // Card types below C.NO_REMOVED_CARDS_PER_COLOR start as played, so isAvailable never
        // reports them. Every higher type starts as available.
        for (int i=0; i<=3; i++)
            for (int j=0; j<C.TOTAL_NO_CARDS_PER_COLOR; j++)
                if (j<C.NO_REMOVED_CARDS_PER_COLOR)
                    mPlayed[i][j] = true;   // not used in this game
                else
                    mPlayed[i][j] = false;  // cards of the game
    }


    /**
     * Builds a fresh Game with a newly shuffled deck, then overwrites the cards, the played flags
     * and the tricks from the source. Card objects are shared, while each trick goes through
     * Trick.clone.
     */
    public static Game clone(Game game)
    {
        // create a new Game with the same starter
        Game newGame = new Game(game.getStarter());

        newGame.mTrickNo = game.mTrickNo;
        newGame.mCardDeckClosed = game.mCardDeckClosed;
        newGame.mRunning = game.mRunning;
        newGame.mRepeated = game.mRepeated;
        newGame.mWinner = game.mWinner;
        newGame.mEndOfGameReason = game.mEndOfGameReason;
        newGame.mBommel = game.mBommel;
        // Overwrites the trump colour the constructor derived from its own random shuffle, so the
        // clone matches the source.
        newGame.mTrumpColor = game.mTrumpColor;
        newGame.mNoCardsOnDeck  = game.mNoCardsOnDeck;

        newGame.mLastCard = game.mLastCard;
        newGame.mExchangeCard = game.mExchangeCard;

        // cards
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++)
        {
            // Replaces the new game's shuffled deal slot by slot. Card objects are shared, but the
            // arrays remain the new game's own.
            newGame.mGameCards[i] = game.mGameCards[i];
            newGame.mGameStartCards[i] = game.mGameStartCards[i];
        }

        // Values are copied into the clone's own grid, so marking cards played on the clone leaves
        // the source grid unchanged.
        for (int i=0; i<=3; i++)
            for (int j=0; j<C.TOTAL_NO_CARDS_PER_COLOR; j++)
                newGame.mPlayed[i][j] = game.mPlayed[i][j];

        // clone the 10 tricks
        for (int i=0; i<C.NO_OF_TRICKS; i++)
        {
            newGame.mTricks[i] = Trick.clone(game.mTricks[i]);
        }

        return newGame;
    }


    /**
     * Flattens the game into primitive arrays. Cards are stored by getCardIndex with -1 for an
     * empty slot, the played grid becomes one boolean array, and tricks become parallel arrays
     * indexed by trick and by position in the trick.
     */
    public void saveState(Bundle outState) {

        outState.putInt(GAME_STARTER, mStarter);
        // getActiveTrickNo returns mTrickNo, so this is the same value getTrickNo gives.
        outState.putInt(TRICK_NO, getActiveTrickNo());
        outState.putInt(WINNER, mWinner);
        outState.putInt(EOG_REASON, mEndOfGameReason);
        outState.putInt(BOMMEL, mBommel);
        outState.putBoolean(IS_RUNNING, mRunning);
        outState.putBoolean(IS_REPEATED, mRepeated);

        // save state of the deck cards/ start cards
        int cards[] = new int[C.NO_CARDS_IN_GAME];
        int startCards[] = new int[C.NO_CARDS_IN_GAME];
        Card card;
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++)
        {
            card = mGameCards[i];
            if (card != null)
                cards[i] = card.getCardIndex();
            else
                cards[i] = -1;
            card = mGameStartCards[i];
            if (card != null)
                startCards[i] = card.getCardIndex();
            else
                startCards[i] = -1;
        }
        outState.putIntArray(GAME_CARDS, cards);
        outState.putIntArray(START_CARDS, startCards);

        // save the already played cards
        boolean played[] = new boolean[C.NO_OF_CARDS];
        for (int i=0; i<C.NO_COLORS;i++)
            for (int j=0; j<C.TOTAL_NO_CARDS_PER_COLOR; j++)
                played[i*8+j] = mPlayed[i][j];
        outState.putBooleanArray(PLAYED_CARDS, played);

        // Two slots per trick, at j + i*2. For example, the second card of trick 3 goes to slot 7.
        // Starters and winners default to -1 and actions to 0 for tricks never reached.
        int cardsT[] = new int[C.NO_CARDS_IN_GAME];
        String rule[] = new String[C.NO_CARDS_IN_GAME];
        int ruleNo[] = new int[C.NO_CARDS_IN_GAME];
        int starter[] = new int[C.NO_OF_TRICKS];
        int trickWinner[] = new int[C.NO_OF_TRICKS];
        int trickActions[] = new int[C.NO_OF_TRICKS];

        // init arrays
        for (int i = 0; i<C.NO_OF_TRICKS; i++) {
            starter[i] = -1;
            trickWinner[i] = -1;
            trickActions[i] = 0;
            for (int j = 0; j < C.NO_OF_PLAYERS; j++) {
                cardsT[j+i*2] = -1;
                rule[j+i*2] = null;
                ruleNo[j+i*2] = -1;
            }
        }

        // save each trick
        for (int i=0; i<C.NO_OF_TRICKS; i++)
        {
            // Saving stops at the first missing or unstarted trick, so every later trick keeps its
            // default values.
            Trick trick = getTrick(i);
            if (trick == null)
                break;
            int tsIdx = trick.getTrickStarter();
            if (tsIdx == -1)
                break;

            starter[i] = tsIdx;
            // store player and winner of the current trick
            trickWinner[i] = trick.getTrickWinner();
            // The trick's PlayerActions are packed into one int by serialize.
            trickActions[i] = trick.getActions().serialize();
            // store played cards for each player
            Card[] cards0 = trick.getTrickCards();
            for (int j=0; j < C.NO_OF_PLAYERS; j++)
            {
                // Maps position j to a player, counting from the trick starter. For example, with
                // starter 1, position 1 gives player (1+1)%2 = 0. Rule type and number are read by
                // this player index, while the card is read from slot j of getTrickCards.
                int tIdx  = (tsIdx + j) % 2;
                // save current card
                card = cards0[j];
                if (card != null) {
                    cardsT[j+i*2] = card.getCardIndex();
                    ruleNo[j+i*2] = trick.getRuleNo(tIdx);
                    rule[j+i*2] = trick.getRuleType(tIdx);
                }
            }
        }
        // store cards for each player of each trick
        outState.putIntArray(TRICK_CARDS, cardsT);
        outState.putStringArray(RULE_TYPES, rule);
        outState.putIntArray(RULE_NO, ruleNo);
        outState.putIntArray(TRICK_STARTER, starter);
        outState.putIntArray(TRICK_WINNER, trickWinner);
        outState.putIntArray(TRICK_ACTIONS, trickActions);
    }

    /**
     * Reads back the deal written by saveState and whether it was repeated. The tricks are not
     * read back, so the restored game starts again from its first trick.
     */
    public void restoreState(Bundle inState) {
        // Expects C.NO_CARDS_IN_GAME entries that are valid indexes into C.CARDS, as saveState
        // writes for a dealt game.
        int startCards[] = inState.getIntArray(START_CARDS);
        Card cards[] = new Card[C.NO_CARDS_IN_GAME];
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++)
            cards[i] = C.CARDS[startCards[i]];
        // setGameCards recomputes trump from the last card and resets the deck count, but leaves
        // the played grid and the tricks untouched.
        setGameCards(cards);
        mRepeated = inState.getBoolean(IS_REPEATED);
    }

    /**
     * set game cards
     **/
    public void setGameCards(Card cards[]) {
        // Keeps the caller's array itself as the deal, while the start array receives copies of
        // its references.
        mGameCards = cards;
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++)
            mGameStartCards[i] = mGameCards[i];
        mLastCard = mGameCards[C.NO_CARDS_IN_GAME - 1];
        // trump color is the last card
        mTrumpColor = mGameCards[C.NO_CARDS_IN_GAME - 1].getColor();
        mNoCardsOnDeck  = 10;
        mExchangeCard = null;

    }

    /**
     * remove all game cards
     **/
    public void removeCards() {
        // Afterwards every card reads as unavailable and the deck as empty. saveState then writes
        // -1 for every card slot.
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++) {
            mGameStartCards[i] = null;
            mGameCards[i] = null;
        }

        for (int i=0; i<=3; i++)
            for (int j=0; j<C.TOTAL_NO_CARDS_PER_COLOR; j++)
                mPlayed[i][j] = true;

        mLastCard = null;
        mExchangeCard = null;

        mTrumpColor = -1;
        mNoCardsOnDeck  = 0;
    }

    protected void setTrumpColor(int trumpColor) {
        mTrumpColor = trumpColor;
    }

    public int getStarter() {
        return mStarter;
    }

    public void setStarter(int starter) {
        mStarter = starter;
    }

    public int getTrickNo() {
        return mTrickNo;
    }

    /**
     * tIdx must lie in 0..C.NO_OF_TRICKS-1. Any other value makes the array access throw
     * ArrayIndexOutOfBoundsException.
     */
    public Trick getTrick(int tIdx) {
        return mTricks[tIdx];
    }

    public int getTrumpColor() {
        return mTrumpColor;
    }

    public int getGameWinner() {
        return mWinner;
    }

    public int getBommel() {
        return mBommel;
    }

    public void setBommel(int bommel) {
        mBommel = bommel;
    }

    public int getEndOfGameReason() {
        return mEndOfGameReason;
    }

    /**
     * -1 is the only value that keeps the game running. Any other reason stops it.
     */
    public void setEndOfGameReason(int reason) {
        mEndOfGameReason = reason;
        if (reason == -1)
            mRunning = true;
        else
            mRunning = false;
    }

    public void setGameWinner(int winner) {
        mWinner = winner;
    }

    public boolean isAvailable(Card card) {
        return !mPlayed[card.getColor()][card.getCardType()];
    }

    public boolean isAvailable(int color, int cardType) {
        return !mPlayed[color][cardType];
    }

    /**
     * Flat index is colour times 8 plus type, the same layout saveState uses for PLAYED_CARDS.
     */
    public boolean isAvailable(int index) {
        return !mPlayed[index/8][index%8];
    }

    public void setAvailable(Card card) {
        mPlayed[card.getColor()][card.getCardType()] = false;
    }

    public void setPlayed(Card card) {
        setPlayed(card, true);
    }

    public void setPlayed(Card card, boolean played) {
        mPlayed[card.getColor()][card.getCardType()] = played;
    }

    public Card[] getGameCards() {
        return mGameCards;
    }

    /**
     * Copies noCards references starting at start. start + noCards must not exceed the deal
     * length, or the read throws.
     */
    public Card[] getGameCards(int start, int noCards) {
        Card cards[] = new Card[noCards];

        // copy cards
        for (int i=0; i<noCards; i++)
            cards[i] = mGameCards[start+i];

        return cards;
    }

    public Card[] getGameStartCards() {
        return mGameStartCards;
    }

    public Card[] getGameStartCards(int start, int noCards) {
        Card cards[] = new Card[noCards];

        // copy cards
        for (int i=0; i<noCards; i++)
            cards[i] = mGameStartCards[start+i];

        return cards;
    }

    /**
     * Counts for player index 1 with beatTrick true, so announcements only count once that player
     * has won a complete trick. getOppPoints does the same for index 0.
     */
    public int getPlyPoints() {
        return calculatePoints(1, true);
    }

    public int getOppPoints() {
        return calculatePoints(0, true);
    }

    /**
     * get all cards already played
     **/
    public Card[] getPlayedCards(int playerIdx) {
        Card cardsT[] = new Card[C.NO_OF_TRICKS];
        Card card;
        int noCards = 0;
        Card cards[];

        // fill up cards array
        for (int j = 0; j<=mTrickNo && j<C.NO_OF_TRICKS; j++)
        {
            Trick trick = getTrick(j);
            if (trick == null)
                break;
            card = trick.getCard(playerIdx);
            if (card != null)
            {
                noCards++;
                cardsT[j] = card;
            }
        }

        if (noCards == 0)
            return null;

        // fit cards to no of cards
        cards = new Card[noCards];
        for (int j = 0; j<noCards; j++)
            cards[j] = cardsT[j];

        return cards;
    }

    public void setNoCardsOnDeck(int noCardsOnDeck) {
        mNoCardsOnDeck = noCardsOnDeck;
    }

    public void closeCardDeck() {
        mCardDeckClosed = true;
    }

    public void setLastCard(Card card) {
        // Order matters here: the previous last card must be saved as the exchange card before it
        // is replaced.
        mExchangeCard = mLastCard;
        mLastCard = card;
    }

    public void setExchangeCard(Card card) {
        mExchangeCard = card;
    }

    public Card getExchangeCard() {
        return mExchangeCard;
    }

    public boolean isCardDeckClosed() {
        return mCardDeckClosed;
    }

    public void setTrickNo(int tIdx) {
        mTrickNo = tIdx;
    }

    /**
     * true as soon as the deck is closed or has no cards left.
     */
    public boolean isZugeben() {
        return (isCardDeckClosed() || isCardDeckEmpty());
    }

    public void setRunning(boolean running) {
        mRunning = running;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isRepeated() {
        return mRepeated;
    }

    public void setRepeated(boolean repeated) {
        mRepeated = repeated;
    }

    /**
     * merge all 20 cards
     **/
    private Card[] mergeCards() {
        int mergedCards[] = new int[C.NO_CARDS_IN_GAME];
        Card[] cards = new Card[C.NO_CARDS_IN_GAME];
        int allCards[] = new int[C.NO_CARDS_IN_GAME];
        int nextCard;
        int noCards;

        // create all cards used in 66er
        for (int i=0; i<C.NO_COLORS; i++)
            for (int j=0; j<5; j++)
            {
                // Takes five consecutive cards per colour, starting at offset 3 within each
                // colour's block of 8 in C.CARDS. mergedCards starts at -1 so that no slot has a
                // valid index before it is filled.
                allCards[i*5+j] = C.CARDS[i*8+3+j].getCardIndex();
                // init merged cards
                mergedCards[i*5+j] = -1;
            }

        // loop until we have chosen all 20 from the 20 available cards
        noCards = C.NO_CARDS_IN_GAME;
        // With n = C.NO_CARDS_IN_GAME, iteration i picks a random index among the n-i cards still
        // in allCards and writes that card to slot n-1-i. It then shifts the remaining cards down
        // over it. At the last iteration the range is 1, so nextCard is 0.
        for (int i=0; i<noCards; i++) {

            // find next random card
            nextCard = (int)(Math.random()*(C.NO_CARDS_IN_GAME-i));
            // copy the card
            mergedCards[noCards-(i+1)] = allCards[nextCard];
            // remove card from the list
            for (int j=nextCard; j<C.NO_CARDS_IN_GAME-(i+1); j++)
                allCards[j] = allCards[j+1];
        }

        // copy cards form the integer list to the card list
        for (int i=0; i<C.NO_CARDS_IN_GAME; i++)
            cards[i] = C.CARDS[mergedCards[i]];

        // init trump color
        mGameCards = cards;
        // Sets trump as a side effect, so any caller of mergeCards gets a consistent mGameCards
        // and trump colour even before it assigns the result.
        mTrumpColor = (cards[noCards-1]).getColor();

        return cards;
    }

    /**
     * The winner of the active trick becomes the starter of the next one. When the final trick is
     * closed, mTrickNo reaches C.NO_OF_TRICKS and no starter is set. The next call then only
     * clears mRunning.
     */
    public void newTrick() {
        if (mTrickNo < C.NO_OF_TRICKS && mTrickNo > -1) {
            Trick activeTrick = mTricks[mTrickNo];
            int winner = activeTrick.getTrickWinner();
            mTrickNo++;
            if (mTrickNo > 0 && mTrickNo < C.NO_OF_TRICKS)
                mTricks[mTrickNo].setTrickStarter(winner);
        } else {
            // no more trick
            mRunning = false;
        }
    }

    public Trick getActiveTrick() {
        if (mTrickNo < C.NO_OF_TRICKS && mTrickNo >= 0)
            return mTricks[mTrickNo];
        else
            return null;
    }

    /**
     * Returns null during trick 0. Once all tricks are done, it still returns the final trick.
     */
    public Trick getPreviousTrick() {
        if (mTrickNo > 0)
            return mTricks[mTrickNo-1];
        else
            return null;
    }

    public int getActiveTrickNo() {
        return mTrickNo;
    }

    /**
     * Places the card first so that the rule type, rule number and actions are recorded on the
     * same active trick for that player.
     */
    public void putCard(int pIdx, PlayRuleResult result) {
        putCard(pIdx, result.getCard());
        Trick trick = getActiveTrick();
        trick.setRuleType(pIdx, result.getRuleType());
        trick.setRuleNo(pIdx, result.getRuleNo());
        trick.copyActions(pIdx, result.getActions());
    }

    /**
     * The winner is read before the new card goes in. With no winner yet (-1), the first card
     * becomes the winner. After that, the holder keeps the trick only if their card beats the new
     * one. For example, a non-trump lead answered by a trump fails beats, so the second player
     * wins.
     */
    public void putCard(int pIdx, Card card) {
        // plies start
        // opp reacts with a card

        if (card == null)
            return;

        int winner;
        Trick activeTrick = getActiveTrick();

        winner = activeTrick.getTrickWinner();
        activeTrick.putCard(pIdx, card);
        setPlayed(card);

        if (winner > -1 && beats(activeTrick.getTrickCards()[activeTrick.getTrickWinner()], card))
            winner = winner;
        else
            winner = pIdx;

        activeTrick.setTrickWinner(winner);
    }

    /**
     * Asks whether card, the one already lying, beats card2, the reply. A non-trump reply of a
     * different colour loses because it did not follow colour. Same-colour and trump-against-trump
     * pairs are decided by Card.beats.
     */
    public boolean beats(Card card,Card card2)
    {
        // card 1 is trump
        if (card.isTrump(mTrumpColor))
        {
            // card 2 is not trump -> card 1 wins, card 2 / no else possibility
            if (card2.isTrump(mTrumpColor))
                return card.beats(card2, mTrumpColor);
            else
                return true;
        }
        else
        {
            // card 2 is trump -> card 2 wins
            if (card2.isTrump(mTrumpColor))
                return false;
            else
            {
                // both are not trump
                if (card.getColor() == card2.getColor())
                    return card.beats(card2, mTrumpColor);
                else
                {
                    // card 1 was the only possible card -> wins
                    return true;
                }
            }
        }
    }

    /**
     * Decides whether card from the hand cards may answer cardCompare. The player must follow
     * colour and beat the card if they can, and must play trump when the colour is missing. Only
     * hand cards that isAvailable reports count toward "having" a colour. For example, against a
     * non-trump lead with no card of that colour but one trump in hand, only trump cards are
     * selectable.
     */
    public boolean isSelectableCard(Card cards[],Card card, Card cardCompare)
    {
        // check if a card can be played
        int color = cardCompare.getColor();

        // check if the compared card is trump
        if (color == getTrumpColor())
        {
            // check if we have trump's
            if (getNoOfColor(cards, color)>0) {
                // check if we have a winner card
                if (haveHigherColorCard(cards, cardCompare)) {
                    // check if selected card wins
                    if (card.beats(cardCompare, getTrumpColor()))
                        return true;
                    else
                        return false;
                } else {
                    // always select trump
                    if (card.isTrump(color))
                        return true;
                    else
                        return false;
                }
            }
            // no trump possible
            else
                return true;
        }
        else
        {
            // check if we have the color
            if (getNoOfColor(cards, color)>0) {
                // check if the right color is played
                if (card.getColor() == color) {

                    // check if we have a winner
                    if (haveHigherColorCard(cards, cardCompare)) {
                        // check if selected card wins
                        if (card.beats(cardCompare, getTrumpColor()))
                            return true;
                        else
                            return false;
                    } else
                        return true;
                } else
                    return false;
            }
            else
            {
                // check if we have trump's
                if (getNoOfColor(cards, getTrumpColor())>0) {
                    // check if the trump color is played
                    if (card.isTrump(getTrumpColor()))
                        return true;
                    else
                        return false;

                } else
                    // no trump possible
                    return true;
            }
        }
    }

    /**
     * Passes -1 as trump, so Card.beats compares within the colour only. A null card returns
     * false.
     */
    private boolean haveHigherColorCard(Card cards[],Card card)
    {
        if (card == null)
            return false;

        for (int i=0; i<cards.length; i++)
        {
            if (cards[i]!=null && cards[i].getColor() == card.getColor())
            {
                if (cards[i].beats(card, -1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * true as soon as any placed card in any trick was chosen by the PC.RT_RANDOM rule.
     */
    public boolean wasRandom()
    {
        for (int i=0; i<C.NO_OF_TRICKS; i++) {
            Trick trick = getTrick(i);
            if (trick == null)
                break;

            for (int j = 0; j < C.NO_OF_PLAYERS; j++) {
                if (trick.getCard(j) != null)
                    if (trick.getRuleType(j)==PC.RT_RANDOM)
                        return true;
            }
        }
        return false;
    }

    /**
     * Unlike setStarter, this also sets trick 0's starter, so the opening player actually changes.
     */
    private void setGameStarter(int starter)
    {
        mStarter = starter;
        mTricks[0].setTrickStarter(starter);
    }

    public int getPoints(int pIdx)
    {
        return calculatePoints(pIdx, true);
    }

    public int getPoints(int pIdx, boolean beatTrick)
    {
        return calculatePoints(pIdx, beatTrick);
    }

    /**
     * First counts with the won-trick requirement. If that gives 0, it recounts without the
     * requirement and negates any positive result. For example, a player who announced a pair
     * worth a but won no trick gets -a, which shows points that are still pending.
     */
    public int getPointsIncludingTrick(int pIdx, int idx)
    {
        int points = calculatePoints(pIdx,idx, true);
        if (points == 0) {
            points = calculatePoints(pIdx,idx, false);
            if (points > 0) {
                points *= -1;
            }
        }
        return points;
    }

    /**
     * Returns the starter of the first trick marked with ACT_CLOSE_DECK, which counts as the player
     * who closed the deck, or -1.
     */
    public int getDeckCloser()
    {
        for (int i=0; i<=getActiveTrickNo(); i++)
        {
            if (i<C.NO_OF_TRICKS) {
                Trick trick = getTrick(i);
                if (trick == null)
                    return -1;
                if (trick.isAction(C.ACT_CLOSE_DECK)) {
                    return trick.getTrickStarter();
                }
            } else
                break;
        }
        return -1;
    }

    public Card getLastCard()
    {
        // Once the deck is empty the last card is dropped for good, even if the deck count is
        // later set above 0.
        if (isCardDeckEmpty())
            mLastCard = null;

        return mLastCard;
    }

    /**
     * Uses the trick-and-announcement total with the won-trick requirement, compared against
     * C.GAME_WIN_POINTS inclusive.
     */
    public boolean isPlayerWinning(int pIdx)
    {
        // check if a player is currently with a query / winning
        return getPoints(pIdx)>=C.GAME_WIN_POINTS;
    }

    // calculate total points for a player
    private int calculatePoints(int pIdx,boolean beatTrick)
    {
        // Counts up to the active trick index.
        return calculatePoints(pIdx,getTrickNo(), beatTrick);
    }

    // calculate total points for a player
    private int calculatePoints(int pIdx,int tIdx,boolean beatTrick)
    {
        int points = 0;

        // Only complete tricks won by pIdx add their points, so a trick with one card lying
        // contributes nothing yet. The loop ends at tIdx or at the last trick, whichever comes
        // first.
        for (int i=0; i<= tIdx; i++)
        {
            if (i<C.NO_OF_TRICKS) {
                Trick trick = getTrick(i);
                if (trick == null)
                    break;

                if (trick.isComplete())
                {
                    if (trick.getTrickWinner() == pIdx)
                        points += trick.getPoints();
                }
            } else
                break;
        }

        points += getAnnouncedValue(pIdx, tIdx, beatTrick);

        return points;
    }

    /**
     * An announcement belongs to the starter of the trick carrying ACT_ANNOUNCE or
     * ACT_ANNOUNCE_CLOSE_GAME. It is worth C.ANNOUNCE_TRUMPCOLOR_POINTS when the lead card is
     * trump and C.ANNOUNCE_COLOR_POINTS otherwise.
     */
    public int getAnnouncedValue(int pIdx,int tIdx, boolean beatTrick) {
        int points = 0;
        int aPoints;

        for (int i=0; i<= tIdx; i++)
        {
            if (i<C.NO_OF_TRICKS) {
                Trick trick = getTrick(i);
                if (trick == null)
                    break;

                if (trick.getTrickStarter() == pIdx && (trick.isAction(C.ACT_ANNOUNCE) ||
                        trick.isAction(C.ACT_ANNOUNCE_CLOSE_GAME))) {
                    if (trick.getFirstCard()!=null) {
                        if (trick.getFirstCard().getColor()==getTrumpColor())
                            aPoints = C.ANNOUNCE_TRUMPCOLOR_POINTS;
                        else
                            aPoints = C.ANNOUNCE_COLOR_POINTS;
                    } else
                        aPoints = 0;

                    // wonOneTrick checks tricks up to the active index, not just up to tIdx.
                    if (beatTrick) {
                        // check that at least one trick was won
                        if (wonOneTrick(pIdx))
                            points += aPoints;
                    } else
                        points += aPoints;
                }
            } else
                break;
        }

        return points;
    }

    /**
     * Looks only at the trick just finished. It is true when pIdx led that trick, won it, and the
     * lead card isVolle. During trick 0 it returns false.
     */
    public boolean didOpponentNotBeatVolle(int pIdx)
    {
        // no trick this round
        int opp = (pIdx+1)%2;
        if (getActiveTrickNo() == 0)
            return false;

        Trick trick = getTrick(getActiveTrickNo()-1);

        return (trick.getTrickStarter() == pIdx && trick.getTrickWinner() == pIdx && trick.getFirstCard().isVolle());
    }

    /**
     * Counts tricks pIdx won until the first trick where the other player carries ACT_CLOSE_DECK.
     * The answer is whether that count is above 0. That closing trick's own winner is not counted,
     * and without such a close the answer is false.
     */
    private boolean didHaveTrickBeforeClose(int pIdx)
    {
        int count=0;

        // check if a player has taken a trick before the deck was closed
        for (int i=0; i<=getActiveTrickNo(); i++)
        {
            if (i<C.NO_OF_TRICKS) {
                Trick trick = getTrick(i);
                if (trick == null)
                    return false;

                if (trick.isAction(C.ACT_CLOSE_DECK) && trick.getTrickStarter() != pIdx)
                    return count>0;

                if (trick.getTrickWinner()==pIdx)
                    count++;
            } else
                break;
        }

        return false;
    }

    /**
     * Looks only at trick 0. If pIdx led it with ACT_ANNOUNCE in that colour, it returns the other
     * card of the C.KOENIG/C.OBER pair while that card is still available, and null otherwise.
     */
    public Card hasAnnouncedCard(int pIdx, int color)
    {
        if (getActiveTrickNo()>=0) {
            Trick trick = getTrick(0);
            if (trick.getTrickStarter() == pIdx && trick.isAction(C.ACT_ANNOUNCE) && trick.getFirstCard().getColor() == color) {
                    Card card;
                    if (trick.getFirstCard().getCardType() == C.KOENIG)
                        card = C.CARDS[color * 8 + C.OBER];
                    else
                        card = C.CARDS[color * 8 + C.KOENIG];

                    if (isAvailable(card))
                        return card;
            }
        }

        return null;
    }

    /**
     * Finds the first trick led by pIdx with ACT_EXCHANGE_CARD. It returns mExchangeCard only
     * while that card has not yet been marked played.
     */
    public Card hasExchangedCard(int pIdx) {

        for (int i=0; i<=getActiveTrickNo() && i<C.NO_OF_TRICKS; i++) {
            Trick trick = getTrick(i);
            if (trick.getTrickStarter() == pIdx && trick.isAction(C.ACT_EXCHANGE_CARD)) {
                if (isAvailable(mExchangeCard))
                    return mExchangeCard;
                else
                    return null;
            }
        }

        return null;
    }

    /**
     * A player counts as schwarz until they win a trick holding both cards.
     */
    public boolean isSchwarz(int pIdx)
    {
        return !(wonOneTrick(pIdx));
    }

    /**
     * Compares the same total as getPoints, with the won-trick requirement, against
     * C.GAME_SCHNEIDERFREI_POINTS.
     */
    public boolean isSchneider(int pIdx)
    {
        return calculatePoints(pIdx,true) < C.GAME_SCHNEIDERFREI_POINTS;
    }

    private boolean wonOneTrick(int pIdx) {
        for (int i=0; i<=getActiveTrickNo(); i++) {
            if (i<C.NO_OF_TRICKS) {
                Trick trick = getTrick(i);
                if (trick == null)
                    return false;

                // Requires both cards in the trick, so a provisional winner of a half-played trick
                // does not count.
                if (trick.getNoCardsPlayed()==2 && trick.getTrickWinner() == pIdx) {
                    return true;
                }
            } else
                break;
        }

        return false;
    }

    private boolean isCardExchanged() {
        for (int i=0; i<=getActiveTrickNo() && i<C.NO_OF_TRICKS; i++) {
            Trick trick = getTrick(i);
            if (trick==null)
                return false;

            if (trick.isAction(C.ACT_EXCHANGE_CARD)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The game points depend on mEndOfGameReason. Claims (EOG_CLAIM_66, EOG_ANNOUNCE_CLAIM_66)
     * give 1, 2 or 3 by how the loser did. False claims give at least 2.
     * EOG_NO_MORE_CARD is judged by the tricks played and the deck closer. Any other reason gives 0.
     */
    public int calculateAndSetBommel()
    {
        // Starts at 0, which stays the result for any end reason not handled below.
        mBommel = 0;
        int deckCloser = getDeckCloser();

        switch (mEndOfGameReason)
        {
            // set bommel when player has 66 already
            case C.EOG_CLAIM_66:
            case C.EOG_ANNOUNCE_CLAIM_66:
                // check for schwarz game
                if (isSchwarz((mWinner+1)%2))
                    mBommel = C.BOMMEL_SCHWARZ;
                else
                    // check for schneider game
                    if (isSchneider((mWinner+1)%2))
                        mBommel = C.BOMMEL_SCHNEIDER;
                    else
                        mBommel = C.BOMMEL_NORMAL;

                // the closer must get 66 points !!
                if (deckCloser!=-1 && mWinner != deckCloser)
                    if (mBommel<C.BOMMEL_FALSE_CLOSE)
                        mBommel = C.BOMMEL_FALSE_CLOSE;
                break;

            case C.EOG_FALSE_66:
            case C.EOG_ANNOUNCE_FALSE_66:
                mBommel = C.BOMMEL_FALSE_CLAIM;
                // The score rises from C.BOMMEL_FALSE_CLAIM to C.BOMMEL_SCHWARZ when mWinner has
                // no completed trick.
                if (isSchwarz(mWinner))
                    mBommel = C.BOMMEL_SCHWARZ;
                break;
            case C.EOG_NO_MORE_CARD:
                // game has ended normally
                if (getActiveTrickNo() >= C.NO_OF_TRICKS) {
                    // check for schwarz game
                    if (isSchwarz((mWinner+1)%2))
                        mBommel = C.BOMMEL_SCHWARZ;
                    else
                        if (isSchneider((mWinner+1)%2))
                            mBommel = C.BOMMEL_SCHNEIDER;
                        else
                            mBommel = C.BOMMEL_NORMAL;
                } else {

                    // not all tricks played, check the deck closer
                    if (isPlayerWinning(deckCloser)) {

                        // check for schwarz game
                        if (isSchwarz((deckCloser+1)%2))
                            mBommel = C.BOMMEL_SCHWARZ;
                        else
                            if (isSchneider((deckCloser+1)%2))
                                mBommel = C.BOMMEL_SCHNEIDER;
                            else
                                mBommel = C.BOMMEL_NORMAL;

                    } else {

                        mBommel = C.BOMMEL_FALSE_CLOSE;

                        // if the closer's opponent made no trick before the close, set to bommel 3
                        if (!didHaveTrickBeforeClose((deckCloser+1)%2))
                            mBommel = C.BOMMEL_FALSE_CLOSE_SCHWARZ;
                    }
                }
                break;
        }

        return mBommel;
    }

    public boolean isTrump(Card card) {
        return card.isTrump(mTrumpColor);
    }

    /**
     * Returns the card's rank among the still-available cards of its colour, in C.CARDS order.
     * Played cards are skipped, and so is the last card once the deck is closed. For example, if
     * the first slot is played and the second is available, a card in the third slot gets 1.
     * Returns -1 if the card is not among the five.
     */
    public int getActColorIdx(Card card) {
        Card checkCard;
        int index = 0;

        for (int i=0; i<5; i++) {
            checkCard = C.CARDS[card.getColor()*8+3+i];
            if (card.getCardIndex() == checkCard.getCardIndex()) {
                return index;
            } else
                if (isAvailable(checkCard) && !(isCardDeckClosed() && checkCard.equals(getLastCard())))
                        index++;
        }

        return -1;
    }

    /**
     * Counts the colour's five game cards not yet marked played, wherever they are.
     */
    public int getNoOfColor(int color) {
        int count = 0;
        // check
        for (int i=0; i<5;i++)
            if (isAvailable(C.CARDS[color*8+3+i]))
                count++;

        return count;
    }

    /**
     * Counts only cards in the given array that match the colour and are still available. Null
     * slots are skipped.
     */
    private int getNoOfColor(Card cards[], int color) {
        int count = 0;

        // check
        for (int i = 0; i <cards.length;i++) {
            if (cards[i]!=null && cards[i].getColor() == color) {
                if (isAvailable(cards[i]))
                    count++;
            }
        }

        return count;
    }

    /**
     * Subtracts one unless noCardCounted is set or the deck is empty. For example, 3 available
     * trumps with cards on the deck give 2.
     */
    public int getNoTrump(boolean noCardCounted) {
        if (noCardCounted || isCardDeckEmpty())
            return getNoOfColor(mTrumpColor);
        else {
            return getNoOfColor(mTrumpColor)-1;
        }
    }

    public boolean isCardDeckEmpty() {
        if (mNoCardsOnDeck <= 0)
            return true;
        else
            return false;
    }

    public int getNoCardsOnDeck() {
        return mNoCardsOnDeck;
    }

    /**
     * 0 for the starter of the active trick, 1 for the other player, and -1 once all tricks are
     * done.
     */
    public int getPosInTrick(int pIdx) {
        Trick trick = getActiveTrick();
        if (trick!=null) {
            if (trick.getTrickStarter() == pIdx)
                return 0;
            else
                return 1;
        }

        return -1;
    }

    /**
     * Counts tricks up to the active one that carry an announce action. It stops at the first
     * missing trick or at a trick without actions.
     */
    public int getNoAnnounce() {
        int noAnnounce = 0;

        for (int i=0; i<=getTrickNo() && i<C.NO_OF_TRICKS; i++)
        {
            Trick trick = getTrick(i);
            if (trick == null)
                break;

            PlayerActions trickActions = trick.getActions();
            if (trickActions == null)
                break;

            if (trickActions.isAction(C.ACT_ANNOUNCE) ||
                    trickActions.isAction(C.ACT_ANNOUNCE_CLOSE_GAME))
                noAnnounce++;
        }

        return noAnnounce;
    }

    public boolean isCloseDeckAllowed() {
        if (isCardDeckClosed())
            return false;

        // Closing is refused once the active trick index reaches 5 - C.NOT_CLOSE_MIN_TRICKS, so a
        // larger constant cuts closing off earlier.
        if (getActiveTrickNo()>=5 - C.NOT_CLOSE_MIN_TRICKS)
            return false;

        return true;
    }

    public boolean isNextTrickCloseDeckAllowed() {
        if (isCardDeckClosed()) {
            return false;
        }

        if (isCardDeckEmpty())
            return false;

        // Refused when the active index lies between 5 - C.NOT_CLOSE_MIN_TRICKS - 1 and 3
        // inclusive. Outside that band, an open, non-empty deck allows it.
        if (getActiveTrickNo()>=5-C.NOT_CLOSE_MIN_TRICKS-1 &&
                getActiveTrickNo()<=3)
            return false;

        return true;
    }

    /***
     * TEST HELPER
     * *****************/

    public void setTestCards() {

        Card[] cards = new Card[20];
        Card pC0 = C.CARDS[28];
        Card pC1 = C.CARDS[30];
        Card pC2 = C.CARDS[20];
        Card pC3 = C.CARDS[7];
        Card pC4 = C.CARDS[5];
        Card pC5 = C.CARDS[15];
        Card pC6 = C.CARDS[14];
        Card pC7 = C.CARDS[13];
        Card pC8 = C.CARDS[12];
        Card pC9 = C.CARDS[3];
        Card pC10 = C.CARDS[21];
        Card pC11 = C.CARDS[27];
        Card pC12 = C.CARDS[23];
        Card pC13 = C.CARDS[29];
        Card pC14 = C.CARDS[19];
        Card pC15 = C.CARDS[4];
        Card pC16 = C.CARDS[31];
        Card pC17 = C.CARDS[22];
        Card pC18 = C.CARDS[6];
        Card pC19 = C.CARDS[11];

        Card pO0 = C.CARDS[29];
        Card pO1 = C.CARDS[27];
        Card pO2 = C.CARDS[15];
        Card pO3 = C.CARDS[11];
        Card pO4 = C.CARDS[7];
        Card pO5 = C.CARDS[21];
        Card pO6 = C.CARDS[19];
        Card pO7 = C.CARDS[13];
        Card pO8 = C.CARDS[12];
        Card pO9 = C.CARDS[4];
        Card pO10 = C.CARDS[5];
        Card pO11 = C.CARDS[14];
        Card pO12 = C.CARDS[23];
        Card pO13 = C.CARDS[28];
        Card pO14 = C.CARDS[22];
        Card pO15 = C.CARDS[20];
        Card pO16 = C.CARDS[30];
        Card pO17 = C.CARDS[3];
        Card pO18 = C.CARDS[6];
        Card pO19 = C.CARDS[31];

        // init cards
        cards[0] = pO12;
        cards[1] = pO6;
        cards[2] = pO7;
        cards[3] = pO18;
        cards[4] = pO10;
        cards[5] = pO5;
        cards[6] = pO15;
        cards[7] = pO2;
        cards[8] = pO8;
        cards[9] = pO3;
        cards[10] = pO9;
        cards[11] = pO14;
        cards[12] = pO4;
        cards[13] = pO16;
        cards[14] = pO1;
        cards[15] = pO11;
        cards[16] = pO13;
        cards[17] = pO17;
        cards[18] = pO19;
        cards[19] = pO0;

        setGameCards(cards);
        // setGameStarter rather than setStarter, so trick 0 is opened by player 1 as well.
        setGameStarter(1);
    }
}
