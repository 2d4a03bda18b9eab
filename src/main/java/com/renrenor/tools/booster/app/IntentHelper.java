package com.renrenor.tools.booster.app;

import android.content.Intent;

public class IntentHelper {

    /** The intent a screen was asked to go on to, handed in its Intent.EXTRA_INTENT; null when there is none. */
    public static Intent getTargetIntent(Intent intent) {
        return intent == null ? null : (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
