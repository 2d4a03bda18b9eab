package com.lanvavik.global.utils;

import android.content.Context;

import org.obvabex.common.env.PropFileImpl;

/** The servers' hosts and paths: the hosts.prop asset, or the newer copy in the files dir. */
public class HostManager extends PropFileImpl {
    public static final String FILE = "hosts.prop";
    private static HostManager instance;

    private HostManager(Context context) {
        super(context, FILE, null, true);
        addAutoReload(FILE, this);
    }

    /** One per Application: a new Application (as each test has) gets its own. */
    public static synchronized HostManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.mContext != app) {
            instance = new HostManager(app);
        }
        return instance;
    }

    public String getProperty(String key) {
        return get(key);
    }
}
