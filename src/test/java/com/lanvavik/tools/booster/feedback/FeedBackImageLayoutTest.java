/*
 * Checks that the feedback image layout shows the bitmap it is given and that its close button
 * reports the layout itself to the listener.
 */
package com.lanvavik.tools.booster.feedback;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedBackImageLayoutTest {

    @Test
    public void showsTheImageAndItsCloseButtonCallsBackWithTheLayout() {
        FeedBackImageLayout layout = new FeedBackImageLayout(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        layout.setImageBitmap(bitmap);
        assertSame(bitmap, ((BitmapDrawable) layout.getImageView().getDrawable()).getBitmap());

        final View[] closed = new View[1];
        // The close button is the layout's second child; clicking it before any listener is set
        // must do nothing and not throw.
        View closeButton = layout.getChildAt(1);
        closeButton.performClick();
        assertNull(closed[0]);
        layout.setCallback(new FeedBackImageLayout.OnCloseListener() {
            @Override
            public void onClose(View view) {
                closed[0] = view;
            }
        });
        closeButton.performClick();
        // The listener receives the layout, not the button, so a caller can remove that very view
        // from its parent.
        assertSame(layout, closed[0]);
    }
}
