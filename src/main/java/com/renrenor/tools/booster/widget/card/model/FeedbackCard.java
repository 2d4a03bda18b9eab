package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.BoostCardFourModel;

/** The feedback card; a tap on it opens the feedback screen. */
public class FeedbackCard extends BoostCardFourModel {
    public boolean closable;

    @Override
    public int getCardType() {
        return 34;
    }
}
