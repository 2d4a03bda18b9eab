/*
 * Loads native ads from the com.facebook.ads SDK and hands them to an AdLoadListener as
 * BaseNativeAd items. loadAds reads the request parameters and picks SingleAdLoader for one ad
 * (which can also pre-download the icon and cover image) or MultiAdLoader for several. Each loader
 * starts a timeout on a Handler together with the SDK request. Whichever of SDK callback, image
 * download or timeout finishes first reports the outcome and sets the listener to null, so at most
 * one result reaches the caller. Each loaded SDK ad is wrapped in FacebookNativeAd, which records
 * clicks and impressions and binds or releases views.
 */
package com.pribetix.stark.nativeads.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.h;
import com.pribetix.stark.nativeads.AdNetwork;
import com.pribetix.stark.nativeads.BaseNativeAd;
import com.pribetix.stark.nativeads.ErrorCode;
import com.pribetix.stark.nativeads.ImageDownloader;
import com.pribetix.stark.nativeads.NativeAdAdapter;
import com.pribetix.stark.nativeads.NativeImage;
import com.pribetix.stark.nativeads.NativeViewHolder;
import com.pribetix.stark.nativeads.view.NativeViewBinder;
import com.pribetix.stark.nativeads.view.ViewTracker;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNative extends NativeAdAdapter {

	// loader of the current request
	private AdLoader2 adLoader = null;

	@Override
	protected final NativeAdAdapter loadAds(Context paramContext, AdLoadListener paramAdLoadListener,
			Map params) {
		// A missing placement id or an ad_num of zero or less fails at once without creating a
		// loader.
		if (params.get("fb_placement_id") == null
				|| (Integer) params.get("ad_num") <= 0) {
			// invalid parameter
			// start loading ads failed
			ErrorCode errorCode = ErrorCode.NETWORK_INVALID_PARAMETER;
			paramAdLoadListener.onFailed();
		} else {

			String fbPlacementId = (String) params.get("fb_placement_id");
			int adNum = (Integer) params.get("ad_num");
			long timeoutMillis = (Long) params.get("facebook_timeout_duration");
			// network weight
			float networkWeight = (Float) params.get("network_weight");
			long nativeExpireTime = (Long) params.get("key_native_expire_time");
			// The requested count picks the loader. For example, ad_num 3 asks a NativeAdsManager
			// for three ads, while ad_num 1 uses a single NativeAd and honours the image-prepare
			// flags, which the multi path ignores.
			if (adNum > 1) {
				// start loading multiple native ads
				adLoader = new MultiAdLoader(paramContext, fbPlacementId, timeoutMillis, adNum, networkWeight,
						nativeExpireTime, paramAdLoadListener);
			} else {

				// start loading a single native ad
				boolean prepareIcon = (Boolean) params.get("ad_prepare_icon");
				boolean prepareImage = (Boolean) params.get("ad_prepare_image");
				adLoader = new SingleAdLoader(paramContext, fbPlacementId, prepareIcon, prepareImage, timeoutMillis,
						networkWeight, nativeExpireTime, paramAdLoadListener);
			}
			// The loader is kept in adLoader, so its timeout Handler and SDK callbacks stay
			// reachable for the current request.
			adLoader.load();

		}
		// Returns this on both branches, so a failure is reported only through the listener.
		return this;
	}

	/**
	 * define some ads loading methods for this ad network
	 */
	interface AdLoader2 {
		public void load();
	}

	final static class FacebookNativeAd extends BaseNativeAd
			implements AdListener, ImpressionListener {

		private NativeAd nativeAd;

		/**
		 * Registers itself as the SDK ad's ad and impression listener so clicks and impressions on
		 * the shown ad are recorded. It then copies the ad's text, image URLs, call to action and
		 * social context.
		 */
		public FacebookNativeAd(NativeAd nativeAd) {
			this.nativeAd = nativeAd;
			this.nativeAd.setAdListener(this);
			this.nativeAd.setImpressionListener(this);
			adNetwork = AdNetwork.FACEBOOK_NATIVE;
			title = nativeAd.getAdTitle();
			body = nativeAd.getAdBody();
			loadTime = System.currentTimeMillis();
			// The default lifetime is one hour (1000 * 60 * 60 = 3,600,000 ms). The loaders
			// replace it only when a positive expire time was passed.
			expireTime = 1000 * 60 * 60;
			// A missing SDK image becomes an empty NativeImage, so coverImage and icon are never
			// null after construction.
			NativeAd.Image cI = nativeAd.getAdCoverImage();
			if (cI != null) {
				coverImage = new NativeImage(cI.getUrl());
			} else {
				coverImage = new NativeImage();
			}

			NativeAd.Image iI = nativeAd.getAdIcon();
			if (iI != null) {
				icon = new NativeImage(iI.getUrl());
			} else {
				icon = new NativeImage();
			}
			callToAction = nativeAd.getAdCallToAction();
			addExtra("socialContextForAd", nativeAd.getAdSocialContext());
		}

		/**
		 * Load results are handled by the loaders, so these two load callbacks do nothing here.
		 */
		@Override
		public void onError(Ad ad, AdError error) {

		}

		@Override
		public void onAdLoaded(Ad ad) {

		}

		@Override
		public void onAdClicked(Ad ad) {
			recordClick();
		}

		@Override
		public void onLoggingImpression(Ad arg0) {
			recordImpression();
		}

		@Override
		public void onViewed() {
			recordImpression();
		}

		private NativeViewBinder viewBinder;

		@Override
		public void prepareView(NativeViewHolder holder) {
			// Registers the whole holder view with the SDK. The binder is created once and reused
			// across later prepareView calls; container views take priority over click views.
			super.prepareView(holder);
			if (nativeAd != null) {
				nativeAd.registerViewForInteraction(holder.view);
			}
			if (viewBinder == null) {
				viewBinder = new NativeViewBinder(holder.view);
			}
			if (holder.containerViews != null) {
				viewBinder.bindViews(holder.containerViews, this);
			} else if (holder.clickViews != null) {
				viewBinder.bindViews(holder.clickViews, this);
			}
		}

		@SuppressWarnings("ConstantConditions")
		@Override
		public void clearView(View itemView) {
			// Undoes prepareView. The SDK ad is unregistered, and the binder's view lists and
			// tracker are emptied. Messages with what 0 are removed from both handlers so no
			// pending visibility check runs against views that were released. The binder object is
			// kept for the next prepareView.
			super.clearView(itemView);
			if (nativeAd != null) {
				nativeAd.unregisterView();
			}
			// release the bound views and stop pending tracking messages
			if (viewBinder != null) {
				NativeViewBinder binder = viewBinder;
				binder.boundViews.clear();
				binder.pendingViews.clear();
				ViewTracker viewTracker = binder.viewTracker;
				viewTracker.trackedViews.clear();
				viewTracker.handler.removeMessages(0);
				viewTracker.checkScheduled = false;
				binder.handler.removeMessages(0);
			}
		}
	}

	// load a single ad
	final static class SingleAdLoader extends AbstractAdListener implements AdLoader2 {

		private boolean prepareIcon;

		private boolean prepareImage;

		/**
		 * Replaced by the constructor; 15000 is only the initial field value.
		 */
		private long timeoutMillis = 15000L;

		/**
		 * Created on the thread that constructs the loader, so the timeout runs on that thread's
		 * Looper.
		 */
		private Handler timeoutHandler = new Handler();

		private Context context;

		private float networkWeight;

		// listener
		AdLoadListener listener;

		// expire time
		private long expireTime;

		// native ad
		NativeAd nativeAd;

		public SingleAdLoader(Context paramContext, String fbPlacementId, boolean prepareIcon, boolean prepareImage,
				long paramLong, float networkWeight, long nativeExpireTime, AdLoadListener paramAdLoadListener) {
			super();
			this.context = paramContext;
			this.networkWeight = networkWeight;
			// The SDK ad is created here, but nothing is requested until load().
			this.nativeAd = new NativeAd(context, fbPlacementId);
			this.prepareIcon = prepareIcon;
			this.prepareImage = prepareImage;
			this.timeoutMillis = paramLong;
			this.listener = paramAdLoadListener;
			this.expireTime = nativeExpireTime;
		}

		@Override
		public void load() {
			// The listener is attached before loadAd so the SDK callbacks reach this loader.
			this.nativeAd.setAdListener(this);
			this.nativeAd.loadAd();
			// Clears any earlier timer so only one timeout is pending per load.
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Detaching both SDK listeners means a late onAdLoaded or onError for this ad
					// no longer reaches the loader after the timeout has reported failure.
					if (nativeAd != null) {
						nativeAd.setAdListener(null);
						nativeAd.setImpressionListener(null);
					}
					if (listener != null) {
						ErrorCode errorCode = ErrorCode.NETWORK_TIMEOUT;
						listener.onFailed();
						listener = null;
					}
				}
			}, timeoutMillis);
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			// Each branch only reports onFailed. The SDK error code is sorted into no fill,
			// internal error (invalid state) or unspecified, with null treated as unspecified.
			timeoutHandler.removeCallbacksAndMessages(null);
			if (listener != null) {
				if (adError == null) {
					ErrorCode errorCode = ErrorCode.UNSPECIFIED;
					listener.onFailed();
				} else if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
					ErrorCode errorCode = ErrorCode.NETWORK_NO_FILL;
					listener.onFailed();
				} else if (adError.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
					ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
					listener.onFailed();
				} else {
					ErrorCode errorCode = ErrorCode.UNSPECIFIED;
					listener.onFailed();
				}
				listener = null;
			}
		}

		@SuppressWarnings("ConstantConditions")
		@Override
		public void onAdLoaded(Ad ad) {
			// A callback for another ad object, or for an ad that says it is not loaded, is
			// reported as a failure.
			if (nativeAd.equals(ad)) {
				if (nativeAd.isAdLoaded()) {
					final FacebookNativeAd item = new FacebookNativeAd(nativeAd);
					final ArrayList<BaseNativeAd> nativeAdResultList = new ArrayList<BaseNativeAd>();
					item.networkWeight = networkWeight;
					if (expireTime > 0) {
						item.expireTime = expireTime;
					}
					nativeAdResultList.add(item);
					// Without prepare flags the ad is reported at once. Otherwise the timeout is
					// left running, so it also bounds the image download.
					if (!prepareIcon && !prepareImage) {
						timeoutHandler.removeCallbacksAndMessages(null);
						if (listener != null) {
							listener.onLoaded(nativeAdResultList);
							listener = null;
						}
					} else {
						final String iconUrl = item.icon == null ? null : item.icon.url;
						final String coverImageUrl = item.coverImage == null ? null : item.coverImage.url;
						List<String> imageUrls = new ArrayList<String>();
						// The cover is queued before the icon, and empty URLs are skipped. For
						// example, with prepareImage true and prepareIcon false, only the cover
						// URL is downloaded even if the ad has an icon.
						if (prepareImage && (!TextUtils.isEmpty(coverImageUrl))) {
							imageUrls.add(coverImageUrl);
						}
						if (prepareIcon && (!TextUtils.isEmpty(iconUrl))) {
							imageUrls.add(iconUrl);
						}
						if (!imageUrls.isEmpty()) {
							ImageDownloader.download(context, imageUrls, new ImageDownloader.ImageDownloadListener() {

								@Override
								public void onSuccess(ArrayList<h.c_2> responses) {
									timeoutHandler.removeCallbacksAndMessages(null);
									// An empty or null response list counts as a download failure.
									if (responses == null || responses.isEmpty()) {
										if (listener != null) {
											ErrorCode errorCode = ErrorCode.IMAGE_DOWNLOAD_FAILURE;
											listener.onFailed();
											listener = null;
										}
									} else {
										// Each non-null response is matched to a URL by comparing
										// its c field. Because the check is else-if, a cover and
										// icon with the same URL fill only the cover. Responses
										// that match neither are ignored.
										for (int i = 0, size = responses.size(); i < size; ++i) {
											h.c_2 response = responses.get(i);
											if (response == null) {
												continue;
											}
											if ((!TextUtils.isEmpty(coverImageUrl))
													&& (coverImageUrl.equals(response.c))) {
												item.coverImage = new NativeImage(coverImageUrl,
														new BitmapDrawable(context.getResources(), response.a));
											} else if ((!TextUtils.isEmpty(iconUrl))
													&& (iconUrl.equals(response.c))) {
												item.icon = new NativeImage(iconUrl, new BitmapDrawable(
														context.getResources(), response.a));
											}
										}

										// Reached even if no response matched; the unmatched image
										// keeps its URL-only NativeImage.
										if (listener != null) {
											listener.onLoaded(nativeAdResultList);
											listener = null;
										}

									}
								}

								@Override
								public void onFailure() {
									timeoutHandler.removeCallbacksAndMessages(null);
									if (listener != null) {
										listener.onFailed();
										listener = null;
									}
								}
							});
						} else {
							// The prepare flags were set but none of the wanted URLs were present,
							// so the ad is reported without any downloaded image.
							timeoutHandler.removeCallbacksAndMessages(null);
							if (listener != null) {
								listener.onLoaded(nativeAdResultList);
								listener = null;
							}
						}
					}
				} else {
					timeoutHandler.removeCallbacksAndMessages(null);
					if (listener != null) {
						ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
						listener.onFailed();
						listener = null;
					}
				}
			} else {
				timeoutHandler.removeCallbacksAndMessages(null);
				if (listener != null) {
					ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
					listener.onFailed();
					listener = null;
				}
			}
		}
	}

	// load multiple ads
	final static class MultiAdLoader implements AdLoader2, NativeAdsManager.Listener {
		private long timeoutMillis = 15000L;

		private Handler timeoutHandler = new Handler();

		private Context context;

		private float networkWeight;

		// listener
		AdLoadListener listener;

		// ads manager
		NativeAdsManager adsManager;

		// expire time
		private long expireTime;

		public MultiAdLoader(Context paramContext, String fbPlacementId, long timeoutMillis, int nAds,
				float networkWeight, long nativeExpireTime, AdLoadListener paramAdLoadListener) {
			super();
			this.context = paramContext;
			this.networkWeight = networkWeight;
			// The manager is created for nAds ads, but loading starts only in load().
			this.adsManager = new NativeAdsManager(context, fbPlacementId, nAds);
			this.timeoutMillis = timeoutMillis;
			this.listener = paramAdLoadListener;
			this.expireTime = nativeExpireTime;
		}

		@Override
		public void load() {
			// The null check covers a loader whose timeout has already fired, since the timeout
			// sets adsManager to null.
			if (adsManager != null) {
				this.adsManager.setListener(this);
				this.adsManager.loadAds();
				timeoutHandler.removeCallbacksAndMessages(null);
				timeoutHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Turning off auto refresh and dropping the manager makes a later
						// onAdsLoaded skip all work through its null check.
						if (adsManager != null) {
							adsManager.disableAutoRefresh();
							adsManager = null;
						}
						if (listener != null) {
							ErrorCode errorCode = ErrorCode.NETWORK_TIMEOUT;
							listener.onFailed();
							listener = null;
						}
					}
				}, timeoutMillis);
			}
		}

		@Override
		public void onAdsLoaded() {
			timeoutHandler.removeCallbacksAndMessages(null);
			if (adsManager != null) {
				// The loop runs once per unique ad the manager reports and skips null results. For
				// example, five requested with three unique gives at most three items. A count of
				// zero is reported as no fill.
				int uniqueNativeAdCount = adsManager.getUniqueNativeAdCount();
				if (uniqueNativeAdCount > 0) {
					ArrayList<BaseNativeAd> nativeAdResultList = new ArrayList<BaseNativeAd>();
					for (int i = 0; i < uniqueNativeAdCount; i++) {
						NativeAd strand = adsManager.nextNativeAd();
						if (strand != null) {
							FacebookNativeAd item = new FacebookNativeAd(strand);
							item.networkWeight = networkWeight;
							if (expireTime > 0) {
								item.expireTime = expireTime;
							}
							nativeAdResultList.add(item);
						}
					}
					if (listener != null) {
						listener.onLoaded(nativeAdResultList);
						listener = null;
					}
				} else {
					if (listener != null) {
						ErrorCode errorCode = ErrorCode.NETWORK_NO_FILL;
						listener.onFailed();
						listener = null;
					}
				}
			}
		}

		@Override
		public void onAdError(AdError error) {
			// Uses the same error sorting as SingleAdLoader.onError. The listener is cleared so no
			// later callback or timeout reports again.
			timeoutHandler.removeCallbacksAndMessages(null);
			if (listener != null) {
				if (error == null) {
					ErrorCode errorCode = ErrorCode.UNSPECIFIED;
					listener.onFailed();
				} else if (error.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
					ErrorCode errorCode = ErrorCode.NETWORK_NO_FILL;
					listener.onFailed();
				} else if (error.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
					ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
					listener.onFailed();
				} else {
					ErrorCode errorCode = ErrorCode.UNSPECIFIED;
					listener.onFailed();
				}
				listener = null;
			}
		}
	}
}
