// Stand-in for the Play in-app billing helper: every purchase answers not paid, unless a test calls
// answerPaid(true).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean paid, String sku);
    }

    private boolean paid = false;

    public IabHelper(Context context) {
    }

    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(paid, sku);
    }
}
