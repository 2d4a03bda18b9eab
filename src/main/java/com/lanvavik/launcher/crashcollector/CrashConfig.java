package com.lanvavik.launcher.crashcollector;

/** Set where the program starts: the screen that the crash prompt's restart button opens. */
public class CrashConfig {
    public static Class<?> restartActivityClass;
}
