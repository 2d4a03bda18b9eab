/*
 * A toast line with the amount of memory the clean freed, filled into the one_tap_clean_freed
 * string.
 */
package com.lanvavik.launcher.clean.render;

import android.content.Context;

import com.lanvavik.tools.booster.R;
import com.renrenor.tools.booster.sysutil.SystemUtils;

/** The memory the clean freed. */
public class CleanResultRender extends CleanRender {
    private final long freedKb;

    public CleanResultRender(Context context, long freedKb) {
        super(context);
        this.freedKb = freedKb;
    }

    @Override
    protected CharSequence getText() {
        // The amount is kept in KB and multiplied by 1024 to get bytes, so 2048 KB becomes
        // 2097152.
        return context.getString(R.string.one_tap_clean_freed, SystemUtils.formatByteSize(freedKb * 1024));
    }
}
