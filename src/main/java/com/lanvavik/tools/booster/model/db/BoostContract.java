package com.lanvavik.tools.booster.model.db;

import android.net.Uri;

/** The memory log of MemoryLogContentProvider: one row per stopped app (packageName, memory in KB, boostTime). */
public final class BoostContract {
    public static final String AUTHORITY = "com.lanvavik.tools.booster.memorylog.provider";

    public static final class BoostRecord {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/memory_log");
    }
}
