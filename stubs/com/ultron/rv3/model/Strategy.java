// Stand-in for the ultron SDK's turbo-boost strategy (com.ultron.rv3.model): whether apps are stopped
// through root rather than through accessibility.
package com.ultron.rv3.model;

public class Strategy {
    public final boolean useRoot;

    public Strategy(boolean useRoot) {
        this.useRoot = useRoot;
    }
}
