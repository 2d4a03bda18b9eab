/*
 * Decides whether a placement shows a primary interstitial or falls back to a larger ad loader. It
 * uses remotely configured switches and intervals, together with persisted show times and a daily
 * count. Tag 201 picks the primary path: it starts a request on the placement's
 * InterstitialAdsLoader when none is loaded or in flight, registers the first-show listener under
 * the loader's lock, and loads through the factory's ads loader. Tag 202 loads the big ads loader
 * with the fallback listener. This code only reads the show times and the count, apart from
 * resetting the count on a new day.
 */
package com.renrenor.tools.booster.sysutil;

import android.content.Context;
import android.text.format.DateUtils;

import com.cloud.config.prop.CloudConfig;
import com.fantasy.core.CoreUtils;
import com.lanvavik.global.utils.Prefs;
import com.lib.ads.AdsLoadListener;
import com.stark.ads.AdsLoaderFactory;
import com.stark.ads.InterstitialAdsLoader;

public final class InterstitialAdsHelper {
	public static void showInterstitialAd(Context context, int placement,
			AdsLoadListener firstShowListener,
			AdsLoadListener loadListener,
			AdsLoadListener fallbackListener
			) {
		// The switch is on when the config value is 1, which is also the default.
		boolean adSwitch = CloudConfig
				.getInt(context,
						"result_interstitial_ads_config.prop",
						"interstitial_switch", 1) == 1;
		// Both intervals default to two hours, which is 7,200,000 ms.
		long globalInterval = CloudConfig.getLong(context,
				"result_interstitial_ads_config.prop",
				"interstitial_interval", 2 * DateUtils.HOUR_IN_MILLIS);
		long placementInterval = CloudConfig.getLong(context,
				"result_interstitial_ads_config.prop",
				"interstitial_feature_inner_interval", 2 * DateUtils.HOUR_IN_MILLIS);

		boolean isReachLimit = false;
		if (context != null) {
			int limit = CloudConfig.getInt(context,
					"result_interstitial_ads_config.prop",
					"interstitial_daily_max", 3);
			// A daily maximum of zero or less blocks the primary path entirely, and so does a null
			// context.
			if (limit > 0) {
				Prefs.getInt(context, "SP_KEY_DAILY_INTERSTITIAL_CNT", 0);
				// The count applies only if the last global show happened today; otherwise it is
				// zeroed so the new day starts from 0. Example: limit 3, last show earlier today,
				// stored count 3 means the limit is reached.
				if (DateUtils.isToday(getLastInterstitialShowTime(context))) {
					int showedCnt = Prefs.getInt(context, "SP_KEY_DAILY_INTERSTITIAL_CNT", 0);
					isReachLimit = showedCnt >= limit;
				} else {
					Prefs.putInt(context, "SP_KEY_DAILY_INTERSTITIAL_CNT", 0);
				}
			} else {
				isReachLimit = true;
			}
		} else {
			isReachLimit = true;
		}

		long lastShowTime = getLastInterstitialShowTime(context);
		long lastShowTimeByPlacement = Prefs.getLong(
				context, "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME_" + placement, -1L);
		long now = System.currentTimeMillis();
		// An interval counts as elapsed when no show is recorded (-1), when more than the interval
		// has passed, or when the stored time lies in the future, for example after the clock was
		// set back. Example: last show 3 h ago with a 2 h interval counts as elapsed.
		boolean reachDifferentFeatureInterval = lastShowTime < 0
				|| (now - lastShowTime) > globalInterval || now - lastShowTime < 0;
		boolean reachSameFeatureInterval = lastShowTimeByPlacement < 0
				|| (now - lastShowTimeByPlacement) > placementInterval
				|| now - lastShowTimeByPlacement < 0;
		// Starts on the fallback tag; the primary path needs the switch on, the daily limit not
		// reached, and both intervals elapsed.
		int hitTag = 202;
		if (adSwitch && !isReachLimit) {
			if (reachDifferentFeatureInterval && reachSameFeatureInterval) {
				hitTag = 201;
			}
		}

		// An already cached ad from either source overrides the throttling result.
		if (InterstitialAdsLoader.getInstance(context, placement).getAdCount() > 0) {
			hitTag = 201;
		} else if (AdsLoaderFactory.getBigAdsLoader(context,
				placement).getAdCount() > 0) {
			// A cached big ad forces the fallback only when no primary ad is cached.
			hitTag = 202;
		}

		switch (hitTag) {
		case 201: {
			InterstitialAdsLoader loader = InterstitialAdsLoader.getInstance(context, placement);
			if (!CoreUtils.isRestricted(loader.context) && loader.adSource != null
					&& loader.getAdCount() <= 0) {
				// Treat a load that has been pending for over an hour as abandoned
				if (System.currentTimeMillis() - loader.loadStartTime > DateUtils.HOUR_IN_MILLIS) {
					loader.loading = false;
				}
				// The loading flag and the start time act as a guard, so repeated calls do not
				// start overlapping requests on the same loader.
				if (!loader.loading && loader.adSource != null) {
					loader.loading = true;
					loader.loadStartTime = System.currentTimeMillis();
					if (loader.handler != null) {
						loader.handler.post(new InterstitialAdsLoader.StartNotice(loader));
					}
					loader.adSource.setAdListener(new InterstitialAdsLoader.RequestListener(loader));
					loader.adSource.request.start();
				}
			}
			if (firstShowListener != null) {
				// The lock guards the shared listener list, and the contains check stops the same
				// listener from being registered twice.
				synchronized (InterstitialAdsLoader.LOCK) {
					if (loader.listeners != null && !loader.listeners.contains(firstShowListener)) {
						loader.listeners.add(firstShowListener);
					}
				}
			}
			AdsLoaderFactory.getAdsLoader(context,
					placement).load(loadListener);
			break;
		}
		case 202:
			AdsLoaderFactory.getBigAdsLoader(context, placement)
					.load(fallbackListener);
			break;
		}
	}

	/**
	 * Global last-show time, -1 when none is recorded; the per-placement key is this same key with
	 * the placement number appended.
	 */
	private static long getLastInterstitialShowTime(Context context) {
		return Prefs.getLong(context,
				"SP_KEY_LAST_INTERSTITIAL_SHOW_TIME", -1L);
	}

}
