/*
 * Common base that makes each card holder both a RecyclerView holder and a CardBinder.
 */
package com.renrenor.tools.booster.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements CardBinder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
