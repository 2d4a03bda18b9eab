/*
 * Binds a JunkGuideCard into the plain text layout, formatting its byte size with the context the
 * constructor keeps.
 */
package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.view.View;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.widget.card.model.JunkGuideCard;
import com.renrenor.tools.booster.widget.model.CardItem;

/** Offers the junk clean: the junk size, and a button that reports onActionClick. */
public final class JunkPermissionGuideHolder extends TextCardHolder {
    private final Context context;

    public JunkPermissionGuideHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bind(CardItem data) {
        super.bind(data);
        JunkGuideCard model = (JunkGuideCard) data;
        // Built in every case: it is the title when the card has none, and the summary otherwise.
        String size = context.getString(R.string.result_card_junk_title, SystemUtils.formatByteSize(model.junkSize));
        // Example: a null title puts the size line on top and hides the summary; the button text
        // is always the fixed clean label.
        show(model.title != null ? model.title : size, model.title != null ? size : null,
                context.getString(R.string.result_card_clean));
    }
}
