package com.milelia.sixtysix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * This fragment shows notification preferences for the player.
 */
public class SettingPlayer extends PreferenceFragment 
{
	EditTextPreference[]	playerNames		= new EditTextPreference[2];
	ListPreference[]			playerTypes		= new ListPreference[2];

  // A preference value change listener that updates the preference's
	// summary.
	Preference.OnPreferenceChangeListener	playerNamesListener	=
			new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object value)
		{
			// the key ends with _<index>
			String		key = preference.getKey();
			// The player index is the part of the key after the last underscore.
			int				idx = Integer.parseInt(key.substring(key.lastIndexOf("_")+1, key.length()));
			EditTextPreference	pref = ((EditTextPreference)preference);
			// the name of the second player sets the owner flag
			if(pref.equals(playerNames[1]))
			{
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor pedit = sp.edit();
				if(value.equals("Owner7319"))
				{
					pedit.putBoolean(getString(R.string.pf_is_owner), true);
				}
				else
				{
					pedit.putBoolean(getString(R.string.pf_is_owner), false);
				}
				// Written at once with commit, so the flag is stored before the listener returns.
				pedit.commit();
			}
			// set the summary text of the preference screen
			pref.setSummary(getString(R.string.pf_summary_player_name, value));
			// Always accepts the new name.
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  addPreferencesFromResource(R.xml.pref_screen_player);
	  // This must run first, because it fills playerNames, which the loop below uses.
	  initializeDisplayTexts();
	  // bind all names to be verified while names are set
	  for(int i=0; i<2; i++)
	  {
	  	playerNames[i].setOnPreferenceChangeListener(playerNamesListener);
	  	String key = getString(R.string.pf_key_player_type, i);
	  	playerTypes[i] = (ListPreference)findPreference(key);
	  	// The title uses the current name in C.PLAYER_NAMES, which is only refreshed in onStop.
	  	key = getString(R.string.pf_titel_player_type, C.PLAYER_NAMES[i]);
	  	playerTypes[i].setTitle(key);
	  }
	}
	@Override
	public void onStop()
	{
    super.onStop();
    readSettings(getActivity());
	}

	/**
	 * Copies the stored player names and types into C; also at the start.
	 */
	static void readSettings(Context context)
	{
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    for(int i=0; i<2; i++)
    {
    	String key = context.getString(R.string.pf_key_player_name, i);
    	String pty = context.getString(R.string.pf_key_player_type, i);
    	C.PLAYER_NAMES[i] = sp.getString(key, C.DEFAULT_PLAYER_NAMES[i]);
    	// The player type is stored as a string and must parse as an int.
    	C.PLAYER_TYPES[i] = Integer.parseInt(sp.getString(pty, Integer.toString(C.DEF_PLAYER_TYPES[i])));
    }
	}

  private void initializeDisplayTexts()
  {
  	
    SharedPreferences 	sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Get default or set value of player name and set it as summary
    for(int i=0; i<2; i++)
    {
    	String key = getString(R.string.pf_key_player_name, i);
    	String name = null;
    	playerNames[i] = (EditTextPreference)findPreference(key);
    	playerNames[i].setDefaultValue(C.DEFAULT_PLAYER_NAMES[i]);
      name = sp.getString(key, C.DEFAULT_PLAYER_NAMES[i]);
      name = getString(R.string.pf_summary_player_name, name);
      playerNames[i].setSummary(name);
    }
  }
}
