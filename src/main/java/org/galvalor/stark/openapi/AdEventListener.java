// Stand-in for the ad SDK's ad event callbacks (org.galvalor.stark.openapi).
package org.galvalor.stark.openapi;

public interface AdEventListener {
    void onAdShown();

    void onAdImpressed();

    void onAdClicked();

    void onAdClosed();
}
