// Stand-in for the same SDK's factory (com.sdk.helper): hands out its helper.
package com.sdk.helper.core;

import android.content.Context;

public class SdkHelperFactory {
    public static SdkHelper create(Context context) {
        return new SdkHelper();
    }
}
