/*
 * Turns a cloud response into cached rows: each returned item becomes a PowerCache stamped with
 * the current time in seconds and saved through PowerCacheStore. After that the check time is
 * recorded and the optional callback is told the work is done. That check time gates both check
 * tasks, so writing it ends the first-run scan and starts the 24-hour wait.
 */
package com.valdeza.cloud.db.database;

import android.content.Context;

import com.valdeza.cloud.client.CloudClient;
import com.valdeza.cloud.db.entity.PowerCache;
import com.valdeza.cloud.db.store.PowerCacheStore;
import com.valdeza.cloud.model.CloudAppItem;
import com.lanvavik.global.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * help to handle response from http server.
 *
 * @see CloudClient.ResultListener
 */
final class ResultCallbackAdapter implements CloudClient.ResultListener {

    final PowerCacheManager manager;

    final Context context;

    final PowerCacheManager.Callback callback;

    ResultCallbackAdapter(PowerCacheManager manager, Context context,
            PowerCacheManager.Callback callback) {

        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        try {
            // The result is expected to be a list of CloudAppItem. A wrong type, a null list or an
            // uninitialised database throws and is caught here, so the check time is still written
            // and the callback still fires.
            List<CloudAppItem> serverInfos = (List<CloudAppItem>) result;
            List<PowerCache> validItemList = new ArrayList();
            for (CloudAppItem uItem :serverInfos) {
                PowerCache pc = new PowerCache();
                pc.packageName = uItem.packageName;
                pc.type = uItem.type;
                pc.lastUpdateTime = System.currentTimeMillis() / 1000;
                validItemList.add(pc);
            }
            PowerCacheStore dataStorage = new PowerCacheStore(manager.getDatabase());
            dataStorage.saveValidItems(validItemList);
        } catch (Exception ignore) {
        }
        // Save check record
        Prefs.putLong(
                this.context, "key_power_last_check_time", System.currentTimeMillis() / 1000
        );
        if (this.callback != null) {
            this.callback.onDone();
        }
    }

    @Override
    public final void onFinished() {
        if (this.callback != null) {
            this.callback.onDone();
        }
    }
}
