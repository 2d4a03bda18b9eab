// Stand-in for the ad SDK's native ad (org.galvalor.stark.openapi); no loader here ever hands one out.
package org.galvalor.stark.openapi;

public class NativeAd {
}
