/*
 * Binds the configurable boost card shared by several view types. Background, title, content, an
 * optional button and an optional image all come from the model, and a zero value means the
 * default is used. Click listeners are set once in the constructor and read the model field when
 * tapped. The background raises onItemClick and the button raises onActionClick on the model's
 * callback.
 */
package com.renrenor.tools.booster.widget.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.model.BoostCardFourModel;
import com.renrenor.tools.booster.widget.model.CardItem;

public final class BoostCardFourViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RelativeLayout background;
    private ImageView image;
    private TextView title;
    private TextView content;
    private TextView button;

    private BoostCardFourModel model;

    public BoostCardFourViewHolder(View itemView) {
        super(itemView);

        this.background = (RelativeLayout) itemView.findViewById(R.id.boost_card_list_item_card_4_bg);
        this.image = (ImageView) itemView.findViewById(R.id.boost_card_list_item_card_4_image);
        this.title = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_4_title);
        this.content = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_4_content);
        this.button = (TextView) itemView.findViewById(R.id.boost_card_list_item_card_4_btn);

        background.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Dispatches on the id of the tapped view. A tap before the first bind finds model null and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_card_list_item_card_4_bg:
                if (model != null && model.callback != null) {
                    model.callback.onItemClick(this.getAdapterPosition(), model);
                }
                break;
            case R.id.boost_card_list_item_card_4_btn:
                if (model != null && model.callback != null) {
                    model.callback.onActionClick(this.getAdapterPosition(), model);
                }
                break;
        }
    }

    @Override
    public void bind(CardItem data) {
        // data must be a non-null BoostCardFourModel. A null value fails at the first field read
        // with a NullPointerException.
        model = (BoostCardFourModel) data;

        background.setBackgroundResource(model.backgroundRes);

        title.setText(model.title);
        // A zero colour or size falls back to a default. titleColor 0 gives white, contentTextSize
        // 0 gives 14 sp, and contentColor 0 gives the fixed colour string. A colour value of
        // exactly 0 therefore cannot be chosen.
        title.setTextColor(model.titleColor == 0 ? Color.WHITE : model.titleColor);

        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.contentTextSize == 0 ? 14 : model.contentTextSize);
        content.setTextColor(model.contentColor == 0 ? Color.parseColor("#ccffffff") : model.contentColor);
        content.setText(model.content);

        if (model.showButton) {
            button.setVisibility(View.VISIBLE);
            // An empty buttonText keeps the button's current text, which on a reused holder is the
            // text from an earlier bind.
            if (!TextUtils.isEmpty(model.buttonText)) {
                button.setText(model.buttonText);
            }
            button.setTextColor(model.buttonTextColor == 0 ? Color.WHITE : model.buttonTextColor);
            button.setBackgroundResource(model.buttonBgRes);

            // buttonGravity 0 equals Gravity.NO_GRAVITY, so it is treated as unset and the text is
            // centred.
            button.setGravity(model.buttonGravity == 0 ? Gravity.CENTER : model.buttonGravity);
        } else {
            button.setVisibility(View.GONE);
        }

        if (model.showImage) {
            image.setVisibility(View.VISIBLE);
            // imageRes 0 leaves the previous image in place while the image stays visible.
            if (model.imageRes != 0) {
                image.setImageResource(model.imageRes);
            }
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
