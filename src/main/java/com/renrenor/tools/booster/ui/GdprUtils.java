package com.renrenor.tools.booster.ui;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Whether the user is in a country of the GDPR (the EU and the EEA), where cards ask less. */
public class GdprUtils {
    private static final List<String> COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public static boolean shouldShowGdpr(Context context) {
        return COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.US));
    }
}
