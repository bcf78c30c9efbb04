/*
 * Shows an end-of-game or end-of-round message and reports the choice to the fragment under
 * R.id.fragment as a (repeat, next_round) pair. Button handlers clear mBackPressed and check
 * mWaitForClick, so clicks report at most once per built dialog. onStop reports (false, false) for
 * a stop with no button clicked, unless onSaveInstanceState has run since the last onStart or
 * BaseDialog reports the app went to the background. The width comes from the static mMaxWidth,
 * shared by every instance.
 */
package com.milelia.sixtysix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Shows a message that the game or game round is over
 * and asks how to continue
 */
public class EndGameDialog extends BaseDialog {
    /**
     * callback to inform the parent on dialog result
     */
    public interface OnEndGameDialogResultListener {
        void onEndGameDialogResult(boolean repeat, boolean next_round);
    }
    OnEndGameDialogResultListener resultListener;

    public static final int WIDTH_BIG = 460;
    public static final int WIDTH_SMALL = 200;

    /// arguments of the BaseDialog for the EndGameDialog
    public static final String MESSAGE = "MESSAGE";
    /**
     * When true, the title switches to the round text, a Back button is added and the positive
     * button becomes next round; a missing key counts as false.
     */
    public static final String END_GAME_ROUND = "END_GAME_ROUND";
    public static final String WIDTH = "WIDTH";

    /**
     * Static, so a value set here holds for every later dialog until changed; onStart passes it to
     * BaseDialog.setWidth.
     */
    public static int mMaxWidth = WIDTH_BIG;
    /**
     * Stays true until a button is clicked; onStop uses it to spot a dismissal without a button.
     */
    boolean mBackPressed = true;
    /**
     * Set by onSaveInstanceState and cleared in onStart, so a stop that comes with saving state
     * reports nothing.
     */
    boolean mGoingDown = false;

    @Override
    public void onStop() {
        // dialog closed without a button click: report like the back button
        if (mBackPressed && !mGoingDown && !isApplicationSentToBackground()) {
            resultListener.onEndGameDialogResult( false, false);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoingDown = false;

        // safety check
        if (getDialog() == null)
            return;

        super.setWidth( mMaxWidth);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Flags the state save so that onStop stays silent.
        mGoingDown = true;
        super.onSaveInstanceState(outState);
    }

    private Activity myActivity = null;
    private AlertDialog mDiag = null;
    /**
     * Set when the dialog is built and cleared by the first handled click, so a second click
     * reports nothing.
     */
    boolean mWaitForClick = false;

    public EndGameDialog() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach( context);

        myActivity = (Activity) context;

        // connect callback
        Fragment f = getFragmentManager().findFragmentById( R.id.fragment);
        try {
            resultListener = (OnEndGameDialogResultListener) f;
        } catch (ClassCastException e) {
            throw new ClassCastException( myActivity.toString()
                    + " must implement OnEndGameDialogResultListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /// #1 - the argument contains the message to be shown
        Bundle args = this.getArguments();
        String msg = args.getString( MESSAGE);
        boolean endGameRound = args.getBoolean(END_GAME_ROUND, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setMessage(msg);
        builder.setTitle(getString(R.string.diag_end_game));
        // A round end replaces the title set above and adds Back, which reports (false, false).
        if (endGameRound) {
            builder.setTitle(getString(R.string.diag_end_game_round));
            // negative button - Back
            builder.setNegativeButton(getString( R.string.diag_back), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cleared before dismiss so that onStop, reached after the dismissal, does not
                    // report a second time.
                    mBackPressed = false;
                    mDiag.dismiss();
                    if (!mWaitForClick) return;
                    mWaitForClick = false;
                    resultListener.onEndGameDialogResult(false, false);
                }
            });
        }
        // positive button
        int positiveButton = R.string.diag_continue;
        if (endGameRound)
            positiveButton = R.string.diag_next_round;
        // optional repeat button
        if (C.REPEAT_ENABLED) {
            builder.setNeutralButton(getString(R.string.diag_repeat), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mBackPressed = false;
                    mDiag.dismiss();
                    if (!mWaitForClick) return;
                    mWaitForClick = false;
                    resultListener.onEndGameDialogResult(true, false);
                }
            });
        }
        // The positive button reports (false, true).
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mBackPressed = false;
                mDiag.dismiss();
                if (!mWaitForClick) return;
                mWaitForClick = false;
                resultListener.onEndGameDialogResult(false, true);
            }
        });

        mDiag = builder.create();
        // Set only here, so each rebuilt dialog can report once.
        mWaitForClick = true;
        return (mDiag);
    }
}
