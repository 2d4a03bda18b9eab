/*
 * Contract an ad layout offers to the binder: resource ids used to build the ad SDK's ViewBinder,
 * text setters for the bound fields, and access to its context and icon view.
 */
package com.lib.ads.view;

import android.content.Context;
import android.widget.ImageView;

import org.galvalor.stark.openapi.ViewBinder;

public interface AdsContentView {
    Context getContext();

    int getIconId();

    void setTitle(CharSequence title);

    int getTitleId();

    void setDesc(CharSequence desc);

    int getDescId();

    void setBtnText(CharSequence btnText);

    int getBtnId();

    int getImageId();

    int getLogoId();

    int getChoiceId();

    ImageView getIcon();

    ViewBinder getViewBinder();
}
