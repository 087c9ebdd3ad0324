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
import com.sdsmdg.tastytoast.TastyToast;

import java.util.Random;

/**
 * Shows the favourites overview page and opens the exercise or supplement favourites screens when
 * their links are followed.
 */
public class LoadFavourites extends AppCompatActivity {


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





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_load_favourites);


        // Code for the back button and toolbar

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

        myWebView = (WebView) findViewById(R.id.favWebView);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        PreferenceManager
                .getDefaultSharedPreferences(this);


        // The page load starts before JavaScript and the WebViewClient are set, so the very first
        // navigation may run under the default settings and handlers.
        myWebView.loadUrl("https://app.gympal.example/viewfavourites");
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override = false;
                // Login is checked first, so a login URL is never routed to a favourites screen
                // even if it contains one of the later strings.
                if (url.toLowerCase().contains("gympal.example/login")) {
                    override = true;
                    TastyToast.makeText(getApplicationContext(),
                            "You need to be logged in to do this!",
                            TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    Intent myIntent = new Intent(LoadFavourites.this,
                            LoginAct.class);
                    startActivity(myIntent);
                } else if (url.toLowerCase().contains(
                        "viewfavouritesmobile-supplements")) {
                    // The matched URL itself is not passed on; Fav_Supp always loads its own fixed
                    // page.
                    override = true;
                    Intent myIntent = new Intent(LoadFavourites.this,
                            Fav_Supp.class);
                    startActivity(myIntent);
                } else if (url.toLowerCase().contains(
                        "viewfavouritesmobile-exercises")) {
                    // As above, Fav_Exer loads its own fixed page rather than the link that was
                    // followed.
                    override = true;
                    Intent myIntent = new Intent(LoadFavourites.this,
                            Fav_Exer.class);
                    startActivity(myIntent);
                }
                // Returning true stops this WebView from loading the link itself; any other URL
                // loads in place.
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

                        mInterstitialAd = new InterstitialAd(LoadFavourites.this);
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

            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is ignored and a fixed one shown, but only once a non-empty title
                // arrives.
                if (!TextUtils.isEmpty(title))
                    LoadFavourites.this.setTitle("Favourites");
            }

        });

    }



}
