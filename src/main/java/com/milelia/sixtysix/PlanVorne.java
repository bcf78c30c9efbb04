package com.milelia.sixtysix;

/**
 * Plans a row of tricks that this player can lead and win, estimating safe tricks per color and
 * tracking what is known about the opponent.
 */
public class PlanVorne {
    
    /**
     * Holds at most 10 planned tricks; a null entry ends the sequence, so getNoTricks counts up to
     * the first null.
     */
    protected Trick                 mTricks[] = new Trick[10];
    protected Player                mPlayer = null;
    protected Game                  mGame = null;
    
    protected int                   mMaxOppTrumps = 0;

    /**
     * Both arrays are indexed by color 0..3, the trump color included.
     */
    protected int                   mNoSecureTricks[] = new int[4];
    // colors where opposite players have trick, -1: Unbekannt, 0: Nein, 1: Ja
    protected int                   mOppHasTricks[] = new int[4];

    ////////////////////////////////////////////////////////////////////////////////
    // PlanVorne
    ////////////////////////////////////////////////////////////////////////////////
    
    public PlanVorne(Player player, Game game) {
        mPlayer = Player.clone(player);
        mGame = Game.clone(game);
        CardAnalysis cardAnalysis;
        
        for (int i=0; i<10; i++)
            mTricks[i] = null;
        
        cardAnalysis = new CardAnalysis(mGame);
        cardAnalysis.analyse(mGame, mPlayer.getCards(), mPlayer.getNoCards());
        // maximum opponent trumps
        mMaxOppTrumps = calcMaxOppTrumps(cardAnalysis);
        
        // mOppHasTricks is set to unknown before calcNoSecureTrick runs, because that method may
        // overwrite it with 0 or 1.
        for (int i=0; i<4; i++) {
            // Opposite has trick unknown
            mOppHasTricks[i] = -1;
            mNoSecureTricks[i] = calcNoSecureTrick(i, cardAnalysis);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // calcNoSecureTrick
    ////////////////////////////////////////////////////////////////////////////////
    
    public int calcNoSecureTrick(int cardcolor, CardAnalysis cardAnalysis) {
        
        int     noOfColor = cardAnalysis.getNoOfColor(cardcolor);
        int     noMissingColor = mGame.getNoOfColor(cardcolor) -
                           cardAnalysis.getNoOfColor(cardcolor);
        
        // =================================================================================
        // trump color
        // =================================================================================
        
        // if trumpcolor, then call calcNoSecureTrumpTrick
        if (cardcolor == mGame.getTrumpColor())
            return calcNoSecureTrumpTrick(cardAnalysis);

        // =================================================================================
        // all cards for this color played
        // =================================================================================
        
        // if all cards are played, return number cards remaining cards
        if (noMissingColor == 0)
            return noOfColor;
        
        // =================================================================================
        // highest card found ?
        // =================================================================================
        
        // not the highest card
        if (cardAnalysis.getNoHighestColor(mGame, cardcolor, 1) == 0) {
            // find 3 highest cards
            if (cardAnalysis.getNoHighestColor(mGame, cardcolor, 4) == 3) {
                
                // Without the top card, holding 3 of the 4 highest can still take 2 tricks once
                // the top card has fallen.
                mOppHasTricks[cardcolor] = 0;
                
                // return 2
                return 2;
            }
            // find 2 highest cards
            else if (cardAnalysis.getNoHighestColor(mGame, cardcolor, 3) == 2) {
                
                mOppHasTricks[cardcolor] = 0;
                
                return 1;
            }
            else
                return 0;
        }
        
        // =================================================================================
        // all remains cards are higher
        // =================================================================================
        
        // highest cards
        if (cardAnalysis.getNoHighestColor(mGame, cardcolor, noMissingColor) == noMissingColor) {
            return noOfColor;
        }
        
        // =================================================================================
        // second highest cards
        // =================================================================================
        
        // find 2 highest cards
        if (cardAnalysis.getNoHighestColor(mGame, cardcolor, 2) == 2) {
            // Holding the two highest counts the whole color as safe, with no check on how many
            // cards are missing.
            return noOfColor;
        }
        
        // =================================================================================
        // no higher cards
        // =================================================================================
        
        // if only one card left, then give back a trick
        else if (noOfColor == 1) {
            // remove last card
            return 1;
        }
        // if two cards left, then give max one trick
        else if (noOfColor == 2) {
            
            mOppHasTricks[cardcolor] = 1;
            
            // remove last card
            return 1;
        }
        // if three cards left, then give max two trick
        else if (noOfColor == 3) {
            
            mOppHasTricks[cardcolor] = 1;
            
            return 2;
        }
        else {
            
            // Four or more cards below an opponent card still count only 1, and never 0.
            mOppHasTricks[cardcolor] = 1;
            
            // avoid return 0
            return 1;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // calcNoSecureTrumpTrick
    ////////////////////////////////////////////////////////////////////////////////
    
    public int calcNoSecureTrumpTrick(CardAnalysis cardAnalysis) {
        
        int     trumpColor = mGame.getTrumpColor();
        int     noOfColor = cardAnalysis.getNoOfColor(trumpColor);
        // Trump uses the game's trump count and not getNoOfColor, so the trump-specific count
        // decides how many are missing.
        int     noMissingColor = mGame.getNoTrump(false) -
                           cardAnalysis.getNoOfColor(trumpColor);
        
        // =================================================================================
        // all cards for this color played
        // =================================================================================
        
        // if all cards are played, return number cards remaining cards
        if (noMissingColor == 0)
            return noOfColor;
        
        // =================================================================================
        // Highest card found ?
        // =================================================================================
        
        // not the highest card
        if (cardAnalysis.getNoHighestTrumps(mGame, 1) == 0) {
            // find 3 highest cards
            if (cardAnalysis.getNoHighestTrumps(mGame, 4) == 3) {
                
                mOppHasTricks[trumpColor] = 0;
                
                // return 2
                return 2;
            }
            // find 2 highest cards
            else if (cardAnalysis.getNoHighestTrumps(mGame, 3) == 2) {
                
                mOppHasTricks[trumpColor] = 0;
                
                return 1;
            }
            else
                return 0;
        }
        
        // =================================================================================
        // all remains cards are higher
        // =================================================================================
        
        // highest cards
        if (cardAnalysis.getNoHighestTrumps(mGame, noMissingColor) == noMissingColor) {
            return noOfColor;
        }
        
        // =================================================================================
        // second highest cards
        // =================================================================================
        
        // find 2 highest cards
        if (cardAnalysis.getNoHighestTrumps(mGame, 2) == 2) {
            return noOfColor;
        }
        
        // =================================================================================
        // no higher cards
        // =================================================================================
        
        // if only one card left, then give back a trick
        else if (noOfColor == 1) {
            // remove last card
            return 1;
        }
        // if two cards left, then give max one trick
        else if (noOfColor == 2) {
            
            mOppHasTricks[trumpColor] = 1;
            
            // remove last card
            return 1;
        }
        // if three cards left, then give max two trick
        else if (noOfColor == 3) {
            
            mOppHasTricks[trumpColor] = 1;
            
            return 2;
        }
        else {
            
            mOppHasTricks[trumpColor] = 1;
            
            return 1;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // calcMaxOppTrumps
    ////////////////////////////////////////////////////////////////////////////////

    private int calcMaxOppTrumps(CardAnalysis cardAnalysis) {
        
        // no trumps
        if (mGame.getNoTrump(false) == 0)
            return 0;
        
        // An opponent can hold at most all trumps that are not ours; the result is only an upper
        // bound.
        return (mGame.getNoTrump(false) -
                        cardAnalysis.getNoTrump());
    }

    ////////////////////////////////////////////////////////////////////////////////
    // generateSecurePlan
    ////////////////////////////////////////////////////////////////////////////////
    
    public void generateSecurePlan(int noTricks) {
        
        int                     playerIdx = mPlayer.getPlayerIdx();
        boolean                 exchangedTrumpJack = false;
        
        mGame.getPoints(playerIdx);
        
        // clear tricks
        for (int i=0; i<noTricks; i++)
            mTricks[i] = null;
        
        // Must follow the clearing loop: with a count of 0 or less nothing is cleared, and the
        // plan from an earlier call stays.
        if (noTricks <= 0)
            return;
        
        // exchange trump Jack
        if (mPlayer.canExchangeCard(mGame)) {
            // Offset 3 in the trump block is used as the trump Jack, matching the isUnter check in
            // PlanLoose1Trick.
            Card trumpjack = C.CARDS[mGame.getTrumpColor() * 8 + C.UNTER];
                    
            mPlayer.removeCard(trumpjack);
            mPlayer.addCard(mGame.getLastCard(), mGame.getTrumpColor());
            // The Jack becomes the new last card, so any later exchange check sees the new card.
            mGame.setLastCard(trumpjack);
            
            exchangedTrumpJack = true;
        }

        for (int tricks=0; tricks < noTricks; tricks++) {
            mTricks[tricks] = getSecureTrick();
            
            if (mTricks[tricks] == null)
                return;
            
            // set close card deck
            if ((tricks == 0) && !mGame.isCardDeckClosed() &&
                 // firts trick can't close, if card deck is empty
                 !mGame.isCardDeckEmpty()
                )
                mTricks[tricks].setAction(C.ACT_CLOSE_DECK, true);
            
            if (exchangedTrumpJack) {
                mTricks[tricks].setAction(C.ACT_EXCHANGE_CARD, true);
                // The exchange belongs to the first planned trick alone; clearing the flag keeps
                // it off later tricks.
                exchangedTrumpJack = false;
            }
                
            // remove card from player
            mPlayer.removeCard(mTricks[tricks].getCard(playerIdx));
            
            // set card to played
            mGame.setPlayed(mTricks[tricks].getCard(playerIdx));

            if (mTricks[tricks].getCard((playerIdx + 1) % 2) != null)
                mGame.setPlayed(mTricks[tricks].getCard((playerIdx + 1) % 2));

            // my card is a trump card
            if (mTricks[tricks].getFirstCard().isTrump(mGame.getTrumpColor())) {
                // opponent has one trump less
                if (mMaxOppTrumps > 0)
                    mMaxOppTrumps--;
            }
            
            // no card from opposite known
            if (mTricks[tricks].getCard((playerIdx + 1) % 2) == null) {
                // With no opponent card we cannot tell who wins, so planning further would guess.
                break;
            }
            else {
                int color = mTricks[tricks].getFirstCard().getColor();
                
                // One safe trick of the led color is used up; the count can go below zero.
                mNoSecureTricks[color]--;
                
                // Counts down 1 to 0 and 0 to -1; -1 then also stands for unknown, so this value
                // does not stay final.
                if (mOppHasTricks[color] > -1)
                    mOppHasTricks[color]--;
            }
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getSecureTrick - get a tick that can be win
    ////////////////////////////////////////////////////////////////////////////////
    
    public Trick getSecureTrick() {
        CardAnalysis    cardAnalysis;
        
        cardAnalysis = new CardAnalysis(mGame);
        cardAnalysis.analyse(mGame, mPlayer.getCards(), mPlayer.getNoCards());
        return getSecureTrickZugeben(mGame, cardAnalysis);
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getSecureTrickZugeben - now we start the trick
    ////////////////////////////////////////////////////////////////////////////////
    
    private Trick getSecureTrickZugeben(Game game, CardAnalysis cardAnalysis) {
        
        Card    card;
        Trick   trick = null;
        
        // my opposite player has no trumps, adjust max opp trumps
        if (!mPlayer.getColorsOppCanHave(game)[game.getTrumpColor()])
            mMaxOppTrumps = 0;
        
        // für normale wird Trumpf angefangen
        // max. Anzahl Trümpfe eines Gegners
        if (mMaxOppTrumps > 0) {
            // wenn eigener höchster Trumpf nicht zugegeben wird und man keinen anderen sicheren Stich hat,
            // dann (wenn möglich) Farbe ansagen, sonst Farbe wie möglich stechen
            // -> Gegenspieler hat sicher mindestens 3 Karten und ist gezwungen Trumpf zu spielen
            if (cardAnalysis.getNoHighestTrumps(game, 1) == 0) {
                
                // Color leads are tried only when following suit is required or on trick 5;
                // otherwise this goes straight to the 40 and 20 announces.
                if (game.isZugeben() || (game.getActiveTrickNo() == 5)) {
                    // get secure color announce trick
                    trick = getSecureColorAnnounceTrick(mPlayer, game, cardAnalysis);
                    
                    // if no color announce trick, get now a secure color trick
                    if (trick == null)
                        trick = getSecureColorTrick(game, cardAnalysis);
                    
                    // if no color trick, play color announce
                    if (trick == null)
                        trick = getColorAnnounceTrick(mPlayer, game);
                }
                
                // if no color announce trick, then announce 40
                if (trick == null) {
                    card = mPlayer.canAnnounce40(game);
                    if (card != null)
                        trick = defineTrick(card, null);
                }
                
                // if no 40-announce then announce 20
                if (trick == null) {
                    card = mPlayer.canAnnounce20(game);
                    if (card != null)
                        trick = defineTrick(card, null);
                }
                
                // make no trick
                return trick;
            }
            // if own highest trump is higher than 2. highest cards of max opposite players
            else {
                // remove card to make trick and set opposite virtual card
                trick = defineTrick(
                                        cardAnalysis.getHighestTrumpCard(),
                                        mPlayer.getOppTrickCard(mGame, cardAnalysis.getHighestTrumpCard())
                                    );
            }
        }
        else {
            
            // get secure 40 trick
            card = mPlayer.canAnnounce40(game);
            // With no opponent trumps, a 40 announce lead is safe and comes first because it
            // brings the most points.
            if (card != null)
                trick = defineTrick(card, mPlayer.getOppTrickCard(mGame, card));
            
            // get secure color announce trick
            if (trick == null)
                trick = getSecureColorAnnounceTrick(mPlayer, game, cardAnalysis);
            
            // now we look for secure color cards that can not be stched
            if (trick == null)
                trick = getSecureColorTrick(game, cardAnalysis);
            
            // now search an trump card where opponent have no trump
            if ((trick == null) && (cardAnalysis.getNoTrump() > 0)) {
                // With no opponent trumps our highest trump surely wins.
                trick = defineTrick(cardAnalysis.getHighestTrumpCard(),
                                    mPlayer.getOppTrickCard(mGame, cardAnalysis.getHighestTrumpCard()));
            }
            
            // at least 
            if (trick == null)
                trick = getColorAnnounceTrick(mPlayer, game);
            
        }
        
        return trick;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getSecureColorAnnounceTrick - get a secure color announce trick
    ////////////////////////////////////////////////////////////////////////////////
    
    private Trick getSecureColorAnnounceTrick(
                     Player player,
                     Game game,
                     CardAnalysis cardAnaylsis
                    ) {
        
        Trick                   trick;
        Card                    card20;
        Card                    trump;
        // Room for 5 known opponent cards; every slot starts as null and stays null when unknown.
        Card                    known[] = new Card[6 - 1];
        Card                    knownCards[];
        int                     colorPos = 0;
        int                     noSecuredTricks = 0;
        boolean                 secure;
        
        // verify color announce
        card20 = player.canAnnounce20(game);
        
        // = 20
        if (card20 == null)
            return null;
        
        for (int i=0; i<known.length; i++)
            known[i] = null;
        
        knownCards = player.getKnownOpponentCards(mGame, known);
            
        // find this card in my deck
        colorPos = cardAnaylsis.getColorPos(card20, game);
        // Cards of this color above the announce card; with 8 cards and colorPos 5 that gives 8 -
        // 5 - 1 = 2.
        noSecuredTricks = (game.getNoOfColor(card20.getColor()) - colorPos - 1);
        
        // is an secure announce trick, if all remaining cards are higher
        if (noSecuredTricks == 0) {
            // is secure
            secure = true;
        }
        // all remaining cards are higher
        else if (cardAnaylsis.getNoHighestColor(game, card20.getColor(), noSecuredTricks) ==
                                                noSecuredTricks)
            secure = true;
        else secure = false;

        // if no secure is given back null
        if (secure) {
            // max opp has no trump card, then return secure trick
            if (mMaxOppTrumps <= 0) {
                trick = defineTrick(card20, player.getOppTrickCard(game, card20));
                trick.setAction(C.ACT_ANNOUNCE, true);
                trick.setAction(C.ACT_PLAY_CARD, true);
                return trick;
            }
            // otherwise look if opposite card Jack is known
            else {
                // Offset 3 in the announce color's block is the card that must show among the
                // known opponent cards.
                trump = C.CARDS[(card20.getColor() * 8) + C.UNTER];
                for (int i=0; i<knownCards.length; i++) {
                    if ((knownCards[i] != null) && knownCards[i].equals(trump)) {
                        trick = defineTrick(card20, player.getOppTrickCard(game, card20));
                        trick.setAction(C.ACT_ANNOUNCE, true);
                        trick.setAction(C.ACT_PLAY_CARD, true);
                        return trick;
                    }
                }
            }
        }
        
        return null;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getColorAnnounceTrick - get a real color announce trick
    ////////////////////////////////////////////////////////////////////////////////
    
    private Trick getColorAnnounceTrick(
                     Player player,
                     Game game
                    ) {
        
        Trick                   trick;
        Card                    card;
        
        // verify color announce
        card = player.canAnnounce20(game);
        
        // = 20
        if (card == null)
            return null;
            
        // looking for first king card, throw the card away
        trick = defineTrick(card, null);
        trick.setAction(C.ACT_ANNOUNCE, true);

        return trick;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getSecureColorTrick - get secured color trick
    ////////////////////////////////////////////////////////////////////////////////
    
    private Trick getSecureColorTrick(
                     Game                   game,
                     CardAnalysis           cardAnaylsis
                    ) {

        Card                known[] = new Card[6 - 1];
        Card                knownCards[];
        
        for (int i=0; i<known.length; i++)
            known[i] = null;
        
        knownCards = mPlayer.getKnownOpponentCards(game, known);
        
        // looking for a color that have higher card
        for (int idx=0; idx<=3; idx++) {
            
            // only check non trump color
            if (idx == mGame.getTrumpColor())
                continue;
            
            // must exists secured tricks
            if (mNoSecureTricks[idx] <= 0)
                continue;
            
            // opposite has no trick in this color
            else if (mOppHasTricks[idx] == 0)
                continue;
            
            // if no maximum opposite trumps, play secure color card to get it back
            if (mMaxOppTrumps <= 0)
                return defineTrick(cardAnaylsis.getHighestOfColor(idx), mPlayer.getOppTrickCard(game, cardAnaylsis.getHighestOfColor(idx)));
            
            // look if opposite has this color card
            if (hasColorCard(knownCards, idx) || mustHaveColor(game, cardAnaylsis, idx)) {
                
                return defineTrick(cardAnaylsis.getHighestOfColor(idx), mPlayer.getOppTrickCard(game, cardAnaylsis.getHighestOfColor(idx)));
            }
        }
        
        return null;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // mustHaveColor
    ////////////////////////////////////////////////////////////////////////////////
    
    private boolean mustHaveColor(Game game,
                                  CardAnalysis cardAnalysis,
                                  int color) {
        
        // Cards of the color that are not ours; if the deck holds fewer cards than that, some must
        // be in the opponent's hand.
        int minNoColor = (game.getNoOfColor(color) - cardAnalysis.getNoOfColor(color));
        
        if (minNoColor <= 0)
            return false;
        
        if (game.getNoCardsOnDeck() < minNoColor)
            return true;
        else
            return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // hasColorCard - check if this color exists
    ////////////////////////////////////////////////////////////////////////////////

    private boolean hasColorCard(Card cards[], int color) {
        for (int i=0; i<cards.length; i++)
            if ((cards[i] != null) && (cards[i].getColor() == color))
                return true;
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // defineTrick - defines a trick
    ////////////////////////////////////////////////////////////////////////////////
    
    private Trick defineTrick(Card playerCard, Card oppCard) {
        Trick trick = new Trick();
        
        // first card played
        trick.setTrickStarter(mPlayer.getPlayerIdx());
        // ACT_PLAY_CARD is set on every trick, and the announce helpers set it again.
        trick.setAction(C.ACT_PLAY_CARD, true);
        
        // remove card to make trick and set opposite virtual card
        trick.putCard(mPlayer.getPlayerIdx(), playerCard);
        
        if (oppCard != null)
            trick.putCard((mPlayer.getPlayerIdx() + 1) % 2, oppCard);
        
        // announce, if ober or king is played and the color can be announced
        if  (
             (   
              playerCard.isOber() ||
              playerCard.isKoenig()
             ) && mPlayer.canAnnounce(mGame, playerCard.getColor())
            ) {
            trick.setAction(C.ACT_ANNOUNCE, true);
            
            // if ober is card played, then replace id
            if ((oppCard != null) && (playerCard.isOber()))
                trick.replaceCard(mPlayer.getPlayerIdx(), C.CARDS[playerCard.getCardIndex() + 1]);
        }
        
        return trick;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getNoSecureColorTricks
    ////////////////////////////////////////////////////////////////////////////////
    
    public int[] getNoSecureColorTricks() {
        return mNoSecureTricks;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getOppHasTrick
    ////////////////////////////////////////////////////////////////////////////////
    
    public int[] getOppHasTrick() {
        return mOppHasTricks;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getNoSecureColorTricks
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getNoSecureColorTricks(int cardcolor) {
        
        int noTricks = 0;
    
        // Counts planned leads of a color up to the first trump lead; tricks after that lead are
        // not counted.
        for (int i=0; i<getNoTricks(); i++) {
            // exit on trump color
            if (mTricks[i].getFirstCard().isTrump(mGame.getTrumpColor()))
                break;
        
            // increment if correct color
            if (mTricks[i].getFirstCard().getColor() == cardcolor)
                noTricks++;
        }
        
        return noTricks;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getTricks
    ////////////////////////////////////////////////////////////////////////////////
    
    public Trick[] getTricks() {
        return mTricks;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getNoTricks - return the number of tricks we need play
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getNoTricks() {
        if (mTricks == null)
            return 0;
        
        for (int i=0; i<mTricks.length; i++)
            if (mTricks[i] == null)
                return i;
        
        return mTricks.length;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getNoSecureTricks - return the number of secure tricks
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getNoSecureTricks() {
        int noTricks = getNoTricks();
        
        if (noTricks <= 0)
            return noTricks;
        
        // last trick announce without secondary card can not be win,
        // because there is a opportunity to loose 20 points
        if (isLastTrickUnsecureAnnounce())
            return noTricks - 1;
        else
            return noTricks;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // isSecureTrick - 
    ////////////////////////////////////////////////////////////////////////////////
    
    public boolean isSecureTrick(Card checkCard) {
        if (mTricks == null)
            return false;
        
        int noSecureTricks = getNoSecureTricks();
        
        if (noSecureTricks == 0)
            return false;
        
        for (int i=0; i<noSecureTricks; i++) {
            if (mTricks[i] == null)
                return false;
            
            // first card set
            if (mTricks[i].getFirstCard().equals(checkCard))
                return true;
            // ober, check also koenig
            if (checkCard.isOber() && (mTricks[i].getFirstCard().equals(C.CARDS[checkCard.getCardIndex() + 1])))
                return true;
            // koenig, check also ober
            if (checkCard.isKoenig() && (mTricks[i].getFirstCard().equals(C.CARDS[checkCard.getCardIndex() - 1])))
                return true;
        }
        
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getPoints
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getPoints() {
        int points = 0;
        
        if (mTricks == null)
            return 0;
        
        for (int i=0; i<mTricks.length; i++) {
            if (mTricks[i] == null)
                break;
            
            points += mTricks[i].getPoints();
        }
        
        // add announce points
        for (int i=0; i<mTricks.length; i++) {
            if (mTricks[i] == null)
                break;
            
            // trick is announced
            if (mTricks[i].isAction(C.ACT_ANNOUNCE) ||
                mTricks[i].isAction(C.ACT_ANNOUNCE_CLOSE_GAME)) {
                points += (mTricks[i].getFirstCard().getColor() == mGame.getTrumpColor()) ?
                        C.ANNOUNCE_TRUMPCOLOR_POINTS : C.ANNOUNCE_COLOR_POINTS;
            }
        }
        
        return points;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // isLastTrickAnnounce
    ////////////////////////////////////////////////////////////////////////////////
    
    public boolean isLastTrickAnnounce() {
        if (mTricks == null)
            return false;
        
        int noTricks = getNoTricks();
        
        if (noTricks == 0)
            return false;
        
        Trick lastTrick = mTricks[noTricks - 1];
        
        if (lastTrick == null)
            return false;
        
        if (lastTrick.isAction(C.ACT_ANNOUNCE))
            return true;
        
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // isLastTrickUnsecureAnnounce
    ////////////////////////////////////////////////////////////////////////////////
    
    public boolean isLastTrickUnsecureAnnounce() {
        if (mTricks == null)
            return false;
        
        int noTricks = getNoTricks();
        
        if (noTricks == 0)
            return false;
        
        Trick lastTrick = mTricks[noTricks - 1];
        
        if (lastTrick == null)
            return false;
        
        // last trick announce without secondary card can not be win,
        // because there is a opportunity to loose 20 points
        return (
                lastTrick.isAction(C.ACT_ANNOUNCE)
                &&
                (lastTrick.getCard((lastTrick.getTrickStarter() + 1) % 2) == null)
               );
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // getProbabilityToWin
    ////////////////////////////////////////////////////////////////////////////////
    
    public float getProbabilityToWin(int trickNo) {
        float probability = 0.0f;
        
        getNoSecureTricks();
        
        return probability;
    }
}
