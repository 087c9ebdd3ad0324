package com.galvoria.fitigniterapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.Random;

/**
 * Shows one exercise page, whose URL comes from the "URL" extra, with share and add-to-favourites
 * actions in the app bar.
 */
public class LoadExercise extends AppCompatActivity {



    int intAd = 0;
    // This is our random number class in-built to java
    Random rn = new Random();


    InterstitialAd mInterstitialAd;





    // creating our web view instance which we will use later on in development
    public WebView myWebView;
    // creating our ProgressBar instance which we will use later on in development
    private ProgressBar progressloadbar;
    private AdView mAdView;


    ShareActionProvider mShareActionProvider;



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_load_exercise);



        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);



        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Code for the back button and toolbar


        // Here we define the string we are going to call upon from another activity

        String getURL = getIntent().getStringExtra("URL");


        // This is where we define the programmatic aspects to the ads and then begin to render them on the acitvity's layout
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // This is where we set the behaviour of the loading bar

        progressloadbar = (ProgressBar) findViewById(R.id.pageLoadBar);
        progressloadbar.setVisibility(View.GONE);


        // This begins the web view context with the end result being the definition of our web view.


        CookieManager cookieManager = CookieManager.getInstance();

        // Creates the cookie sync singleton for this context so the login session from the site is
        // sent with these page loads.
        CookieSyncManager.createInstance(this);

        myWebView = (WebView) findViewById(R.id.ExWebView);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        PreferenceManager
                .getDefaultSharedPreferences(this);


        // getURL comes straight from the intent extra; the activity has no fallback page if the
        // extra is absent.
        myWebView.loadUrl(getURL);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override = false;
                // Any URL containing the login path, in any case and scheme, is taken over: a
                // toast is shown and the login screen opened instead of the page.
                if (url.toLowerCase().contains("gympal.example/login")) {
                    override = true;
                    TastyToast.makeText(getApplicationContext(),
                            "You need to be logged in to do this!",
                            TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    Intent myIntent = new Intent(LoadExercise.this,
                            LoginAct.class);
                    startActivity(myIntent);
                }

                // Only login links are overridden; all other links, including other exercises,
                // load in this same WebView.
                return override;

            }

            // Code For the Progress Loading Bar
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressloadbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Begin of Interstitial Ads

                // Here Generates a random number from 1 to 8 anytime a new page is loaded
                intAd = rn.nextInt(8) + 1;
                // nextInt(8) gives 0 to 7, so intAd is 1 to 8 and equals 3 one time in eight on
                // average.
                Log.e("App", "Number2: " + intAd);

                //This code will ensure no more than 3 adverts are loaded per session
                //This also randomly loads the interstitial once out of 8 times linking into the intAd declaration above to set the position in number groupings
                if (MainActivity.adsViewed < 3) {
                    if (intAd == 3) {
                        AdRequest adRequestInt = new AdRequest.Builder()
                                .build();

                        mInterstitialAd = new InterstitialAd(LoadExercise.this);
                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                        mInterstitialAd.loadAd(adRequestInt);

                        // The count only rises once an interstitial has loaded and been shown, so
                        // failed loads do not use up the cap.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                mInterstitialAd.show();
                                MainActivity.adsViewed++;
                            }

                        });


                    }

                }
                Log.d("App", "Ads viewed: " + MainActivity.adsViewed);

                // End of Interstitial Ads




                progressloadbar.setVisibility(View.GONE);


                // The server reports the result of an add-favourite request through a message
                // parameter; the leading "&" means it is only matched when it is not the first
                // query parameter.
                if (url.toLowerCase().contains("&message=addfav")) {
                    TastyToast.makeText(
                            getApplicationContext(),
                            "You have successfully added this to your favourites!",
                            TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
                if (url.toLowerCase().contains("&message=alreadyadded")) {
                    TastyToast.makeText(
                            getApplicationContext(),
                            "You have have already added this to your favourites!",
                            TastyToast.LENGTH_LONG, TastyToast.WARNING);
                }

            }
        });






        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Strips the site prefix so only the exercise name is shown, e.g. "GymPal -
                    // Squat" becomes "Squat".
                    title = title.replace("GymPal - ", "");
                    LoadExercise.this.setTitle(title);
                }
            }

        });



    }

    // This is here to set the share button upon the app bar on this activity and hide the search button

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        //This is where we instantiate our menu button and the parts for share and search


        MenuItem item = menu.findItem(R.id.action_share);
        // Kept for the share item, though sharing itself goes through doShare with an explicit
        // chooser.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(item);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // This screen has no search, so the shared menu's search item is hidden.
        menuItem.setVisible(false);

        return true;
    }

    // Here we describe what to do when each action menu item is selected,
    // including most importantly the sharing and the favourites
    // feature functions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean handled = false;
        // Only the settings item is reported as handled here; share and favourite fall through to
        // the superclass result.
        if (id == R.id.action_settings) {
            handled = true;
        }

        if (id == R.id.action_share) {
            Log.d("app", "share");
            doShare();
        }

        // This is where we load the page that adds the current exercise
        // to the favourites
        if (id == R.id.action_fav) {
            // The exercise id is read from the "exerciseid" query parameter of the page currently
            // shown.
            Uri uri = Uri.parse(myWebView.getUrl());
            // getQueryParameter already decodes the value; a page without the parameter gives
            // null and has nothing to add.
            String exerciseID = uri.getQueryParameter("exerciseid");
            // The id is re-encoded so characters in it cannot break the add-favourite query
            // string.
            if (exerciseID != null) {
                myWebView
                        .loadUrl("https://app.gympal.example/addfavorite?exid="
                                + Uri.encode(exerciseID));
            }

        }

        return handled || super.onOptionsItemSelected(item);

    }

    // End of menu button handling

    // This code defines what happens when a item from the share button is
    // selected
    public void doShare() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // "ref=app" joins the current URL's query string, or starts one where it has none.
        String shareBody = myWebView.getUrl() + (myWebView.getUrl().contains("?") ? "&" : "?") + "ref=app";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing GymPal");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

}
