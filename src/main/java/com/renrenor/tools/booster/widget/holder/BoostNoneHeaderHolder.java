package com.renrenor.tools.booster.widget.holder;

import android.text.TextUtils;
import android.view.View;

import com.renrenor.tools.booster.widget.card.model.AccessibilityBoostCard;
import com.renrenor.tools.booster.widget.model.CardItem;

/** What a boost freed, and the apps that a deep boost could still stop. */
public final class BoostNoneHeaderHolder extends TextCardHolder {

    public BoostNoneHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);
        AccessibilityBoostCard model = (AccessibilityBoostCard) data;
        show(model.title, model.appNames == null || model.appNames.isEmpty() ? null
                : TextUtils.join(", ", model.appNames), null);
    }
}
