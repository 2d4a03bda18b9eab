// Stand-in for the process-scan SDK's shared scanner (com.process.scan): the screens here scan through
// the task-manager SDK, so this one runs no scan and finishing it has nothing to stop.
package com.process.scan;

import android.content.Context;

public class ProcessScanner {
    private static final ProcessScanner INSTANCE = new ProcessScanner();

    public static ProcessScanner getInstance(Context context) {
        return INSTANCE;
    }

    public void finishScan() {
    }
}
