/*
 * Start screen of the app. It installs the layout's toolbar as the app bar and wires three buttons
 * to start other screens with explicit Intents. Login and register both open LoginAct and differ
 * only by a string extra. Favourites opens LoadFavourites. The static adsViewed counter lives
 * here, so every screen in the process reads and updates one shared value.
 */
package com.galvoria.fitigniterapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Launcher screen that opens the login, register and favourites screens.
 */
public class MainActivity extends AppCompatActivity {

    // Interstitials shown in this run; the screens stop loading them once it reaches 3.
    public static int adsViewed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // Without this call the toolbar is a plain view and carries no action bar title or menu.
        setSupportActionBar(myToolbar);

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginAct.class));
            }
        });

        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, LoginAct.class);
                // This has the same target as the login button, and the extra is the only
                // difference. LoginActTest shows that the extra makes the screen load the register
                // page instead.
                myIntent.putExtra("register", "yes");
                startActivity(myIntent);
            }
        });

        findViewById(R.id.favouritesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoadFavourites.class));
            }
        });
    }

}
