/*
 * Checks the favourites overview screen opened from the start screen's favourites button. It
 * covers the page the screen loads, its fixed title, and where each of its links leads.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadFavouritesTest {

    static LoadFavourites openFavourites() {
        // Clicks the real button and opens the screen from the Intent it sent, so the launcher's
        // wiring is exercised too.
        return Screens.open(LoadFavourites.class, Screens.click(Screens.launch(), R.id.favouritesButton));
    }

    @Test
    public void overviewRoutesItsLinksToTheirScreens() {
        LoadFavourites favourites = openFavourites();
        assertEquals("https://app.gympal.example/viewfavourites", favourites.myWebView.getUrl());
        Screens.receiveTitle(favourites.myWebView, "GymPal - Favourites overview");
        // The received page title is not used, and the screen keeps the title Favourites.
        assertEquals("Favourites", favourites.getTitle());

        assertEquals(LoginAct.class.getName(), Screens.follow(favourites, favourites.myWebView,
                "https://app.gympal.example/login", true).getComponent().getClassName());
        assertEquals("You need to be logged in to do this!", ShadowToast.getTextOfLatestToast());

        assertEquals(Fav_Supp.class.getName(), Screens.follow(favourites, favourites.myWebView,
                "https://app.gympal.example/viewfavouritesmobile-supplements", true)
                .getComponent().getClassName());
        assertEquals(Fav_Exer.class.getName(), Screens.follow(favourites, favourites.myWebView,
                "https://app.gympal.example/viewfavouritesmobile-exercises", true)
                .getComponent().getClassName());
        // A further overview page is not overridden. It loads in place and starts no screen.
        assertNull(Screens.follow(favourites, favourites.myWebView,
                "https://app.gympal.example/viewfavourites?page=2", false));
    }
}
