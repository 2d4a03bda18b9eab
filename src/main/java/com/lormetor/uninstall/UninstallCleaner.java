/*
 * Lazily created singleton that listens for package added and removed broadcasts and shows the
 * clean screen with an ad. tryShowClean either shows CleanActivity right away when an ad is
 * cached, or starts a new ad request when none is loading and the minimum interval since the last
 * request has passed, then schedules a show two seconds later. The show is posted through a
 * main-looper handler that holds the cleaner weakly. Nothing is shown unless packageName is
 * non-empty. receiverActive is static state shared with AdGate.
 */
package com.lormetor.uninstall;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lormetor.uninstall.config.ConfigLoader;
import com.lormetor.uninstall.config.ConfigPrefs;
import com.lormetor.uninstall.data.CleanStatsReporter;
import com.lormetor.uninstall.helper.CleanAdLoader;
import com.lormetor.uninstall.helper.CleanAdLoader$1;
import com.lormetor.uninstall.ui.CleanActivity;

import java.lang.ref.WeakReference;

import org.homeplanet.prefs.PrefUtils;
import org.galvalor.config.ConfigReader;
import org.galvalor.stark.openapi.ActionCallback;
import org.galvalor.stark.openapi.AdLoader;
import org.galvalor.stark.openapi.AdRequestOptions;

/**
 * App卸载清理,单例模式
 *
 */
public class UninstallCleaner {
    private static volatile UninstallCleaner instance;
    Context context;
    String packageName;
    boolean firstRun;
    /**
     * Created in the field initializer, before the constructor body runs, so the handler exists
     * before tryShowClean is first called.
     */
    Handler handler = new CleanHandler(this);
    public static boolean receiverActive;
    AppUninstalledReceiver receiver;

    private UninstallCleaner(Context context) {
        this.context = context;
        // Marks the receiver active before registration, so AdGate's check sees it as soon as the
        // singleton exists.
        receiverActive = true;
        firstRun = true;
        receiver = new AppUninstalledReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        this.context.registerReceiver(receiver, filter);
        // This first call only clears firstRun and returns, so construction never shows anything.
        tryShowClean();
    }

    /**
     * Double-checked locking on the volatile field builds one instance. Only the context from the
     * first call is kept, and later contexts are ignored.
     */
    public static UninstallCleaner getInstance(Context context) {
        if(instance==null){
            synchronized (UninstallCleaner.class){
                if(instance==null){
                    instance=new UninstallCleaner(context);
                }
            }
        }
        return instance;
    }


