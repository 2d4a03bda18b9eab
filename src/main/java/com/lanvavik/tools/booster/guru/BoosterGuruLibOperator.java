/*
 * Builds the upgrade-check URL for the guru library, choosing between two configured hosts on each
 * call and appending the shared path.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.lanvavik.global.utils.HostManager;

import org.guru.internal.upgrade.request.UpgradeRequest;
import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.openapi.GuruConfig;

public class BoosterGuruLibOperator extends AbstractGuruLibOperator {

    public BoosterGuruLibOperator(Context context, GuruConfig guruConfig, UpgradeRequest.Callback callback) {
        super(context, guruConfig, callback);
    }

    @Override
    public final String getUpgradeUrl() {
        HostManager hostManager = HostManager.getInstance(this.context);
        StringBuilder url = new StringBuilder();
        url.append("https://");
        // 在两个升级服务器之间随机选择
        long num = (System.currentTimeMillis() % 2L);
        url.append(hostManager.getProperty("upgrade.url.host" + (num + 1)));
        url.append(hostManager.getProperty("upgrade.url.path"));
        return url.toString();
    }
}
