/*
 * Shows the user's favourite exercises in a WebView, with a banner ad and an occasional
 * full-screen ad. onCreate sets up the toolbar, banner, progress bar and cookies, starts loading
 * the page, then attaches a WebViewClient and a WebChromeClient. The WebViewClient sends login,
 * supplement and exercise links to LoginAct, LoadSupplement and LoadExercise instead of loading
 * them here. It shows the progress bar while a page loads, and on each finished page it may
 * request an interstitial. The interstitial cap is MainActivity.adsViewed, a static counter that
 * the other page activities in this package also read and raise.
 */
package com.galvoria.fitigniterapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.Random;

public class Fav_Exer extends AppCompatActivity {

    /**
     * Holds the last roll from rn, from 1 to 8 once a page has finished loading; only the value 3
     * leads to an interstitial request.
     */
    int intAd = 0;
    // This is our random number class in-built to java
    Random rn = new Random();

    private AdView mAdView;
    /**
     * A new instance is made on every roll of 3, and the load listener reads this field when it
     * fires.
     */
    InterstitialAd mInterstitialAd;

    ShareActionProvider mShareActionProvider;

    public WebView myWebView;

    private ProgressBar progressloadbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav__exer);


        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);


        ActionBar actionBar = getSupportActionBar();
        // The up arrow is shown here, but a tap on it reaches the navigation listener below, which
        // only closes this activity and returns to the screen that started it.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This page is loaded once in onCreate; links followed from it go through
        // shouldOverrideUrlLoading below.
        String getURL =  "https://app.gympal.example/viewfavouritesmobile-exercises";




        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        progressloadbar = (ProgressBar) findViewById(R.id.pageLoadBar);
        // Hidden until onPageStarted shows it for the first load.
        progressloadbar.setVisibility(View.GONE);

        CookieManager cookieManager = CookieManager.getInstance();

        CookieSyncManager.createInstance(this);

        myWebView = (WebView) findViewById(R.id.favWebView);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        PreferenceManager
                .getDefaultSharedPreferences(this);


        // Loading starts before JavaScript and the clients are set just below; page callbacks come
        // on the main thread after onCreate returns, so the clients are in place for them.
        myWebView.loadUrl(getURL);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; a link that
                // matches none of the checks returns false and loads in place.
                boolean override = false;
                // An exact, case-sensitive match that includes the plain http scheme, so a login
                // URL in any other form loads inside this view.
                if (url.equals("http://app.gympal.example/login")) {
                    override = true;
                    Intent myIntent = new Intent(Fav_Exer.this,
                            LoginAct.class);
                    startActivity(myIntent);
                } else {
                    // This is checked before the exercise case, so a URL containing both words
                    // goes to LoadSupplement.
                    if (url.toLowerCase().contains("viewsupp")) {
                        override = true;
                        Intent i = new Intent(Fav_Exer.this,
                                LoadSupplement.class);
                        // LoadExercise reads its page from getStringExtra("URL"), so both targets
                        // get the link under that key.
                        i.putExtra("URL", url);
                        Fav_Exer.this.startActivity(i);
                        view.stopLoading();
                    } else if (url.toLowerCase().contains("viewexercise")) {
                        Intent i = new Intent(Fav_Exer.this,
                                LoadExercise.class);
                        i.putExtra("URL", url);
                        Fav_Exer.this.startActivity(i);
                        override = true;
                        view.stopLoading();
                    }
                }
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
                Log.e("App", "Number2: " + intAd);

                //This code will ensure no more than 3 adverts are loaded per session
                //This also randomly loads the interstitial once out of 8 times linking into the intAd declaration above to set the position in number groupings
                if (MainActivity.adsViewed < 3) {
                    // nextInt(8) yields 0 to 7, so intAd runs from 1 to 8 and equals 3 on average
                    // once in 8 finished pages. For example, a roll of 2 gives 3 and requests an
                    // ad, while a roll of 7 gives 8 and does not.
                    if (intAd == 3) {
                        AdRequest adRequestInt = new AdRequest.Builder()
                                .build();

                        mInterstitialAd = new InterstitialAd(Fav_Exer.this);
                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                        mInterstitialAd.loadAd(adRequestInt);

                        // The ad is shown and counted only once loading succeeds, so a failed load
                        // does not count toward the cap of 3.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                mInterstitialAd.show();
                                // The counter rises when an ad loads, not when the roll is made,
                                // so the cap check above depends on ads that have actually loaded
                                // in any activity sharing MainActivity.adsViewed.
                                MainActivity.adsViewed++;
                            }
                        });
                    }
                }
                Log.d("App", "Ads viewed: " + MainActivity.adsViewed);

                // End of Interstitial Ads

                progressloadbar.setVisibility(View.GONE);
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // Any non-empty page title is swapped for this fixed text, so the toolbar shows
                // the screen name rather than the page's own title.
                if (!TextUtils.isEmpty(title))
                    Fav_Exer.this.setTitle("Favourite Exercises");
            }


        });
    }

}
