/*
 * Starts the game's Activity. It gives itself to jniUtil and nativeUtil and shows a frame holding
 * a banner AdView that starts hidden. It hands jniUtil the banner and the video-ad SDK and creates
 * the billing helper in the static mHelper. Purchase results sent to mPurchaseFinishedListener go
 * on to nativeUtil as onSmsSucceed or onSmsFailed.
 */
package org.TankWorld.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.ads.AdView;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.common.jniUtil;
import org.cocos2dx.common.nativeUtil;

public class ApplicationTank extends Activity {

    public static IabHelper mHelper;

    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(boolean paid, String sku) {
            if (paid)
                nativeUtil.onSmsSucceed();
            else
                nativeUtil.onSmsFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jniUtil.setContext(this);
        nativeUtil.nativeSetContext(this);

        FrameLayout layout = new FrameLayout(this);
        AdView adView = new AdView(this);
        adView.setVisibility(View.GONE);
        layout.addView(adView);
        setContentView(layout);
        jniUtil.setAdview(adView);

        VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.setEventListener(new VunglePub.EventListener() {
            public void onAdEnd() {
                // playing is cleared before the game hears that the ad ended, so that another
                // video can be started.
                jniUtil.playing = false;
                nativeUtil.onVedioFinsih();
            }
        });
        jniUtil.setPlayAd(vunglePub);

        mHelper = new IabHelper(this);
    }
}
