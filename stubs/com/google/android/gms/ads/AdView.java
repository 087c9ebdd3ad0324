// Stand-in for the Google Mobile Ads SDK, an ad service not rebuilt here: the banner shows a plain
// solid box once it is asked to load an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // The real SDK fetches and shows an ad here; this stub only paints a colour.
        setBackgroundColor(Color.LTGRAY);
    }
}
