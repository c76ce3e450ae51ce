// Stand-in for the Vungle video ads SDK: playAd shows nothing and ends the ad on the main looper.
package com.vungle.publisher;

import android.os.Handler;
import android.os.Looper;

public class VunglePub {

    public interface EventListener {
        void onAdEnd();
    }

    private static final VunglePub instance = new VunglePub();
    private EventListener listener;

    public static VunglePub getInstance() {
        return instance;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void playAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdEnd();
            }
        });
    }
}
