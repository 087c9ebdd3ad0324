/*
 * Checks the ad rules shared by the five screens that carry ads. Each screen must load its banner,
 * and interstitials are counted in MainActivity.adsViewed up to a cap of three. The screens run in
 * a fixed order, so the one static counter climbs 1, 2, 3 and then stays put.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

    /** A Random whose nextInt always gives the value that the screens turn into a 3. */
    static final Random THREE = new Random() {
        @Override
        public int nextInt(int bound) {
            return 2;
        }
    };

    /**
     * Reads a field declared on the screen's own class by reflection, after first writing value
     * into it unless value is null. Passing null only reads the field.
     */
    static Object field(Activity screen, String name, Object value) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (value != null) {
            field.set(screen, value);
        }
        return field.get(screen);
    }

    @Test
    public void everyAdvertisingScreenLoadsItsBannerAndCountsUpToThreeInterstitials() throws Exception {
        // The counter is static and outlives each test, so it is reset before any screen is
        // opened.
        MainActivity.adsViewed = 0;
        Activity[] screens = {LoadFavouritesTest.openFavourites(), FavouriteListsTest.openExercises(),
                FavouriteListsTest.openSupplements(), LoadExerciseTest.openExercise(),
                LoadSupplementTest.openSupplement()};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            // The banner's loadAd paints a solid colour, so a ColorDrawable background shows the
            // banner was asked to load.
            assertTrue(screen.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);

            field(screen, "rn", THREE);
            Screens.finishPage((WebView) field(screen, "myWebView", null), "https://app.gympal.example/page");
            // The interstitial reports itself loaded through a post to the main looper. Idling
            // runs that post so the ad is shown before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            if (i < 3) {
                assertEquals(i + 1, MainActivity.adsViewed);
                Dialog shown = ShadowDialog.getLatestDialog();
                assertTrue(shown.isShowing());
                shown.dismiss();
            } else {
                assertEquals(3, MainActivity.adsViewed);
                assertNull(field(screen, "mInterstitialAd", null));
            }
        }
    }
}
