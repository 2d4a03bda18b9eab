package com.lanvavik.tools.booster.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.commonlib.util.ToastUtils;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.utils.AppListCache;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.global.utils.ShortcutUtils;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.cpu.ui.CpuCoolerActivity;
import com.lanvavik.tools.booster.feedback.FeedbackActivity;
import com.lanvavik.tools.booster.widget.home.HomeListAdapter;
import com.lanvavik.tools.booster.widget.home.card.ActionCard;
import com.lanvavik.tools.booster.widget.home.card.AppLockCard;
import com.lanvavik.tools.booster.widget.home.card.BannerCard;
import com.lanvavik.tools.booster.widget.home.card.BaseCard;
import com.lanvavik.tools.booster.widget.home.card.CleanCard;
import com.lanvavik.tools.booster.widget.home.card.SystemInfoCard;
import com.lanvavik.tools.booster.widget.result.RateUsListener;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.rubbish.cache.AppCleanActivity;
import com.rubbish.cache.scanner.ScanResultCache;
import com.valdeza.activity.BatterySaverActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's cards: the list they show in, what the cards offer, and where a tap on one
 * leads. The background apps are measured once at creation, for the boost cards' sizes.
 */
public class HomeCardManager implements SystemInfoCard.Callback {
    /** How many apps an app-lock card shows. */
    private static final int APP_LOCK_ITEMS = 4;

    public final Activity activity;
    public final Context context;
    public final HomeListAdapter adapter;
    public ArrayList<BaseCard> cards;
    public ArrayList<BaseCard> extraCards;
    public SystemInfoCard systemInfoCard;
    /** Memory the background apps use, as the scan at creation found it. */
    public int boostableMemoryMb;
    private long boostableMemoryKb;
    /** Keep the shown clean card while its app is installed: set once the user has opened it. */
    public boolean keepInstalledCards;
    /** The shown clean card's app has been cleaned (set when its clean screen returns). */
    public boolean cleanFinished;

