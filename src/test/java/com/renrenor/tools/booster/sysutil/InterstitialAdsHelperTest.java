/*
 * Tests which of the three listeners passed to InterstitialAdsHelper.showInterstitialAd are told
 * of a load for a placement. Each Recorder builds a string from the callbacks it receives, so an
 * untouched listener keeps an empty string. The tests cover a placement with no recent show, a
 * load pending for over an hour, and a placement shown a minute ago.
 */
package com.renrenor.tools.booster.sysutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.format.DateUtils;

import com.lanvavik.global.utils.Prefs;
import com.lib.ads.AdsLoadListener;
import com.stark.ads.InterstitialAdsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what a loader told it, e.g. "start end:false". */
    private static class Recorder implements AdsLoadListener {
        /**
         * Grows to "start end:false" when a load starts and then ends without success.
         */
        String heard = "";

        @Override
        public void onLoadStart() {
            heard += "start ";
        }

        @Override
        public void onLoadEnd(boolean loadSuccess) {
            heard += "end:" + loadSuccess;
        }
    }

    private Recorder[] load(int placement) {
        Recorder[] listeners = {new Recorder(), new Recorder(), new Recorder()};
        // The order matters: the first two listeners are for the interstitial and card loaders,
        // and the third is for the big ad loader.
        InterstitialAdsHelper.showInterstitialAd(app, placement, listeners[0], listeners[1], listeners[2]);
        // Runs the load callbacks posted to the main looper before the listeners are read.
        shadowOf(Looper.getMainLooper()).idle();
        return listeners;
    }

    @Test
    public void withNoRecentShowTheInterstitialAndCardLoadersLoadAndFindNoAd() {
        // With no last-show time stored for placement 304, the first two loaders load, find no ad,
        // and the third is never called.
        Recorder[] heard = load(304);
        assertEquals("start end:false", heard[0].heard);
        assertEquals("start end:false", heard[1].heard);
        assertEquals("", heard[2].heard);
    }

    @Test
    public void aLoadPendingForOverAnHourIsLetGoAndANewOneStarts() {
        InterstitialAdsLoader loader = InterstitialAdsLoader.getInstance(app, 306);
        // Marks placement 306's shared loader as loading since two hours ago, so it is treated as
        // stale and a new load starts.
        loader.loading = true;
        loader.loadStartTime = System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS;
        assertEquals("start end:false", load(306)[0].heard);
    }

    @Test
    public void soonAfterAShowOnlyTheBigAdLoaderLoads() {
        // The last-show key ends with the placement number; a show 60 s ago leaves only the third
        // loader active.
        Prefs.putLong(app, "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME_305", System.currentTimeMillis() - 60000);
        Recorder[] heard = load(305);
        assertEquals("", heard[0].heard);
        assertEquals("", heard[1].heard);
        assertEquals("start end:false", heard[2].heard);
    }
}
