package com.milelia.sixtysix;

// Klasse zum zählen der Karten beim aktuellen Spieler
public class CardAnalysis {

    Game mGame = null;

    Card [] mCards;                     // Karten beim Spieler
    int  mPlayerPos = -1;               // Spielerposition im Zug
    int [] mNoOfColor  = new int[4];    // wieviele Karten pro Farbe
    int [] mValueOfColor  = new int[4];    // summierter Wert der Karten pro Farbe
    int [][] mColorPos = new int[4][5]; // Position der Karte innerhalb ihrer Farbe im Spiel
    boolean [][] boolCards = new boolean[4][5]; // welche Farbe und Typ ist beim Spieler
    int mNoCards = 0;                   // Anzahl an Karten

    public CardAnalysis () {
        initCardAnalyse ();
    }

    public CardAnalysis (Game game) {
        mGame = game;
        initCardAnalyse ();
    }

    // Analyse initialisieren
    private void initCardAnalyse () {
        mPlayerPos = -1;
        for(int i = 0;i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                boolCards[i][j] = false;
                mColorPos[i][j] = -1;
            }
            mNoOfColor[i] = 0;
            mValueOfColor[i] = 0;
        }
    }

    public void analyse (Game game, Card[] cards, int noCards) {
        analyse (game, cards, noCards, 0);
    }

    // Kartenanalyse
    public void analyse (Game game, Card[] cards, int noCards, int playerPos) {
        int i = 0;
        int c = -1;
        int k = 0;

        // Nothing is reset here; a second analyse on the same object adds to the old counts and
        // flags, so a fresh instance or initCardAnalyse is needed per hand.
        mCards = cards;
        mNoCards = noCards;
        mPlayerPos = playerPos;
        // Null slots are skipped, so mNoOfColor counts only real cards while mNoCards still counts
        // every slot passed in.
        for (i = 0; (i < noCards) && (noCards > 0); i++) {
            if (cards[i] == null) continue;
            // Card types map to indices type-3, so types run 3..7 and each color's row holds five
            // flags; a type outside that range throws.
            boolCards[cards [i].getColor ()][cards [i].getCardType () - 3] = true;
            // mColorPos rows fill only while cards of one color arrive together, so the cards must
            // come grouped by color; a color that shows up again restarts at k=0 and overwrites
            // earlier slots.
            if (c != cards [i].getColor ()) {
                c = cards [i].getColor ();
                k = 0;
            }
            mColorPos[c][k] = game.getActColorIdx (cards [i]);
            mNoOfColor [c]++;
            k++;
        }
    }

    public int getNoTrump () {
        return mNoOfColor [mGame.getTrumpColor ()];
    }

    public int getTrumpColor () {
        return mGame.getTrumpColor ();
    }

    // Anzahl an Karten der Farbe im Deck
    public int getNoOfColor (int color) {
        return mNoOfColor [color];
    }

    // Anzahl an Karten des speziellen Typs (alle 4 Farben) im Deck
    public int getNoOfType (int type) {
        int i = 0;
        int noOf = 0;

        for (i = 0; i < mNoCards; i++) {
            if (mCards [i] != null && mCards [i].getCardType () == type) noOf++;
        }
        return noOf;
    }

    // Karte und Typ vorhanden ?
    public boolean hasCard (int color, int type) {
        return boolCards [color][type - 3];
    }

    // Anzahl an höchsten Trümpfen
    public int getNoHighestTrumps (Game game, int faktor) {
        int k = 0;
        int l = 0;
        int c = game.getTrumpColor ();
        int n = game.getNoTrump (!mGame.isCardDeckClosed ());
        int p = 0;
        int cnt = 0;

        // l stays 0 when the deck is closed or empty, and then no position is shifted.
        if ((!mGame.isCardDeckClosed ()) && (!mGame.isCardDeckEmpty ()))
            l = mGame.getActColorIdx (mGame.getLastCard ());

        for(k = 0; k < getNoOfColor (c); k++) {
            p = mColorPos [c][k];
            if (p > -1) {
                // die aufgedeckte letzte Karte am Stapel verschiebt die Position
                if (n - (l > p ? p + 1 : p) <= faktor) cnt++;
            }
        }

        return cnt;
    }

    // Anzahl an höchsten Farben
    public int getNoHighestColor (Game game, int color, int faktor) {
        int k = 0;
        // For trump the open deck's face-up card changes the trump count, so the closed state
        // picks which count to ask for.
        int n = (color == game.getTrumpColor ()) ?
                (mGame.isCardDeckClosed () ? mGame.getNoTrump (false) :  mGame.getNoTrump (true)) :
                mGame.getNoOfColor (color);
        int p = 0;
        int cnt = 0;

        // Anzahl an Karten bei der eigenen Farbe
        for(k = 0; k < getNoOfColor (color); k++) {
            p = mColorPos [color][k];
            if (p > -1) {
                // With faktor=1 this counts only the top remaining card of the color, e.g. n=5 and
                // p=4; with faktor=2 the top two also count.
                if (n - p <= faktor) cnt++;
            }
        }
        return cnt;
    }

    // nur aktuelle Farbe
    public int getColorPos (Card card, Game game) {
        return game.getActColorIdx (card);
    }

    // zurück, ob er den höchsten Trumpf hat
    private boolean haveHighestTrump (Game game) {
        int c = game.getTrumpColor ();
        int n = game.getNoOfColor (c);
        boolean b = false;

        if (getNoTrump () > 0) {
            // Reads slot 0 of the trump row, which assumes the player's highest trump was stored
            // first.
            if (mColorPos [game.getTrumpColor ()][0] == n - 1) return true;
        }
        return b;
    }

    // vergleicht die Karte mit meinen Karten
    private boolean isMyCard (Card card) {
        int i = 0;

        for (i = 0; i < mCards.length; i++) {
            if (mCards[i] == null) continue;
            if (mCards[i].equals(card)) {
                return true;
            }
        }
        return false;
    }

    // zurück die höchste Karte einer Farbe
    public Card getHighestOfColor (int color) {
        return getHighestOfColor (color, 0);
    }

    // zurück die Top Card über alle Farben
    public Card getHighestOfColor () {
        int i = 0;
        Card cardPrev = null;
        Card cardAct = null;

        // Only non-trump colors in which this player holds the top remaining card are compared.
        // Ties on value go to the color the player holds more cards of.
        for (i = 0; i <= 3; i++) {
            if (mGame.getTrumpColor () == i) continue;
            if (getNoHighestColor (mGame, i, 1) == 1) {
                // nur wenn er die höchste Karte der Farbe hat
                cardAct = getHighestOfColor (i,0);
                if (cardPrev == null) cardPrev = cardAct;
                else {
                    if (cardPrev.getValue () < cardAct.getValue ()) {
                        cardPrev = cardAct; // höherer Wert
                    }
                    else
                        if (cardPrev.getValue () == cardAct.getValue ()) {
                            if (getNoOfColor(cardPrev.getColor()) < getNoOfColor (cardAct.getColor ()))
                                cardPrev = cardAct;  // höhere Farbenanzahl
                        }
                }
            }
        }
        return cardPrev;
    }

    // zurück die Top Card über alle Farben
    public Card getHighestOfColorBestChance () {
        int i = 0;
        Card cardPrev = null;
        Card cardAct = null;
        int cntOf = 0;
        int cntOfPrev = 0;

        for (i = 0; i <= 3; i++) {
            if (mGame.getTrumpColor () == i) continue;
            if (getNoHighestColor (mGame, i, 1) == 1) {
                // nur wenn er die höchste Karte der Farbe hat
                cardAct = getHighestOfColor (i,0);
                // Karten der Farbe, die nicht beim Spieler sind
                cntOf = mGame.getNoOfColor(i) - getNoOfColor (i);
                if (cardPrev == null) {
                    cntOfPrev = cntOf;
                    cardPrev = cardAct;
                }
                else {
                    if (cntOfPrev < cntOf) {
                        cntOfPrev = cntOf;
                        cardPrev = cardAct; // mehr Karten der Farbe draußen
                    }
                    else
                        if (cntOfPrev == cntOf) {
                            if (cardPrev.getValue () < cardAct.getValue ()) cardPrev = cardAct;  // höherer Wert
                        }
                }
            }
        }
        return cardPrev;
    }


    // zurück die höchste Karte einer Farbe oder eine nachfolgende
    public Card getHighestOfColor (int color, int no) {
        int i = 0;
        int j = 7;
        int k = 0;
        Card card = null;

        // Goes from type 7 down to 3 and returns the no-th card held, counting from 0; null when
        // the color has fewer than no+1 cards. C.CARDS is indexed as color*8+type.
        for (i = j; i >= 3; i--) {
            if (boolCards [color][i - 3] == true) {
                if (k == no) {
                    return C.CARDS[color * 8 + i];
                }
                k++;
            }
        }
        return card;
    }

    // zurück die 2. höchste Karte einer Farbe oder eine nachfolgende
    public Card get2HighestOfColor (int color) {
        return getHighestOfColor (color,1);
    }

    // zurück die letzte Karte beim Spieler
    public Card getHighestColor () {
        // Returns the last filled slot, which is only the highest card if the array was sorted
        // that way and that slot is not null.
        return mCards [mNoCards - 1];
    }

    // zurück die höchste Trumpf Karte
    public Card getHighestTrumpCard () {
        if (getNoTrump () == 0) {
            return null;
        }
        // Assumes trumps come first in mCards, highest first, so slot 0 is the top trump and slot
        // getNoTrump()-1 the lowest.
        return mCards [0];
    }

    // zurück die niedrigste Trumpf Karte
    public Card getLowestTrumpCard () {
        if (getNoTrump () == 0) {
            return null;
        }
        return mCards [getNoTrump () - 1];
    }

    // zurück die Karte mit dem niedrigsten Wert
    public Card getLowestValue () {
        int i = 0;
        int l = -1;
        int v = -1;

        // The first card that is not null seeds v; value -1 marks that nothing has been seen yet.
        // Among equal values the earliest card wins.
        for (i = 0; i < mCards.length; i++) {
            if (mCards [i] == null) continue;
            if (v == -1) {
                v = mCards[i].getValue ();
                l = i;
            }
            if (mCards [i].getValue () < v) {
                v = mCards [i].getValue ();
                l = i;
            }
        }
        if (l >= 0)
            return mCards [l];
        return null;
    }

    // zurück die Karte mit dem niedrigsten Wert einer Farbe
    public Card getLowestOfColor (int color) {
        int i = 0;
        int l = -1;
        int v = -1;

        for (i = 0; i < mCards.length; i++) {
            if (mCards [i] == null) continue;
            if (mCards [i].getColor () != color)continue;
            if (v == -1) {
                v = mCards[i].getValue ();
                l = i;
            }
            if (mCards [i].getValue () < v) {
                v = mCards [i].getValue ();
                l = i;
            }
        }
        if (l >= 0)
            return mCards [l];
        return null;
    }

    // kann er ansagen ?
    public boolean canAnnounce (int color) {
        // Index 5 and 4 in the color's block of C.CARDS are the pair needed to announce.
        if (isMyCard (C.CARDS [color * 8 + C.KOENIG]))
            if (isMyCard (C.CARDS [color * 8 + C.OBER]))
                return true;
        return false;
    }

    // kann er bei einem Tausch ansagen ?
    public boolean canAnnounceAfterExchange () {
        if (mGame.isCardDeckClosed ()) return false;
        if (mGame.isCardDeckEmpty ()) return false;

        int trumpColor = mGame.getTrumpColor ();

        if (trumpColor <= -1) return false;
        // Type 3 is the card that can be swapped for the face-up last card, so without it no swap
        // can complete a pair.
        if (!hasCard (trumpColor , 3)) return false;    // hat die niedrigste Trumpfkarte nicht
        // durch den Tausch mit der letzten Karte am Stapel wird das Paar komplett
        if (hasCard (trumpColor , 4))
            if (mGame.getLastCard ().isKoenig ()) return true;
        if (hasCard (trumpColor , 5))
            if (mGame.getLastCard ().isOber ()) return true;
        return false;
    }

    // gibt die Player Position im Zug zurück
    public int getPlayerPosInTrick () {
        return mPlayerPos;
    }

    // zurück die kleinste Farb-Karte, die stechen kann
    public Card getLowestBeatColor (Card card) {
        if (card == null) return null;
        return getLowestBeatCard(card.getColor(),card);
    }

    // zurück die kleinste Trumpf-Karte, die stechen kann
    public Card getLowestBeatTrump (Card trickCard) {
        if (trickCard == null) return null;
        return getLowestBeatCard(mGame.getTrumpColor (), trickCard);
    }

    // Spezielle für SchneiderFrei
    public Card getLowestBeatTrumpSF (Card card, int value) {
        int c = 0;
        Card card1 = null;

        if (card == null) return null;
        c = mGame.getTrumpColor();
        // nachschauen
        card1 = getLowestBeatCard(c, card);
        if (card1 == null) return null;
        // nimm den Niedrigen wenn ich die Schneiderfrei schaffe
        if (((card.getValue() + value) + card1.getValue()) >= C.GAME_SCHNEIDERFREI_POINTS) return card1;
        // kleiner als mein höchster
        if (C.GAME_SCHNEIDERFREI_POINTS - value - card.getValue() > getHighestOfColor(c).getValue()) return card1;
        // With type 7 held but type 6 still out, the low card is played so the top trump stays in
        // hand.
        if ((getNoTrump() >= 2) && hasCard (c, 7) && !hasCard (c, 6)) {
            // 6 noch draußen
            if (mGame.isAvailable(c, 6)) {
                // nur wenn nicht die höchste ist
                return card1;
            }
        }
        // spiel den Hoch
        return getHighestOfColor(c);
    }

    // zurück die kleinste Farb-Karte, die stechen kann
    private Card getLowestBeatCard (int color, Card card) {
        int i = 0;
        int n = getNoOfColor (color);
        Card cardSearch = null;
        boolean haveBeat = false;
        boolean isHighest = false;

        if (n == 0) return null;

        // Holding the two top remaining cards of the color makes playing the highest one sure.
        isHighest = getNoHighestColor(mGame, color, 2) == 2;
        if (isHighest) {
            // die 2 Höchsten, da spiel den Hoch
            return getHighestOfColor (color);
        }
        // Goes from the lowest card held upward and stops at the first that beats, so i ends as
        // the rank, from the top, of the weakest winning card, or -1 if none wins.
        for (i = n - 1; i >= 0; i--) {
            cardSearch = getHighestOfColor (color, i);
            if (cardSearch == null) continue;
            if (mGame.beats (cardSearch, card))
                break;
        }
        // keine gefunden ?
        if (i < 0) return null;
        // die einzige oder Höchste
        if (i == 0) return getHighestOfColor (color,0);
        // zweithöchste
        if (i == 1) {
            isHighest = getNoHighestColor(mGame, color, 1) == 1;
            if (isHighest) return getHighestOfColor (color,1);
            else return getHighestOfColor (color,0);
        }
        // wenn ich 40 ansagen kann
        if (i >= 2) {
            if (!canAnnounce (color)) {
                haveBeat = getNoHighestColor (mGame, color, 1) == 1;
                // hat er die höchste Karte der Farbe
                if (haveBeat) {
                    // With the deck open and the winning card a Unter, the top card is played
                    // instead whenever the face-up last card and that top card are both Volle, or
                    // when a swap would let the player announce.
                    if ((getHighestOfColor(color,i).isUnter()) && (!mGame.isCardDeckClosed())) {
                        Card card1 = mGame.getLastCard();
                        if (card1 != null) {
                            // letzte Karte am Stapel und meine höchste sind Volle
                            if ((card1.isVolle()) && (getHighestOfColor(color, 0).isVolle())) {
                                return getHighestOfColor(color, 0);
                            }
                        }
                        if (canAnnounceAfterExchange()) {
                            // nur wenn nach dem Tausch angesagt werden kann
                            if (n >= 3) return getHighestOfColor(color, 0);
                        }
                    }
                    return getHighestOfColor (color,i);
                }
                else
                    return getHighestOfColor (color,0);
            }
            // If the pair can be announced, it is kept: the search skips Koenig and Ober and takes
            // the lowest other card that beats.
            for (i = n - 1; i >= 0; i--) {
                cardSearch = getHighestOfColor (color, i);
                if (cardSearch == null) continue;
                if ((mGame.beats (cardSearch, card)) &&
                        !cardSearch.isKoenig () &&
                        !cardSearch.isOber ()) {
                    break;
                }
            }
            // keine gefunden ?
            if (i < 0) return null;
            return cardSearch;
        }
        return null;
    }

    //-----------------------------------------------------------------------------------------------------------
    // Berechnet mögliche Schläge
    //-----------------------------------------------------------------------------------------------------------
    // zurück den Max-Maximum Trick-Value
    public int getMaxTrickValue (Card card) {
        int i = 0;
        int v = 0;

        for (i = 0; i < mCards.length; i++) {
            if (mCards [i] == null) continue;
            if (mCards [i].beats (card, mGame.getTrumpColor ())) {
                if (v < mCards [i].getValue ()) v = mCards [i].getValue ();
            }
        }
        // The trick value is the beaten card plus the most valuable card that can take it; 0 means
        // nothing can beat it.
        if (v > 0)
            return v + card.getValue ();
        else
            return v;
    }

    // zurück den Min-Maximum Trick-Value
    public int getLowestTrickValue (Card card) {
        int i = 0;

        // Maximum
        int max = 8;
        // falls keine passende Karte dabei ist
        int v = 0;

        for (i = 0; i < mCards.length; i++) {
            if (mCards [i] == null) continue;
            if (!mCards [i].beats (card, mGame.getTrumpColor ())) {
                if (mCards [i].getValue ()  < max) max = mCards [i].getValue ();
            }
        }
        if (max <= 7)
            v = max + card.getValue ();
        return v;
    }

    public int getNoOfColors () {
        int i = 0;
        int n = 0;

        for (i = 0; i < mNoOfColor.length; i++) {
            if (mNoOfColor[i] > 0) n++;
        }
        return n;
    }

    public int getNoOfCards () {
        return mNoCards;
    }

    public boolean canGetAndAnnouce40 (Card card) {
        int color = mGame.getTrumpColor ();

        // Needs at least three trumps so that the pair can stay in hand while the top trump takes
        // the card.
        if (getNoOfColor (color) >= 3) {
            // highest trump must beat the card
            if (getHighestOfColor (color).beats (card, color)) {
                // check if I have ober and KOENIG for calling 40
                if (canAnnounce (mGame.getTrumpColor ())) return true;
                // check if I can call 40 if exch with topcard
                if (canAnnounceAfterExchange ()) return true;
            }
        }
        return false;
    }


}
