package com.lanvavik.tools.booster.service;

/** A boost run's states, as BoostService.BoostListener hears them. */
public class BoostTask {
    public enum Status {
        STARTED
    }
}
