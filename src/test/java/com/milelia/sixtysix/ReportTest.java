/*
 * Checks the two mail reports through the intents the activity starts. One is a crash report sent
 * by the uncaught exception handler the activity installs. The other is a log report reachable
 * from the menu only for an owner. Both arrive as a chooser wrapping an ACTION_SEND intent, which
 * mailOf unwraps.
 */
package com.milelia.sixtysix;

import static com.milelia.sixtysix.SixtySixActivityTest.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;

/** Crash and log reports by mail. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Reads the next intent the activity started, which must be a chooser, and returns the
     * ACTION_SEND intent it carries under EXTRA_INTENT.
     */
    static Intent mailOf(SixtySixActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    @Test
    public void anUncaughtExceptionOffersTheCrashReportWithTheGameByMail() {
        // With the default handler cleared first, the one read below can only have been installed
        // while the activity started.
        Thread.setDefaultUncaughtExceptionHandler(null);
        SixtySixActivity activity = startActivity();
        // The handler is called directly on the test thread; the exception is created in this
        // class, so its stack trace names ReportTest.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("broken trick"));

        String text = mailOf(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("java.lang.IllegalStateException: broken trick"));
        assertTrue(text.contains("at com.milelia.sixtysix.ReportTest"));
        Game game = activity.m66Fragment.mGame;
        // The report carries the game as well: the text of the trump colour and the dealt cards as
        // code, checked at slot 19.
        assertTrue(text.contains("trump " + activity.getString(C.COLOR_TEXT[game.getTrumpColor()])));
        assertTrue(text.contains("cards[19] = C.CARDS[" + game.getGameStartCards()[19].getCardIndex() + "];"));
    }

    @Test
    public void theLogReportIsForTheOwnerAndSendsTheReportFile() throws Exception {
        SixtySixActivity activity = startActivity();
        Menu menu = new RoboMenu(activity);
        // The menu is created and prepared by hand on a RoboMenu; without the owner flag the log
        // entry stays hidden.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_log_report).isVisible());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.pf_is_owner), true).commit();
        // The owner flag only takes effect when the menu is prepared again.
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_log_report).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_log_report);

        Uri report = mailOf(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached file is read from the path of its URI and must hold the points of north and
        // the deal as code.
        String text = new String(Files.readAllBytes(new File(report.getPath()).toPath()));
        assertTrue(text.contains("Points " + C.PLAYER_NAMES[C.NORTH]));
        assertTrue(text.contains("setGameCards(cards);"));
    }
}
