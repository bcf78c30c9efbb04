/*
 * Asks whether to close, building its message from an announce value passed in the arguments and
 * offering a don't-show-again box kept in the default shared preferences. onAttach resolves the
 * listener from the fragment under R.id.fragment. onCreateDialog builds the message and buttons,
 * and onStart sizes the shown dialog through BaseDialog. Yes reports true and Back reports false,
 * each after dismissing.
 */
package com.milelia.sixtysix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public class ConfirmCloseDialog extends BaseDialog {
    /**
     * callback to inform the parent it has been closed
     */
    public interface OnConfirnCloseResultListener {
        void onConfirmCloseDialogResult(boolean allow);
    }
    OnConfirnCloseResultListener resultListener;

    /**
     * Argument key read with getInt; when the key is missing the value is 0, which selects the
     * plain message.
     */
    public static final String ANNOUCE_VALUE = "ANNOUCE_VALUE";
    public static final int MAX_WIDTH_DP = 480;

    /**
     * Stays -1 until onCreateDialog reads the argument.
     */
    int mAnounceValue = -1;

    private Activity myActivity = null;
    private AlertDialog mDiag = null;

    public ConfirmCloseDialog() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        myActivity = (Activity) context;

        // connect callback
        Fragment f = getFragmentManager().findFragmentById(R.id.fragment);
        try {
            resultListener = (OnConfirnCloseResultListener) f;
        } catch (ClassCastException e) {
            throw new ClassCastException(myActivity.toString()
                    + " must implement OnConfirnCloseResultListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        // Runs after super.onStart, once getDialog exists, and passes MAX_WIDTH_DP to BaseDialog.
        super.setWidth(MAX_WIDTH_DP);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String closeMessage;
        mAnounceValue = getArguments().getInt( ANNOUCE_VALUE);
        // A value of 0 or less uses the plain text. A positive value is formatted into the
        // announce text and also appends the hint: 20 gives the announce text with 20, then the
        // question, then the hint.
        if (mAnounceValue <= 0)
            closeMessage = getString( R.string.con_close_normal);
        else
            closeMessage = String.format( getString( R.string.con_close_announce), mAnounceValue);
        closeMessage += getString( R.string.con_close_ask);
        if (mAnounceValue > 0)
            closeMessage += getString ( R.string.con_announce_hint);

        AlertDialog.Builder builder = new AlertDialog.Builder( myActivity);
        builder.setTitle( R.string.con_close_title);
        builder.setMessage( closeMessage);
        // The checkbox view sits below the message.
        builder.setView( prepareDontShowAgain());

        // positive button
        builder.setPositiveButton(R.string.diag_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // mDiag is assigned by create before any click can arrive.
                mDiag.dismiss();
                resultListener.onConfirmCloseDialogResult( true);
            }
        });
        // negative button
        builder.setNegativeButton(R.string.diag_back, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mDiag.dismiss();
                resultListener.onConfirmCloseDialogResult( false);
            }
        });

        mDiag = builder.create();
        return ( mDiag);
    }

    /**
     * Starts the checkbox from the stored flag, false when unset, and writes each change at once
     * with a synchronous commit. The choice is therefore saved whether or not a button is clicked.
     */
    public View prepareDontShowAgain() {
        // Inflate the layout for this fragment
        View v = myActivity.getLayoutInflater().inflate(R.layout.dont_show_again, null);
        final CheckBox ed_dontShowAgain = (CheckBox) v.findViewById(R.id.dont_show_again);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ed_dontShowAgain.setChecked( prefs.getBoolean(getString(R.string.pf_key_dont_show_confirm_close), false));
        ed_dontShowAgain.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean(getString(R.string.pf_key_dont_show_confirm_close), b);
                ed.commit();
            }
        });

        return v;
    }

}
