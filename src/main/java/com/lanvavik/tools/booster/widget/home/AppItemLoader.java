/*
 * Builds the home list's app rows from the system's running-process list, counting each process by
 * its first package. Processes that are foreground or visible are skipped, and so are this app,
 * system apps and packages already taken. A missing label falls back to the package name.
 */
package com.lanvavik.tools.booster.widget.home;

import android.app.ActivityManager;
import android.content.Context;

import com.lanvavik.tools.booster.widget.home.card.AppListItem;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.rubbish.utils.app.AppInfoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Picks the apps for the home list's app rows: user apps that run in the background. */
public class AppItemLoader {

    /** Up to max apps, other than this one, in the order the system lists their processes. */
    public static List<AppListItem> load(Context context, int max) {
        List<AppListItem> items = new ArrayList<AppListItem>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system may return null here, which yields an empty list.
        if (processes == null) {
            return items;
        }
        Set<String> seen = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (items.size() >= max) {
                break;
            }
            if (process.pkgList == null || process.pkgList.length == 0
                    || process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                continue;
            }
            String pkg = process.pkgList[0];
            // seen.add returns false for a package already taken, so a package shared by several
            // processes gives one row.
            if (pkg.equals(context.getPackageName()) || ProcessClearTask.isSystemApp(context, pkg) || !seen.add(pkg)) {
                continue;
            }
            AppListItem item = new AppListItem();
            item.packageName = pkg;
            String label = AppInfoUtils.getAppName(context, pkg);
            item.label = label == null ? pkg : label;
            items.add(item);
        }
        return items;
    }
}
