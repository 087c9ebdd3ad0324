/*
 * Tests LoginAct in its login and register modes, each opened by clicking the start screen's
 * matching button. Page-start callbacks are fed by hand to act as the site's redirect after a form
 * is sent. The tests check the toast, the saved cookies, and whether the start screen is reopened.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @Test
    public void logInKeepsTheCookiesAndReturnsToTheStartScreen() {
        LoginAct login = Screens.open(LoginAct.class, Screens.click(Screens.launch(), R.id.loginButton));
        assertEquals("https://app.gym-portal.example/login", login.myWebView.getUrl());
        assertEquals("Login", login.getTitle());

        // The cookie is set before the logged-in redirect, so the screen has a session to save
        // when it sees that page.
        CookieManager.getInstance().setCookie("http://app.gym-portal.example/index", "session=abc");
        shadowOf(login.myWebView).getWebViewClient()
                .onPageStarted(login.myWebView, "http://app.gym-portal.example/index?loggedin", null);

        assertEquals("You have successfully logged in!", ShadowToast.getTextOfLatestToast());
        // Cookies are saved into the default shared preferences under the cookies key. Only
        // containment is checked, since other cookies may be present too.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login)
                .getString("cookies", "").contains("session=abc"));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP returns to the existing start screen instead of stacking a new one above the
        // login screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void registerShowsTheRegisterPageAndItsSuccess() {
        LoginAct register = Screens.open(LoginAct.class, Screens.click(Screens.launch(), R.id.registerButton));
        assertEquals("https://app.gym-portal.example/appregisterscreen", register.myWebView.getUrl());
        assertEquals("Register", register.getTitle());

        shadowOf(register.myWebView).getWebViewClient().onPageStarted(register.myWebView,
                "http://app.gym-portal.example/login?message=registersuccess", null);
        assertEquals("You have successfully registered!", ShadowToast.getTextOfLatestToast());
        // A successful registration only shows a toast and starts no other screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void onlyTheLoggedInIndexPagesOfEitherHostCountAsLoggedIn() {
        LoginAct login = Screens.open(LoginAct.class, Screens.click(Screens.launch(), R.id.loginButton));

        shadowOf(login.myWebView).getWebViewClient()
                .onPageStarted(login.myWebView, "http://app.gym-portal.example/index", null);
        // The index page without the loggedin marker is not treated as a login.
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(login.myWebView).getWebViewClient()
                .onPageStarted(login.myWebView, "http://uk.app.gym-portal.example/index?loggedin", null);
        assertEquals("You have successfully logged in!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
