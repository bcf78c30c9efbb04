/*
 * Hosts the game screen: it sets up the toolbar with a custom layout, starts Firebase analytics
 * and crash logging, runs the consent check that decides whether ads get initialized, and routes
 * the options menu to dialogs, settings and a log report. The game fragment is looked up again in
 * each onResume and then used by focus handling and by both report writers. Each report is a
 * header written with a PrintStream, followed by the fragment's game dump appended to the same
 * file, and is handed to a mail app through a chooser. When C.SEND_REPORT_BY_EMAIL is set, the
 * default uncaught-exception handler is wrapped from onCreate until onDestroy.
 */
package com.milelia.sixtysix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SixtySixActivity extends AppCompatActivity {



    /**
     * Holds what inflate returned for custom_act_bar, which is the toolbar itself with the layout
     * attached because a root is passed; null until onCreate or getCustomToolBarView fills it.
     */
    View mCustomActBar = null;

    /**
     * Refreshed from the fragment manager in every onResume; the focus handler and both report
     * writers read it, and the writers skip the game dump while it is null.
     */
    SixtySixFragment m66Fragment = null;

    /**
     * These two are static so other classes, Table among them, can log through the class without
     * an activity reference; both stay null until the first onCreate assigns them.
     */
    static FirebaseAnalytics mFirebaseAnalytics;

    static FirebaseCrashlytics mFirebaseCrashlytics;

    /**
     * Replaced on every checkGetDSGVO call, and reset there when the stored consent falls short.
     */
    public static ConsentInformation CONSENT_INFO;

    /**
     * Returns C.ZUF_VALUE every time when it is not -1 and max exceeds it, otherwise a
     * pseudo-random int from 0 to max - 1: with C.ZUF_VALUE 3, max 6 gives 3, while max 3 still
     * draws from 0 to 2.
     */
    public static int get66Random(int max) {
        if(C.ZUF_VALUE != -1 && max > C.ZUF_VALUE)
            return C.ZUF_VALUE;
        // The cast truncates, e.g. max 6 gives 0 to 5.
        return (int) (max * Math.random());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixty_six);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        toolbar.setLogo(null);

        // With a non-null root, inflate attaches the layout to the toolbar and returns the toolbar
        // rather than the layout's own root view.
        mCustomActBar = getLayoutInflater().inflate(R.layout.custom_act_bar, toolbar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // Passing false means refused consent only resets the consent state here and never ends
        // the app from onCreate.
        checkGetDSGVO(false);

        if (C.SEND_REPORT_BY_EMAIL) {
            // an uncaught exception is reported by mail first, then handled as before
            mSystemExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
                printStackTraceToFile(ex);
                if (mSystemExceptionHandler != null)
                    mSystemExceptionHandler.uncaughtException(thread, ex);
            });
        }
    }

    Thread.UncaughtExceptionHandler mSystemExceptionHandler = null;

    @Override
    protected void onDestroy() {
        // Restores the handler saved in onCreate; the same flag guards both sides, so the swap
        // stays paired.
        if (C.SEND_REPORT_BY_EMAIL)
            Thread.setDefaultUncaughtExceptionHandler(mSystemExceptionHandler);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sixty_six, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // the log report is for the owner only
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing pf_is_owner preference counts as false, so the item stays hidden until that
        // preference is stored as true.
        menu.findItem(R.id.action_log_report).setVisible(prefs.getBoolean(getString(R.string.pf_is_owner), false));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.action_about) {
            Bundle args = new Bundle();
            args.putString(AboutDialog.VERSION_STRING, BuildConfig.VERSION_NAME);
            args.putString(AboutDialog.VERSION_CODE, Integer.toString(BuildConfig.VERSION_CODE));
            args.putBoolean(AboutDialog.PREMIUM_MODE, C.PREMIUM_MODE);
            AboutDialog dialog = new AboutDialog();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "AboutDialog");
        } else if (id == R.id.action_clear_statistic) {
            new ClearStatisticDialog().show(getSupportFragmentManager(), "ClearStatisticDialog");
        } else if (id == R.id.action_finish) {
            new FinishDialog().show(getSupportFragmentManager(), "FinishDialog");
        } else if (id == R.id.action_log_report) {
            // A null file means the header could not be written, so nothing is sent and the item
            // still counts as handled.
            File f = printLogInfoToFile();
            if (f == null)
                return true;
            // Above C.ANDROID6_SDK_VERSION the file goes through sendEmail_24, which adds URI
            // grant flags and also turns a FileUriExposedException into the no-client toast.
            if (Build.VERSION.SDK_INT > C.ANDROID6_SDK_VERSION)
                sendEmail_24(f, f.getName());
            else
                sendEmail(f, f.getName());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Relies on onResume having assigned m66Fragment before the window gains focus.
        if(hasFocus) // nach dem Zeichnen der Activity später
            m66Fragment.adjustTablePosition();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        // Re-read on every resume, so the field follows the fragment currently attached under
        // R.id.fragment.
        m66Fragment = (SixtySixFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
        super.onResume();
    }

    /**
     * Time of the last press that only showed the hint; starting at 0 makes the first press always
     * show the hint.
     */
    long lastTimeBackButtonPressed = 0L;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();

        // A second press within 10 seconds leaves: presses at 5000 ms and 12000 ms are 7000 ms
        // apart and exit, while 16000 ms after 5000 ms is 11000 ms, so it only shows the hint
        // again and restarts the window.
        if(now - lastTimeBackButtonPressed <= 10000L) {
            super.onBackPressed();
        }
        else {
            Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_LONG).show();
            lastTimeBackButtonPressed = now;
        }
    }

    /**
     * Redoes the toolbar setup from onCreate when the field is still null, then returns the
     * toolbar holding the custom layout; returns null and logs to Crashlytics when no toolbar view
     * exists.
     */
    public View getCustomToolBarView() {

       if(mCustomActBar == null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar == null) {
                mFirebaseCrashlytics.log("com.milelia.sixtysix.66Activity.getCustomToolBarView toolbar == null");
                return null;
            }
            setSupportActionBar(toolbar);
            toolbar.setTitle(null);
            toolbar.setLogo(null);

            mCustomActBar = getLayoutInflater().inflate(R.layout.custom_act_bar, toolbar);
        }

        return mCustomActBar;
    }

    /**
     * Writes a crash report for the uncaught-exception wrapper and offers it by mail; each failure
     * is only printed, because this runs while the app is already going down.
     */
    private void printStackTraceToFile(Throwable ex ) {

        long nowh = System.currentTimeMillis();
        // Keeps the last five digits of the millisecond clock, so 7654321 becomes 54321 and names
        // repeat every 100 seconds; PrintStream truncates an existing file of the same name.
        nowh %= 100_000;


        File f;

        String fileName = "66_CRASH_"+nowh+".txt";

        // External app storage is used when mounted, internal storage otherwise; setReadable with
        // ownerOnly false makes the file readable by everyone.
        if(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState())) {
            f = new File(this.getExternalFilesDir(null), fileName);

            f.setReadable(true, false);

        }
        else {
            f = new File(this.getFilesDir(), fileName);
            f.setReadable(true, false);
        }

        PrintStream writer;
        try {
            writer = new PrintStream( f );
            writer.print(" 66 CRASH REPORT\n");
            String dateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            writer.print("Date: "+dateString+"\n");
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            writer.print("VersionName: "+pinfo.versionName + " VersionsCode: "+pinfo.versionCode+"\n\n");
            writer.print("Stacktrace: \n");
            ex.printStackTrace(writer);
            writer.close();

            if(m66Fragment != null) {
                // Reopened with append true, so the fragment's game dump lands after the header
                // instead of truncating it.
                OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(f, true));
                m66Fragment.printGameToWriter(ow);
                m66Fragment.printTestForGame(ow, f.getName());
                ow.close();
            }

            // Sends the report's text as the mail body rather than as an attachment.
            sendEmailCopyFile(f, getString(R.string.crash_report));

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same kind of file as the crash report but without a stack trace, for the
     * owner-only menu item; returns the file, or null when writing fails.
     */
    private File printLogInfoToFile() {

        long nowh = System.currentTimeMillis();
        nowh %= 100_000;

        File f;

        // Uses the same 66_CRASH_ prefix and five-digit suffix as crash reports, so this file
        // replaces any crash file with the same suffix.
        String fileName = "66_CRASH_"+nowh+".txt";

        if(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState())) {
            f = new File(this.getExternalFilesDir(null), fileName);

            f.setReadable(true, false);

        }
        else {
            f = new File(this.getFilesDir(), fileName);
            f.setReadable(true, false);
        }

        PrintStream writer;
        try {
            writer = new PrintStream( f );
            writer.print(" 66 Firebase CRASH REPORT\n");
            String dateString = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            writer.print("Date: "+dateString+"\n");

            writer.close();
            if(m66Fragment != null) {
                OutputStreamWriter ow = new OutputStreamWriter(new FileOutputStream(f, true));
                m66Fragment.printGameToWriter(ow);
                m66Fragment.printTestForGame(ow, f.getName());
                ow.close();
            }
            return f;

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }


    public void sendEmail_24(File file, String mainImageFileName ) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, mainImageFileName);
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_description));

        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        email.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        email.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

        try {
            startActivity(Intent.createChooser(email, String.format(getString(R.string.email_send_headline), mainImageFileName)));
        } catch (ActivityNotFoundException | FileUriExposedException ex) {
            Toast.makeText(this, getString(R.string.email_no_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent as sendEmail_24 but with no grant flags, and only a missing mail app is caught.
     */
    public void sendEmail(File file, String mainImageFileName ) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, mainImageFileName);
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_description));

        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        try {
            startActivity(Intent.createChooser(email, String.format(getString(R.string.email_send_headline), mainImageFileName)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.email_no_client), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the file's lines, each ending in a newline; on a read error it returns whatever was
     * read so far, which is empty when the file can't be opened.
     */
    private static String readFileAsString(String fileName){
        String datax = "";
        StringBuilder data = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            while ((datax = br.readLine()) != null) {
                data.append(datax).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Puts the file text after the email_description text in the body and attaches no stream.
     */
    void sendEmailCopyFile(File file, String mainImageFileName ) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, mainImageFileName);
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_description) + readFileAsString(file.getPath()));

        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(Intent.createChooser(email, String.format(getString(R.string.email_send_headline), mainImageFileName)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.email_no_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a consent-info update, then shows the consent form if one is required, and in the
     * form's callback reads the stored TCF strings to decide between resetting consent and
     * starting ads. With closeOnCanceled true, refused consent also shows a toast and ends the
     * process two seconds later. A failed update is only logged, so neither ads nor exit follow in
     * that case.
     */
    public void  checkGetDSGVO(boolean closeOnCanceled) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        CONSENT_INFO = UserMessagingPlatform.getConsentInformation(this);
        CONSENT_INFO.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            // A form error is logged, but the stored strings are still checked, so
                            // consent stored earlier can still enable ads.
                            if (loadAndShowError != null) {
                                Log.w(C.LOG_TAG, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }
                            String[] tcStringConsent = readTCFStrings();
                            // In IABTCF_PurposeConsents the character at index n - 1 is '1' when
                            // purpose n is consented, so indices 1, 3 and 4 are tested below; the
                            // TC string is only checked for length.
                            String tcfString = tcStringConsent[1];
                            String consentString = tcStringConsent[0];
                            // TCF purposes 2, 4 and 5 must be consented
                            if (!(consentString != null && consentString.length() >= 10 &&
                                    tcfString != null && tcfString.length() > 8
                                    && consentString.charAt(1) == '1'
                                    && consentString.charAt(3) == '1'
                                    && consentString.charAt(4) == '1'   )) {
                                // Reached with the defaults from readTCFStrings: "0000000000" has
                                // '0' at index 1 and "AAAA" has only 4 characters, so a missing
                                // record always lands here and clears the consent state.
                                CONSENT_INFO.reset();
                                // postDelayed on the main looper leaves the toast visible for 2000
                                // ms before System.exit ends the process.
                                if(closeOnCanceled) {
                                    Toast.makeText(this, "Sorry! Ohne Zustimmung kein Spielen!", Toast.LENGTH_LONG).show();
                                    Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            System.exit(0);
                                        }
                                    };

                                    (new Handler(this.getMainLooper())).postDelayed(r, 2000L);
                                }
                                return;
                            }
                            else  {
                                // Ads start only when canRequestAds also agrees, and
                                // C.AD_MODE_ENABLED is set only after MobileAds.initialize has
                                // been called.
                                if (CONSENT_INFO.canRequestAds()) {
                                    MobileAds.initialize(this);
                                    C.AD_MODE_ENABLED = true;
                                }
                            }

                        }
                ),
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(C.LOG_TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }

    /**
     * Returns four entries in fixed order: purpose consents, the TC string, purpose legitimate
     * interests and vendor consents. Each is read under its IABTCF_ key from the default
     * preferences, where the consent SDK stores them, with a fallback when absent; only indices 0
     * and 1 are used in this class.
     */
    public String[] readTCFStrings() {
        String[] tcfStrings = {null,null,null,null};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tcfStrings[0] = prefs.getString("IABTCF_PurposeConsents", "0000000000");
        tcfStrings[1] = prefs.getString("IABTCF_TCString", "AAAA");
        tcfStrings[2] = prefs.getString("IABTCF_PurposeLegitimateInterests", "0000000000");
        tcfStrings[3] = prefs.getString("IABTCF_VendorConsents", "0");
        return tcfStrings;
    }

 }
