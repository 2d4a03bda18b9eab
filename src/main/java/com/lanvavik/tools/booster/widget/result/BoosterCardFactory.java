package com.lanvavik.tools.booster.widget.result;

import android.content.Context;

import com.lanvavik.tools.booster.widget.result.card.BoosterCard;

import java.util.ArrayList;
import java.util.List;

public class BoosterCardFactory {

    /**
     * The cross-promotion cards of the given placement. Their feed is an outside service that this
     * build does not reach, so there is nothing to show.
     */
    public static List<BoosterCard> create(Context context, int placement) {
        return new ArrayList<BoosterCard>();
    }
}
