/*
 * Builds an about dialog from string resources plus a version name, version code and premium flag
 * passed in the fragment arguments. onAttach keeps the host activity, which onCreateDialog uses to
 * build the AlertDialog, and onStart then limits the window width through BaseDialog.
 */
package com.milelia.sixtysix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class AboutDialog extends BaseDialog
{
	// Variable defs
	public static final String VERSION_STRING = "VERSION_STRING";
	/**
	 * Keys for the arguments bundle that the caller fills before showing.
	 */
	public static final String VERSION_CODE = "VERSION_CODE";
    public static final String PREMIUM_MODE = "PREMIUM_MODE";

	// Class vars
	private Activity myActivity = null;
	private AlertDialog mDiag = null;
	public static final int MAX_WIDTH_DP = 480;

	public AboutDialog()
	{
	}
	
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		// Save the caller Activity
		myActivity = (Activity) activity;
	}
	
    @Override
	public void onStart()
	{
		super.onStart();
		// safety check
		if (getDialog() == null)
			return;
		// Width caps at 480 dp; in portrait on a narrower screen BaseDialog uses 90% of the screen
		// width instead.
		super.setWidth(MAX_WIDTH_DP);
	}
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
		String aboutText = "";

		// Retrieve saved values from bundle
		Bundle bundle = getArguments();
    
	    aboutText += getString(R.string.program_name) + "\n";
	    // The arguments must be set, otherwise bundle is null and this throws.
	    aboutText += String.format(getString(R.string.about_version),
				bundle.getString(VERSION_STRING),
				bundle.getString(VERSION_CODE));

		aboutText += "\n\n";
		// A missing key reads as false, so the basic text is shown.
		boolean premium_mode = bundle.getBoolean(PREMIUM_MODE);
		if (premium_mode)
			aboutText += getString(R.string.about_premium);
		else
			aboutText += getString(R.string.about_basic);
		aboutText += "\n\n";
		aboutText += getString(R.string.copy_right);
		aboutText += " " + getString(R.string.ass_copy_right);

        AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
        builder.setTitle(String.format(getString(R.string.title_about),
				getString(R.string.program_name)));
        builder.setMessage(aboutText);

        builder.setPositiveButton(R.string.diag_continue,
				new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	// Just close the dialog
                mDiag.dismiss();
            }
        });
        
        // Kept in a field so the button listener can dismiss it.
        mDiag = builder.create();
        return mDiag;
    }
}
