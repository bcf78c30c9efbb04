package com.milelia.sixtysix;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.Writer;

/**
 * The game screen: deals the games of a round between north (the computer) and south (the user),
 * plays their tricks and actions, and ends games and rounds with the EndGameDialog. It is also the
 * listener that every dialog looks up under R.id.fragment.
 */
public class SixtySixFragment extends Fragment implements
        EndGameDialog.OnEndGameDialogResultListener,
        ConfirmCloseDialog.OnConfirnCloseResultListener,
        FinishDialog.OnFinishDialogResultListener,
        ClearStatisticDialog.OnClearStatisticDialogResultListener,
        AnalyticsAcceptDialog.OnGAacceptDialogResultListener {

    private static final String STAT_GAME_NO = "STAT_GAME_NO";
    private static final String STAT_ROUND_NO = "STAT_ROUND_NO";
    private static final String STAT_PLY_WON = "STAT_PLY_WON";
    private static final String STAT_OPP_WON = "STAT_OPP_WON";

    /**
     * Row p holds the views of player p, so the row order must follow the values of C.NORTH and
     * C.SOUTH.
     */
    private static final int[][] CARD_VIEW_IDS = {
            {R.id.north0, R.id.north1, R.id.north2, R.id.north3, R.id.north4},
            {R.id.south0, R.id.south1, R.id.south2, R.id.south3, R.id.south4}};

    /**
     * Analytics events by north's player type: game end, game won, round end, round won (won by
     * the user).
     */
    private static final String[][] EVENTS = {
            {C.P0_GE, C.P0_GW, C.P0_RE, C.P0_RW},
            {C.P1_GE, C.P1_GW, C.P1_RE, C.P1_RW},
            {C.P2_GE, C.P2_GW, C.P2_RE, C.P2_RW},
            {C.P3_GE, C.P3_GW, C.P3_RE, C.P3_RW}};

    /**
     * These fields are package-visible because the tests read and set them directly.
     */
    GameRound mGameRound;
    Game mGame;
    Player[] mPlayers = new Player[C.NO_OF_PLAYERS];
    ImageButton[][] mCardViews = new ImageButton[C.NO_OF_PLAYERS][C.NO_OF_PLAYER_CARDS];
    CardDeck mCardDeck;
    Table mTable;
    RelativeLayout mTableView;
    Statistics mStatistics = new Statistics();
    Animator mTableCardAnimation;
    /**
     * True while the game waits for the user to play, exchange, close or claim.
     */
    boolean mUserTurn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sixty_six, container, false);
        for (int p = 0; p < C.NO_OF_PLAYERS; p++)
            for (int i = 0; i < C.NO_OF_PLAYER_CARDS; i++)
                mCardViews[p][i] = view.findViewById(CARD_VIEW_IDS[p][i]);
        // Only south's cards get a click listener, so taps on north's cards do nothing.
        mPlayers[C.NORTH] = new Player(C.NORTH, false, mCardViews[C.NORTH], null);
        mPlayers[C.SOUTH] = new Player(C.SOUTH, true, mCardViews[C.SOUTH], this::onCardClick);
        mCardDeck = new CardDeck(view.findViewById(R.id.card_deck), this::onDeckClick, 0);
        mTableView = view.findViewById(R.id.table);
        mTable = new Table(mTableView, this);
        // after the end of a game, a tap on the screen offers the way on again
        view.setOnClickListener(v -> {
            // mGame is null until the first deal, and while a game runs the tap does nothing.
            if (mGame != null && !mGame.isRunning())
                showEndGameDialog();
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String analyticsKey = getString(R.string.pf_key_analytics);
        // Analytics stays off until the user has accepted it.
        C.IS_ANALYTICS = sp.getBoolean(analyticsKey, false);
        // The question is asked only on a fresh start, and only if it was never answered. A
        // recreated activity skips it because the fragment manager restores a dialog that was
        // already shown.
        if (savedInstanceState == null && !sp.contains(analyticsKey))
            new AnalyticsAcceptDialog().show(getParentFragmentManager(), "AnalyticsAcceptDialog");

        getCustomToolBarView().findViewById(R.id.ab_claim).setOnClickListener(v -> {
            // A claim counts only while the user is to play, never during the computer's moves or
            // after the game.
            if (mUserTurn)
                claim66(C.SOUTH, false);
        });

        mGameRound = new GameRound();
        if (savedInstanceState != null) {
            mGameRound.restoreState(savedInstanceState);
            // startGame below counts the restored game once more
            mStatistics.setGameNo(savedInstanceState.getInt(STAT_GAME_NO) - 1);
            mStatistics.setRoundNo(savedInstanceState.getInt(STAT_ROUND_NO));
            mStatistics.setPlyRoundsWon(savedInstanceState.getInt(STAT_PLY_WON));
            mStatistics.setOppRoundsWon(savedInstanceState.getInt(STAT_OPP_WON));
            // startGame deals the restored game from its cards and lets its starter lead again.
            startGame(mGameRound.getActiveGame());
        } else {
            // A fresh screen starts with round 1. Game numbers are counted up by startGame.
            mStatistics.setRoundNo(1);
            startGame(mGameRound.getNewGame(false));
        }
    }

    /**
     * Takes the settings saved earlier or just changed in SettingActivity into play and shows the
     * game with them.
     */
    @Override
    public void onResume() {
        super.onResume();
        SettingGames.readSettings(getActivity());
        SettingPlayer.readSettings(getActivity());
        SettingPlayerTypes.readSettings(getActivity());
        showHands();
        // An empty deck stays hidden.
        if (!mCardDeck.isEmpty())
            mCardDeck.showCardDeck(true);
        // This marks the user's turn again, so settings changed meanwhile, such as the proposal,
        // take effect.
        if (mUserTurn)
            showUserTurn();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGameRound.saveState(outState);
        outState.putInt(STAT_GAME_NO, mStatistics.getGameNo());
        outState.putInt(STAT_ROUND_NO, mStatistics.getRoundNo());
        outState.putInt(STAT_PLY_WON, mStatistics.getPlyRoundsWon());
        outState.putInt(STAT_OPP_WON, mStatistics.getOppRoundsWon());
    }

    @Override
    public void onDestroyView() {
        // the running animations must not call back into a screen that is gone
        if (mTableCardAnimation != null) {
            // Listeners go first, because cancel() would still deliver the cancel and end
            // callbacks to them.
            mTableCardAnimation.removeAllListeners();
            mTableCardAnimation.cancel();
        }
        mCardDeck.cancelAnimation();
        super.onDestroyView();
    }

    private View getCustomToolBarView() {
        // The host activity must be a SixtySixActivity.
        return ((SixtySixActivity) getActivity()).getCustomToolBarView();
    }

    /**
     * Deals the game: north gets the cards 0..4, south 5..9, the rest is the deck with the trump
     * card (index 19) under it. The game's starter leads.
     */
    void startGame(Game game) {
        mGame = game;
        // This clears the turn, so taps left over from the previous game are ignored until the
        // starter is set.
        mUserTurn = false;
        // Each deal counts one game. For example, a restored number 3 was set back to 2, and this
        // makes it 3 again.
        mStatistics.setGameNo(mStatistics.getGameNo() + 1);
        mCardDeck.cancelAnimation();
        mCardDeck.initialise(game);
        mTable.initializeTable();
        for (int p = 0; p < C.NO_OF_PLAYERS; p++) {
            mPlayers[p].prepareNewGame(game);
            // The offset is p * C.NO_OF_PLAYER_CARDS. With 5 cards, north gets cards 0..4 and
            // south gets 5..9.
            mPlayers[p].setCards(game.getGameCards(), p * C.NO_OF_PLAYER_CARDS, game.getTrumpColor());
        }
        mCardDeck.showCardDeck(true);
        showHands();
        try {
            // Card -1 and action -1 mean the player is not yet told what to play.
            playOneTrick(game.getStarter(), -1, -1);
        } catch (S66Exception e) {
            // The exception is only logged, and the game stays where it stopped.
            SixtySixActivity.mFirebaseCrashlytics.log(e.getMessage());
        }
    }

    /**
     * Lets the player put a card on the active trick. The user (playing manually) waits for a tap
     * when cardIndex is -1, otherwise plays that card with the given action; the computer chooses
     * its card and actions itself.
     */
    public void playOneTrick(int player, int cardIndex, int action) throws S66Exception {
        if (!mGame.isRunning())
            return;
        Player ply = mPlayers[player];
        PlayRuleResult result;
        if (ply.isPlayingManual()) {
            if (cardIndex == -1) {
                showUserTurn();
                return;
            }
            // The turn ends before the card is played, so a second tap cannot play another card.
            mUserTurn = false;
            mCardDeck.enableChange(false);
            mCardDeck.enableClose(false);
            result = new PlayRuleResult(PC.RT_MANUAL);
            result.setCard(C.CARDS[cardIndex]);
            result.setAction(action, true);
        } else {
            result = ply.selectCardToPlay(mGame);
            if (result == null)
                throw new S66Exception("no card to play for " + ply.getName());
            if (result.isAction(C.ACT_EXCHANGE_CARD)) {
                exchangeTrump(player);
                // The exchange changed the hand, so the card is chosen again from the new hand.
                result = ply.selectCardToPlay(mGame);
            }
            if (result.isAction(C.ACT_CLOSE_DECK)) {
                // A close the rules do not allow is taken back, so the trick does not record it.
                if (ply.canCloseCardDeck(mGame))
                    closeDeck();
                else
                    result.setAction(C.ACT_CLOSE_DECK, false);
            }
            // A claim without an announce ends the game before any card is played.
            if (result.isAction(C.ACT_CLOSE_GAME)) {
                claim66(player, false);
                return;
            }
        }
        Card card = result.getCard();
        mGame.putCard(player, result);
        ply.removeCard(card);
        showHands();
        Trick trick = mGame.getActiveTrick();
        if (result.isAction(C.ACT_ANNOUNCE) || result.isAction(C.ACT_ANNOUNCE_CLOSE_GAME))
            mTable.announce(player, card);
        // Announcing with a claim ends the game on this card, and the trick is never finished.
        if (result.isAction(C.ACT_ANNOUNCE_CLOSE_GAME)) {
            mTable.showCardOnTable(player, card, trick, false);
            claim66(player, true);
            return;
        }
        mTable.showCardOnTable(player, card, trick, true);
    }

    /**
     * Marks what the user may do now: the playable cards, the trump card to exchange, the top deck
     * card to close; with C.PROPOSAL_ENABLED also what the user's own player type would do.
     */
    private void showUserTurn() {
        Player user = mPlayers[C.SOUTH];
        mUserTurn = true;
        user.showSelectableCards(mGame);
        mCardDeck.enableChange(user.canExchangeCard(mGame));
        mCardDeck.enableClose(user.canCloseCardDeck(mGame));
        if (C.PROPOSAL_ENABLED) {
            PlayRuleResult proposal = user.selectCardToPlay(mGame);
            if (proposal.isAction(C.ACT_EXCHANGE_CARD))
                mCardDeck.showProposal(0);
            else if (proposal.isAction(C.ACT_CLOSE_DECK) && user.canCloseCardDeck(mGame))
                mCardDeck.showProposal(1);
            if (proposal.getCard() != null)
                user.showProposal(proposal.getCard());
        }
    }

    private void onCardClick(View v) {
        if (!mUserTurn)
            return;
        Player user = mPlayers[C.SOUTH];
        // This finds the slot of the tapped view. getCardIdxs()[i] gives the card held in slot i.
        for (int i = 0; i < C.NO_OF_PLAYER_CARDS; i++) {
            if (v != mCardViews[C.SOUTH][i])
                continue;
            Card card = C.CARDS[user.getCardIdxs()[i]];
            int action = C.ACT_PLAY_CARD;
            // leading a King or Ober whose partner is in hand announces
            if (mGame.getActiveTrick().getNoCardsPlayed() == 0 && (card.isKoenig() || card.isOber())
                    && user.canAnnounce(mGame, card.getColor()))
                action = C.ACT_ANNOUNCE;
            try {
                playOneTrick(C.SOUTH, card.getCardIndex(), action);
            } catch (S66Exception e) {
                SixtySixActivity.mFirebaseCrashlytics.log(e.getMessage());
            }
        }
    }

    private void onDeckClick(View v) {
        if (!mUserTurn)
            return;
        // A tap on the trump card exchanges. Any other deck view asks to close.
        if (v.getId() == R.id.img_trump_card) {
            exchangeTrump(C.SOUTH);
            // The user is still to play, but the hand has changed, so the selectable cards are
            // marked again.
            showUserTurn();
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With the box ticked, the deck closes without the confirmation dialog.
        if (sp.getBoolean(getString(R.string.pf_key_dont_show_confirm_close), false)) {
            onConfirmCloseDialogResult(true);
            return;
        }
        Bundle args = new Bundle();
        // The dialog shows what the user could still announce, for example 20 for a Koenig and
        // Ober of one color.
        args.putInt(ConfirmCloseDialog.ANNOUCE_VALUE, mPlayers[C.SOUTH].canAnnouce(mGame));
        ConfirmCloseDialog dialog = new ConfirmCloseDialog();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "ConfirmCloseDialog");
    }

    /**
     * Swaps the player's trump Unter for the trump card under the deck.
     */
    private void exchangeTrump(int player) {
        // C.CARDS keeps 8 slots per color, so the Unter of color 2 is at 16 + C.UNTER.
        Card unter = C.CARDS[mGame.getTrumpColor() * 8 + C.UNTER];
        Card trumpCard = mCardDeck.exchangeCard(unter);
        mPlayers[player].removeCard(unter);
        mPlayers[player].addCard(trumpCard, mGame.getTrumpColor());
        // The Unter now lies under the deck in place of the trump card.
        mGame.setLastCard(unter);
        // The exchange is recorded on the active trick.
        mGame.getActiveTrick().setAction(C.ACT_EXCHANGE_CARD, true);
        showHands();
    }

    private void closeDeck() {
        // Both the deck view and the game state are closed. The game then knows who closed, for
        // the end of the game.
        mCardDeck.closeCardDeck();
        mGame.closeCardDeck();
        mGame.getActiveTrick().setAction(C.ACT_CLOSE_DECK, true);
    }

    /**
     * The player claims 66 (announcing at once when announce is set): the claim ends the game,
     * won by the player with 66 points, else by the other side.
     */
    void claim66(int player, boolean announce) {
        Trick trick = mGame.getActiveTrick();
        // The claim is recorded on the trick only when the claimer led it.
        if (trick.getTrickStarter() == player)
            trick.setAction(announce ? C.ACT_ANNOUNCE_CLOSE_GAME : C.ACT_CLOSE_GAME, true);
        boolean has66 = mGame.isPlayerWinning(player);
        int reason;
        if (announce)
            reason = has66 ? C.EOG_ANNOUNCE_CLAIM_66 : C.EOG_ANNOUNCE_FALSE_66;
        else
            reason = has66 ? C.EOG_CLAIM_66 : C.EOG_FALSE_66;
        // With two players, (player + 1) % 2 is the other side. A false claim by player 1 gives
        // the game to player 0.
        endGame(has66 ? player : (player + 1) % 2, reason);
    }

    /**
     * Ends the trick shown on the table: the winner takes it, both draw from an open deck (the
     * winner first) and the winner leads the next trick. Without cards the game ends: the last
     * trick wins it, or, after a close, the closer if he has 66 points. The Table passes false
     * after the user's tap.
     */
    public void performEndOfTrickClick(boolean automatic) throws S66Exception {
        // The winner is read before newTrick, which makes the next trick the active one.
        int winner = mGame.getActiveTrick().getTrickWinner();
        mGame.newTrick();
        // Cards are drawn only from an open deck that still has cards. The winner draws first,
        // then the other side.
        if (!mGame.isCardDeckClosed() && !mGame.isCardDeckEmpty()) {
            mPlayers[winner].addCard(mCardDeck.giveCards(1)[0], mGame.getTrumpColor());
            mPlayers[(winner + 1) % 2].addCard(mCardDeck.giveCards(1)[0], mGame.getTrumpColor());
            // This keeps the game's deck count equal to the cards left in the deck view.
            mGame.setNoCardsOnDeck(mCardDeck.getNoCards());
        }
        showHands();
        // Both hands hold the same number of cards, so an empty winner's hand means the game has
        // no more tricks.
        if (mPlayers[winner].getNoCards() > 0) {
            playOneTrick(winner, -1, -1);
            return;
        }
        int closer = mGame.getDeckCloser();
        // A closer of -1 means nobody closed, and the winner of the last trick wins the game.
        if (closer != -1)
            winner = mGame.isPlayerWinning(closer) ? closer : (closer + 1) % 2;
        endGame(winner, C.EOG_NO_MORE_CARD);
    }

    private void endGame(int winner, int reason) {
        mUserTurn = false;
        mCardDeck.enableChange(false);
        mCardDeck.enableClose(false);
        mGame.setGameWinner(winner);
        mGame.setEndOfGameReason(reason);
        // The Bommel go to the game winner's side before the round is asked whether it still runs.
        // The round's end depends on this sum.
        int bommel = mGame.calculateAndSetBommel();
        if (winner == C.SOUTH)
            mGameRound.setPlyBommel(mGameRound.getPlyBommel() + bommel);
        else
            mGameRound.setOppBommel(mGameRound.getOppBommel() + bommel);

        // The row is chosen by north's player type. Columns 0..3 are game end, game won, round end
        // and round won.
        String[] events = EVENTS[C.PLAYER_TYPES[C.NORTH]];
        logEvent(events[0]);
        if (winner == C.SOUTH)
            logEvent(events[1]);
        if (!mGameRound.isRunning()) {
            logEvent(events[2]);
            if (mGameRound.getRoundWinner() == C.SOUTH) {
                mStatistics.setPlyRoundsWon(mStatistics.getPlyRoundsWon() + 1);
                logEvent(events[3]);
            } else
                mStatistics.setOppRoundsWon(mStatistics.getOppRoundsWon() + 1);
        }
        showHands();
        showEndGameDialog();
    }

    private void logEvent(String event) {
        // Events are sent only after the user has accepted analytics.
        if (C.IS_ANALYTICS)
            SixtySixActivity.mFirebaseAnalytics.logEvent(event, null);
    }

    private void showEndGameDialog() {
        // The message starts with the winner's name, followed by the Bommel and both sides'
        // points.
        String msg = getString(R.string.end_game_msg, C.PLAYER_NAMES[mGame.getGameWinner()], mGame.getBommel(),
                C.PLAYER_NAMES[C.NORTH], mGame.getOppPoints(), C.PLAYER_NAMES[C.SOUTH], mGame.getPlyPoints());
        boolean roundEnd = !mGameRound.isRunning();
        if (roundEnd)
            msg += getString(R.string.end_round_msg, C.PLAYER_NAMES[mGameRound.getRoundWinner()],
                    mGameRound.getOppBommel(), mGameRound.getPlyBommel());
        Bundle args = new Bundle();
        args.putString(EndGameDialog.MESSAGE, msg);
        args.putBoolean(EndGameDialog.END_GAME_ROUND, roundEnd);
        EndGameDialog dialog = new EndGameDialog();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "EndGameDialog");
    }

    /**
     * Shows both hands (north face down unless played open or shown at the end of the game) and
     * the action bar.
     */
    private void showHands() {
        // North's cards face up only when playing open, or at the end of the game when showing
        // them is set.
        mPlayers[C.NORTH].showCards(C.PLAY_OPEN || (!mGame.isRunning() && C.SHOW_CARDS_AT_GAME_END));
        mPlayers[C.SOUTH].showCards(true);
        updateActionBar();
    }

    private void updateActionBar() {
        View bar = getCustomToolBarView();
        setPlayerText(bar, R.id.ab_north, C.NORTH, mGameRound.getOppBommel());
        setPlayerText(bar, R.id.ab_south, C.SOUTH, mGameRound.getPlyBommel());
        ((TextView) bar.findViewById(R.id.ab_statistic)).setText(getString(R.string.ab_statistic,
                mStatistics.getGameNo(), mStatistics.getRoundNo(),
                C.PLAYER_NAMES[C.NORTH], mStatistics.getOppRoundsWon(),
                C.PLAYER_NAMES[C.SOUTH], mStatistics.getPlyRoundsWon()));
    }

    private void setPlayerText(View bar, int viewId, int player, int bommel) {
        String text = getString(R.string.ab_player, C.PLAYER_NAMES[player], bommel);
        if (C.SHOW_POINTS_ENABLED)
            text += getString(R.string.ab_points, mGame.getPoints(player));
        ((TextView) bar.findViewById(viewId)).setText(text);
    }

    /**
     * Called once the window has focus and is laid out: the table cards take the size of the hand
     * cards.
     */
    public void adjustTablePosition() {
        ImageButton handCard = mCardViews[C.SOUTH][0];
        // These are the four table card views, and each one takes the hand card's size.
        for (int id : new int[] {R.id.tn, R.id.ts, R.id.tn1, R.id.ts1}) {
            ViewGroup.LayoutParams lp = mTableView.findViewById(id).getLayoutParams();
            lp.width = handCard.getWidth();
            lp.height = handCard.getHeight();
        }
        mTableView.requestLayout();
    }

    public void setTableCardAnimation(Animator animator) {
        mTableCardAnimation = animator;
    }

    /**
     * Writes the current game: trump, the start cards of each player, each trick with its cards,
     * winner, rule types and actions, and the points.
     */
    public void printGameToWriter(Writer writer) throws IOException {
        writer.write("\nGame (starter " + C.PLAYER_NAMES[mGame.getStarter()] + ", trump "
                + getString(C.COLOR_TEXT[mGame.getTrumpColor()]) + ")\n");
        for (int p = 0; p < C.NO_OF_PLAYERS; p++) {
            writer.write(C.PLAYER_NAMES[p] + ":");
            for (Card card : mGame.getGameStartCards(p * C.NO_OF_PLAYER_CARDS, C.NO_OF_PLAYER_CARDS))
                writer.write(" " + getString(card.getShortNameId()));
            writer.write("\n");
        }
        // The output stops at the active trick or at the first trick without cards, whichever
        // comes first.
        for (int i = 0; i <= mGame.getActiveTrickNo() && i < C.NO_OF_TRICKS; i++) {
            Trick trick = mGame.getTrick(i);
            if (trick.getNoCardsPlayed() == 0)
                break;
            writer.write("Trick " + (i + 1) + ":");
            for (Card card : trick.getPlayedCard())
                writer.write(" " + getString(card.getShortNameId()));
            writer.write(", winner " + C.PLAYER_NAMES[trick.getTrickWinner()]);
            for (int p = 0; p < C.NO_OF_PLAYERS; p++)
                if (trick.getCard(p) != null)
                    writer.write(", " + C.PLAYER_NAMES[p] + " rule " + trick.getRuleType(p) + " " + trick.getRuleNo(p));
            writer.write(", actions " + trick.getActions().serialize() + "\n");
        }
        writer.write("Points " + C.PLAYER_NAMES[C.NORTH] + " " + mGame.getOppPoints() + ", "
                + C.PLAYER_NAMES[C.SOUTH] + " " + mGame.getPlyPoints() + "\n");
        writer.flush();
    }

    /**
     * Writes the game's starter and start cards as code that sets the same game up again, in the
     * form of Game.setTestCards.
     */
    public void printTestForGame(Writer writer, String name) throws IOException {
        writer.write("\n// " + name + "\n");
        // The generated code always declares 20 cards, one for each start card written below.
        writer.write("Card[] cards = new Card[20];\n");
        Card[] cards = mGame.getGameStartCards();
        for (int i = 0; i < cards.length; i++)
            writer.write("cards[" + i + "] = C.CARDS[" + cards[i].getCardIndex() + "];\n");
        writer.write("setGameCards(cards);\n");
        writer.write("setGameStarter(" + mGame.getStarter() + ");\n");
        writer.flush();
    }

    @Override
    public void onEndGameDialogResult(boolean repeat, boolean next_round) {
        // An ended round starts a new one. A repeat then copies the ended game's cards and
        // starter. Inside a round, repeat and next each deal a game of this round, and neither
        // does nothing.
        if ((repeat || next_round) && !mGameRound.isRunning()) {
            // the next round; a repeat deals the ended game's cards again, with the same starter
            mGameRound = repeat ? new GameRound(mGame.getStarter()) : new GameRound();
            // Only a new round counts a round. Games are counted in startGame.
            mStatistics.setRoundNo(mStatistics.getRoundNo() + 1);
            Game game = mGameRound.getNewGame(false);
            if (repeat) {
                game.setGameCards(mGame.getGameStartCards());
                game.setRepeated(true);
            }
            startGame(game);
        } else if (repeat) {
            // getNewGame(true) asks the round to repeat the game.
            startGame(mGameRound.getNewGame(true));
        } else if (next_round) {
            startGame(mGameRound.getNewGame(false));
        }
        // back keeps the ended game on screen; a tap on the screen offers the dialog again
    }

    @Override
    public void onConfirmCloseDialogResult(boolean allow) {
        if (!allow)
            return;
        closeDeck();
        showUserTurn();
    }

    @Override
    public void onFinishDialogResult(boolean finish) {
        if (finish)
            getActivity().finish();
    }

    @Override
    public void onClearStatisticResult() {
        mStatistics = new Statistics();
        updateActionBar();
    }

    @Override
    public void onGAacceptDialogResult(boolean accepted) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.edit().putBoolean(getString(R.string.pf_key_analytics), accepted).apply();
        // The choice takes effect at once, not just after the next start.
        C.IS_ANALYTICS = accepted;
    }
}
