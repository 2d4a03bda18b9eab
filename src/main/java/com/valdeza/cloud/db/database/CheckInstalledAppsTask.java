/*
 * Performs a one-time check of every third-party app on Android 8 or later. It runs only while no
 * check time has been stored, collects the non-system package names, encodes each one and sends
 * them all in a single check_power request. The response goes to a ResultCallbackAdapter with no
 * callback, which caches the returned items and stores the check time, so later runs of this task
 * return at once.
 */
package com.valdeza.cloud.db.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.valdeza.cloud.client.CloudClient;
import com.valdeza.cloud.verify.VerifyRequest;
import com.lanvavik.global.utils.Prefs;
import com.renrenor.global.utils.StringCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cloudrequest.RequestExecutor;

/**
 * platform >= Android8,first run check all installed app .
 */

public final class CheckInstalledAppsTask implements Callable<Object> {

    final PowerCacheManager manager;

    final Context context;

    public CheckInstalledAppsTask(PowerCacheManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        //is First invoke
        long lastQueryTime = Prefs.getLong(context, "key_power_last_check_time", 0L);
        // Any stored check time means the first full scan already ran; 0 is the default when no
        // time has been stored.
        if (lastQueryTime > 0) {
            return null;
        }

        // Android 8 only
        // detect all apps first query
        final List<PackageInfo> installedList = context.getPackageManager().getInstalledPackages(
                0);
        // With no packages there is nothing to send, so no request is made and the check time
        // stays unset for the next run.
        if (installedList == null || installedList.size() <= 0) {
            return null;
        }

        List<String> items = new ArrayList();
        for (PackageInfo pi : installedList) {
            if (PowerCacheManager.isThirdPartyApp(pi)) {
                String packageName = pi.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    items.add(packageName);
                }
            }
        }

        // check 3th installed app's power data.
        CloudClient client = new CloudClient(context);
        // The null callback means this task reports completion to no caller.
        ResultCallbackAdapter adapter = new ResultCallbackAdapter(manager, context, null);

        List<String> encodedItems = new ArrayList();
        for (String packageName : items) {
            encodedItems.add(StringCodec.encode(packageName));
        }
        new RequestExecutor(client.context, new VerifyRequest(client.context, "check_power",
                encodedItems), client.config).execute(new CloudClient.ResponseHandler(client, adapter));
        return null;
    }
}
