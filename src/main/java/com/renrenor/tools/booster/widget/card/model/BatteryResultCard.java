package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.HeaderCardModel;

/** The battery saver's result header: how long the battery now lasts longer. */
public class BatteryResultCard extends HeaderCardModel {
    public String actionText;

    @Override
    public int getCardType() {
        return 56;
    }
}
