/*
 * Tests the two favourite-list screens, each opened the way a user reaches it: launch the start
 * screen, open the favourites overview, then follow its list link. Both lists go through one
 * assertion helper because they route the same login, supplement and exercise links.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListsTest {

    static final String EXERCISE = "https://app.gympal.example/viewexercise?exerciseid=12";
    static final String SUPPLEMENT = "http://app.gym-portal.example/viewsupp?suppID=7";

    /**
     * Reaching the list goes through MainActivity and LoadFavourites, so a failure in those
     * screens surfaces here too.
     */
    static Fav_Exer openExercises() {
        LoadFavourites favourites = LoadFavouritesTest.openFavourites();
        return Screens.open(Fav_Exer.class, Screens.follow(favourites, favourites.myWebView,
                "https://app.gympal.example/viewfavouritesmobile-exercises", true));
    }

    static Fav_Supp openSupplements() {
        LoadFavourites favourites = LoadFavouritesTest.openFavourites();
        return Screens.open(Fav_Supp.class, Screens.follow(favourites, favourites.myWebView,
                "https://app.gympal.example/viewfavouritesmobile-supplements", true));
    }

    /**
     * Checks that an Intent targets the expected screen class and carries the followed link
     * unchanged in its URL extra.
     */
    static void assertOpens(Class<?> screen, String url, Intent sent) {
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        assertEquals(url, sent.getStringExtra("URL"));
    }

    /** The fixed page and title of a favourite list, and where its login and item links lead. */
    static void assertList(Activity list, WebView view, String page, String title) {
        assertEquals(page, view.getUrl());
        // The received page title is not used, because each list keeps its own fixed title.
        Screens.receiveTitle(view, "GymPal - My favourites");
        assertEquals(title, list.getTitle());

        assertEquals(LoginAct.class.getName(), Screens.follow(list, view,
                "http://app.gympal.example/login", true).getComponent().getClassName());
        // Supplement and exercise links leave the list for their own screens, and each screen is
        // handed the full link to load.
        assertOpens(LoadSupplement.class, SUPPLEMENT, Screens.follow(list, view, SUPPLEMENT, true));
        assertOpens(LoadExercise.class, EXERCISE, Screens.follow(list, view, EXERCISE, true));
    }

    @Test
    public void favouriteExercisesOpenTheLinkedPages() {
        Fav_Exer exercises = openExercises();
        assertList(exercises, exercises.myWebView,
                "https://app.gympal.example/viewfavouritesmobile-exercises", "Favourite Exercises");
    }

    @Test
    public void favouriteSupplementsOpenTheLinkedPages() {
        Fav_Supp supplements = openSupplements();
        assertList(supplements, supplements.myWebView,
                "https://app.gympal.example/viewfavouritesmobile-supplements", "Favourite Supplements");
    }

    @Test
    public void onlyTheExactLoginLinkOpensLoginAndSupplementsWinOverExercises() {
        Fav_Exer exercises = openExercises();
        // A login link with a query string is not the exact login link. It is left to load in
        // place and starts nothing.
        assertNull(Screens.follow(exercises, exercises.myWebView,
                "https://app.gympal.example/login?next=favourites", false));

        // This link matches both the supplement and the exercise pattern, and the supplement
        // screen must win.
        String both = "https://app.gympal.example/viewsupp?back=viewexercise";
        assertOpens(LoadSupplement.class, both, Screens.follow(exercises, exercises.myWebView, both, true));
    }
}
