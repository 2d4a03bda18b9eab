// Stand-in for the in-house upgrade SDK's entry (org.guru): it holds what the app tells it and the upgrade operator.
package org.guru;

import org.guru.core.GuruLibOperator;

public class GuruManager {
    /** What the app tells the SDK about itself; the upgrade check sends it along. */
    public static class Options {
        public String product;
        public String channel;
    }

    private static GuruManager instance;
    public final Options options;
    public GuruLibOperator operator;

    private GuruManager(Options options) {
        this.options = options;
    }

    public static synchronized void init(Options options) {
        instance = new GuruManager(options);
    }

    public static synchronized GuruManager getInstance() {
        return instance;
    }
}
