package com.renrenor.tools.booster.widget.holder;

import android.view.View;
import android.widget.TextView;

import com.renrenor.tools.booster.R;

/**
 * A card of the plain layout: a title, a summary and an action button. A tap on the button goes to
 * the callback's onActionClick, a tap elsewhere to its onItemClick.
 */
public abstract class TextCardHolder extends SimpleCardHolder {
    protected final TextView titleView;
    protected final TextView summaryView;
    protected final TextView actionView;

    public TextCardHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        actionView = (TextView) itemView.findViewById(R.id.action);
        actionView.setOnClickListener(this);
    }

    /** A null summary or action hides that view. */
    protected void show(CharSequence title, CharSequence summary, CharSequence action) {
        titleView.setText(title);
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        actionView.setText(action);
        actionView.setVisibility(action == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == actionView) {
            if (card != null && card.callback != null) {
                card.callback.onActionClick(getAdapterPosition(), card);
            }
        } else {
            super.onClick(v);
        }
    }
}
