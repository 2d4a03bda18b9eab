// Stand-in for the lite browser SDK's entry (org.tercel.browser): opens the browser screen on its start page,
// with the caller's "from" tag.
package org.tercel.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.tercel.litebrowser.main.LiteBrowserActivity;

public class BrowserStarter {
    static final String START_PAGE = "about:blank";

    public static void startBrowser(Context context, String from) {
        Intent intent = new Intent(context, LiteBrowserActivity.class).setData(Uri.parse(START_PAGE));
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
