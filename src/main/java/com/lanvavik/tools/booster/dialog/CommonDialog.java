package com.lanvavik.tools.booster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.lanvavik.tools.booster.R;

/** The two-button question of the CPU cooler: leave (btn_left) or go on cooling (btn_right). */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /** Sets the dialog's views up; the listeners are given after this. */
    public void setupViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_left).setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_right).setOnClickListener(listener);
    }
}
