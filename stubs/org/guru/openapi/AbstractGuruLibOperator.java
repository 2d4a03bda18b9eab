// Stand-in for the upgrade SDK's operator (org.guru.openapi): checks the app's upgrade url for a newer version.
package org.guru.openapi;

import android.content.Context;
import android.net.Uri;

import org.guru.GuruManager;
import org.guru.core.GuruLibOperator;
import org.guru.internal.upgrade.request.UpgradeRequest;

/**
 * start and onClientIdChanged each run one check on a thread of its own: a GET of getUpgradeUrl
 * with the package, version code, client id, product and channel as query parameters.
 */
public abstract class AbstractGuruLibOperator implements GuruLibOperator {
    protected final Context context;
    private final GuruConfig config;
    private final UpgradeRequest.Callback callback;

    public AbstractGuruLibOperator(Context context, GuruConfig config, UpgradeRequest.Callback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public abstract String getUpgradeUrl();

    @Override
    public void start() {
        check();
    }

    @Override
    public void onClientIdChanged() {
        check();
    }

    private void check() {
        final int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return;
        }
        GuruManager manager = GuruManager.getInstance();
        GuruManager.Options options = manager != null ? manager.options : new GuruManager.Options();
        final String url = Uri.parse(getUpgradeUrl()).buildUpon()
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("vc", String.valueOf(versionCode))
                .appendQueryParameter("cid", config.getClientId())
                .appendQueryParameter("product", options.product)
                .appendQueryParameter("channel", options.channel)
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new UpgradeRequest(url).send(versionCode, callback);
                } catch (Exception e) {
                    // No answer: the next start checks again.
                }
            }
        }, "guru-upgrade").start();
    }
}
