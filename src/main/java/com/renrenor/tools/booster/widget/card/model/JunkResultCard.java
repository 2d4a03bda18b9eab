/*
 * Gives the junk result header card type 13; its text and icon fields come from HeaderCardModel.
 */
package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.HeaderCardModel;

/** The cleaned junk result header. */
public class JunkResultCard extends HeaderCardModel {

    @Override
    public int getCardType() {
        return 13;
    }
}
