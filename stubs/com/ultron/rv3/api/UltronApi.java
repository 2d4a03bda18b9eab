// Stand-in for the ultron process-info SDK's entry (com.ultron.rv3.api): tells whether the app may read
// app usage, which it reads through usage access.
package com.ultron.rv3.api;

import android.content.Context;

import com.pribetix.taskmanager.processclear.ProcessClearPermission;
import com.ultron.rv3.model.UltronHelper;

public class UltronApi {

    public static UltronHelper createHelper(Context context) {
        return new UltronHelper(context.getApplicationContext());
    }

    public static boolean isGranted(Context context, UltronHelper helper) {
        return ProcessClearPermission.isGranted(helper != null ? helper.context : context);
    }
}
