/*
 * Fills an AdsContentView from an ad object. It registers the view's ViewBinder with the ad and
 * copies three text fields into the title, description and button. It then loads the icon image,
 * using a default drawable as placeholder or fallback.
 */
package com.lib.ads;

import android.text.TextUtils;

import com.android.commonlib.image.ImageLoader;
import com.android.commonlib.image.listener.ImageLoadListener;
import com.android.commonlib.image.listener.SimpleImageLoadListener;
import com.lib.ads.view.AdsContentView;

import org.galvalor.stark.openapi.h_2;

public final class AdsBinder
{
    public static void bind(AdsContentView adsView, h_2 ad, ImageLoadListener listener)
    {
        // A null ad or a null view makes the call a no-op.
        if (ad == null || adsView == null)
        {
            return;
        }
        ad.a(adsView.getViewBinder());
        ImageLoader imageLoader = ImageLoader.getInstance(adsView.getContext());
        adsView.setTitle(ad.c.q);
        adsView.setDesc(ad.c.r);
        adsView.setBtnText(ad.c.p);
        // Without an ImageLoader the icon is left as it is.
        if (imageLoader != null)
        {
            if (ad.c.F != null && !TextUtils.isEmpty(ad.c.F.a))
            {
                ImageLoadListener iconListener = listener;
                // Substitutes a SimpleImageLoadListener so displayImage never receives a null
                // listener.
                if (iconListener == null)
                {
                    iconListener = new SimpleImageLoadListener();
                }
                imageLoader.displayImage(adsView.getIcon(), ad.c.F.a, R.drawable.big_ads_default_icon, iconListener);
            } else if (adsView.getIcon() != null)
            {
                // With no icon string, the default drawable is set as background instead; layouts
                // without an icon view are skipped.
                adsView.getIcon().setBackgroundResource(R.drawable.big_ads_default_icon);
            }
        }
    }
}
