/*
 * Builds styled text from string templates, plus a few display helpers. It finds each formatted
 * argument in the result and spans it with a colour and a typeface style. highlight styles one
 * argument of a caller-given template, and formatHighlightedColors styles two arguments of a fixed
 * template. Both return the unstyled text, or an empty builder, when anything throws. init stores
 * display metrics in a shared static field, and forceShowOverflowMenu caches a window flag that it
 * reads by reflection.
 */
package com.renrenor.tools.booster.sysutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renrenor.tools.booster.R;

public final class UiUtils {
    public static SpannableStringBuilder highlight(Context context, int templateId, int bizColorId, int typefaceStyle,
                                                 String... arguments) {
        // Only the first argument is styled, even when more are passed for formatting.
        int placeHolderCount = 1;
        String template = null;
        try {
            template = context.getString(templateId, (Object[]) arguments);
            if (null == template) {
                return new SpannableStringBuilder("");
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(template);

            int[] argIdxes = new int[placeHolderCount];

            for (int i = 0; i <= placeHolderCount - 1; i++) {
                argIdxes[i] = template.indexOf(arguments[i]);
            }

            for (int i = 0; i <= placeHolderCount - 1; i++) {
                // The span covers the first occurrence of the argument in the formatted text.
                // Example: "Freed %1$s" with "20MB" becomes "Freed 20MB", styled from 6 to 10. If
                // the argument text is not found, indexOf returns -1, setSpan throws, and the
                // plain text is returned.
                argIdxes[i] = template.indexOf(arguments[i]);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(bizColorId)),
                        argIdxes[i],
                        argIdxes[i] + arguments[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                builder.setSpan(new StyleSpan(typefaceStyle),
                        argIdxes[i],
                        argIdxes[i]
                                + arguments[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        } catch (Exception e) {
            // template is still null only if getString itself threw, so an empty builder is
            // returned.
            if (null == template) {
                template = "";
            }
            return new SpannableStringBuilder(template);
        }
    }

    /**
     * Same as highlight for two arguments, each with its own colour and style.
     * bizColorIds, typefaceStyles and arguments each need at least two entries.
     */
    public static SpannableStringBuilder formatHighlightedColors(Context context, int[] bizColorIds, int[] typefaceStyles, String... arguments) {
        // Always formats the fixed R.string.app_clean_h_c_t template rather than one the caller
        // chooses.
        int placeHolderCount = 2;
        String template = null;
        try {
            template = context.getString(R.string.app_clean_h_c_t, (Object[]) arguments);
            if (null == template) {
                return new SpannableStringBuilder("");
            }


            SpannableStringBuilder builder = new SpannableStringBuilder(template);

            int[] argIdxes = new int[placeHolderCount];

            for (int i = 0; i < placeHolderCount; i++) {
                argIdxes[i] = template.indexOf(arguments[i]);
            }

            for (int i = 0; i < placeHolderCount; i++) {
                argIdxes[i] = template.indexOf(arguments[i]);
                // Argument i takes colour bizColorIds[i] and style typefaceStyles[i]; an
                // out-of-range index throws and falls back to the plain text.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(bizColorIds[i])),
                        argIdxes[i],
                        argIdxes[i] + arguments[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                builder.setSpan(new StyleSpan(typefaceStyles[i]),
                        argIdxes[i],
                        argIdxes[i]
                                + arguments[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        } catch (Exception e) {
            if (null == template) {
                template = "";
            }
            return new SpannableStringBuilder(template);
        }
    }

    /** Display metrics of the screen that called init last. */
    public static DisplayMetrics metrics;

    public static void init(Activity activity) {
        // The field stays null until init runs at least once.
        metrics = activity.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. Example: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Zero means not yet looked up; after the first call the field holds either the real flag or
     * the failure marker, and it is reused.
     */
    private static int menuKeyFlag;

    public static boolean forceShowOverflowMenu(Activity activity) {
        if (menuKeyFlag == 0) {
            try {
                // getInt(null) works because the field being read is a static constant.
                menuKeyFlag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            } catch (Exception e) {
                menuKeyFlag = 0x88888888;
            }
        }

        // The marker value means the lookup failed, so no flag is added and the method returns
        // false.
        boolean canSet = (menuKeyFlag != 0x88888888);
        if (canSet) {
            activity.getWindow().addFlags(menuKeyFlag);
        }

        return canSet;
    }
}
