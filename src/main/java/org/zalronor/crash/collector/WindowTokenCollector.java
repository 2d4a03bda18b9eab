/*
 * Names the activity behind a BadTokenException in crash reports. As a lifecycle callback
 * registered at construction, it records each destroyed activity's window token string against its
 * class's simple name; collect pulls the token text out of the exception message and stores the
 * matching name under the report's windowActivity extra.
 */
package org.zalronor.crash.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.zalronor.crash.Collector;
import org.zalronor.crash.CrashReport;

public final class WindowTokenCollector extends Collector implements Application.ActivityLifecycleCallbacks {
    /**
     * Emptied when it already holds more than 100 entries, so it never exceeds 101: the put that
     * finds 101 clears first and leaves one.
     */
    private Map<String, String> tokenActivities  = new HashMap<String, String>() {
        @Override
        public String put(String key, String value) {
            if (this.size() > 100) {
                // 控制最大容量为100，超过100的时候清空一次
                this.clear();
            }
            return super.put(key, value);
        }
    };

    public WindowTokenCollector(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void collect(CrashReport crashReport, Throwable e) {
        String exceptionName = e.getClass().getSimpleName();
        if (exceptionName.contains("BadTokenException")) {
            String message = e.getMessage();
            // Example message:
            // Unable to add window -- token android.os.BinderProxy@98b4da3 is not valid;
            // is your activity running?
            String token = "token ";
            String invalid = " is not valid";
            int beginIndex = message.indexOf(token);
            beginIndex += token.length();
            int endIndex = message.indexOf(invalid);
            if (beginIndex < 0 || endIndex < 0 || endIndex < beginIndex) {
                return;
            }
            // For the example message this key is android.os.BinderProxy@98b4da3, the same form as
            // the token's toString saved in onActivityDestroyed.
            String key = message.substring(beginIndex, endIndex);
            // Null when no destroyed activity had this token or the map was cleared since; the
            // null is still written to the extras.
            String activityName = tokenActivities.get(key);
            Log.e("collector.token", "BadTokenException at #" + activityName);
            crashReport.getExtras().put("windowActivity", activityName);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Failures reading the window or token, such as a null token, are swallowed so the
        // callback does not throw.
        try {
            String token = activity.getWindow().getAttributes().token.toString();
            String name = activity.getClass().getSimpleName();
            tokenActivities.put(token, name);
        } catch (Throwable ignore) {
        }
    }
}
