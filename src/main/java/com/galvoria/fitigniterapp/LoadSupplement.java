/*
 * Shows a web page, whose address arrives in the "URL" intent extra, inside a JavaScript-enabled
 * WebView with a toolbar, a banner ad and a load progress bar. The WebViewClient routes the flow:
 * it sends login-page links to LoginAct, toggles the progress bar around each load, and after each
 * finished page may load and show an interstitial ad. Those ads are counted in the static
 * MainActivity.adsViewed, which is shared across activities. The WebChromeClient copies page
 * titles into the toolbar title. The options menu acts on whatever page the WebView holds at that
 * moment: share sends its address with a ref parameter, and favourite loads an add-favourite page
 * built from the page's suppID.
 */
package com.galvoria.fitigniterapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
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

public class LoadSupplement extends AppCompatActivity{
    public WebView myWebView;
    private ProgressBar progressloadbar;
    ShareActionProvider mShareActionProvider;
    /**
     * Last draw from rn in onPageFinished, from 1 to 8; only the value 3 requests an interstitial,
     * so about one finished page in eight qualifies.
     */
    int intAd = 0;
    Random rn = new Random();
private AdView mAdView;
    /**
     * Replaced by a fresh instance each time an interstitial is requested; the listener reads this
     * field, so it shows whichever instance was assigned last.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_suppleement);


        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the launching intent carried no "URL" extra; the value goes straight to
        // loadUrl below.
        String getURL = getIntent().getStringExtra("URL");

        progressloadbar = (ProgressBar)findViewById(R.id.pageLoadBar);
        // Stays hidden until the WebViewClient's onPageStarted reports a load.
        progressloadbar.setVisibility(View.GONE);


        // Loads the banner ad
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);




        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);



        //Sets the webview settings up and some other bits and pieces
        myWebView = (WebView) findViewById(R.id.suppWebView);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        PreferenceManager.getDefaultSharedPreferences(LoadSupplement.this);

        myWebView.loadUrl(getURL);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL whose lowercase form contains the login path opens LoginAct instead;
                // returning true cancels that navigation in this WebView, so the current page
                // stays, while returning false lets the WebView load every other link itself.
                if (url.toLowerCase().contains("gym-portal.example/login")){

                    TastyToast.makeText(getApplicationContext(), "You need to be logged in to do this!",TastyToast.LENGTH_LONG,TastyToast.ERROR);

                    Intent myIntent = new Intent(LoadSupplement.this, LoginAct.class);
                    LoadSupplement.this.startActivity(myIntent);



                return true;
                }
                else

                {return false;}
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    progressloadbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                 // nextInt(8) yields 0 to 7, so intAd runs from 1 to 8; for example a draw of 2
                 // gives 3, which requests an interstitial if fewer than three ads have been
                 // viewed.
                 intAd = rn.nextInt(8) + 1;
                Log.e("App", "Number2: "+intAd);
                // The count is static on MainActivity, so this cap of three covers ads shown from
                // any screen while the process lives.
                if (MainActivity.adsViewed <3 ){
                    if (intAd == 3) {

                        AdRequest adRequestInt = new AdRequest.Builder().build();
                        mInterstitialAd = new InterstitialAd(LoadSupplement.this);
                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                        mInterstitialAd.loadAd(adRequestInt);
                        // The ad is shown only once onAdLoaded fires, and the counter rises only
                        // there, so a load that never completes counts nothing.
                        mInterstitialAd.setAdListener(new AdListener() {

                            public void onAdLoaded() {
                                mInterstitialAd.show();
                                MainActivity.adsViewed++;
                            }
                        });
                    }


                }
                Log.d("App","Ads viewed: " + MainActivity.adsViewed);
                progressloadbar.setVisibility(View.GONE);

                // The add-favourite result comes back as a message parameter in the page address;
                // both checks use the lowercased URL and require a preceding "&", so the message
                // must follow another query parameter to match.
                if (url.toLowerCase().contains("&message=addfav")){
                    TastyToast.makeText(getApplicationContext(), "You have successfully added this to your favourites!",TastyToast.LENGTH_LONG,TastyToast.SUCCESS);

                }
                if (url.toLowerCase().contains("&message=alreadyadded")){
                    TastyToast.makeText(getApplicationContext(), "You have have already added this to your favourites!",TastyToast.LENGTH_LONG,TastyToast.WARNING);

                }
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title))
                {
                    // Strip the site prefix from the page title

                    String changedTitle = title.replace("GymPortal - ", "");
                    setTitle(changedTitle);

                }
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.action_share);

        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The shared main menu also holds a search item, hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed here with no action.
            return true;
        }


        if (id == R.id.action_share) {
            Log.d( "app", "share" );
            doShare();
        }
        if (id == R.id.action_fav) {
            // Reads suppID from the current page's query string; when the page has none, nothing
            // is loaded. Example: a page ending in ?suppID=42 loads the add-favourite address with
            // suppid=42, encoded by Uri.encode.
            Uri uri = Uri.parse(myWebView.getUrl());
            String suppID = uri.getQueryParameter("suppID");
            if (suppID != null) {
                myWebView.loadUrl("http://app.gym-portal.example/addfavorite?suppid=" + Uri.encode(suppID));
            }

        }

        // Share and favourite still fall through to the superclass after acting.
        return super.onOptionsItemSelected(item);
    }


    public void doShare() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Appends ref=app with "&" when the address already has a query and with "?" otherwise;
        // for example a page ending in ?suppID=4 is shared as ending in ?suppID=4&ref=app.
        String shareBody = myWebView.getUrl() + (myWebView.getUrl().contains("?") ? "&" : "?") + "ref=app";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing GymPortal");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }




}
