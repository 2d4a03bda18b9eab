/*
 * Writes the system screen-off timeout setting, in milliseconds, through the content resolver.
 */
package com.renrenor.tools.booster.sysutil;

import android.content.Context;
import android.provider.Settings;

public final class ScreenTimeout {
	public static void setScreenOffTimeout(Context ctx, long timeout) {
		Settings.System.putLong(ctx.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, timeout);
	}
}
