/*
 * Plays whole games through the activity and checks how the fragment ends them: the end dialog,
 * the bommel added to the round, the next game after continue, the same deal after repeat, the end
 * of a round with back and a later tap, and the state kept over a recreate. playToEnd plays the
 * current game to its end, and the dialog buttons then drive onEndGameDialogResult. The static
 * round and repeat settings changed here are put back after each test.
 */
package com.milelia.sixtysix;

import static com.milelia.sixtysix.SixtySixActivityTest.dialog;
import static com.milelia.sixtysix.SixtySixActivityTest.idle;
import static com.milelia.sixtysix.SixtySixActivityTest.playToEnd;
import static com.milelia.sixtysix.SixtySixActivityTest.startActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @After
    public void resetSettings() {
        C.REPEAT_ENABLED = false;
        C.ROUND_WIN_BOMMEL = C.ROUND_DEF_WIN_BOMMEL;
    }

    @Test
    public void aWholeGameEndsWithTheDialogAndItsBommelInTheRound() {
        SixtySixActivity activity = startActivity();
        SixtySixFragment fragment = activity.m66Fragment;
        Game game = fragment.mGame;
        playToEnd(fragment);

        assertFalse(game.isRunning());
        int bommel = game.getBommel();
        // endGame added this game's bommel to the winner's side of the first round, so that side
        // equals it.
        assertTrue(bommel >= 1 && bommel <= 3);
        GameRound round = fragment.mGameRound;
        assertEquals(bommel, game.getGameWinner() == C.SOUTH ? round.getPlyBommel() : round.getOppBommel());
        AlertDialog end = dialog(activity, "EndGameDialog");
        assertTrue(end.isShowing());
        String message = ((TextView) end.findViewById(android.R.id.message)).getText().toString();
        // end_game_msg takes the winner's name as its first argument.
        assertTrue(message.startsWith(C.PLAYER_NAMES[game.getGameWinner()]));

        // continue deals the next game, led by the other side
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(game, fragment.mGame);
        assertTrue(fragment.mGame.isRunning());
        // The round still runs, so the next game comes from the same GameRound, and startGame
        // counts it as number 2.
        assertEquals((game.getStarter() + 1) % 2, fragment.mGame.getStarter());
        assertEquals(2, fragment.mStatistics.getGameNo());
    }

    @Test
    public void repeatDealsTheSameCardsAgain() {
        SixtySixActivity activity = startActivity();
        C.REPEAT_ENABLED = true;
        SixtySixFragment fragment = activity.m66Fragment;
        Game game = fragment.mGame;
        // A copy of the start cards, to compare the repeated deals with.
        Card[] startCards = game.getGameStartCards().clone();
        playToEnd(fragment);

        // Within a running round, repeat takes getNewGame(true): the same starter and cards,
        // marked as repeated.
        dialog(activity, "EndGameDialog").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertNotSame(game, fragment.mGame);
        assertTrue(fragment.mGame.isRepeated());
        assertEquals(game.getStarter(), fragment.mGame.getStarter());
        assertArrayEquals(startCards, fragment.mGame.getGameStartCards());

        // repeat at the end of a round deals the same cards as the first game of the next round
        C.ROUND_WIN_BOMMEL = 1;
        // With ROUND_WIN_BOMMEL at 1 any game ends the round, so the repeat below builds a new
        // GameRound with mGame's starter and start cards; mGame is the repeated game, so these are
        // still startCards and the first game's starter.
        GameRound round = fragment.mGameRound;
        playToEnd(fragment);
        assertFalse(round.isRunning());
        dialog(activity, "EndGameDialog").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertNotSame(round, fragment.mGameRound);
        assertTrue(fragment.mGameRound.isRunning());
        // Both sides of the new round start at 0.
        assertEquals(0, fragment.mGameRound.getPlyBommel() + fragment.mGameRound.getOppBommel());
        assertEquals(2, fragment.mStatistics.getRoundNo());
        assertEquals(game.getStarter(), fragment.mGame.getStarter());
        assertArrayEquals(startCards, fragment.mGame.getGameStartCards());
    }

    @Test
    public void theRoundEndsAtItsBommelAndBackKeepsItUntilTheNextRound() {
        SixtySixActivity activity = startActivity();
        // One bommel wins the round, so the first game, worth 1 to 3, ends it.
        C.ROUND_WIN_BOMMEL = 1;
        SixtySixFragment fragment = activity.m66Fragment;
        GameRound round = fragment.mGameRound;
        playToEnd(fragment);

        assertFalse(round.isRunning());
        int winner = fragment.mGame.getGameWinner();
        assertEquals(winner, round.getRoundWinner());
        // endGame counted the round for its winner in the statistics.
        assertEquals(1, winner == C.SOUTH ? fragment.mStatistics.getPlyRoundsWon() : fragment.mStatistics.getOppRoundsWon());
        AlertDialog end = dialog(activity, "EndGameDialog");
        assertEquals(activity.getString(R.string.diag_next_round), end.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        // back keeps the ended round; a tap on the screen offers the way on again
        end.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(dialog(activity, "EndGameDialog"));
        assertSame(round, fragment.mGameRound);
        activity.findViewById(R.id.fragment).performClick();
        idle();
        // The old round is over, so the positive button makes onEndGameDialogResult build a new
        // GameRound and raise the round number to 2.
        dialog(activity, "EndGameDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(round, fragment.mGameRound);
        assertEquals(0, fragment.mGameRound.getPlyBommel() + fragment.mGameRound.getOppBommel());
        assertEquals(2, fragment.mStatistics.getRoundNo());
        TextView statistic = activity.findViewById(R.id.ab_statistic);
        // startGame's showHands refreshes the action bar with the new round number.
        assertTrue(statistic.getText().toString().contains("round 2"));
    }

    @Test
    public void aConfigurationChangeKeepsTheRound() {
        // setup runs the activity up to resumed, so the fragment has already dealt the first game.
        ActivityController<SixtySixActivity> controller = Robolectric.buildActivity(SixtySixActivity.class).setup();
        idle();
        SixtySixFragment fragment = controller.get().m66Fragment;
        // Values that can only come back through GameRound.saveState and restoreState.
        fragment.mGameRound.setPlyBommel(3);
        fragment.mGameRound.setOppBommel(5);
        Game game = fragment.mGame;
        controller.recreate();
        idle();

        SixtySixFragment recreated = controller.get().m66Fragment;
        assertNotSame(fragment, recreated);
        assertEquals(3, recreated.mGameRound.getPlyBommel());
        assertEquals(5, recreated.mGameRound.getOppBommel());
        assertTrue(recreated.mGame.isRunning());
        // the same game again: its starter, its cards and its number
        assertEquals(game.getStarter(), recreated.mGame.getStarter());
        assertArrayEquals(game.getGameStartCards(), recreated.mGame.getGameStartCards());
        // onSaveInstanceState stored game number 1; onActivityCreated restores it as 0 because
        // startGame adds one again.
        assertEquals(1, recreated.mStatistics.getGameNo());
    }
}
