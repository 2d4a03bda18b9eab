package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.view.View;

import com.lib.ads.view.BigAdsView;
import com.renrenor.tools.booster.widget.model.AdCardModel;
import com.renrenor.tools.booster.widget.model.CardItem;

/** The big native ad card: the page's own title and text above the ad; a tap runs the card's listener. */
public final class BigAdCardHolder extends BaseViewHolder {

    public BigAdCardHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CardItem data) {
        AdCardModel model = (AdCardModel) data;
        BigAdsView view = (BigAdsView) itemView;
        view.setTopTitle(model.title);
        view.setTopDesc(model.body);
        view.setOnClickListener(model.clickListener);
    }
}
