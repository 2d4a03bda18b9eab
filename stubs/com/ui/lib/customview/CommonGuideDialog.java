// Stand-in for the in-house UI library's guide dialog (com.ui.lib.customview): header icon, title, message,
// description, tips and two buttons (or a close button); the buttons tell the callback, which dismisses it.
package com.ui.lib.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.lib.R;

public class CommonGuideDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    public Callback callback;
    public TextView titleView;
    public TextView messageView;
    public TextView descView;
    public TextView negativeButton;
    public TextView positiveButton;
    public ImageView headerIcon;
    public ImageView closeButton;
    public ImageView tipsIcon;
    public View tipsLayout;

    public CommonGuideDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_common_guide);
        titleView = (TextView) findViewById(R.id.common_guide_title);
        messageView = (TextView) findViewById(R.id.common_guide_message);
        descView = (TextView) findViewById(R.id.common_guide_desc);
        negativeButton = (TextView) findViewById(R.id.common_guide_negative);
        positiveButton = (TextView) findViewById(R.id.common_guide_positive);
        headerIcon = (ImageView) findViewById(R.id.common_guide_header_icon);
        closeButton = (ImageView) findViewById(R.id.common_guide_close);
        tipsIcon = (ImageView) findViewById(R.id.common_guide_tips_icon);
        tipsLayout = findViewById(R.id.common_guide_tips);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (v == positiveButton) {
            callback.onConfirm();
        } else if (v == negativeButton) {
            callback.onCancel();
        } else {
            callback.onClose();
        }
    }
}
