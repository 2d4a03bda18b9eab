package com.valdeza.loader;

import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import org.obvabex.common.thread.ThreadPool;

import java.util.List;

/** Takes a finished scan to the loader, which groups it off the main thread. */
public final class ProcessLoader$2 implements ProcessClearTask.Listener {
    final ProcessLoader loader;

    public ProcessLoader$2(ProcessLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onScanFinished(long memoryTotal, int count, final List<ProcessRunningInfo> list) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loader.load(list);
            }
        });
    }
}
