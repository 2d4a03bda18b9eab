package com.lanvavik.launcher.clean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvavik.launcher.clean.render.CleanRender;

import java.util.List;

/** The card a one-tap clean shows under the status bar: its parts (renders) one under the other, for a while. */
public class CleanIconToast extends LinearLayout {
    static final long SHOW_TIME = 2000;

    /** Told when the card has gone. */
    public interface ToastListener {
        void onToastFinished();
    }

    public List<CleanRender> items;
    public Context context;
    public ToastListener listener;
    /** Runs when the card's time is up; it takes the card away. */
    public Runnable dismissCallback;

    public CleanIconToast(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(0xEE263238);
    }

    public void show() {
        for (CleanRender item : items) {
            addView(item.render(this));
        }
        postDelayed(dismissCallback, SHOW_TIME);
    }

    void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onToastFinished();
        }
    }

    /** The toast's timer: when it runs out, the toast goes and tells its listener. */
    public static class DismissCallback implements Runnable {
        private final CleanIconToast toast;

        public DismissCallback(CleanIconToast toast) {
            this.toast = toast;
        }

        @Override
        public void run() {
            toast.dismiss();
        }
    }
}
