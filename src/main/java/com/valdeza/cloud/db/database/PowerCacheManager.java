/*
 * Singleton holder of the power database, with static helpers for cache expiry and app filtering.
 * The database field must be assigned before getDatabase is used; otherwise that call throws.
 */
package com.valdeza.cloud.db.database;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.image.quality.log.TagLogger;

import java.util.Calendar;
import java.util.Date;

public enum PowerCacheManager {

    INSTANCE;

    private static TagLogger LOG = new TagLogger("PowerApi");

    public PowerDataBase database;

    public static PowerCacheManager getInstance() {
        return INSTANCE;
    }

    public final PowerDataBase getDatabase() {
        if (database == null) {
            throw new RuntimeException("power db has not inited.");
        }
        return database;
    }

    /**
     * 获取数据有效更新时间
     */
    public static long getCutoffTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Moves the date back three calendar days, and the result is returned in seconds. The
        // default lenient Calendar rolls a day below 1 into the previous month: for example, the
        // 2nd becomes day -1, which is the 30th of a 31-day previous month.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 3);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * Check if a third party app or system application
     *
     * @param pi one package info
     */
    public static boolean isThirdPartyApp(PackageInfo pi) {
        // A package counts as third-party only when neither the system flag nor the
        // updated-system-app flag is set.
        return !((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }


    public interface Callback {
        void onDone();
    }
}
