/*
 * Gives the memory result header card type 2; its text and icon fields come from HeaderCardModel.
 */
package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.HeaderCardModel;

/** The freed memory result header. */
public class RamResultCard extends HeaderCardModel {

    @Override
    public int getCardType() {
        return 2;
    }
}
