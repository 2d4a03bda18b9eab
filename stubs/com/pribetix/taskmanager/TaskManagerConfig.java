// Stand-in for the task-manager SDK's settings (com.pribetix.taskmanager): read from the cloud config
// file "task_manager.prop".
package com.pribetix.taskmanager;

import android.content.Context;

import com.cloud.config.prop.CloudConfig;

public class TaskManagerConfig {

    /** Whether a boost without permission to stop foreground apps first asks for it (on unless set to 0). */
    public static boolean shouldRequestAuthorization(Context context) {
        return CloudConfig.getInt(context, "task_manager", "request_authorization", 1) != 0;
    }
}
