/*
 * Plain JUnit tests, with no Android runner, of the card rules: trick winners, what may be played
 * after the deck is closed, the bommel each end of game scores, when a round ends, exchanging the
 * trump card, closing the deck, announces and two computer plans. The static helpers build a fixed
 * deal with game, play whole tricks with trick and make hands with player. Most tests start from
 * game(C.NORTH, C.HA) or game(C.SOUTH, C.HA). A test that changes C.PLAYER_TYPES puts the default
 * back before it asserts.
 */
package com.milelia.sixtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the games rest on, through Game, Player and GameRound. */
public class RulesTest {

    static Card card(int index) {
        // Every helper and test turns card indices into cards through this lookup in C.CARDS.
        return C.CARDS[index];
    }

    /** A game of all 20 cards with the given trump card last, under the deck. */
    static Game game(int starter, int trumpCard) {
        // Slots 0 to 18 take the other cards in the order of colour * 8 + type, for types C.UNTER
        // to C.ASS; the loop skips the trump card, which then goes into slot 19.
        Card[] cards = new Card[20];
        int n = 0;
        for (int color = 0; color < 4; color++)
            for (int type = C.UNTER; type <= C.ASS; type++)
                if (color * 8 + type != trumpCard)
                    cards[n++] = card(color * 8 + type);
        cards[19] = card(trumpCard);
        Game game = new Game(starter);
        game.setGameCards(cards);
        return game;
    }

    /** The trick's starter leads, the other answers; the winner leads the next trick. */
    static void trick(Game game, int lead, int answer) {
        // Players are 0 and 1, so (starter + 1) % 2 is the other one: a trick started by 1 is
        // answered by 0.
        int starter = game.getActiveTrick().getTrickStarter();
        game.putCard(starter, card(lead));
        game.putCard((starter + 1) % 2, card(answer));
        game.newTrick();
    }

    static Player player(int idx, int... cards) {
        // The hand is set exactly as given, in order, without dealing from a game.
        Player player = new Player(idx, true, null, null);
        Card[] hand = new Card[cards.length];
        for (int i = 0; i < cards.length; i++)
            hand[i] = card(cards[i]);
        player.setCards(hand);
        return player;
    }

    static int trickWinner(int lead, int answer) {
        // North leads into south with C.HA as trump card; the trick is left open and its winner is
        // read straight from it.
        Game game = game(C.NORTH, C.HA);
        game.putCard(C.NORTH, card(lead));
        game.putCard(C.SOUTH, card(answer));
        return game.getActiveTrick().getTrickWinner();
    }

    @Test
    public void theTrickGoesToTheHigherCardOfTheLedColourOrToTrump() {
        // Each pair is lead then answer with north leading; south wins the first and third, north
        // the others, as the rule in the test's name gives.
        assertEquals(C.SOUTH, trickWinner(C.SZ, C.SA));
        assertEquals(C.NORTH, trickWinner(C.SA, C.GU));
        assertEquals(C.SOUTH, trickWinner(C.SA, C.HU));
        assertEquals(C.NORTH, trickWinner(C.HU, C.SA));
        assertEquals(C.NORTH, trickWinner(C.HZ, C.HK));
    }

    @Test
    public void afterTheCloseTheUserMustFollowBeatOrTrump() {
        Game game = game(C.NORTH, C.HA);
        Player follows = player(C.SOUTH, C.SA, C.SU, C.GA, C.HU);
        Player trumps = player(C.SOUTH, C.GA, C.HU, C.EU);
        game.putCard(C.NORTH, card(C.SK));
        // Before the close any card may follow, even one the rules after the close forbid.
        assertTrue(follows.isSelectable(game, card(C.GA)));

        // Closing the deck switches on the follow rules, which isZugeben reports.
        game.closeCardDeck();
        assertTrue(game.isZugeben());
        // Against the C.SK lead, follows may now play only C.SA, and trumps only C.HU.
        assertTrue(follows.isSelectable(game, card(C.SA)));
        assertFalse(follows.isSelectable(game, card(C.SU)));
        assertFalse(follows.isSelectable(game, card(C.GA)));
        assertFalse(follows.isSelectable(game, card(C.HU)));
        assertTrue(trumps.isSelectable(game, card(C.HU)));
        assertFalse(trumps.isSelectable(game, card(C.GA)));

        // A second game checks a lead of C.HK: C.HZ is allowed and C.HU refused.
        Game trumpLed = game(C.NORTH, C.HA);
        trumpLed.closeCardDeck();
        trumpLed.putCard(C.NORTH, card(C.HK));
        Player beats = player(C.SOUTH, C.HU, C.HZ, C.SA);
        assertTrue(beats.isSelectable(trumpLed, card(C.HZ)));
        assertFalse(beats.isSelectable(trumpLed, card(C.HU)));
    }

