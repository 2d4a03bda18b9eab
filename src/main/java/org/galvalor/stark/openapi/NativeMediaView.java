// Stand-in for the ad SDK's media view (org.galvalor.stark.openapi): the frame an ad's image or video goes in.
package org.galvalor.stark.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
