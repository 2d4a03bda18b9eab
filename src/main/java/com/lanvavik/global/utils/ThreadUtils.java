package com.lanvavik.global.utils;

import org.obvabex.common.thread.ThreadPool;

import java.util.concurrent.Executor;

/** The executor the app hands to SDKs: the shared pool. */
public class ThreadUtils {
    public static final Executor executor = ThreadPool.getInstance();
}
