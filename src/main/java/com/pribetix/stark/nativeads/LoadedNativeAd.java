// Stand-in for the native-ad SDK's loaded ad (com.pribetix.stark.nativeads); no ad is ever loaded here.
package com.pribetix.stark.nativeads;

public class LoadedNativeAd {
}
