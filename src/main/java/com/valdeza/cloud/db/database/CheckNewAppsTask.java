/*
 * Refreshes the power cache for newly installed third-party apps on Android 8 or later, at most
 * once per 24 hours. Each run first deletes cached rows older than the cutoff. Then, if the last
 * check time is at least a day old, it sends only the packages that have no remaining cached row
 * in a check_power request. The caller's callback is told onDone on every early return, and
 * otherwise is handed to the ResultCallbackAdapter that handles the response.
 */
package com.valdeza.cloud.db.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.valdeza.cloud.client.CloudClient;
import com.valdeza.cloud.verify.VerifyRequest;
import com.valdeza.cloud.db.entity.PowerCache;
import com.valdeza.cloud.db.store.PowerCacheStore;
import com.lanvavik.global.utils.Prefs;
import com.renrenor.global.utils.StringCodec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.cloudrequest.RequestExecutor;

public final class CheckNewAppsTask implements Callable<Object> {

    final PowerCacheManager manager;

    final PowerCacheManager.Callback callback;

    final Context context;

    public CheckNewAppsTask(PowerCacheManager manager, PowerCacheManager.Callback callback,
            Context context) {

        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {
        // Need platform Android 8 or later
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The callback is still signalled, so a caller waiting on it is released even when no
            // work is done.
            if (this.callback != null) {
                this.callback.onDone();
            }
            return null;
        }

        // clear data which is out of date
        PowerCacheStore dataStorage = new PowerCacheStore(manager.getDatabase());
        long timeCheckPoint =
                PowerCacheManager.getCutoffTime();
        // Expiry runs before the 24-hour gate, so old rows are purged on every call. It must also
        // come before getAll, so that expired packages count as uncached and are queried again.
        dataStorage.dao.deleteOlderThan(timeCheckPoint);

        // Only one time per 24h
        long lastQueryTime =
                Prefs.getLong(context, "key_power_last_check_time", 0L);
        // Stored times are in seconds, so both sides of the comparison use seconds. Example: a
        // last check at 100000 with now at 150000 gives 50000, which is less than 86400, so the
        // run stops here; at 186400 it proceeds.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime - lastQueryTime < 86400L) {
            if (this.callback != null) {
                this.callback.onDone();
            }
            return null;
        }

        // Only find new installed and unquery data
        // cached packages list
        List<PowerCache> cachedList = dataStorage.getAll();
        // Holds the packages still cached after expiry; installed packages found here are skipped
        // below.
        Set<String> cachedPackageSet = new HashSet();
        if (null != cachedList && cachedList.size() > 0) {
            for (PowerCache uItem : cachedList) {
                cachedPackageSet.add(uItem.packageName);
            }
        }

        // installed packages list
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        if (installed == null || installed.size() <= 0) {
            if (this.callback != null) {
                this.callback.onDone();
            }
            return null;
        }

        List<String> items = new ArrayList();
        for (PackageInfo pi : installed) {
            if (!PowerCacheManager.isThirdPartyApp(pi)) {
                continue;
            }
            String packageName = pi.packageName;
            if (TextUtils.isEmpty(packageName) || cachedPackageSet.contains(packageName)) {
                continue;
            }
            items.add(packageName);
        }

        // check 3th installed app's power data.
        CloudClient client = new CloudClient(context);
        // The callback is passed to the adapter, which calls onDone once the response has been
        // handled.
        ResultCallbackAdapter adapter = new ResultCallbackAdapter(manager, context, callback);
        List<String> encodedItems = new ArrayList();
        for (String packageName : items) {
            encodedItems.add(StringCodec.encode(packageName));
        }
        new RequestExecutor(client.context,
                new VerifyRequest(client.context, "check_power", encodedItems),
                client.config).execute(new CloudClient.ResponseHandler(client, adapter));
        return null;
    }
}
