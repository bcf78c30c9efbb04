/*
 * Drives the two card slots of the trick table, indexed by player 0 and 1, plus a half-transparent
 * second slot per player used for announcements. An animated card fades in, and when the fade ends
 * it either asks the fragment to play for the other player or, once two cards lie on the table,
 * arms the click listener. A click then hides the table cards and hands control back through
 * performEndOfTrickClick. mWaitForClick links these steps: it is set when both cards are shown and
 * cleared by a click, by a fresh trick or by initializeTable.
 */
package com.milelia.sixtysix;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class Table {

    /**
     * True only while a completed trick waits for the player's tap; the click listener ignores
     * taps while it is false.
     */
    private boolean mWaitForClick = false;

    private View.OnClickListener mTableClickListener = null;

    private RelativeLayout mTableView;
    /**
     * The index is the player: 0 maps to view tn and 1 to ts, and the announcement slots below map
     * to tn1 and ts1.
     */
    private ImageButton mTableCards[];

    private ImageButton mTableCards20[];

    SixtySixFragment m66Fragment;

    /**
     * Looks up the four views under rl and leaves all of them hidden and not clickable, with the
     * announcement slots at alpha 0.5.
     */
    public Table(RelativeLayout rl, SixtySixFragment sixt) {
        m66Fragment = sixt;
        mTableView = rl;
        mTableCards = new ImageButton[2];
        mTableCards20 = new ImageButton[2];
        mTableClickListener = getTableClickListener();
        mTableCards[0] = rl.findViewById(R.id.tn);
        mTableCards[1] = rl.findViewById(R.id.ts);
        mTableCards20[0] = rl.findViewById(R.id.tn1);
        mTableCards20[1] = rl.findViewById(R.id.ts1);
        mWaitForClick = false;
        for (int i = 0; i < 2; i++) {
            mTableCards[i].bringToFront();
            mTableCards[i].setVisibility(View.INVISIBLE);
            mTableCards[i].setOnClickListener(null);
            mTableCards[i].setClickable(false);
            mTableCards20[i].setVisibility(View.INVISIBLE);
            mTableCards20[i].setClickable(false);
            mTableCards20[i].setAlpha(0.5f);
        }
    }

    /**
     * Hides the whole table and its cards; each missing view is logged to Crashlytics just before
     * the call that uses it.
     */
    public void initializeTable() {
        if (mTableView == null)
            SixtySixActivity.mFirebaseCrashlytics
                    .log("Table.initializeTable: mTableView == null");
        mTableView.setVisibility(View.INVISIBLE);
        mWaitForClick = false;
        for (int i = 0; i < 2; i++) {
            if (mTableCards[i] == null)
                SixtySixActivity.mFirebaseCrashlytics
                        .log("Table.initializeTable: mTableCards[i] == null, i="
                                + i);
            mTableCards[i].setVisibility(View.INVISIBLE);
            mTableCards[i].setOnClickListener(null);
            mTableCards[i].setClickable(false);
            if (mTableCards20[i] == null)
                SixtySixActivity.mFirebaseCrashlytics
                        .log("Table.initializeTable: mTableCards20[i] == null, i="
                                + i);
            mTableCards20[i].setVisibility(View.INVISIBLE);
            mTableCards20[i].setClickable(false);
        }
    }

    public void showTrickCardsOnTable(Trick gt, boolean animate) {
        int player;
        Card[] cp;

        if (gt == null)
            return;

        cp = gt.getPlayedCard();

        for (int i = 0; i < gt.getNoCardsPlayed(); i++) {
            // Card i was played by the player i turns after the starter: with starter 1, card 0 is
            // player 1's and card 1 is player 0's.
            player = (gt.getTrickStarter() + i) % 2;
            if (i == 0
                    && (gt.getActions().isAction(C.ACT_ANNOUNCE) || gt
                    .getActions().isAction(C.ACT_ANNOUNCE_CLOSE_GAME))) {
                // Only the first card of a trick can be an announcement (ACT_ANNOUNCE or
                // ACT_ANNOUNCE_CLOSE_GAME).
                announce(player, cp[i]);
            }
            showCardOnTable(player, cp[i], gt, animate);
        }
    }

    /**
     * A trick with no cards played yet first clears both slots and the click state; without
     * animation the card appears at once and nothing further is chained.
     */
    public void showCardOnTable(int player, Card card, Trick gt, boolean animate) {
        mTableView.setVisibility(View.VISIBLE);
        if (gt.getNoCardsPlayed() == 0) {
            mWaitForClick = false;
            for (int j = 0; j < 2; j++) {
                mTableCards[j].setVisibility(View.INVISIBLE);
                mTableCards[j].setOnClickListener(null);
                mTableCards[j].setClickable(false);
            }
        }
        if (animate == false) {
            mTableCards[player].setVisibility(View.VISIBLE);
            markTrickwinner(gt.getTrickWinner());
            mTableCards[player].bringToFront();
            card.show(mTableCards[player], true);
        } else
            displayCardOnTable(player, card, gt);
    }

    /**
     * Shows the card at once and fades it from alpha 0.1 to 1; the follow-up step runs in
     * onAnimationEnd, so the next play waits for the fade.
     */
    private void displayCardOnTable(final int player, Card card, final Trick gt) {
        mTableView.setVisibility(View.VISIBLE);
        mTableCards[player].setVisibility(View.VISIBLE);
        markTrickwinner(gt.getTrickWinner());
        mTableCards[player].bringToFront();
        card.show(mTableCards[player], true);

        final ObjectAnimator cardAnimator = ObjectAnimator.ofFloat(
                mTableCards[player], "alpha", .1f, 1f);

        // Clamps the shared interval to 100..1000 ms and writes it back: 50 becomes 100 and 2500
        // becomes 1000.
        if (C.TABLE_SHOW_INTERVAL <= 100)
            C.TABLE_SHOW_INTERVAL = 100;
        if (C.TABLE_SHOW_INTERVAL >= 1000)
            C.TABLE_SHOW_INTERVAL = 1000;

        cardAnimator.setDuration(C.TABLE_SHOW_INTERVAL);

        cardAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Two cards mean the trick is complete, so the table waits for a tap; otherwise
                // the other player, (player + 1) % 2, moves next.
                if (gt.getNoCardsPlayed() >= 2) {
                    mWaitForClick = true;

                    for (int j = 0; j < 2; j++) {
                        mTableCards[j].setOnClickListener(mTableClickListener);
                        mTableCards[j].setClickable(true);

                    }
                } else {

                    try {
                        m66Fragment.playOneTrick((player + 1) % 2, -1, -1);
                    } catch (S66Exception e) {
                        SixtySixActivity.mFirebaseCrashlytics.log(e.getMessage());
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        m66Fragment.setTableCardAnimation(cardAnimator);
        cardAnimator.start();

    }


    private View.OnClickListener getTableClickListener() {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any of the four table views counts, although the listener is only attached to
                // the two main slots.
                boolean tableCardId = false;
                for (int j = 0; j < 2; j++) {
                    if (v.getId() == mTableCards[j].getId())
                        tableCardId = true;
                    if (v.getId() == mTableCards20[j].getId())
                        tableCardId = true;
                }
                if (tableCardId == false)
                    return;

                if (mWaitForClick == false)
                    return;

                // The flag and listeners are cleared before the fragment is called, so a second
                // tap during that call does nothing.
                mWaitForClick = false;
                for (int j = 0; j < 2; j++) {
                    mTableCards[j].setOnClickListener(null);
                    mTableCards[j].setClickable(false);
                    mTableCards[j].setVisibility(View.INVISIBLE);
                    mTableCards20[j].setVisibility(View.INVISIBLE);
                }

                try {
                    m66Fragment.performEndOfTrickClick(false);
                } catch (S66Exception e) {
                    SixtySixActivity.mFirebaseCrashlytics.log(e.getMessage());
                }
            }
        };

        return listener;

    }

    /**
     * The winner's slot gets the back_red background and the other slot is cleared; any value
     * other than 0 or 1 clears both.
     */
    private void markTrickwinner(int player) {
        for (int j = 0; j < 2; j++) {
            if (j == player)
                mTableCards[j].setBackgroundResource(R.mipmap.back_red);
            else
                mTableCards[j].setBackgroundResource(0);
        }
    }

    /**
     * Shows a neighbour of the announced card in that player's announcement slot: index - 1 in
     * C.CARDS when isKoenig is true, index + 1 otherwise, so index 10 gives 9 or 11.
     */
    public void announce(int player, Card atrump) {
        Card c;
        if (atrump.isKoenig())
            c = C.CARDS[atrump.getCardIndex() - 1];
        else
            c = C.CARDS[atrump.getCardIndex() + 1];
        mTableCards20[player].setVisibility(View.VISIBLE);
        c.show(mTableCards20[player], true);
    }

    public boolean isWaitingOnClick() {
        return mWaitForClick;
    }

    /**
     * Only the main slots gain or lose the listener; the announcement slots are left as they are.
     */
    public void setWaitForClick(boolean wait) {
        mWaitForClick = wait;
        for (int j = 0; j < 2; j++) {
            if (wait)
                mTableCards[j].setOnClickListener(mTableClickListener);
            else
                mTableCards[j].setOnClickListener(null);

            mTableCards[j].setClickable(wait);
        }
    }


}
