/*
 * Forwards its launch extras to the home screen from ActivityRouter, or to a target component
 * named in the "component" extra, in a new task, then finishes itself.
 */
package com.lanvavik.tools.booster.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * 中转界面：带上传入的 extras（可由 component 指定目标）启动 ActivityRouter 的目标界面，然后关闭自身。
 */
public class GobackBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = new Intent(this, ActivityRouter.homeActivity);
        // These flags start the target in a new task above home and clear any activities above an
        // existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        try {
            final Intent receiveIntent = getIntent();
            if (receiveIntent != null && receiveIntent.getExtras() != null) {
                intent.putExtras(receiveIntent.getExtras());
                ComponentName component = null;
                try {
                    // A missing or unparsable "component" extra is ignored, and the target stays
                    // the home screen.
                    component = ComponentName.unflattenFromString(receiveIntent.getStringExtra("component"));
                } catch (final Exception e) {
                }
                if (component != null) {
                    intent.setComponent(component);
                }
            }
            startActivity(intent);
            overridePendingTransition(-1, -1);
        } catch (final Exception e) {
            // 启动失败时忽略，直接关闭
        }
        // Runs even if starting the target failed, so this activity always finishes.
        finish();
    }
}