    public final void tryShowClean() {
        // Consumes the call made from the constructor; each later call does the full check.
        if (firstRun) {
            firstRun = false;
            return;
        }

        // Same lock object as getInstance, so a show attempt cannot overlap construction or
        // another attempt.
        synchronized (UninstallCleaner.class) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            CleanAdLoader loader = CleanAdLoader.getInstance(context);
            // -1 means do nothing, 0 means a request was started and the show is deferred, and 1
            // means an ad is cached and the show happens now.
            int action = -1;
            if (loader.hasCachedAd()) {
                action = 1;
            } else if (!(loader.adLoader != null && loader.adLoader.delegate.isLoading())) {
                long countRequest = PrefUtils.getLong(loader.context, "uninstall_clean_prefs", String.valueOf("count_request".hashCode()), 0L);
                // Despite its name, this is the time in milliseconds since the last recorded
                // request, not the clock time.
                long currentTime = System.currentTimeMillis() - countRequest;
                ConfigPrefs intervalPrefs = ConfigPrefs.getInstance(loader.context);
                long defaultInterval = intervalPrefs.getLong("interval.min", 5L);
                long intervalMin = intervalPrefs.remoteConfig.getLong(intervalPrefs.context, "fbuF1C", defaultInterval);
                // A negative interval falls back to 5 minutes. With 5, a request made 4 minutes
                // ago gives 240000 ms, which is not above 300000, so no request is made and action
                // stays -1.
                if (intervalMin < 0) {
                    intervalMin = 5L;
                }
                if (currentTime > intervalMin * 60000L) {
                    ConfigPrefs strategyPrefs = ConfigPrefs.getInstance(loader.context);
                    String strategy = ConfigReader.getString(strategyPrefs, "stark.ad.id.strategy", "");
                    if (TextUtils.isEmpty(strategy)) {
                        // An empty configured strategy is replaced by the default property value,
                        // and the remote value can still override it.
                        strategy = org.galvalor.props.DefaultProps.getInstance(strategyPrefs.context).get("stark.ad.id.strategy");
                    }
                    String idStrategy = strategyPrefs.remoteConfig.getString(strategyPrefs.context, "TsUFc4", "smaPxg", strategy);
                    ConfigPrefs waitingPrefs = ConfigPrefs.getInstance(loader.context);
                    long defaultWaiting = waitingPrefs.getLong("stark.ad.best.waiting.second", 5L);
                    long waitingSeconds = waitingPrefs.remoteConfig.getLong(waitingPrefs.context, "mHtZhl3", defaultWaiting);
                    // A negative wait falls back to 5 seconds; 5 seconds gives bestWaitingMillis
                    // 5000.
                    if (waitingSeconds < 0) {
                        waitingSeconds = 5L;
                    }
                    long waitingMillis = waitingSeconds * 1000L;
                    String positionId = ConfigLoader.getInstance(ConfigPrefs.getInstance(loader.context).context).getString("stark.ad.position.id", "SHe9Uc2", "");
                    if (loader.adLoader != null) {
                        // The old loader and loaded ad get their listeners cleared before being
                        // destroyed, so callbacks from the replaced objects are not delivered.
                        loader.adLoader.setListener(null);
                        loader.adLoader.delegate.destroy();
                    }
                    if (loader.loadedAd != null) {
                        loader.loadedAd.setListener((ActionCallback) null);
                        loader.loadedAd.destroy();
                    }
                    AdLoader.Builder loaderBuilder = new AdLoader.Builder(loader.context, "M-UninstallClean-S-0033", positionId);
                    AdRequestOptions.Builder optionsBuilder = new AdRequestOptions.Builder();
                    optionsBuilder.preloadIcon = true;
                    optionsBuilder.bestWaitingMillis = waitingMillis;
                    optionsBuilder.idStrategy = idStrategy;
                    optionsBuilder.preloadImage = true;
                    loaderBuilder.options = optionsBuilder.build();
                    loader.adLoader = loaderBuilder.build();
                    loader.adLoader.setListener(new CleanAdLoader$1(loader));
                    Context context = loader.context;
                    long currentTimeMillis = System.currentTimeMillis();
                    // The timestamp is saved before load() runs, so the interval counts from the
                    // request even if loading later fails.
                    PrefUtils.setLong(context, "uninstall_clean_prefs", String.valueOf("count_request".hashCode()), currentTimeMillis);
                    CleanStatsReporter.report(loader.context, 2);
                    loader.adLoader.delegate.load();
                    action = 0;
                }
            }
            switch (action) {
                case 0:
                    // Removing the earlier message first means repeated attempts leave one pending
                    // show, due 2 seconds after the latest request.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 2000L);
                    break;
                case 1:
                    showCleanActivity();
                    break;
                default:
                    break;
            }
        }
    }

    final void showCleanActivity() {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // Called directly when an ad is cached, or from the handler after the delay even if the
        // load has not finished.
        CleanActivity.start(context, packageName);
    }

    private static final class CleanHandler extends Handler {
        WeakReference<UninstallCleaner> ownerRef;

        CleanHandler(UninstallCleaner cleaner) {
            // The cleaner may be created on a worker thread without a Looper
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<UninstallCleaner>(cleaner);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message type leads to the same show; nothing happens once the cleaner has been
            // garbage-collected.
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }

            ownerRef.get().showCleanActivity();
        }
    }
}
