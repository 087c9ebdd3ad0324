/*
 * Hosts the site's login or registration form in a JavaScript-enabled WebView, chosen by the
 * "register" intent extra: "yes" opens registration, and any other value or no extra opens login.
 * The WebViewClient checks each page start, and when the address exactly equals one of two
 * logged-in index pages, it stores that host's cookies under the "cookies" key in default shared
 * preferences. It then returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. A progress bar is
 * shown at each page start and hidden at each finish.
 */
package com.galvoria.fitigniterapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sdsmdg.tastytoast.TastyToast;

public class LoginAct extends AppCompatActivity{
    public WebView myWebView;
    private ProgressBar progressloadbar;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginact);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This bar is not hidden here, so it keeps its layout visibility until the first page
        // finishes.
        progressloadbar = (ProgressBar)findViewById(R.id.pageLoadBar);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);

        // Sets up the webview
        myWebView = (WebView) findViewById(R.id.loginWebView);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginAct.this);
        // Defaults to "no" so that the equals check below has a value when the extra is absent.
        String register = "no";
        if (getIntent().hasExtra("register")) {
            register = getIntent().getStringExtra("register");
        }
        if (register.equals("yes")) {
            myWebView.loadUrl("https://app.gym-portal.example/appregisterscreen");
            setTitle("Register");
        }
        else{
            myWebView.loadUrl("https://app.gym-portal.example/login");
        setTitle("Login");
        }
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
                myWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Matching is exact string equality, so scheme, host and the "loggedin"
                        // query must all be identical; any other form of the index address is
                        // treated as an ordinary page. The check runs in onPageStarted, so the
                        // login is acted on as soon as that load begins.
                        if (url.equals("http://app.gym-portal.example/index?loggedin")) {
                            TastyToast.makeText(getApplicationContext(), "You have successfully logged in!",TastyToast.LENGTH_LONG,TastyToast.SUCCESS);

                            // Cookies are read for the https form of the host just reached;
                            // getCookie gives null when none are stored, and the result replaces
                            // any earlier value under "cookies".
                            String cookies = CookieManager.getInstance().getCookie("https://app.gym-portal.example/index");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginAct.this);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("cookies", cookies);
                            editor.apply();
                            Intent myIntent = new Intent(LoginAct.this, MainActivity.class);
                            // With CLEAR_TOP, if a MainActivity is already in the task, the
                            // activities above it, this one included, are finished, so going back
                            // does not return to the login form.
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            LoginAct.this.startActivity(myIntent);

                        } else if (url.equals("http://uk.app.gym-portal.example/index?loggedin")) {
                            TastyToast.makeText(getApplicationContext(), "You have successfully logged in!",TastyToast.LENGTH_LONG,TastyToast.SUCCESS);

                            String cookies = CookieManager.getInstance().getCookie("https://uk.app.gym-portal.example/index");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginAct.this);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("cookies", cookies);
                            editor.apply();
                            Intent myIntent = new Intent(LoginAct.this, MainActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            LoginAct.this.startActivity(myIntent);

                        }

                        // Runs independently of the login checks, so a registration-success
                        // address shows its toast and the progress bar still appears.
                        if (url.toLowerCase().contains("?message=registersuccess")){
                            TastyToast.makeText(getApplicationContext(), "You have successfully registered!",TastyToast.LENGTH_LONG,TastyToast.SUCCESS);

                        }
                        progressloadbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressloadbar.setVisibility(View.GONE);
                    }
                });


    }

}
