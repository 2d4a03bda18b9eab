// Stand-in for the ultron SDK's helper handle (com.ultron.rv3.model).
package com.ultron.rv3.model;

import android.content.Context;

public class UltronHelper {
    public final Context context;

    public UltronHelper(Context context) {
        this.context = context;
    }
}
