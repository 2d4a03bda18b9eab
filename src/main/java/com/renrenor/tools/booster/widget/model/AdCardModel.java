/*
 * Carries a native ad with its text, click listener, style and closable flag. View type 54 makes
 * ResultCardFactory build a BigAdCardHolder for it.
 */
package com.renrenor.tools.booster.widget.model;

import android.view.View;

public final class AdCardModel extends BaseCardModel {

    public org.galvalor.stark.openapi.NativeAd nativeAd;

    public String title;
    public String body;

    public View.OnClickListener clickListener = null;

    public int style;

    public boolean closable;

    @Override
    public int getViewType() {
        return 54;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

}
