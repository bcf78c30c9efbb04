package com.milelia.sixtysix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class AnalyticsAcceptDialog extends BaseDialog {

    public static final String WIDTH = "WIDTH";
    public static final int WIDTH_SMALL = 200;
    public static final int WIDTH_BIG = 480;
    /**
     * Static, so the chosen width applies to every instance of this dialog.
     */
    public static int mMaxWidth = WIDTH_BIG;

    @Override
    public void onStop() {
        // Any stop not preceded by a button click counts as a refusal, except when the state is
        // being saved (before this stop, or after it on recent platforms, while the activity
        // stops) or the app is going to the background, so a rotation or home press does not
        // report false.
        if (mBackPressed && !mGoingDown && !isStateSaved() && !isApplicationSentToBackground()) {
            resultListener.onGAacceptDialogResult(false);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoingDown = false;

        // With no dialog there is nothing to size, so the width is not applied.
        if (getDialog() == null) {
            return;
        }
        super.setWidth(mMaxWidth);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks a stop caused by state saving, so onStop does not report a refusal; onStart clears
        // it again when the dialog returns.
        mGoingDown = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Gets dismissed if the back key gets pressed, we call the listener with false in this case
     */
    boolean mBackPressed = true;
    boolean mGoingDown = false;

    /**
     * Interface for the message dialog listener
     */
    public interface OnGAacceptDialogResultListener {
        void onGAacceptDialogResult(boolean accepted);
    }

    OnGAacceptDialogResultListener resultListener;

    private Activity myActivity = null;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        myActivity = (Activity) activity;
        // The listener is the fragment in R.id.fragment, not the activity; the cast below fails
        // only if that fragment does not implement the interface.
        Fragment lFrame = getFragmentManager().findFragmentById(R.id.fragment);

        // This makes sure that the hosting fragment has implemented
        // the callback interface. If not, it throws an exception
        try {
            resultListener = (OnGAacceptDialogResultListener) lFrame;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(myActivity.toString() + " must implement OnGAacceptDialogResultListener");
        }
    }

    private AlertDialog mDiag = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder lBuilder =  new AlertDialog.Builder(myActivity);
        lBuilder.setMessage(getString(R.string.diag_ga_accept_msg));
        lBuilder.setTitle(getString(R.string.diag_ga_title));
        lBuilder.setPositiveButton(R.string.diag_yes, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface aDialog, int aId) {
                // Send the positive button event back to the listener
                mBackPressed = false;
                mDiag.dismiss();
                resultListener.onGAacceptDialogResult(true);
            }
        });
        lBuilder.setNegativeButton(R.string.diag_no, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface aDialog, int aId) {
                // Send the negative button event back to the listener
                mBackPressed = false;
                mDiag.dismiss();
                resultListener.onGAacceptDialogResult(false);
            }
        });
        mDiag = lBuilder.create();
        return mDiag;
    }
}
