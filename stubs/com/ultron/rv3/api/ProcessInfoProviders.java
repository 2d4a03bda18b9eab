// Stand-in for the ultron SDK's process-control provider entry (com.ultron.rv3.api): the provider is the
// SDK's strategy; it is granted when that strategy can stop apps without accessibility (root).
package com.ultron.rv3.api;

import android.content.Context;

import com.ultron.rv3.manager.StrategyManager;
import com.ultron.rv3.model.ProcessInfoProvider;

public class ProcessInfoProviders {

    public static ProcessInfoProvider get(Context context) {
        return new ProcessInfoProvider(StrategyManager.load(context));
    }

    public static boolean isGranted(Context context, ProcessInfoProvider provider) {
        return provider != null && StrategyManager.isEnabled(context, provider.strategy);
    }
}
