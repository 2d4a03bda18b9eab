/*
 * Fills the upgrade SDK's options: a fixed product name and the channel that DeviceInfo reads
 * through the stored context. Each call to build returns a new Options object.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import org.guru.GuruManager;
import org.obvabex.common.utils.DeviceInfo;

/** What the app tells the upgrade SDK about itself. */
public class BoosterGuruBuilder {
    private final Context context;

    public BoosterGuruBuilder(Context context) {
        this.context = context;
    }

    public GuruManager.Options build() {
        GuruManager.Options options = new GuruManager.Options();
        options.product = "booster";
        options.channel = DeviceInfo.getChannel(context);
        return options;
    }
}
