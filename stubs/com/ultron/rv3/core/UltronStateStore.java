// Stand-in for the ultron SDK's state store (com.ultron.rv3.core): the state holds nothing, so there is
// nothing to keep between a load and a save.
package com.ultron.rv3.core;

import android.content.Context;

import com.ultron.rv3.model.UltronState;

public class UltronStateStore {

    public static UltronState load(Context context) {
        return new UltronState();
    }

    public static void save(Context context, UltronState state) {
    }
}
