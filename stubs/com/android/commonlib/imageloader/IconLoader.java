// Stand-in for the common library's icon loader (com.android.commonlib.imageloader): puts an app's icon,
// from the registered fetcher, into an image view.
package com.android.commonlib.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.android.commonlib.imageloader.source.AppIconFetcher;

public class IconLoader {
    private static IconLoader instance;
    private AppIconFetcher fetcher;

    public static synchronized IconLoader getInstance(Context context) {
        if (instance == null) {
            instance = new IconLoader();
        }
        return instance;
    }

    /** The latest fetcher replaces the one before. */
    public void register(AppIconFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void loadIcon(ImageView view, String packageName) {
        if (view != null && fetcher != null) {
            view.setImageDrawable(fetcher.fetch(packageName));
        }
    }
}
