/*
 * Renders an app-clean result card. It resolves a display name for the model's package, builds a
 * two-colour title from the junk size and that name, and fills the summary, icon and action text.
 * bind stores the model in a field so the click handler, registered on both the container and the
 * action view, can later report the adapter position and the model to the model's callback.
 */
package com.renrenor.tools.booster.widget.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.renrenor.tools.booster.widget.model.AppCleanCardModel;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.rubbish.utils.app.AppInfoUtils;

public final class AppCleanViewHolder extends BaseViewHolder implements View.OnClickListener {

    private AppCleanCardModel model;
    private Context context;

    private View container = null;
    private TextView titleView = null;
    private TextView summaryView = null;
    private ImageView iconView = null;
    private TextView actionView = null;

    public AppCleanViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.container);
        titleView = (TextView) itemView.findViewById(R.id.title);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        actionView = (TextView) itemView.findViewById(R.id.action);
    }

    @Override
    public void bind(CardItem data) {
        if (data == null) {
            return;
        }

        // The cast requires an AppCleanCardModel, and any other CardItem throws
        // ClassCastException. The local shadows the field, and the next line copies it there so
        // onClick can read it.
        AppCleanCardModel model = (AppCleanCardModel) data;
        this.model = model;

        container.setOnClickListener(this);
        // A null summary or a zero icon resource leaves whatever a recycled holder showed before.
        if(model.summary != null){
            this.summaryView.setText(model.summary);
        }
        if(model.iconRes != 0){
            iconView.setImageResource(model.iconRes);
        }
        actionView.setOnClickListener(this);
        String appName = AppInfoUtils.getAppName(context, model.packageName);
        // When no name can be read for the package, a fixed label is used so the title and strings
        // still have a name. The Facebook package id maps to Facebook and every other package maps
        // to WhatsApp.
        if(TextUtils.isEmpty(appName)){
            if("com.facebook.katana".equals(model.packageName)){
                appName = "Facebook";
            }else{
                appName = "WhatsApp";
            }
        }

        // There are three outcomes. With junkCount > 0 and junkSize > 0, the title highlights the
        // size and name, and the summary shows the cache size. With junkCount > 0 and junkSize 0,
        // the title shows "no junk", the action says "open app", and the summary shows the cache
        // size. With junkCount 0 or less, the title is set from junkSize. Outside the "open app"
        // case the action says "clean", also on a holder reused from that case.
        actionView.setText(context.getString(R.string.result_card_clean));
        if(model.junkCount > 0){
            if(model.junkSize > 0){
                long size = model.junkSize;
                if (null != titleView && null != context) {
                    SpannableStringBuilder valueBuilder = UiUtils.formatHighlightedColors(context,
                            new int[]{R.color.app_clean_card_numbers_color, R.color.text_gray}, new int[]{Typeface.NORMAL, Typeface.NORMAL},
                            SystemUtils.formatByteSize(size), appName);
                    titleView.setText(valueBuilder);
                }
                // bindJunkSize replaces the summary set from model.summary above with the
                // cache-size text. model.summary therefore stays visible only when junkCount is 0
                // or less.
                bindJunkSize(model);
            }else{
                actionView.setText(context.getString(R.string.app_clean_open_app, appName));
                titleView.setText(context.getString(R.string.app_clean_no_junk, appName));
                bindJunkSize(model);
            }

        }else{
            SpannableStringBuilder valueBuilder = UiUtils.formatHighlightedColors(context,
                    new int[]{R.color.app_clean_card_numbers_color, R.color.text_gray}, new int[]{Typeface.NORMAL, Typeface.NORMAL},
                    SystemUtils.formatByteSize(model.junkSize), appName);
            titleView.setText(valueBuilder);
        }

    }

    /**
     * Writes cacheSize, formatted by SystemUtils.formatByteSize, into the summary. Nothing happens
     * when the summary view or the context is missing.
     */
    private void bindJunkSize(AppCleanCardModel model) {
        if (null == summaryView || null == context) {
            return;
        }
        summaryView.setText(context.getString(R.string.app_clean_h_c_d_d, SystemUtils.formatByteSize(model.cacheSize)));
    }

    /**
     * Taps on both the container and the action view land here, so either tap raises onItemClick
     * and never onActionClick. getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the
     * holder is not laid out. A tap before the first bind does nothing because model is still
     * null.
     */
    @Override
    public void onClick(View v) {
        if(model != null && model.callback != null){
            model.callback.onItemClick(this.getAdapterPosition(), model);
        }
    }
}
