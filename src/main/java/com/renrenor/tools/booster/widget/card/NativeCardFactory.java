package com.renrenor.tools.booster.widget.card;

import android.content.Context;

import com.renrenor.tools.booster.widget.model.ResultNativeItem;

import java.util.ArrayList;
import java.util.List;

public class NativeCardFactory {

    /**
     * The cross-promotion cards of the given placement. Their feed is an outside service that this
     * build does not reach, so there is nothing to show.
     */
    public static List<ResultNativeItem> createCards(Context context, int type) {
        return new ArrayList<ResultNativeItem>();
    }
}
