package com.valdeza.activity;

/** Lets the save button start a boost again. */
final class BatterySaverActivity$14 implements Runnable {
    final BatterySaverActivity activity;

    BatterySaverActivity$14(BatterySaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BatterySaverActivity.resetCleaning(activity);
    }
}