    static int bommel(Game game, int winner, int reason) {
        // Winner and reason are set first because calculateAndSetBommel reads both; its result is
        // returned.
        game.setGameWinner(winner);
        game.setEndOfGameReason(reason);
        return game.calculateAndSetBommel();
    }

    @Test
    public void theBommelOfEachEndReason() {
        Game game = game(C.NORTH, C.HA);
        trick(game, C.SA, C.SU);
        // a claim: 3 when the loser took no trick, 2 under 33 points, else 1
        assertEquals(3, bommel(game, C.NORTH, C.EOG_CLAIM_66));
        trick(game, C.GU, C.GA);
        assertEquals(2, bommel(game, C.NORTH, C.EOG_CLAIM_66));
        trick(game, C.EA, C.EZ);
        assertEquals(1, bommel(game, C.NORTH, C.EOG_CLAIM_66));
        assertEquals(1, bommel(game, C.NORTH, C.EOG_ANNOUNCE_CLAIM_66));
        // a false claim: 2, 3 when the winner took no trick
        assertEquals(2, bommel(game, C.SOUTH, C.EOG_FALSE_66));
        Game noTrick = game(C.NORTH, C.HA);
        trick(noTrick, C.SA, C.SU);
        assertEquals(3, bommel(noTrick, C.SOUTH, C.EOG_ANNOUNCE_FALSE_66));
        // after the last trick by the loser's points
        game.setTrickNo(10);
        assertEquals(2, bommel(game, C.SOUTH, C.EOG_NO_MORE_CARD));
    }

    @Test
    public void aCloseThatFailsGivesTheOtherSideTwoOrThreeBommel() {
        Game game = game(C.NORTH, C.HA);
        // Two tricks are played, then the close is recorded as an action of the active trick and
        // the deck closed, which makes north the deck closer.
        trick(game, C.SU, C.SA);
        trick(game, C.GU, C.GA);
        game.getActiveTrick().setAction(C.ACT_CLOSE_DECK, true);
        game.closeCardDeck();
        trick(game, C.EU, C.EA);
        assertEquals(C.NORTH, game.getDeckCloser());
        // The other side, south, then scores 2 bommel; in the second game, closing before any
        // trick gives it 3.
        assertEquals(2, bommel(game, C.SOUTH, C.EOG_NO_MORE_CARD));

        Game first = game(C.NORTH, C.HA);
        first.getActiveTrick().setAction(C.ACT_CLOSE_DECK, true);
        first.closeCardDeck();
        trick(first, C.SU, C.SA);
        assertEquals(3, bommel(first, C.SOUTH, C.EOG_NO_MORE_CARD));
    }

    @Test
    public void theRoundEndsWhenASideReachesItsBommel() {
        GameRound round = new GameRound(C.NORTH);
        // Both sides one short of C.ROUND_WIN_BOMMEL keep the round running with winner -1;
        // reaching the target with ply bommel makes south the winner, and a count past it with opp
        // bommel makes north the winner.
        round.setPlyBommel(C.ROUND_WIN_BOMMEL - 1);
        round.setOppBommel(C.ROUND_WIN_BOMMEL - 1);
        assertTrue(round.isRunning());
        assertEquals(-1, round.getRoundWinner());
        round.setPlyBommel(C.ROUND_WIN_BOMMEL);
        assertFalse(round.isRunning());
        assertEquals(C.SOUTH, round.getRoundWinner());
        round.setPlyBommel(0);
        round.setOppBommel(C.ROUND_WIN_BOMMEL + 2);
        assertEquals(C.NORTH, round.getRoundWinner());
    }

    @Test
    public void onlyTheStarterWithTheTrumpUnterExchangesBeforeTheDeckIsClosed() {
        Game game = game(C.SOUTH, C.HA);
        // South starts with trump card C.HA: only a south hand holding C.HU may exchange, not one
        // with C.HO, not north, and not after the close.
        assertTrue(player(C.SOUTH, C.HU, C.SA).canExchangeCard(game));
        assertFalse(player(C.SOUTH, C.HO, C.SA).canExchangeCard(game));
        assertFalse(player(C.NORTH, C.HU, C.SA).canExchangeCard(game));
        game.closeCardDeck();
        assertFalse(player(C.SOUTH, C.HU, C.SA).canExchangeCard(game));
        Game late = game(C.SOUTH, C.HA);
        // Trick 5 with south starting is too late for an exchange even with the deck open.
        late.setTrickNo(5);
        late.getActiveTrick().setTrickStarter(C.SOUTH);
        assertFalse(player(C.SOUTH, C.HU, C.SA).canExchangeCard(late));
    }

