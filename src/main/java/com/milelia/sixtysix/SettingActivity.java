/*
 * Settings screen that loads its header list from an XML resource, opens only the three settings
 * fragments of this package, and shows headers beside fragments only on large screens.
 */
package com.milelia.sixtysix;

import android.content.res.Configuration;
import android.preference.PreferenceActivity;

import java.util.List;

public class SettingActivity extends PreferenceActivity
{
  /**  Populate the activity with the top-level headers. */
  @Override
  public void onBuildHeaders(List<Header> target)
  {
  	loadHeadersFromResource(R.xml.pref_headers, target);
  }

  @Override
  protected boolean isValidFragment(String fragmentName) 
  {
  	// Any fragment class name other than these three is refused, so the headers can open only
  	// these settings pages.
  	if (fragmentName.equals(SettingGames.class.getName()))
  		return true;
  	if (fragmentName.equals(SettingPlayer.class.getName()))
  		return true;
  	if (fragmentName.equals(SettingPlayerTypes.class.getName()))
  		return true;

  	return false;
  }
  /** Show headers and fragments side by side only on large screens */
  @Override
	public boolean onIsMultiPane()
  {
  	return isLargeScreen();
  }

	private boolean isLargeScreen()
	{
		int screenLayout;
		
		screenLayout = getApplication().getResources().getConfiguration().screenLayout;
		// The mask keeps only the size bits, so the comparison counts large and extra large
		// screens.
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
