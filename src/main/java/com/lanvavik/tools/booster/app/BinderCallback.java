package com.lanvavik.tools.booster.app;

import android.content.Context;

import com.titan.binder.mgr.BinderManager;

/** The app's side of the binder SDK, set before any component of a process starts. */
public class BinderCallback implements BinderManager.Callback {
    final Context context;

    public BinderCallback(Context context) {
        this.context = context;
    }
}
