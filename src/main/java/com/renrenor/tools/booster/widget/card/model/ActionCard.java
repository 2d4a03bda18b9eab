package com.renrenor.tools.booster.widget.card.model;

import com.renrenor.tools.booster.widget.model.HomeCardFiveModel;

/** A card that is only a tap target. */
public class ActionCard extends HomeCardFiveModel {
}
