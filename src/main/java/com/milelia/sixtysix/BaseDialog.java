package com.milelia.sixtysix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class BaseDialog extends DialogFragment
{	
	// Compound drawable POSITION codes
	public final static int POS_LEFT = 0;
	public final static int POS_TOP = 1;
	public final static int POS_RIGHT = 2;
	public final static int POS_BOTTOM = 3;

    @Override
	public void onStart()
	{
		super.onStart();

		getDialog().setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show (FragmentManager fm, String tag)
	{
		try
		{
			final FragmentTransaction ft = fm.beginTransaction();
			// Back stack entry lets the back key pop this dialog like a fragment. Showing through
			// the transaction keeps the entry's id, so dismissing the dialog pops it again.
			ft.addToBackStack(null);
			show(ft, tag);
		}
		catch(IllegalStateException e)
		{
			Log.e ("IllegalStateException", "Exception", e);
		}
	}

	@SuppressWarnings("deprecation")
	public void setWidth(int maxWidth)
	{
		// This function will limit width to a certain maximum size.
		// In portrait, if the screen is smaller than this value, then the width
		// will be 90% of the screen width.

		// current screen orientation and width in dips ( NOT pixels... )
		final int curOrientation = getResources().getConfiguration().orientation;
		final int screenWidth = getResources().getConfiguration().screenWidthDp;

		// DP == DIP, so convert those values to pixels to do math.
		final int ppi = getResources().getDisplayMetrics().densityDpi;
		// Dips to pixels at 160 dpi baseline, e.g. 400 dp at 480 dpi gives 1200 px.
		final int screenWidthPixels = screenWidth * ppi / 160; // dips to pixels

		final int maxWidthPixels = maxWidth * ppi / 160; // dips to pixels

    	// Only portrait shrinks below the maximum; landscape always uses the full maximum width.
    	if (curOrientation == Configuration.ORIENTATION_PORTRAIT)
    	{
			if (screenWidthPixels < maxWidthPixels)
			{
				// screen is narrower than the maximum: use 90% of it
				final int padding = 90;
				final int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				// 90% of the screen, e.g. 1000 px wide gives a 900 px dialog.
				final int maxWidth2 = screenWidthPixels * padding / 100;
				getDialog().getWindow().setLayout(maxWidth2, maxHeight);
			}
			else
			{
				final int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				getDialog().getWindow().setLayout(maxWidthPixels, maxHeight);
			}
    	}
		else // |- if landscape
		{
			final int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			getDialog().getWindow().setLayout(maxWidthPixels, maxHeight);
		}
	}

	// true if the top running task belongs to another package
	public boolean isApplicationSentToBackground()
	{
		Context parActivity = getActivity();
    	final ActivityManager am = (ActivityManager) parActivity.getSystemService(Context.ACTIVITY_SERVICE);
    	// Looks at one task only, the most recent; an empty list counts as foreground.
    	List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
    	return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(parActivity.getPackageName());
	}

	public void setDrawable(TextView iView, Drawable iDrawable, int iPos)
	{
		final int height = iDrawable.getIntrinsicHeight();
		// Bounds must be set explicitly because setCompoundDrawables does not size drawables.
		iDrawable.setBounds(0, 0, iDrawable.getIntrinsicWidth(), height);
		final Drawable[] drawables = iView.getCompoundDrawables();
		// iPos must be one of POS_LEFT..POS_BOTTOM; other values index outside the four-slot
		// array.
		drawables[iPos] = iDrawable;
		iView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
