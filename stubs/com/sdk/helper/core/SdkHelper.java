// Stand-in for an in-house SDK's start-up helper (com.sdk.helper): nothing to start here.
package com.sdk.helper.core;

public class SdkHelper {
    public void start() {
    }
}
