/*
 * Asks the user to confirm finishing and reports the answer to the fragment hosting it in
 * R.id.fragment through OnFinishDialogResultListener. onAttach finds that fragment, onCreateDialog
 * builds the yes/no AlertDialog, and onStart applies the shared width. Either button reports its
 * choice once and clears mBackPressed. If the dialog stops any other way, onStop reports false
 * unless a state save or the app going to the background caused the stop.
 */
package com.milelia.sixtysix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FinishDialog extends BaseDialog {
    public static final String WIDTH = "WIDTH";
    public static final int WIDTH_BIG = 480;
    public static final int WIDTH_SMALL = 200;

    /**
     * Static, so one width is shared by every instance and applied in each onStart; it starts at
     * WIDTH_BIG.
     */
    public static int mMaxWidth = WIDTH_BIG;
    private Activity myActivity = null;
    private AlertDialog mDiag = null;
    /**
     * Stays true until a button is pressed, so onStop can tell that the dialog was left without an
     * answer.
     */
    boolean mBackPressed = true;
    /**
     * Set by onSaveInstanceState and cleared in onStart, so a stop caused by saving state is not
     * taken as a "no".
     */
    boolean mGoingDown = false;

    @Override
    public void onStop() {
        if (mBackPressed && !mGoingDown && !isApplicationSentToBackground()) {

            // A dismissal without a button counts as "do not finish".
            resultListener.onFinishDialogResult(false);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A restarted dialog is visible again, so later stops must be judged afresh.
        mGoingDown = false;

        // safety check
        if (getDialog() == null) {
            return;
        }

        super.setWidth(mMaxWidth);

    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        mGoingDown = true;

        super.onSaveInstanceState(outstate);

    }

    OnFinishDialogResultListener resultListener;

    // The hosting fragment must implement this interface
    public interface OnFinishDialogResultListener {
        void onFinishDialogResult(boolean finish);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The context is cast to Activity because the dialog builder and the error message both
        // use it.
        myActivity = (Activity)activity;
        // The listener is the fragment in R.id.fragment, not the activity itself.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment);
        try {
            resultListener = (OnFinishDialogResultListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(myActivity.toString() + " or " +
                    fragment.toString() +
                    " must implement OnFinishDialogResultListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setMessage(String.format(getString(R.string.diag_finish_msg), getString(R.string.program_name)));
        builder.setTitle(String.format(getString(R.string.title_finish), getString(R.string.program_name)));
        builder.setPositiveButton(R.string.diag_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Clearing the flag first keeps onStop from sending a second result after this
                // dismissal.
                mBackPressed = false;
                mDiag.dismiss();
                resultListener.onFinishDialogResult(true);

            }
        });
        builder.setNegativeButton(R.string.diag_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mBackPressed = false;
                mDiag.dismiss();
                resultListener.onFinishDialogResult(false);

            }
        });

        // Create the AlertDialog object and return it
        mDiag = builder.create();
        return mDiag;
    }
}
