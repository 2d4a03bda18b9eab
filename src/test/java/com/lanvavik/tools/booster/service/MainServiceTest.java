/*
 * Starts the main service with each entry action and checks that it stops itself once its
 * background scan ends. start places a 4096-byte file in the app's external cache folder so the
 * scan has something to find, then starts the service through BaseMainService.startServiceAction.
 * It builds the started intent into a live service and pumps the main looper for up to 500 ms of
 * real time until the service has called stopSelf.
 */
package com.lanvavik.tools.booster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private MainService start(String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/cache");
        cache.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(cache, "junk.bin"));
        out.write(new byte[4096]);
        out.close();

        shadowOf(app).clearStartedServices(); // the Application's float-service start
        BaseMainService.startServiceAction(app, action);
        // The launch must resolve to MainService, or the action was routed somewhere else.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
        MainService service = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1).get();
        // Each turn idles the looper and sleeps 10 ms so work posted from elsewhere can arrive;
        // the loop ends early once the service has stopped itself, or after 500 ms regardless,
        // leaving the assertion to the caller.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end
                && !shadowOf(service).isStoppedBySelf(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return service;
    }

    @Test
    public void entryActionsScanInTheBackgroundAndStopWhenTheScanEnds() throws Exception {
        assertTrue(shadowOf(start("com.lanvavik.tools.booster.enter.memoryboost")).isStoppedBySelf());
        assertTrue(shadowOf(start("com.lanvavik.tools.booster.enter.rubbish")).isStoppedBySelf());
    }
}