    @Test
    public void theDeckMayBeClosedOnlyEarlyAndOnce() {
        Game game = game(C.SOUTH, C.HA);
        // Closing is refused at trick 5 - C.NOT_CLOSE_MIN_TRICKS and after one close; trick
        // numbers are set by hand, so no play is needed.
        assertTrue(game.isCloseDeckAllowed());
        game.setTrickNo(5 - C.NOT_CLOSE_MIN_TRICKS);
        assertFalse(game.isCloseDeckAllowed());
        game.setTrickNo(0);
        game.closeCardDeck();
        assertFalse(game.isCloseDeckAllowed());
    }

    @Test
    public void anAnnounceCountsTwentyOrFortyInTrumpOnceATrickIsWon() {
        Game game = game(C.SOUTH, C.HA);
        // The announce is marked on the trick before its cards are played; south announces 20 with
        // C.SK but, having lost the trick to C.SA, has 0 points.
        game.getActiveTrick().setAction(C.ACT_ANNOUNCE, true);
        trick(game, C.SK, C.SA);
        assertEquals(20, game.getAnnouncedValue(C.SOUTH, game.getTrickNo(), false));
        assertEquals(0, game.getAnnouncedValue(C.SOUTH, game.getTrickNo(), true));
        assertEquals(0, game.getPoints(C.SOUTH));
        game.getActiveTrick().setAction(C.ACT_ANNOUNCE, true);
        // North then leads C.HK with an announce, worth 40 in trump; the four summands before 40
        // are the cards of the two tricks north has taken.
        trick(game, C.HK, C.SO);
        assertEquals(40, game.getAnnouncedValue(C.NORTH, game.getTrickNo(), true));
        assertEquals(4 + 11 + 4 + 3 + 40, game.getPoints(C.NORTH));
    }

    @Test
    public void secondInATrickTheComputerWeighsEachCardFromTheSameTrick() {
        // With trump card C.EK, two tricks played, six cards left on the deck and south's C.SU
        // led, the north hand is planned as a champion-type player.
        Game game = game(C.NORTH, C.EK);
        trick(game, C.HO, C.HK);
        trick(game, C.SA, C.GK);
        game.setNoCardsOnDeck(6);
        game.putCard(C.SOUTH, card(C.SU));
        C.PLAYER_TYPES[C.NORTH] = C.PLY_TYPE_CHAMPION;
        PlanHinten plan = new PlanHinten(player(C.NORTH, C.EO, C.EU, C.GU, C.HA, C.SK), game);
        plan.generateSecurePlan(5);
        C.PLAYER_TYPES[C.NORTH] = C.DEF_PLAYER_TYPES[C.NORTH];
        // the Koenig, weighed last, takes the trick; then the Unter is exchanged and 40 announced
        assertEquals(card(C.SK), plan.getCardToPlay());
        assertEquals(2 + 4 + 40, plan.getPoints());
    }

    @Test
    public void aPlannedTrickStaysSecureBeforeAnUnsecureLastAnnounce() {
        Game game = game(C.NORTH, C.EA);
        // Fourteen cards marked played, an empty deck and trick 7 leave north leading from C.EZ,
        // C.SK and C.SO.
        for (int c : new int[] {C.SU, C.SZ, C.SA, C.HU, C.HO, C.HK, C.HZ, C.HA, C.GU, C.GO, C.GZ, C.GA, C.EO, C.EA})
            game.setPlayed(card(c));
        game.setNoCardsOnDeck(0);
        game.setTrickNo(7);
        game.getActiveTrick().setTrickStarter(C.NORTH);
        PlanVorne plan = new PlanVorne(player(C.NORTH, C.EZ, C.SK, C.SO), game);
        plan.generateSecurePlan(5);
        // the trump Zehn takes the trick; the 20 after it may lose to the other side
        assertTrue(plan.isLastTrickUnsecureAnnounce());
        assertTrue(plan.isSecureTrick(card(C.EZ)));
    }
}
