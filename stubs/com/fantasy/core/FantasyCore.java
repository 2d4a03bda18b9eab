// Stand-in for the full-screen-ad SDK's core (com.fantasy.core): nothing is blocked.
package com.fantasy.core;

import android.content.Context;

import java.util.Locale;

public class FantasyCore {

    public static int getBlockState(Context context) {
        return 0;
    }

    /** The device's country and language. */
    public static String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguageCode(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
