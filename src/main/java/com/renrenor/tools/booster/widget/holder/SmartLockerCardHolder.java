/*
 * Binds a ResultCardItem into its own icon, title, summary and button views, looked up once by id
 * in the constructor. bind picks between the card's texts and fixed enabled strings, and onClick
 * routes taps by which view was hit.
 */
package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.ResultCardItem;

/**
 * The smart-locker card. Once the locker is on it shows the enabled look. A tap on the button
 * reports onActionClick, a tap elsewhere onItemClick.
 */
public final class SmartLockerCardHolder extends BaseViewHolder implements View.OnClickListener {
    public ResultCardItem card;
    public Context context;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;

    public SmartLockerCardHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descView = (TextView) itemView.findViewById(R.id.summary);
        buttonView = (TextView) itemView.findViewById(R.id.action);
        // One listener serves both views; onClick tells them apart by comparing against
        // buttonView.
        itemView.setOnClickListener(this);
        buttonView.setOnClickListener(this);
    }

    @Override
    public void bind(CardItem data) {
        card = (ResultCardItem) data;
        // Resource id 0 leaves the icon empty, so only an enabled card shows the check.
        iconView.setImageResource(card.enabled ? R.drawable.blue_check_icon : 0);
        // When enabled, the card's own title, desc and buttonText are ignored.
        titleView.setText(card.enabled ? context.getString(R.string.smart_locker_enabled_title) : card.title);
        descView.setText(card.enabled ? context.getString(R.string.smart_locker_enabled_desc) : card.desc);
        buttonView.setText(card.enabled ? context.getString(R.string.smart_locker_enabled_btn_text) : card.buttonText);
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind, or on a card without a callback, do nothing.
        if (card == null || card.callback == null) {
            return;
        }
        if (v == buttonView) {
            card.callback.onActionClick(getAdapterPosition(), card);
        } else {
            card.callback.onItemClick(getAdapterPosition(), card);
        }
    }
}
