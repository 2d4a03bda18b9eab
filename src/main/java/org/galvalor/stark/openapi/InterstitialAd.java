// Stand-in for the ad SDK's interstitial ad (org.galvalor.stark.openapi); no loader here ever hands one out.
package org.galvalor.stark.openapi;

public class InterstitialAd {
    private AdEventListener listener;

    public void setEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void show() {
    }
}
