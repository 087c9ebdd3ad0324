/*
 * Drives screens as Android would in these tests: it launches the start screen, opens a screen
 * from an Intent another screen sent, and replays WebView client callbacks by hand. Screens reach
 * each other only through recorded Intents, so each hop checks its target class first.
 */
package com.galvoria.fitigniterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.robolectric.Robolectric;

/** Opens screens from the Intents their callers send, and follows links and app bar items. */
final class Screens {

    static MainActivity launch() {
        // Uses the package's launcher Intent, so MainActivity starts as it would from the home
        // screen.
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galvoria.fitigniterapp");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent sent) {
        // Fails early when the Intent names a different screen, before the wrong activity is built
        // from it.
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, sent).setup().get();
    }

    static Intent click(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Follows a link as the WebView would; the Intent it starts, or null when it loads in place. */
    static Intent follow(Activity from, WebView view, String url, boolean overridden) {
        // The overridden flag must match the client's decision exactly. A link that unexpectedly
        // loads in place, or is unexpectedly taken over, fails here.
        assertEquals(overridden, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        return shadowOf(from).getNextStartedActivity();
    }

    static void finishPage(WebView view, String url) {
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    static void receiveTitle(WebView view, String title) {
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
    }

    static void press(Activity screen, int itemId) {
        // Runs pending looper work first so the options menu exists on the toolbar before the item
        // is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.my_toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }
}
