package com.milelia.sixtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SixtySixActivityTest {

    static boolean shows(ImageButton view, int resId) {
        Bitmap expected = ((BitmapDrawable) view.getResources().getDrawable(resId, null)).getBitmap();
        return view.getVisibility() == View.VISIBLE
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    /** Starts the activity and writes its screen to target/sixtysix.png. */
    @Test
    public void startShowsTheUsersCardsAndTheTrump() throws Exception {
        SixtySixActivity activity = Robolectric.buildActivity(SixtySixActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        SixtySixFragment fragment = activity.m66Fragment;
        Game game = fragment.mGame;
        Player user = fragment.mPlayers[C.SOUTH];
        assertEquals(5, user.getNoCards());
        int northShown = 0;
        for (int i = 0; i < 5; i++) {
            assertTrue(shows(fragment.mCardViews[C.SOUTH][i], C.CARDS[user.getCardIdxs()[i]].getResourceId()));
            ImageButton north = fragment.mCardViews[C.NORTH][i];
            if (north.getVisibility() == View.VISIBLE && shows(north, R.mipmap.rueckseite))
                northShown++;
        }
        // north may have led a card already
        assertEquals(fragment.mPlayers[C.NORTH].getNoCards(), northShown);
        assertTrue(shows(activity.findViewById(R.id.img_trump_card), game.getLastCard().getResourceId()));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/sixtysix.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
