// Stand-in for the Google Mobile Ads banner view: an empty view that logs each ad request it gets.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd location=" + request.location);
    }
}
