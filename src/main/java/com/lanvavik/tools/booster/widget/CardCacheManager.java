/*
 * A process-wide singleton that hands out app icons by package name. Each icon is loaded from the
 * package manager on first use, and up to 32 are kept in an LRU cache.
 */
package com.lanvavik.tools.booster.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** App icons shown on cards, kept while the result page lives. */
public class CardCacheManager {
    private static CardCacheManager instance;
    public final CacheHolder holder;

    public static class CacheHolder {
        public final Context context;
        /**
         * Without a sizeOf override each icon counts as one entry, so the limit is 32 icons, not
         * bytes.
         */
        public final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(32);

        CacheHolder(Context context) {
            this.context = context;
        }
    }

    private CardCacheManager(Context context) {
        holder = new CacheHolder(context);
    }

    public static synchronized CardCacheManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity alive.
            instance = new CardCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The app's icon, or null when the app is not installed. */
    public Drawable getIcon(String packageName) {
        Drawable icon = holder.cache.get(packageName);
        if (icon == null) {
            try {
                icon = holder.context.getPackageManager().getApplicationIcon(packageName);
                holder.cache.put(packageName, icon);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing app is not cached, so each later call asks the package manager again.
                return null;
            }
        }
        return icon;
    }
}
