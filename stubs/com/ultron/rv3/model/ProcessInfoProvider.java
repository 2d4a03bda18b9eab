// Stand-in for the ultron SDK's process-control provider handle (com.ultron.rv3.model).
package com.ultron.rv3.model;

public class ProcessInfoProvider {
    public final Strategy strategy;

    public ProcessInfoProvider(Strategy strategy) {
        this.strategy = strategy;
    }
}
