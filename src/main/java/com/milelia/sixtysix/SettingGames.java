package com.milelia.sixtysix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * Preference fragment for the games settings menu.
 */
public class SettingGames extends PreferenceFragment 
{
	/**
	 * Set again by the listener on every change, so it always refers to the edited preference.
	 */
	EditTextPreference	winPointsEdit	= null;
	// A preference value change listener that updates the preference's summary.
	Preference.OnPreferenceChangeListener noWinPointsListener	=
			new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object value)
		{
			String text;
			int winPoints;
			
			winPoints =	  C.ROUND_DEF_WIN_BOMMEL;
			winPointsEdit = (EditTextPreference)preference;
			try
			{
				text = (String)value;
				winPoints = Integer.parseInt(text);
			}
			catch(NumberFormatException e)
			{
				// Input that is not a number is refused, and the stored value stays as it was.
				return false;
			}
			// entering 4711 forces an ArithmeticException, for the owner only
			if(winPoints == 4711 && PreferenceManager.getDefaultSharedPreferences(getActivity())
					.getBoolean(getString(R.string.pf_is_owner), false))
			{
				int crash = 3 / 0;
			}
			// Values outside the allowed range are refused, and the stored value stays as it was.
			if(		winPoints < C.ROUND_MIN_WIN_BOMMEL ||
						winPoints > C.ROUND_MAX_WIN_BOMMEL)
				return false;
			else
			{
				text = getString(R.string.pf_summary_win_points, winPoints);
				winPointsEdit.setSummary(text);
				return true;
			}
		}
	};
	SeekBar.OnSeekBarChangeListener sbListner =
			new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);
	  addPreferencesFromResource(R.xml.pref_screen_games);
	  String	key = "";
	  String	text = "n/a";
	  int		winPoints;
	  // Getting the parameters for a string input need some extra work
		// to format the text properly for the summary
	  // Here we get the value of win points of round:
	  key = getString(R.string.pf_key_win_points);
	  winPointsEdit = (EditTextPreference)findPreference(key);
	  // Default value for win points:
	  SharedPreferences sp =
			    PreferenceManager.getDefaultSharedPreferences(getActivity());
	  // The stored value is a string; it has to parse as an int, or onCreate throws.
	  text = sp.getString(getString(R.string.pf_key_win_points),
	  		"" + C.ROUND_DEF_WIN_BOMMEL);
	  // Set the summary
	  winPoints = Integer.parseInt(text);
	  text = getString(R.string.pf_summary_win_points, winPoints);
	  winPointsEdit.setSummary(text);
	  // set hint
	  text = getString(R.string.pf_hint_win_points,
	  		C.ROUND_MIN_WIN_BOMMEL, C.ROUND_MAX_WIN_BOMMEL);
	  winPointsEdit.getEditText().setHint(text);
	  // update the summary when the value changes
		winPointsEdit.setOnPreferenceChangeListener(noWinPointsListener);

	  ListPreference listPref;
	  key = getString(R.string.pf_key_used_cards);
	  listPref = (ListPreference)findPreference(key);
  	// default card deck depends on whether the language is German
  	int cards = 0;
  	// Here it checks only whether the Language is German
  	// or not, not if the country Code is German
  	boolean gerLang = (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()));
  	// Languages other than German default to deck 1, German to deck 0.
  	if(!gerLang)
  		cards = 1;
  	listPref.setDefaultValue(cards);
	}
	@Override
	public void onStop()
	{
    // Copies the stored preferences into the static settings in C when the screen is left.
    super.onStop();
    readSettings(getActivity());
	}

	/**
	 * Copies the stored games preferences into the static settings in C; also at the start.
	 */
	static void readSettings(Context context)
	{
    // Prepare read the Preferences of App
  	int cards = 0;
  	// Here it checks only whether the Language is German
  	// or not, not if the country Code is German
  	boolean gerLang = (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage()));
  	if(!gerLang)
  		cards = 1;
    String key = "";
    String text = "n/a";
    int val = 0;
    boolean b;
    SharedPreferences sp =
    		PreferenceManager.getDefaultSharedPreferences(context);
    // Cards: 
    key = context.getString(R.string.pf_key_used_cards);
    text = sp.getString(key, Integer.toString(cards));
    C.USED_CARDS = Integer.parseInt(text);
    // to show the Cards of the Stiches after end of round 
    key = context.getString(R.string.pf_key_show_after);
    b = sp.getBoolean(key, false);
    C.SHOW_CARDS_AT_GAME_END = b;
    // to show the points of the stiches during round
    key = context.getString(R.string.pf_key_deuten);
    b = sp.getBoolean(key, false);
    C.SHOW_POINTS_ENABLED = b;
    // to repeat the last played round
    key = context.getString(R.string.pf_key_repeat);
    b = sp.getBoolean(key, false);
    C.REPEAT_ENABLED = b;
    // to show the proposal table
    key = context.getString(R.string.pf_key_show_proposal);
    b = sp.getBoolean(key, false);
    C.PROPOSAL_ENABLED = b;
    // to play open cards
    key = context.getString(R.string.pf_key_show_during);
    b = sp.getBoolean(key, false);
    C.PLAY_OPEN = b;
    // Points of win of round
    key = context.getString(R.string.pf_key_win_points);
    // Default value for win points
    text = sp.getString(key, "" + C.ROUND_DEF_WIN_BOMMEL);
    val = Integer.parseInt(text);
    C.ROUND_WIN_BOMMEL = val;
    // During a Game: interval for the visualization of moving elements
    key = context.getString(R.string.pf_key_show_interval);
    val = sp.getInt(key, 400);
    C.TABLE_SHOW_INTERVAL = val;
    
    // minimum no of tricks which are not closed at the beginnig of a round
    // to avoid close situations at the beginning of a round
    key = context.getString(R.string.pf_key_no_close_no);
    text = sp.getString(key, "0");
    // The stored value is shifted by one, so "0" gives a minimum of 1 trick.
    val = Integer.parseInt(text) + 1;
    C.NOT_CLOSE_MIN_TRICKS =  val;
	}
}
