// Stand-in for the task-manager SDK's whitelist (com.pribetix.taskmanager): apps the user keeps
// running; the scans leave them out.
package com.pribetix.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ProcessWhiteList {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("process_whitelist", Context.MODE_PRIVATE);
    }

    public static Set<String> getPackages(Context context) {
        return prefs(context).getStringSet("packages", Collections.<String>emptySet());
    }

    public static void addPackage(Context context, String packageName) {
        Set<String> packages = new HashSet<String>(getPackages(context));
        packages.add(packageName);
        prefs(context).edit().putStringSet("packages", packages).apply();
    }
}
