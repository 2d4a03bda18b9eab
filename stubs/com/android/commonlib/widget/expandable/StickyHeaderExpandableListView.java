// Stand-in for the common library's expandable list (com.android.commonlib.widget.expandable): its groups
// stay open, and the header of the group at the top stays pinned while its rows scroll under it.
package com.android.commonlib.widget.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class StickyHeaderExpandableListView extends ExpandableListView {

    /** Gives the view pinned at the top for a group. */
    public interface HeaderAdapter {
        View getHeaderView(int groupPosition, View convertView, ViewGroup parent);
    }

    private HeaderAdapter headerAdapter;
    private View header;

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapters(ExpandableListAdapter adapter, HeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        setAdapter(adapter);
        notifyDataChanged();
    }

    /** After the groups changed: opens every group and redraws the pinned header. */
    public void notifyDataChanged() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerAdapter == null || getChildCount() == 0) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (group < 0) {
            return;
        }
        header = headerAdapter.getHeaderView(group, header, this);
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        header.draw(canvas);
    }
}
