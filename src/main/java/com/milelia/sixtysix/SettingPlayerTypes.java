/*
 * Preference page for the plus and minus checkboxes of three player types. onCreate loads the
 * screen and titles each checkbox with its type's name. onStop copies the stored flags into the
 * static arrays of C through readSettings, which can also run without this page.
 */
package com.milelia.sixtysix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * Preference fragment for the player type settings.
 * Here only difference definitions are set.
 * Global setting is in the player setting.
 */
public class SettingPlayerTypes extends PreferenceFragment 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  addPreferencesFromResource(R.xml.pref_screen_player_types);
	  
	  // All six keys must exist in the XML loaded just above; otherwise findPreference returns
	  // null and setTitle below fails.
	  CheckBoxPreference	pt0PlusPref		= (CheckBoxPreference)findPreference(this.getString(R.string.pf_key_pt0_uc_plus));
	  CheckBoxPreference	pt0MinusPref	= (CheckBoxPreference)findPreference(this.getString(R.string.pf_key_pt0_uc_minus));
	  CheckBoxPreference	pt1PlusPref		= (CheckBoxPreference)findPreference(this.getString(R.string.pf_key_pt1_uc_plus));
	  CheckBoxPreference	pt1MinusPref	= (CheckBoxPreference)findPreference(this.getString(R.string.pf_key_pt1_uc_minus));
	  CheckBoxPreference	pt2PlusPref		= (CheckBoxPreference)findPreference(this.getString(R.string.pf_key_pt2_uc_plus));
	  CheckBoxPreference	pt2MinusPref	= (CheckBoxPreference)findPreference(this.getString(R.string.pf_key_pt2_uc_minus));

	  // Entries 0 to 2 of this array name the player types, so it needs at least three entries.
	  String[] playertypes = getResources().getStringArray(R.array.player_types);
	  // The plus and minus boxes of one type get the same title, built from the same format string
	  // and type name.
	  pt0PlusPref.setTitle(this.getString(R.string.pf_titel_uc, playertypes[0]));
	  pt0MinusPref.setTitle(this.getString(R.string.pf_titel_uc, playertypes[0]));
	  pt1PlusPref.setTitle(this.getString(R.string.pf_titel_uc, playertypes[1]));
	  pt1MinusPref.setTitle(this.getString(R.string.pf_titel_uc, playertypes[1]));
	  pt2PlusPref.setTitle(this.getString(R.string.pf_titel_uc, playertypes[2]));
	  pt2MinusPref.setTitle(this.getString(R.string.pf_titel_uc, playertypes[2]));
	}
	
	@Override
	public void onStop()
	{
    super.onStop();
    // Reading the stored values here means changes made on this page reach C once the page leaves
    // view.
    readSettings(getActivity());
	}

	/**
	 * Copies the stored plus and minus flags of the player types into C; also at the start.
	 */
	static void readSettings(Context context)
	{
    // Prepare read the Preferences of App
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    // The defaults apply only while no value is stored. Type 0 has both flags on, type 1 only
    // plus, and type 2 neither.
    C.PLT_UC_PLUS[0] = sp.getBoolean(context.getString(R.string.pf_key_pt0_uc_plus), true);
    C.PLT_UC_MINUS[0]= sp.getBoolean(context.getString(R.string.pf_key_pt0_uc_minus), true);
    C.PLT_UC_PLUS[1] = sp.getBoolean(context.getString(R.string.pf_key_pt1_uc_plus), true);
    C.PLT_UC_MINUS[1]= sp.getBoolean(context.getString(R.string.pf_key_pt1_uc_minus), false);
    C.PLT_UC_PLUS[2] = sp.getBoolean(context.getString(R.string.pf_key_pt2_uc_plus), false);
    C.PLT_UC_MINUS[2]= sp.getBoolean(context.getString(R.string.pf_key_pt2_uc_minus), false);
	}
}
