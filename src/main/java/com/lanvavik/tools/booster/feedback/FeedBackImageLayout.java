/*
 * Shows one image with a round close button over its top-right corner, built in code with no
 * layout file. Each constructor runs initViews, which adds the image view first and the button
 * second, so the button draws on top of the image. Callers supply the picture through
 * setImageBitmap and register an OnCloseListener through setCallback. A tap on the button passes
 * this whole layout to that listener, so the listener receives the exact layout that was tapped.
 */
package com.lanvavik.tools.booster.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.commonlib.utils.DensityUtils;
import com.lanvavik.tools.booster.R;

public class FeedBackImageLayout extends FrameLayout {

    private ImageView imageView;
    private ImageView closeButton;

    private int closeButtonSize;
    private OnCloseListener closeListener;

    public FeedBackImageLayout(final Context context) {
        super(context);
        initViews(context);
    }

    public FeedBackImageLayout(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeedBackImageLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // The button is 20 dp square. With 5 dp of padding on each side, the close icon gets 10
        // dp. Because the image keeps a 5 dp margin, the button covers 15 dp of the image's
        // corner.
        closeButtonSize = DensityUtils.dpToPx(context, 20);
        final int margin = DensityUtils.dpToPx(context, 5);
        // Image View
        imageView = new ImageView(context);
        // With the margins, the image fills the frame less 5dp on each side.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
        // Close Button
        closeButton = new ImageView(context);
        params = new LayoutParams(closeButtonSize, closeButtonSize);
        closeButton.setLayoutParams(params);
        // Gravity is set on the params object already attached to the button, so it still applies
        // at the next layout pass. RIGHT without a vertical flag leaves the button at the top.
        params.gravity = Gravity.RIGHT;
        closeButton.setBackgroundResource(R.drawable.shape_applock_oval_bebebe);
        closeButton.setImageResource(com.lanvavik.tools.booster.R.drawable.btn_close);
        closeButton.setPadding(margin, margin, margin, margin);
        addView(closeButton);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing.
                if (closeListener != null) {
                    closeListener.onClose(FeedBackImageLayout.this);
                }
            }
        });

    }

    public void setCallback(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setImageBitmap(final Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public interface OnCloseListener {
        void onClose(View view);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
