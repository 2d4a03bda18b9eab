/*
 * Starts and stops a job-scheduler daemon through JobSchedulerController, doing the controller
 * calls on the main thread through a posted Runnable. Start builds a JobSchedulerConfig from
 * optional DaemonParam values. It wraps any caller-supplied JobSchedulerCallback in ModuleCallback
 * so that failures are also logged to analytics, registers that wrapper and then starts the
 * controller. The boolean results only say whether the work was posted, not whether the later
 * controller call succeeded.
 */
package com.gardevio.module.jobscheduler.daemon;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gardevio.common.AlexListener;
import com.gardevio.common.AppConfig;
import com.gardevio.common.DaemonParam;
import com.gardevio.module.jobscheduler.JobSchedulerCallback;
import com.gardevio.module.jobscheduler.JobSchedulerController;

@Keep
public class JobSchedulerDaemonFantasy extends JobSchedulerDaemon
{
    public static final String MODULE_NAME = "com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemonFantasy";
    private static final String TAG = "JobSchedulerModule";
    private static final String CALL_BACK = "call_back";

    @Override
    public boolean startGardevioDaemon(final Context context, final AlexListener param, @Nullable final DaemonParam daemonParam)
    {
        // JobScheduler exists from Lollipop (API 21); on older devices nothing is posted and false
        // is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return false;
        } else
        {
            // The true returned below is decided before this runnable runs, so it only means the
            // start was queued.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                public final void run()
                {
                    com.gardevio.module.jobscheduler.config.JobSchedulerConfig config = new com.gardevio.module.jobscheduler.config.JobSchedulerConfig();
                    if (daemonParam != null)
                    {
                        long periodic = daemonParam.getLong("periodic");
                        // Zero or negative values keep whatever JobSchedulerConfig sets by
                        // default; the same rule applies to custom_id below.
                        if (periodic > 0L)
                        {
                            config.periodic = periodic;
                        }
                        int customId = daemonParam.getInt("custom_id");
                        if (customId > 0)
                        {
                            config.customId = customId;
                        }
                        Object callObj = daemonParam.getObject(CALL_BACK);
                        // An empty model_name makes this constructor throw
                        // IllegalArgumentException on the main thread, after true was already
                        // returned, so neither setCallback nor start below is reached.
                        ModuleCallback callback = new ModuleCallback(daemonParam.getString("model_name"), param);

                        // A call_back object of any other type is ignored, but ModuleCallback is
                        // still registered so failures still reach analytics.
                        if (callObj instanceof JobSchedulerCallback)
                        {
                            callback.callback = (JobSchedulerCallback)callObj;
                        }
                        // Only reached when daemonParam is non-null; otherwise start runs without
                        // setCallback being called.
                        JobSchedulerController.setCallback(callback);
                    }
                    JobSchedulerController.start(context, config);
                }
            });
            return true;
        }
    }

    @Override
    public boolean stopGardevioDaemon(final Context context, final AlexListener param1, final DaemonParam param2)
    {
        (new Handler(Looper.getMainLooper())).post(new Runnable(){
            @Override
            public final void run()
            {
                // Posted to the same main looper as start, so it is queued after any start already
                // posted; true is returned without waiting.
                JobSchedulerController.stop(context);
            }
        });
        return true;
    }
    /**
     * Adapter registered with the controller: it forwards events to the optional inner callback
     * and also logs each failure with the module name.
     */
    private static final class ModuleCallback
            implements JobSchedulerCallback
    {
        /**
         * Package-visible so the daemon can attach the caller's callback after construction; null
         * means events are only logged.
         */
        JobSchedulerCallback callback;
        private String moduleName;
        private AlexListener listener;

        public ModuleCallback(String moduleNameIn, AlexListener callbackIn)
        {
            if (TextUtils.isEmpty(moduleNameIn))
            {
                throw new IllegalArgumentException("moduleName is null/empty");
            } else
            {
                moduleName = moduleNameIn;
                listener = callbackIn;
                return;
            }
        }

        public final void onJobRun()
        {
            if (callback != null)
            {
                callback.onJobRun();
            }
        }

        public final void onFailed(String s)
        {
            if (callback != null)
            {
                callback.onFailed(s);
            }
            // Logged whether or not an inner callback is set; the event id is passed as it stands.
            AppConfig.Analytics.log(84043637, AppConfig.Analytics.createStartFailBundle(moduleName, s));
        }

    }
}
