// Stand-in for the task-manager SDK's permission check (com.pribetix.taskmanager.processclear): from
// Android 7 on, listing and clearing other apps needs the usage-access permission.
package com.pribetix.taskmanager.processclear;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessClearPermission {

    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** True when the user has granted this app usage access. */
    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
