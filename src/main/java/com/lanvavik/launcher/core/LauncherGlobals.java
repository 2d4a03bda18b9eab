package com.lanvavik.launcher.core;

import android.content.Context;

/** The application context for helpers that are called without one; the Application sets it. */
public class LauncherGlobals {
    public static Context context;
}
