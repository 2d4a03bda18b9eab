package com.valdeza.view;

import com.renrenor.launcher.stats.action.ActionLogger;
import com.ui.lib.customview.CustomScrollView;

/** Logs, once, that the tips were scrolled to be read. */
public final class BatteryHeaderView$2 implements CustomScrollView.Callback {
    final BatteryHeaderView header;
    private boolean logged;

    public BatteryHeaderView$2(BatteryHeaderView header) {
        this.header = header;
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY) {
        if (!logged && scrollY > oldScrollY) {
            logged = true;
            ActionLogger.logAction("PowerSavePage", "TipsScroll", null);
        }
    }
}
