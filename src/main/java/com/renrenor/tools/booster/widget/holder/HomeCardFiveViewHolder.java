/*
 * Binds a card whose only content is a background resource. A tap anywhere on its layout reports
 * the adapter position and the model to the model's callback as an item click.
 */
package com.renrenor.tools.booster.widget.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.renrenor.tools.booster.widget.model.HomeCardFiveModel;

public final class HomeCardFiveViewHolder extends BaseViewHolder implements View.OnClickListener {

    private HomeCardFiveModel model;

    private RelativeLayout layout;

    public HomeCardFiveViewHolder(View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.boost_home_list_item_card_view_5_layout);
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_home_list_item_card_view_5_layout:
                if (model != null && model.callback != null) {
                    model.callback.onItemClick(this.getAdapterPosition(), model);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(CardItem data) {
        // data must be a non-null HomeCardFiveModel. The listener set in the constructor reads
        // this field, so a tap before bind does nothing.
        model = (HomeCardFiveModel) data;
        layout.setBackgroundResource(model.backgroundRes);
    }
}
