/*
 * Drives the game activity's options menu under Robolectric and checks what each entry does: a
 * changed setting reaching play, refused win-bommel entries, the about text, clearing the
 * statistic, quitting, and the analytics consent with the events it lets through. changeSetting
 * and eventsLoggedAfterAnswer are shared steps that build on startActivity, idle, dialog and shows
 * from SixtySixActivityTest. Each dialog is found by its fragment tag only after idle has run the
 * main looper. The C fields and the analytics event list are static and outlive a single test, so
 * the win value is put back and event counts are taken as differences.
 */
package com.milelia.sixtysix;

import static com.milelia.sixtysix.SixtySixActivityTest.dialog;
import static com.milelia.sixtysix.SixtySixActivityTest.idle;
import static com.milelia.sixtysix.SixtySixActivityTest.shows;
import static com.milelia.sixtysix.SixtySixActivityTest.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The options menu: settings, about, clear statistic, quit; and the analytics consent. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Opens SettingActivity on one screen, lets the change happen and leaves the screen again. */
    static void changeSetting(SixtySixActivity game, Class<?> screen, String key, String value) {
        // The menu click only records an intent on the shadow, so the next started activity is
        // read back and checked to target SettingActivity before it is built by hand.
        shadowOf(game).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // EXTRA_SHOW_FRAGMENT makes the PreferenceActivity open straight on the given screen class
        // rather than on its header list.
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, screen.getName());
        // setup runs create, start and resume, which attaches the preference fragment.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        PreferenceFragment fragment = null;
        // The loop keeps the last fragment found, and the cast expects it to be the screen just
        // shown.
        for (Fragment f : settings.get().getFragmentManager().getFragments())
            fragment = (PreferenceFragment) f;
        // An entry of any type other than EditTextPreference falls to the list branch below.
        EditTextPreference edit = fragment.findPreference(key) instanceof EditTextPreference
                ? (EditTextPreference) fragment.findPreference(key) : null;
        if (edit != null) {
            // setText alone does not consult the change listener, so the listener is asked first,
            // as the dialog would; a refused value such as "nine" in the win-points test is never
            // written.
            if (edit.getOnPreferenceChangeListener().onPreferenceChange(edit, value))
                edit.setText(value);
        } else {
            ((ListPreference) fragment.findPreference(key)).setValue(value);
        }
        // The settings screen is taken down to destroyed, as when the user leaves it, before the
        // caller resumes the game.
        settings.pause().stop().destroy();
    }

    @Test
    public void aChangedSettingIsSeenInPlay() {
        ActivityController<SixtySixActivity> controller = Robolectric.buildActivity(SixtySixActivity.class).setup();
        idle();
        SixtySixActivity activity = controller.get();
        // The game is paused as it is while the settings screen covers it; the resume and idle
        // below let it pick the changes up.
        controller.pause();
        changeSetting(activity, SettingPlayer.class, "pf_player_name_1", "Anna");
        // The test expects used-cards value "0" to select the images in
        // C.CARDDECKS[C.DE_SCHAFKOPF_CARDS], checked on the fifth card of south.
        changeSetting(activity, SettingGames.class, activity.getString(R.string.pf_key_used_cards), "0");
        controller.resume();
        idle();

        TextView south = activity.findViewById(R.id.ab_south);
        assertTrue(south.getText().toString().startsWith("Anna"));
        SixtySixFragment fragment = activity.m66Fragment;
        int card = fragment.mPlayers[C.SOUTH].getCardIdxs()[4];
        assertTrue(shows(fragment.mCardViews[C.SOUTH][4], C.CARDDECKS[C.DE_SCHAFKOPF_CARDS][card]));
    }

    @Test
    public void aWinBommelEntryThatIsNoNumberOrOutOfRangeIsRefused() {
        SixtySixActivity activity = startActivity();
        String key = activity.getString(R.string.pf_key_win_points);
        // Each refused entry, a non-number, 0 and 4711, must leave C.ROUND_WIN_BOMMEL at
        // C.ROUND_DEF_WIN_BOMMEL; only 9 is taken.
        changeSetting(activity, SettingGames.class, key, "nine");
        assertEquals(C.ROUND_DEF_WIN_BOMMEL, C.ROUND_WIN_BOMMEL);
        changeSetting(activity, SettingGames.class, key, "0");
        assertEquals(C.ROUND_DEF_WIN_BOMMEL, C.ROUND_WIN_BOMMEL);
        changeSetting(activity, SettingGames.class, key, "4711");
        assertEquals(C.ROUND_DEF_WIN_BOMMEL, C.ROUND_WIN_BOMMEL);
        changeSetting(activity, SettingGames.class, key, "9");
        assertEquals(9, C.ROUND_WIN_BOMMEL);
        // The static value is put back so later tests see the default.
        C.ROUND_WIN_BOMMEL = C.ROUND_DEF_WIN_BOMMEL;
    }

    @Test
    public void aboutShowsTheVersion() {
        SixtySixActivity activity = startActivity();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        idle();
        String text = ((TextView) dialog(activity, "AboutDialog").findViewById(android.R.id.message)).getText().toString();
        // The expected version line is built from the same string resource, with the name and the
        // code as text, so the check does not rest on the wording.
        assertTrue(text.contains(activity.getString(R.string.about_version, BuildConfig.VERSION_NAME, "" + BuildConfig.VERSION_CODE)));
        assertTrue(text.contains(activity.getString(R.string.about_basic)));
    }

    @Test
    public void clearSetsTheStatisticBackToZero() {
        SixtySixActivity activity = startActivity();
        SixtySixFragment fragment = activity.m66Fragment;
        // A nonzero count makes the reset visible once the positive button confirms it.
        fragment.mStatistics.setPlyRoundsWon(4);
        shadowOf(activity).clickMenuItem(R.id.action_clear_statistic);
        idle();
        dialog(activity, "ClearStatisticDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, fragment.mStatistics.getPlyRoundsWon());
        assertEquals(0, fragment.mStatistics.getGameNo());
        TextView statistic = activity.findViewById(R.id.ab_statistic);
        assertTrue(statistic.getText().toString().startsWith("Game 0"));
    }

    @Test
    public void quitEndsOnYesAndKeepsTheGameOnNo() {
        SixtySixActivity activity = startActivity();
        shadowOf(activity).clickMenuItem(R.id.action_finish);
        idle();
        // No must leave the activity running; the menu is then opened again for yes.
        dialog(activity, "FinishDialog").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.action_finish);
        idle();
        dialog(activity, "FinishDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Answers the consent dialog of the first start, then ends a game by a false claim. */
    static int eventsLoggedAfterAnswer(int button) {
        SixtySixActivity activity = startActivity();
        // getLoggedEvents returns the live list, which grows as events are logged, so this one
        // reference serves both before and after.
        List<String> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // The size is taken before the answer, so anything logged by the answer itself counts too.
        int before = events.size();
        dialog(activity, "AnalyticsAcceptDialog").getButton(button).performClick();
        idle();
        // C.IS_ANALYTICS must follow the answer: true only for the positive button.
        assertEquals(button == AlertDialog.BUTTON_POSITIVE, C.IS_ANALYTICS);
        // When the user does not hold the turn, one more idle lets the computer's move finish
        // before the claim is tapped.
        if (!activity.m66Fragment.mUserTurn)
            idle();
        activity.findViewById(R.id.ab_claim).performClick();
        idle();
        // For example, 1 after acceptance in analyticsLogsTheGameEndOnlyWhenAccepted and 0 after
        // refusal.
        return events.size() - before;
    }

    @Test
    public void aRotationLeavesTheConsentUnanswered() {
        ActivityController<SixtySixActivity> controller = Robolectric.buildActivity(SixtySixActivity.class).setup();
        idle();
        // recreate tears the activity down and builds it again from its saved state, as a rotation
        // does.
        controller.recreate();
        idle();
        String key = controller.get().getString(R.string.pf_key_analytics);
        // Being shown again after recreate must not store an answer under the analytics key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(controller.get()).contains(key));
        // going back still refuses
        dialog(controller.get(), "AnalyticsAcceptDialog").cancel();
        idle();
        // Cancelling the dialog counts as an answer and writes the key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(controller.get()).contains(key));
    }

    @Test
    public void analyticsLogsTheGameEndOnlyWhenAccepted() {
        // Refusal logs nothing, not even the game end.
        assertEquals(0, eventsLoggedAfterAnswer(AlertDialog.BUTTON_NEGATIVE));
        // answered: not asked again
        SixtySixActivity activity = startActivity();
        // Once the consent is answered, a new start shows no consent dialog, so dialog returns
        // null.
        assertNull(dialog(activity, "AnalyticsAcceptDialog"));
        // commit writes at once, so the next start finds no answer and asks again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        assertEquals(1, eventsLoggedAfterAnswer(AlertDialog.BUTTON_POSITIVE));
        // getInstance ignores its context and returns the one shared instance, so null serves
        // here; the last event must be C.P0_GE.
        List<String> events = FirebaseAnalytics.getInstance(null).getLoggedEvents();
        assertEquals(C.P0_GE, events.get(events.size() - 1));
    }
}
