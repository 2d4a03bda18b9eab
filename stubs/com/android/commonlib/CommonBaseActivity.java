// Stand-in for the in-house common UI library's base Activity (com.android.commonlib).
package com.android.commonlib;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public abstract class CommonBaseActivity extends Activity {

    protected void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** The screen's main colour: the status bar follows it. */
    protected void setThemeColor(int color) {
        setStatusBarColor(color);
    }

    /** Sets up the library's own views of a screen; the screens here bring all their views in their layouts. */
    protected void initBaseViews() {
    }

    protected void showToast(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
