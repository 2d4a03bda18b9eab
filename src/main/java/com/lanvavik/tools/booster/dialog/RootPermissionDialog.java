/*
 * A message dialog with a title, text and a single cancel button, built on the dialog_booster
 * layout.
 */
package com.lanvavik.tools.booster.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

/** Tells the user why root is asked for, while the system's root prompt is up. */
public class RootPermissionDialog extends Dialog implements View.OnClickListener {

    public RootPermissionDialog(Activity activity, String title, String message, String cancelText) {
        super(activity);
        // The window feature has to be requested before setContentView; once the window has
        // content, the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_booster);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView cancel = (TextView) findViewById(R.id.dialog_negative);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        // With the icon and positive button hidden, the cancel and close views are the only ones
        // wired, and both dismiss through onClick.
        findViewById(R.id.dialog_icon).setVisibility(View.GONE);
        findViewById(R.id.dialog_positive).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
