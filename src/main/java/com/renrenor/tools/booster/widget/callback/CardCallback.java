package com.renrenor.tools.booster.widget.callback;

import com.renrenor.tools.booster.widget.model.CardItem;

/**
 * Card回调
 */
public abstract class CardCallback {

    /**
     * 选中item的回调方法
     *
     * @param pos  adapter position
     */
    public abstract void onItemClick(final int pos, final CardItem data);

    /**
     * 点击item操作按钮的回调方法
     *
     * @param pos  adapter position
     */
    public void onActionClick(final int pos, final CardItem data) {
    }

}
