/*
 * Checks that AdService, built and created with Robolectric, returns START_NOT_STICKY from
 * onStartCommand and has not called stopSelf.
 */
package com.lormetor.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    @Test
    public void staysUpWithoutStickyRestartWhenNotRestricted() {
        AdService service = Robolectric.buildService(AdService.class).create().get();
        // An empty intent, flags 0 and startId 1.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
