// Stand-in for the account SDK's sign-in state (org.njord.account): no sign-in service here, so no one is signed in.
package org.njord.account.core.login;

import android.content.Context;

public class LoginHelper {

    public static boolean isLoggedIn(Context context) {
        return false;
    }
}
