package com.valdeza.activity;

/** Lets the save button start a boost again. */
final class BatterySaverCleaningReset implements Runnable {
    final BatterySaverActivity activity;

    BatterySaverCleaningReset(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BatterySaverActivity.resetCleaning(activity);
    }
}
