/*
 * Gives the CPU result header card type 3; its text and icon fields come from HeaderCardModel.
 */
package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.HeaderCardModel;

/** The CPU cooling result header. */
public class CpuResultCard extends HeaderCardModel {

    @Override
    public int getCardType() {
        return 3;
    }
}
