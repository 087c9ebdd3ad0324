/*
 * Drives the exercise detail screen reached from the favourite exercises list. It covers the
 * screen's title, its login and message handling on page load, its favourite and share app bar
 * items, and its load bar and back arrow. Each test rebuilds the whole chain of screens from the
 * start screen, so every test begins on a fresh exercise page at the same fixed link.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadExerciseTest {

    static LoadExercise openExercise() {
        Fav_Exer exercises = FavouriteListsTest.openExercises();
        return Screens.open(LoadExercise.class, Screens.follow(exercises, exercises.myWebView,
                FavouriteListsTest.EXERCISE, true));
    }

    @Test
    public void viewAnExercise() {
        LoadExercise exercise = openExercise();
        assertEquals(FavouriteListsTest.EXERCISE, exercise.myWebView.getUrl());
        Screens.receiveTitle(exercise.myWebView, "GymPal - Squat");
        // The screen is expected to drop the site prefix from the page title, so "GymPal - Squat"
        // becomes "Squat".
        assertEquals("Squat", exercise.getTitle());

        assertEquals(LoginAct.class.getName(), Screens.follow(exercise, exercise.myWebView,
                "https://app.gympal.example/login", true).getComponent().getClassName());
        // Following the login link both opens the login screen and warns with a toast.
        assertEquals("You need to be logged in to do this!", ShadowToast.getTextOfLatestToast());

        Screens.finishPage(exercise.myWebView, "https://app.gympal.example/viewexercise?exerciseid=12&message=addfav");
        // A message parameter on a finished page becomes a toast, and addfav reports the add as
        // done.
        assertEquals("You have successfully added this to your favourites!", ShadowToast.getTextOfLatestToast());

        // Idling runs any posted menu setup, so the search item is present when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) exercise.findViewById(R.id.my_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void addAnExerciseToFavourites() {
        LoadExercise exercise = openExercise();
        Screens.press(exercise, R.id.action_fav);
        // The favourite item loads the add page with the id taken from the shown exercise link, 12
        // here.
        assertEquals("https://app.gympal.example/addfavorite?exid=12", exercise.myWebView.getUrl());

        // The page now shown has no exercise id, so a second press has nothing to add.
        Screens.press(exercise, R.id.action_fav);
        assertEquals("https://app.gympal.example/addfavorite?exid=12", exercise.myWebView.getUrl());
    }

    @Test
    public void shareAnExercise() {
        LoadExercise exercise = openExercise();
        Screens.press(exercise, R.id.action_share);
        Intent chooser = shadowOf(exercise).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the page's link with a ref tag appended after its existing query.
        assertEquals(FavouriteListsTest.EXERCISE + "&ref=app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void alreadyAddedWarnsAndOtherExercisesLoadInPlace() {
        LoadExercise exercise = openExercise();
        Screens.finishPage(exercise.myWebView, "https://app.gympal.example/viewexercise?exerciseid=12&message=alreadyadded");
        // alreadyadded gives a warning toast in place of the success one.
        assertEquals("You have have already added this to your favourites!", ShadowToast.getTextOfLatestToast());

        // Links to other exercises are not overridden. They replace the page inside this screen
        // and start nothing.
        assertNull(Screens.follow(exercise, exercise.myWebView,
                "https://app.gympal.example/viewexercise?exerciseid=13", false));
    }

    @Test
    public void loadBarFollowsThePageAndTheBackArrowClosesTheScreen() {
        LoadExercise exercise = openExercise();
        View loadBar = exercise.findViewById(R.id.pageLoadBar);
        // The page-start and page-finish callbacks are called directly to toggle the load bar
        // without any network.
        shadowOf(exercise.myWebView).getWebViewClient().onPageStarted(exercise.myWebView, FavouriteListsTest.EXERCISE, null);
        assertEquals(View.VISIBLE, loadBar.getVisibility());
        shadowOf(exercise.myWebView).getWebViewClient().onPageFinished(exercise.myWebView, FavouriteListsTest.EXERCISE);
        assertEquals(View.GONE, loadBar.getVisibility());

        Toolbar toolbar = (Toolbar) exercise.findViewById(R.id.my_toolbar);
        // The navigation arrow sits on the toolbar as an ImageButton child. Clicking each such
        // child should close the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(exercise.isFinishing());
    }
}
