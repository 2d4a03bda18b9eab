package com.lanvavik.tools.booster.ui;

import android.content.Context;

import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.widget.result.card.AppCleanCard;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;
import com.lanvavik.tools.booster.widget.result.listener.CardClickListener;
import com.rubbish.cache.scanner.ScanResultCache;

import org.obvabex.common.utils.PackageUtils;

/** Picks the messaging app whose cache a result page offers to clean. */
public class AppCleanHelper {
    private static final String[] APPS = {"com.whatsapp", "com.facebook.katana"};
    /** An app whose card was tapped is not offered again for a day (the pref holds minutes). */
    private static final int CLICK_PAUSE_MINUTES = 24 * 60;

    public static String getKeySuffix(String packageName) {
        return "_" + packageName;
    }

    /**
     * Fills the card for the first installed app with junk, or returns null. Without requireCache an
     * app that keeps files but no cache is offered too; with skipClicked an app whose card was
     * tapped lately is passed over.
     */
    public static ResultCard buildCard(Context context, AppCleanCard card, boolean requireCache,
                                       boolean skipClicked, CardClickListener listener) {
        String pkg = pickPackage(context, requireCache, skipClicked, null);
        if (pkg == null) {
            return null;
        }
        card.packageName = pkg;
        card.update(ScanResultCache.get(pkg));
        card.listener = listener;
        return card;
    }

    /** The first installed app other than exclude with junk as buildCard counts it, or null. */
    public static String pickPackage(Context context, boolean requireCache, boolean skipClicked, String exclude) {
        int now = (int) ((System.currentTimeMillis() / 1000) / 60);
        for (String pkg : APPS) {
            if (pkg.equals(exclude) || !PackageUtils.isInstalled(context, pkg)) {
                continue;
            }
            int clicked = Prefs.getInt(context, "sp_key_app_clean_card_click" + getKeySuffix(pkg), 0);
            if (skipClicked && clicked > 0 && now - clicked < CLICK_PAUSE_MINUTES) {
                continue;
            }
            ScanResultCache.AppCacheInfo info = ScanResultCache.get(pkg);
            if (info.cacheSize > 0 || (!requireCache && info.fileCount > 0)) {
                return pkg;
            }
        }
        return null;
    }
}
