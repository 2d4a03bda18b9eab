// Stand-in for the common library's app-icon source (com.android.commonlib.imageloader.source).
package com.android.commonlib.imageloader.source;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppIconFetcher {
    private final PackageManager packageManager;

    public AppIconFetcher(Context context) {
        packageManager = context.getPackageManager();
    }

    /** The app's icon; the system's default icon for a package that is not installed. */
    public Drawable fetch(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }
}
