/*
 * Checks that each start-screen button starts the expected screen, using the recorded Intents
 * rather than opening them.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheLoginRegisterAndFavouritesScreens() {
        MainActivity main = Screens.launch();

        Intent login = Screens.click(main, R.id.loginButton);
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        // Login and register share LoginAct. The register extra must be absent from the login
        // Intent and set to yes for register.
        assertFalse(login.hasExtra("register"));

        Intent register = Screens.click(main, R.id.registerButton);
        assertEquals(LoginAct.class.getName(), register.getComponent().getClassName());
        assertEquals("yes", register.getStringExtra("register"));

        Intent favourites = Screens.click(main, R.id.favouritesButton);
        assertEquals(LoadFavourites.class.getName(), favourites.getComponent().getClassName());
    }
}
