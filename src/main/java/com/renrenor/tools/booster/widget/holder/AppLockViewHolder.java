/*
 * Binds the app-lock card. It fills a fixed row of icon slots from the model's image paths through
 * the ImageLoader, then picks the title and button state from whether app lock is in use and
 * whether any app is locked. Taps on the background or on the button both go to the model's
 * callback as an item click.
 */
package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonlib.image.ImageLoader;
import com.android.commonlib.image.option.DefaultDisplayOptions;
import com.android.commonlib.image.option.DisplayOptions;
import com.doit.aar.applock.share.LockedAppsStore;
import com.doit.aar.applock.utils.AppLockUtils;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.model.AppLockCardModel;
import com.renrenor.tools.booster.widget.model.CardItem;

import java.util.List;

public final class AppLockViewHolder extends BaseViewHolder implements View.OnClickListener{

    private AppLockCardModel model;
    private Context context;

    private LinearLayout background;
    private LinearLayout iconContainer;
    private TextView button;
    private TextView titleView;

    private DisplayOptions displayOptions;
    private ImageLoader imageLoader;

    public AppLockViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        background = (LinearLayout) itemView.findViewById(R.id.item_applock_layout_bg);
        iconContainer = (LinearLayout) itemView.findViewById(R.id.item_applock_layout_img_parent);
        button = (TextView) itemView.findViewById(R.id.item_applock_btn);
        titleView = (TextView) itemView.findViewById(R.id.item_applock_title);
        // The loader and the default display options are created once per holder and reused for
        // every icon bound later.
        imageLoader = ImageLoader.getInstance(context);
        displayOptions = new DefaultDisplayOptions();
    }

    @Override
    public void bind(CardItem data) {
        if (data == null ) {
            return;
        }
        model = (AppLockCardModel) data;
        if (model == null){
            return;
        }
        background.setBackgroundResource(model.backgroundRes);
        background.setOnClickListener(this);
        button.setOnClickListener(this);
        // Each child of the icon container must be an ImageView. Slot i shows path i. Slots past
        // the end of icons, or every slot when icons is null, become INVISIBLE so they keep their
        // space. Example: three children and two paths show two icons and hide the third.
        for (int i = 0; i < iconContainer.getChildCount(); i++){
            ImageView iv = (ImageView) iconContainer.getChildAt(i);
            if (iv != null){
                if (model.icons != null && i < model.icons.size()){
                    String imagePath = model.icons.get(i);
                    imageLoader.displayImage(iv, imagePath, displayOptions);
                    iv.setVisibility(View.VISIBLE);
                }else {
                    iv.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The protected title hides the button only when both checks hold: app lock is used and at
        // least one locked app is stored. A null or empty list falls through to the promo title
        // with the button shown.
        List<?> lockedApps = LockedAppsStore.getLockedApps();
        boolean isHaveLocker = lockedApps != null && lockedApps.size() > 0;
        if (AppLockUtils.isAppLockUsed(context) && isHaveLocker){
            titleView.setText(R.string.privacy_under_protection);
            button.setVisibility(View.GONE);
        }else {
            titleView.setText(R.string.card_applock_title);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if(model != null && model.callback != null){
            model.callback.onItemClick(this.getAdapterPosition(), model);
        }
    }
}
