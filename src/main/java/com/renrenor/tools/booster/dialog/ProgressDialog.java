package com.renrenor.tools.booster.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog shown while work runs. */
public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
