/*
 * A title-less dialog inflated from a fixed layout, built and driven by a Callback subclass. build
 * creates the dialog, looks up its views, and registers the callback as the click, dismiss and
 * cancel listener. Only then does it call setupViews, so the setters work from setupViews onward.
 * Each button click goes to its own overridable hook; all hooks do nothing by default except
 * close, which cancels.
 */
package com.lanvavik.tools.booster.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

/** The app's dialog: icon, title, message, optional checkbox and app details, and its buttons. */
public class BoosterDialog extends Dialog {

    BoosterDialog(Context context) {
        super(context);
        // This must come before setContentView, because the framework refuses window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_booster);
    }

    /** Builds a dialog: subclasses fill it in setupViews and answer its buttons. */
    public abstract static class Callback implements View.OnClickListener, DialogInterface.OnDismissListener,
            DialogInterface.OnCancelListener {
        /**
         * This is taken from an activity, because a dialog needs an activity's window to be shown.
         */
        public final Context context;
        public ImageView iconView;
        public CheckBox checkBox;
        public View starView;
        public TextView timeView;
        public TextView memoryView;
        public View actionLayout;
        private TextView titleView;
        private TextView messageView;
        private TextView negativeButton;
        private TextView positiveButton;
        private BoosterDialog dialog;

        public Callback(Activity activity) {
            this.context = activity;
        }

        public BoosterDialog build() {
            // Each call makes a new dialog and rebinds every view field to it, so the callback
            // follows only the latest build.
            dialog = new BoosterDialog(context);
            iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
            titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            messageView = (TextView) dialog.findViewById(R.id.dialog_message);
            checkBox = (CheckBox) dialog.findViewById(R.id.dialog_checkbox);
            starView = dialog.findViewById(R.id.dialog_star);
            timeView = (TextView) dialog.findViewById(R.id.dialog_time);
            memoryView = (TextView) dialog.findViewById(R.id.dialog_memory);
            actionLayout = dialog.findViewById(R.id.dialog_actions);
            negativeButton = (TextView) dialog.findViewById(R.id.dialog_negative);
            positiveButton = (TextView) dialog.findViewById(R.id.dialog_positive);
            // build needs the layout to contain all five ids, since each lookup's result is given
            // a listener directly.
            for (int id : new int[]{R.id.dialog_close, R.id.dialog_ignore, R.id.dialog_uninstall,
                    R.id.dialog_negative, R.id.dialog_positive}) {
                dialog.findViewById(id).setOnClickListener(this);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Forwards to the overridable onCheckedChanged, which also fires when code
                    // changes the check state.
                    Callback.this.onCheckedChanged(checked);
                }
            });
            dialog.setOnDismissListener(this);
            dialog.setOnCancelListener(this);
            // This comes last, so a subclass sees every view already found and its setters ready.
            setupViews();
            return dialog;
        }

        public abstract void setupViews();

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        public void setMessage(CharSequence message) {
            messageView.setText(message);
        }

        public void setNegativeText(CharSequence text) {
            negativeButton.setText(text);
        }

        public void setPositiveText(CharSequence text) {
            positiveButton.setText(text);
        }

        public void setCheckboxVisible(boolean visible) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * The subtitle is the message view, so hiding it hides the message.
         */
        public void setSubtitleVisible(boolean visible) {
            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.dialog_close) {
                onCloseClick(dialog);
            } else if (id == R.id.dialog_ignore) {
                onIgnoreClick(dialog);
            } else if (id == R.id.dialog_uninstall) {
                onUninstallClick(dialog);
            } else if (id == R.id.dialog_negative) {
                onNegativeClick(dialog);
            } else {
                onPositiveClick(dialog);
            }
        }

        /** The close button cancels the dialog unless a subclass answers it. */
        public void onCloseClick(BoosterDialog dialog) {
            // cancel also dismisses, so both onCancel and onDismiss follow.
            dialog.cancel();
        }

        public void onPositiveClick(BoosterDialog dialog) {
        }

        public void onNegativeClick(BoosterDialog dialog) {
        }

        public void onIgnoreClick(BoosterDialog dialog) {
        }

        public void onUninstallClick(BoosterDialog dialog) {
        }

        public void onCheckedChanged(boolean checked) {
        }

        public void onCancel(BoosterDialog dialog) {
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            // This is final so subclasses override the typed onCancel instead; it passes the
            // dialog built here, not the interface it received.
            onCancel(this.dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
}
