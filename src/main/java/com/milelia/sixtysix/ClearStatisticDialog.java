/*
 * Confirmation dialog for clearing statistics: Clear dismisses it and calls back the fragment
 * hosted under R.id.fragment, while Back only dismisses it with no callback.
 */
package com.milelia.sixtysix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ClearStatisticDialog extends DialogFragment {
    
    /**
     * callback to inform the parent it has been closed
     */
    public interface OnClearStatisticDialogResultListener {
        public void onClearStatisticResult();
    }
    OnClearStatisticDialogResultListener resultListener;
    
    private Activity myActivity = null;
    private AlertDialog mDiag = null;

    public ClearStatisticDialog() {
    	super();
    }
    
    @Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    	
    	// The context must be an Activity, which also builds the dialog. The listener is the
    	// fragment under R.id.fragment, not the activity, and when no fragment is found the cast
    	// yields null without an exception.
    	myActivity = (Activity) context;
    	
    	// connect callback
        Fragment f = getFragmentManager().findFragmentById(R.id.fragment);
        try {
   		    resultListener = (OnClearStatisticDialogResultListener) f;
   	    } catch (ClassCastException e) {
   		    throw new ClassCastException(myActivity.toString()
   			    + " must implement OnClearStatisticDialogResultListener");
   	    }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
	    builder.setTitle(R.string.clear_statistic);
	    builder.setMessage(R.string.msg_clear_statistic);

	    // positive button Clear
	    builder.setPositiveButton(R.string.diag_clear, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                // mDiag is assigned by create below, before any button can be clicked.
	                mDiag.dismiss();
	                resultListener.onClearStatisticResult();
	            }
	        });
	    builder.setNegativeButton(R.string.diag_back, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
                mDiag.dismiss();
		    }
	    });
	    mDiag = builder.create();
	    return ( mDiag);
	}
}
