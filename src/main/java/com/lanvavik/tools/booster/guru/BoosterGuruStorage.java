/*
 * Answers the upgrade check's GuruConfig with the client id that DeviceInfo reads, using the
 * context given at construction, on every call.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import org.guru.openapi.GuruConfig;
import org.obvabex.common.utils.DeviceInfo;

/** Gives the upgrade check the app's stored client id. */
public class BoosterGuruStorage implements GuruConfig {
    private final Context context;

    public BoosterGuruStorage(Context context) {
        this.context = context;
    }

    @Override
    public String getClientId() {
        return DeviceInfo.getClientId(context, "");
    }
}
