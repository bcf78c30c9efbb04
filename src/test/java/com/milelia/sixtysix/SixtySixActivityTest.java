/*
 * Shared Robolectric helpers for the activity tests, also imported by MenuTest and ReportTest,
 * plus tests of the start screen, the double back press and the start of ads. startActivity builds
 * a visible activity, and idle moves the main looper five seconds on so animations and posted work
 * finish. deal, tapPlayable and playToEnd drive a game through SixtySixFragment, while shows and
 * dialog read its views and tagged dialogs. Native graphics mode makes the drawables real bitmaps,
 * which drawn compares pixel by pixel and the start test writes to a PNG.
 */
package com.milelia.sixtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SixtySixActivityTest {

    static SixtySixActivity startActivity() {
        // visible attaches the window so views are laid out with a size, which the screenshot
        // needs.
        SixtySixActivity activity = Robolectric.buildActivity(SixtySixActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    /** Lets the card animations run out. */
    static void idle() {
        // idleFor advances the paused main looper clock and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static boolean drawn(Drawable drawable, int resId) {
        // The expected bitmap is decoded from the resource on each call; a drawable that is not a
        // BitmapDrawable never matches.
        Bitmap expected = ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(resId)).getBitmap();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().sameAs(expected);
    }

    static boolean shows(ImageButton view, int resId) {
        // Both must hold: a hidden view fails even when it has the right image.
        return view.getVisibility() == View.VISIBLE && drawn(view.getDrawable(), resId);
    }

    /** Starts a game with the given card indices: north 0..4, south 5..9, the deck, trump last. */
    static Game deal(SixtySixFragment fragment, int starter, int... cardIndices) {
        // Fewer than 20 indices throw on the copy; any beyond 20 are ignored.
        Card[] cards = new Card[20];
        for (int i = 0; i < 20; i++)
            cards[i] = C.CARDS[cardIndices[i]];
        Game game = new Game(starter);
        game.setGameCards(cards);
        // idle after startGame lets dealing and any opening move finish before the caller looks.
        fragment.startGame(game);
        idle();
        return game;
    }

    /** Taps the user's first playable card. */
    static void tapPlayable(SixtySixFragment fragment) {
        // A clickable view marks a card the user may play; only the first is tapped, and nothing
        // happens when none is clickable.
        for (ImageButton view : fragment.mCardViews[C.SOUTH])
            if (view.isClickable()) {
                view.performClick();
                return;
            }
    }

    /** Plays on as the user until the game ends: a playable card on the user's turn, else the table. */
    static void playToEnd(SixtySixFragment fragment) {
        // 60 steps bound the loop, so a game that stalls ends the helper instead of hanging it;
        // each step answers a waiting table with a tap on its tn view or plays for the user, then
        // idles so the computer can move.
        for (int step = 0; step < 60 && fragment.mGame.isRunning(); step++) {
            if (fragment.mTable.isWaitingOnClick())
                fragment.mTableView.findViewById(R.id.tn).performClick();
            else if (fragment.mUserTurn)
                tapPlayable(fragment);
            idle();
        }
    }

    static AlertDialog dialog(SixtySixActivity activity, String tag) {
        // Returns null when no fragment has that tag, as once the consent is answered.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    /** Starts the activity and writes its screen to target/sixtysix.png. */
    @Test
    public void startShowsTheUsersCardsAndTheTrump() throws Exception {
        SixtySixActivity activity = startActivity();
        SixtySixFragment fragment = activity.m66Fragment;
        Player user = fragment.mPlayers[C.SOUTH];
        // South holds five cards, and each of its views shows that card's own image.
        assertEquals(5, user.getNoCards());
        int northShown = 0;
        for (int i = 0; i < 5; i++) {
            assertTrue(shows(fragment.mCardViews[C.SOUTH][i], C.CARDS[user.getCardIdxs()[i]].getResourceId()));
            if (shows(fragment.mCardViews[C.NORTH][i], R.mipmap.rueckseite))
                northShown++;
        }
        // north may have led a card already
        assertEquals(fragment.mPlayers[C.NORTH].getNoCards(), northShown);
        // The trump view shows the game's last card.
        assertTrue(shows(activity.findViewById(R.id.img_trump_card), fragment.mGame.getLastCard().getResourceId()));

        View root = activity.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own size; the target directory must exist
        // relative to the working directory, and quality 100 has no effect on PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/sixtysix.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void twoBackPressesLeaveTheFirstShowsTheHint() {
        SixtySixActivity activity = startActivity();
        dialog(activity, "AnalyticsAcceptDialog").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // With the consent answered, the first press only shows the press_back_again toast and the
        // second finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsStartOnlyAfterConsent() {
        // The flag is static, so it is cleared before the first start to show that starting
        // without consent leaves it off.
        C.AD_MODE_ENABLED = false;
        SixtySixActivity activity = startActivity();
        assertFalse(C.AD_MODE_ENABLED);

        // Consent is then given in the stored preference keys and on the shared ConsentInformation
        // instance, and a second start must turn ads on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_TCString", "CPconsented").commit();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        consent.setCanRequestAds(true);
        startActivity();
        assertTrue(C.AD_MODE_ENABLED);
        // ConsentInformation hands out one shared instance, so its consent is reset for later
        // tests.
        consent.setCanRequestAds(false);
    }
}
