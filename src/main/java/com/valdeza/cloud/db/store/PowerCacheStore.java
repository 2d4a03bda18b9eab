/*
 * Wraps the power cache DAO, dropping null entries and entries with an empty package name before a
 * batch insert.
 */
package com.valdeza.cloud.db.store;

import android.text.TextUtils;

import com.valdeza.cloud.db.dao.PowerCacheDao;
import com.valdeza.cloud.db.database.PowerDataBase;
import com.valdeza.cloud.db.entity.PowerCache;

import java.util.ArrayList;
import java.util.List;

public final class PowerCacheStore {

    public PowerCacheDao dao;

    public PowerCacheStore(PowerDataBase dataBase) {
        dao = dataBase.getPowerCacheDao();
    }

    /**
     * Save power result list to database
     */
    public final void saveValidItems(List<PowerCache> result) {
        List<PowerCache> validList = new ArrayList();
        if (result.size() > 0) {
            for (PowerCache uItem : result) {
                if (uItem != null && !TextUtils.isEmpty(uItem.packageName)) {
                    validList.add(uItem);
                }
            }
        }

        // An empty or fully filtered list skips the insert, so the DAO is never called with no
        // rows.
        if (validList.size() > 0) {
            // All valid rows go in one call and so commit in one transaction.
            dao.insertAll(validList.toArray(new PowerCache[0]));
        }
    }

    /**
     * Get all result data
     */
    public final List<PowerCache> getAll() {
        return dao.getAll();
    }
}
