// Stand-in for the account SDK's credit store (org.njord.credit): the user's credit, kept in prefs.
package org.njord.credit.data;

import android.content.Context;

public class CreditManager {
    public static final String PREFS = "credit";
    public static final String KEY_CREDIT = "credit";

    public static long getCredit(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_CREDIT, 0L);
    }
}
