/*
 * Tests the supplement detail screen reached from the favourite supplements list. It mirrors the
 * exercise screen's tests on the second host, whose links use plain http and a suppID parameter.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadSupplementTest {

    /**
     * Built by following the list's supplement link, so the screen receives exactly that link as
     * its URL extra.
     */
    static LoadSupplement openSupplement() {
        Fav_Supp supplements = FavouriteListsTest.openSupplements();
        return Screens.open(LoadSupplement.class, Screens.follow(supplements, supplements.myWebView,
                FavouriteListsTest.SUPPLEMENT, true));
    }

    @Test
    public void viewASupplement() {
        LoadSupplement supplement = openSupplement();
        assertEquals(FavouriteListsTest.SUPPLEMENT, supplement.myWebView.getUrl());
        Screens.receiveTitle(supplement.myWebView, "GymPortal - Whey");
        // As with exercises, the site prefix and separator are removed from the page title.
        assertEquals("Whey", supplement.getTitle());

        assertEquals(LoginAct.class.getName(), Screens.follow(supplement, supplement.myWebView,
                "http://app.gym-portal.example/login", true).getComponent().getClassName());
        assertEquals("You need to be logged in to do this!", ShadowToast.getTextOfLatestToast());

        // The message parameter is appended to the shown link and reported as a success toast once
        // the page finishes.
        Screens.finishPage(supplement.myWebView, FavouriteListsTest.SUPPLEMENT + "&message=addfav");
        assertEquals("You have successfully added this to your favourites!", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) supplement.findViewById(R.id.my_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void addASupplementToFavourites() {
        LoadSupplement supplement = openSupplement();
        Screens.press(supplement, R.id.action_fav);
        // The id 7 from the link's suppID parameter goes into the add page's suppid parameter on
        // the same host.
        assertEquals("http://app.gym-portal.example/addfavorite?suppid=7", supplement.myWebView.getUrl());

        // The page now shown has no supplement id, so a second press has nothing to add.
        Screens.press(supplement, R.id.action_fav);
        assertEquals("http://app.gym-portal.example/addfavorite?suppid=7", supplement.myWebView.getUrl());
    }

    @Test
    public void shareASupplement() {
        LoadSupplement supplement = openSupplement();
        Screens.press(supplement, R.id.action_share);
        Intent chooser = shadowOf(supplement).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the shown link with a ref tag appended after its existing suppID
        // query.
        assertEquals(FavouriteListsTest.SUPPLEMENT + "&ref=app", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
