/*
 * Feeds a list view from the FeedbackItem list it was given, which it holds as is, with one
 * feedback_item row per entry.
 */
package com.lanvavik.tools.booster.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

import java.util.List;

/** Rows of the earlier feedback: the text sent and, when there is one, the reply. */
public class FeedbackAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeedbackPresenter.FeedbackItem> items;

    public FeedbackAdapter(Context context, List<FeedbackPresenter.FeedbackItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackPresenter.FeedbackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below is set on each call to overwrite
        // what the previous item left there.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
        FeedbackPresenter.FeedbackItem item = items.get(position);
        ((TextView) row.findViewById(R.id.fb_item_content)).setText(item.content);
        TextView reply = (TextView) row.findViewById(R.id.fb_item_reply);
        // A null or empty reply hides its view. The text is still set from fb_reply with the reply
        // filled in.
        reply.setVisibility(TextUtils.isEmpty(item.reply) ? View.GONE : View.VISIBLE);
        reply.setText(context.getString(R.string.fb_reply, item.reply));
        return row;
    }
}
