package com.renrenor.tools.booster.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Keeps the card thumbnails of the result pages in memory. */
public class ThumbnailLoader {
    private static ThumbnailLoader instance;

    public final ThumbnailCache cache;

    private ThumbnailLoader(Context context) {
        cache = new ThumbnailCache(context);
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** Thumbnails by key, up to an eighth of the heap in bytes. */
    public static class ThumbnailCache {
        public final Context context;
        public final LruCache<String, Bitmap> lruCache;

        ThumbnailCache(Context context) {
            this.context = context;
            lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }
}
