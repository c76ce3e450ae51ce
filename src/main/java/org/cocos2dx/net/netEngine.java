/*
 * Opens a URL with whatever app handles ACTION_VIEW for it, such as a browser.
 */
package org.cocos2dx.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class netEngine {

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
