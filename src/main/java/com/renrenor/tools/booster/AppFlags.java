package com.renrenor.tools.booster;

/** Build switches of this version. */
public class AppFlags {
    /** Share, rating, website and social follow entries are offered. */
    public static boolean showSocialEntries = true;
}
