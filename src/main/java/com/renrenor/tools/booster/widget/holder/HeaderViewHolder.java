/*
 * Binds a result header card by copying the model's title, summary and icon into three views, each
 * only when the model provides a value.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.HeaderCardModel;

public final class HeaderViewHolder extends BaseViewHolder implements CardBinder {

    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    private View rootView;

    /**
     * Holds the number given to the constructor. ResultCardFactory supplies one per header view
     * type.
     */
    private int style;

    public HeaderViewHolder(View itemView, int viewType) {
        super(itemView);

        this.style = viewType;
        rootView = itemView;

        titleView = (TextView) itemView.findViewById(R.id.action_result_header_title);
        summaryView = (TextView) itemView.findViewById(R.id.action_result_header_summary);
        iconView = (ImageView) itemView.findViewById(R.id.action_result_header_img);
    }

    @Override
    public void bind(final CardItem data) {
        if (data == null) {
            return;
        }

        HeaderCardModel headerCardModel = (HeaderCardModel) data;

        final String title = headerCardModel.title;
        final String summary = headerCardModel.summary;

        // A null title or summary, or an iconRes of 0 or less, leaves that view as a reused holder
        // last showed it.
        if (title != null) {
            titleView.setText(title);
        }
        if (summary != null) {
            summaryView.setText(summary);
        }
        if (headerCardModel.iconRes > 0) {
            iconView.setImageResource(headerCardModel.iconRes);
        }
    }
}
