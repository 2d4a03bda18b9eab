package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.lanvavik.global.utils.Prefs;

import org.guru.internal.upgrade.request.UpgradeRequest;

/** Keeps the newer version the upgrade check found, with its download url. */
public class BoosterGuruConfig implements UpgradeRequest.Callback {
    private final Context context;

    public BoosterGuruConfig(Context context) {
        this.context = context;
    }

    @Override
    public void onUpgrade(int versionCode, String url) {
        Prefs.putInt(context, "sp_key_upgrade_version_code", versionCode);
        Prefs.putString(context, "sp_key_upgrade_url", url);
    }
}
