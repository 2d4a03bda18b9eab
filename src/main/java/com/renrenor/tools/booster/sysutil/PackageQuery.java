/*
 * Wraps PackageManager lookups so that failures become null or false instead of exceptions. It
 * also reduces a package's first signing certificate to a digest string.
 * getPackageInfoWithSignatures supplies the PackageInfo that getSignatureHash needs, because the
 * plain getPackageInfo call requests no signatures.
 */
package com.renrenor.tools.booster.sysutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.List;

public final class PackageQuery {
    /**
     * Synchronized on the class, so concurrent callers query the installed list one at a time;
     * returns null if the query throws.
     */
    public static synchronized List<PackageInfo> getInstalledPackages(Context ctx) {
        List<PackageInfo> packages = null;

        PackageManager pm = ctx.getPackageManager();
        try {
            packages = pm.getInstalledPackages(0);
        } catch (Exception e) {
        }

        return packages;
    }

    public static PackageInfo getPackageInfo(Context ctx, String pn) {
        PackageManager pm = ctx.getPackageManager();
        try {
            return pm.getPackageInfo(pn, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isApplicationDisabled(Context ctx, String pn) {
        PackageManager pm = ctx.getPackageManager();

        int setting = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        try {
            setting = pm.getApplicationEnabledSetting(pn);
        } catch (Exception e) {
            // An unknown package or any other failure reports the app as not disabled.
            return false;
        }

        // Only the explicit disabled state counts; the default, enabled and user-disabled states
        // all return false.
        return setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public static PackageInfo getPackageInfoWithSignatures(Context ctx, String pn) {
        PackageManager pm = ctx.getPackageManager();
        try {
            return pm.getPackageInfo(pn, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSignatureHash(PackageInfo info) {
        if (null == info) {
            return null;
        }

        Signature[] sigs = info.signatures;
        // Only the first signature is hashed; null info, an empty signature array or a digest
        // error all give null.
        if (sigs != null && sigs.length > 0) {
            try {
                return SignatureDigest.digest(sigs[0].toByteArray());
            } catch (Exception e) {
            }
        }

        return null;
    }
}
