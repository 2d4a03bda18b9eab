// Stand-in for the account SDK's activity tracker (org.njord.booster.account): the class names of the app's live
// screens, oldest first, as the SDK's lifecycle hook records them.
package org.njord.booster.account;

import java.util.Stack;

public class ActivityStackTracker {
    public final Stack<String> stack = new Stack<String>();

    public static class Holder {
        public static final ActivityStackTracker INSTANCE = new ActivityStackTracker();
    }
}
