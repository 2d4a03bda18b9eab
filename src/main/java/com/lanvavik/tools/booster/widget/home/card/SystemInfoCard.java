package com.lanvavik.tools.booster.widget.home.card;

import android.view.View;

/** The device-status header: memory and storage used and total (bytes), with its buttons. */
public class SystemInfoCard extends BaseCard {

    /** Told where the header's bottom edge lies in the list, each time it is laid out. */
    public interface Callback {
        void onHeaderLayout(int y);
    }

    public boolean isBoosting;
    public long usedMemory;
    public long totalMemory;
    public long usedSpace;
    public long totalSpace;
    public View.OnClickListener boostListener;
    public View.OnClickListener detailListener;
    public View.OnClickListener shortcutsListener;
    public Callback callback;

    @Override
    public int getType() {
        return 14;
    }
}
