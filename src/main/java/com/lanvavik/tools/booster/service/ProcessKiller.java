package com.lanvavik.tools.booster.service;

/** How a boost may stop apps. */
public class ProcessKiller {

    /** What the app holds: nothing more than ActivityManager, accessibility, or root. */
    public enum KillMode {
        NORMAL, ACCESSIBILITY, ROOT
    }
}