    public final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCardClick((BaseCard) v.getTag(), v);
        }
    };

    public HomeCardManager(Activity activity, RecyclerView list) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        adapter = new HomeListAdapter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ProcessClearTask scan = new ProcessClearTask(context, new ProcessClearTask.Listener() {
            @Override
            public void onScanFinished(long memoryTotal, int count, List<ProcessRunningInfo> list) {
                boostableMemoryKb = memoryTotal;
                boostableMemoryMb = (int) (memoryTotal / 1024);
            }
        });
        scan.autoBoost = false;
        scan.start();
    }

    /** The first apps of the list, for an app-lock card. */
    public static List<String> buildAppList(List<String> apps) {
        return new ArrayList<String>(apps.subList(0, Math.min(APP_LOCK_ITEMS, apps.size())));
    }

    /** KB that a boost of the background apps would free. */
    public long getSuperBoostSize() {
        return boostableMemoryKb;
    }

    /** A clean card for the first installed app with cache, or null. */
    public BaseCard createCleanCard() {
        return buildCleanCard(null);
    }

    /**
     * The clean card to show in place of current: another app's, or null when there is none or
     * current is to be kept (opened by the user and not yet cleaned).
     */
    public BaseCard nextCleanCard(CleanCard current, boolean keepInstalled) {
        if (keepInstalled && !cleanFinished) {
            return null;
        }
        BaseCard next = buildCleanCard(current.packageName);
        if (next != null) {
            keepInstalledCards = false;
            cleanFinished = false;
        }
        return next;
    }

    private BaseCard buildCleanCard(String exclude) {
        String pkg = AppCleanHelper.pickPackage(context, true, false, exclude);
        if (pkg == null) {
            return null;
        }
        CleanCard card = new CleanCard();
        card.packageName = pkg;
        card.update(ScanResultCache.get(pkg));
        card.clickListener = cardClickListener;
        return card;
    }

    @Override
    public void onHeaderLayout(int y) {
        if (adapter.birdAnimListener != null) {
            adapter.birdAnimListener.onLayout(y);
        }
    }

    /** Opens what a card offers, by its type. */
    void onCardClick(BaseCard card, View view) {
        switch (card.getType()) {
            case 15:
                if (((ActionCard) card).isBoostAction) {
                    ActivityRouter.startBoostMain(activity);
                } else {
                    SystemUtils.goToAppMarket(activity);
                }
                break;
            case 16:
                if (((BannerCard) card).isFiveStar) {
                    new RateUsListener(context).onClick(view);
                } else {
                    SystemUtils.goToAppMarket(activity);
                }
                break;
            case 38:
                // The super-boost card's button asks for a rating; the card itself boosts.
                if (view.getId() == R.id.boost_card_list_item_card_4_btn) {
                    new RateUsListener(context).onClick(view);
                    break;
                }
            case 19:
            case 36:
                ActivityRouter.startBoostMain(activity);
                break;
            case 32:
                Prefs.putBoolean(context, "sp_key_is_user_learned_applock_action_or_card", true);
                AppLockPasswordActivity.start(activity);
                break;
            case 34:
                FeedbackActivity.start(activity);
                break;
            case 35:
                BatterySaverActivity.launch(activity);
                break;
            case 37:
                // Authorization: the accessibility settings, with the guide over them.
                try {
                    activity.startActivity(AccessibilityMonitor.getSettingsIntent());
                } catch (RuntimeException ignored) {
                }
                new AccessibilityGuideView(activity).show();
                break;
            case 39:
                activity.startActivity(new Intent(activity, CpuCoolerActivity.class));
                break;
            case 40:
                keepInstalledCards = true;
                AppCleanActivity.startForResult(activity, 100, ((CleanCard) card).packageName);
                break;
            default:
                break;
        }
    }

    /** Pins the one-tap boost shortcut to the home screen and says so. */
    public static void createShortcut(Context context) {
        ShortcutUtils.createShortcut(context, context.getString(R.string.string_setting_list_item_sleep_and_screenoff),
                R.drawable.onetap_turbo_boost, new ComponentName(context, OneTapTurboCleanWithoutLockActivity.class),
                "one_tap_turbo_boost_shortcut", false);
        ToastUtils.show(Toast.makeText(context, R.string.one_tap_hibernate_shortcut_created, Toast.LENGTH_SHORT));
    }

    /** The header's boost button: the bird flies off and the boost screen opens. */
    public static class BoostClickListener implements View.OnClickListener {
        private final HomeCardManager manager;

        public BoostClickListener(HomeCardManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            if (manager.systemInfoCard.isBoosting) {
                return;
            }
            manager.systemInfoCard.isBoosting = true;
            manager.adapter.notifyCardsChanged();
            if (manager.adapter.birdAnimListener != null) {
                manager.adapter.birdAnimListener.onFly();
            }
            ActivityRouter.startBoostMain(manager.activity);
        }
    }

    /** The header's detail button: the system's storage settings. */
    public static class DetailClickListener implements View.OnClickListener {
        private final HomeCardManager manager;

        public DetailClickListener(HomeCardManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            try {
                manager.activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** The header's shortcut button: the one-tap boost shortcut. */
    public static class ShortcutsClickListener implements View.OnClickListener {
        private final HomeCardManager manager;

        public ShortcutsClickListener(HomeCardManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            createShortcut(manager.context);
        }
    }

    /** The unexpected-apps tip: the boost screen, where the apps that keep running are chosen. */
    public static class AddUnexpectedAppsListener implements View.OnClickListener {
        private final HomeCardManager manager;

        public AddUnexpectedAppsListener(HomeCardManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            ActivityRouter.startBoostMain(manager.activity);
        }
    }

    /** Loads the lockable apps for an app-lock card in the background, then shows them. */
    public static class AppLockItemsLoader implements Runnable {
        private final HomeCardManager manager;
        private final AppLockCard card;

        public AppLockItemsLoader(HomeCardManager manager, AppLockCard card) {
            this.manager = manager;
            this.card = card;
        }

        @Override
        public void run() {
            AppListCache.load(manager.context);
            if (AppListCache.apps != null) {
                card.appItems = buildAppList(AppListCache.apps);
            }
            card.isLoaded = true;
            manager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    manager.adapter.notifyCardsChanged();
                }
            });
        }
    }
}
