/*
 * Drives the fragment through the activity as a user would, by clicking the south cards, the deck,
 * the trump card and the toolbar claim, and checks what each action leaves in the Game, the
 * players, the deck and the dialogs. Each test deals a fixed card order with deal, taps, calls
 * idle after most taps, and then reads the game state. Static values in C that a test changes are
 * put back after it.
 */
package com.milelia.sixtysix;

import static com.milelia.sixtysix.SixtySixActivityTest.deal;
import static com.milelia.sixtysix.SixtySixActivityTest.dialog;
import static com.milelia.sixtysix.SixtySixActivityTest.drawn;
import static com.milelia.sixtysix.SixtySixActivityTest.idle;
import static com.milelia.sixtysix.SixtySixActivityTest.shows;
import static com.milelia.sixtysix.SixtySixActivityTest.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The actions of both sides, from the activity: exchange, close, announce, claim, proposal. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    /** North, then south (holding the trump Unter and Koenig and Ober in Gruen), the deck, trump HA. */
    static final int[] USER_HOLDS_HU = {C.SU, C.SO, C.SK, C.SZ, C.SA, C.HU, C.GU, C.GO, C.GK, C.GZ,
            C.GA, C.EU, C.EO, C.EK, C.EZ, C.EA, C.HO, C.HK, C.HZ, C.HA};
    /**
     * The same cards with the hands swapped: north holds the trump Unter and the Gruen cards, and
     * south the five S cards.
     */
    static final int[] NORTH_HOLDS_HU = {C.HU, C.GU, C.GO, C.GK, C.GZ, C.SU, C.SO, C.SK, C.SZ, C.SA,
            C.GA, C.EU, C.EO, C.EK, C.EZ, C.EA, C.HO, C.HK, C.HZ, C.HA};

    SixtySixActivity activity;
    SixtySixFragment fragment;

    @Before
    public void start() {
        activity = startActivity();
        fragment = activity.m66Fragment;
    }

    /**
     * Puts back the static values in C that the tests below change, so a later test starts from
     * the defaults.
     */
    @After
    public void resetSettings() {
        C.GAME_WIN_POINTS = 66;
        C.ZUF_VALUE = -1;
        C.PROPOSAL_ENABLED = false;
    }

    /**
     * Clicks the south view whose slot holds cardIndex, found through getCardIdxs as onCardClick
     * does; a card not in hand clicks nothing.
     */
    void tapCard(int cardIndex) {
        for (int i = 0; i < 5; i++)
            if (fragment.mPlayers[C.SOUTH].getCardIdxs()[i] == cardIndex)
                fragment.mCardViews[C.SOUTH][i].performClick();
        idle();
    }

    /**
     * Clicks every deck view that is clickable at the moment, so the test need not know which one
     * is the top card.
     */
    void tapDeck() {
        int[] ids = {R.id.img_card_deck0, R.id.img_card_deck1, R.id.img_card_deck2, R.id.img_card_deck3, R.id.img_card_deck4};
        for (int id : ids)
            if (activity.findViewById(id).isClickable())
                activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void theTrumpUnterIsExchangedByTheUsersTapAndByTheComputer() {
        Game game = deal(fragment, C.SOUTH, USER_HOLDS_HU);
        activity.findViewById(R.id.img_trump_card).performClick();
        Player user = fragment.mPlayers[C.SOUTH];
        assertTrue(user.hasCard(C.CARDS[C.HA]));
        assertFalse(user.hasCard(C.CARDS[C.HU]));
        assertEquals(C.CARDS[C.HU], game.getLastCard());
        assertTrue(game.getTrick(0).isAction(C.ACT_EXCHANGE_CARD));
        assertTrue(shows(activity.findViewById(R.id.img_trump_card), C.CARDS[C.HU].getResourceId()));

        // North leads: playOneTrick takes the exchange, asks north for a card again and plays it,
        // then stops at the user's turn, so trick 0 holds one card.
        game = deal(fragment, C.NORTH, NORTH_HOLDS_HU);
        assertTrue(game.getTrick(0).isAction(C.ACT_EXCHANGE_CARD));
        assertEquals(C.CARDS[C.HU], game.getLastCard());
        assertFalse(fragment.mPlayers[C.NORTH].hasCard(C.CARDS[C.HU]));
        assertEquals(1, game.getTrick(0).getNoCardsPlayed());
    }

    @Test
    public void closingAsksFirstWithTheAnnounceValueAndBackKeepsTheDeckOpen() {
        Game game = deal(fragment, C.SOUTH, USER_HOLDS_HU);
        tapDeck();
        AlertDialog confirm = dialog(activity, "ConfirmCloseDialog");
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        // South holds GO and GK outside the trump colour, so canAnnouce yields 20 for the message.
        assertTrue(message.contains(activity.getString(R.string.con_close_announce, 20)));
        // Backing out first shows that the deck stays open and that a second tap asks again.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isCardDeckClosed());

        tapDeck();
        dialog(activity, "ConfirmCloseDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isCardDeckClosed());
        assertEquals(C.SOUTH, game.getDeckCloser());
        assertTrue(fragment.mCardDeck.isClosed());
    }

    @Test
    public void withTheBoxTickedTheDeckClosesWithoutAsking() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pf_key_dont_show_confirm_close), true).commit();
        Game game = deal(fragment, C.SOUTH, USER_HOLDS_HU);
        tapDeck();
        assertNull(dialog(activity, "ConfirmCloseDialog"));
        assertTrue(game.isCardDeckClosed());
        assertTrue(game.getTrick(0).isAction(C.ACT_CLOSE_DECK));
    }

    @Test
    public void leadingTheKoenigWithItsOberAnnouncesAndShowsThePartner() {
        Game game = deal(fragment, C.SOUTH, USER_HOLDS_HU);
        // The trick is empty and GO is in hand, so onCardClick turns the play into ACT_ANNOUNCE;
        // the partner is shown in ts1 and the pair counts 20 because it is not trump.
        tapCard(C.GK);
        Trick trick = game.getTrick(0);
        assertEquals(C.CARDS[C.GK], trick.getFirstCard());
        assertTrue(trick.isAction(C.ACT_ANNOUNCE));
        assertTrue(shows(activity.findViewById(R.id.ts1), C.CARDS[C.GO].getResourceId()));
        assertEquals(20, game.getAnnouncedValue(C.SOUTH, 0, false));
    }

    @Test
    public void aClaimWith66WinsAFalseClaimLoses() {
        Game game = deal(fragment, C.SOUTH, USER_HOLDS_HU);
        activity.findViewById(R.id.ab_claim).performClick();
        idle();
        // Nobody has points yet, so isPlayerWinning fails and claim66 gives the game to (SOUTH +
        // 1) % 2, north, with the bommel on north's side.
        assertEquals(C.EOG_FALSE_66, game.getEndOfGameReason());
        assertEquals(C.NORTH, game.getGameWinner());
        assertEquals(game.getBommel(), fragment.mGameRound.getOppBommel());
        assertTrue(dialog(activity, "EndGameDialog").isShowing());

        // With GAME_WIN_POINTS at 0 the same claim counts as 66; claim66 runs straight from the
        // click listener, so no idle is needed.
        C.GAME_WIN_POINTS = 0;
        game = deal(fragment, C.SOUTH, USER_HOLDS_HU);
        activity.findViewById(R.id.ab_claim).performClick();
        assertEquals(C.EOG_CLAIM_66, game.getEndOfGameReason());
        assertEquals(C.SOUTH, game.getGameWinner());
        assertEquals(game.getBommel(), fragment.mGameRound.getPlyBommel());

        // the computer claims on its own lead ("Check Win")
        C.ZUF_VALUE = 50;
        // North's selectCardToPlay returns ACT_CLOSE_GAME, so playOneTrick calls claim66 before
        // any card is played, and GAME_WIN_POINTS, still 0, makes it a win.
        game = deal(fragment, C.NORTH, USER_HOLDS_HU);
        assertEquals(C.EOG_CLAIM_66, game.getEndOfGameReason());
        assertEquals(C.NORTH, game.getGameWinner());
    }

    @Test
    public void theProposalMarksWhatTheUsersTypeWouldDo() {
        C.PROPOSAL_ENABLED = true;
        deal(fragment, C.SOUTH, USER_HOLDS_HU);
        ImageButton trump = activity.findViewById(R.id.img_trump_card);
        // South's own type proposes the exchange, so showUserTurn calls showProposal(0) on the
        // deck, which shows in the trump view's background.
        assertTrue(drawn(trump.getBackground(), R.mipmap.back_black));
    }
}
