/*
 * Loads one native ad through the Google Mobile Ads SDK for an ad unit named in a config map, and
 * adapts it to the library's BaseNativeAd model. loadAd builds an AdLoader that accepts content
 * ads and app-install ads, sends the request and arms a Handler timeout. The SDK callbacks, the
 * timeout and the image download all report through the AdLoadListener held by one AdmobNativeAd,
 * and the timedOut flag plus a nulled listener stop later paths from reporting again. A loaded ad
 * goes to handleLoadedAd, which copies its text and image URLs and, when asked, downloads the main
 * image and icon before reporting success. renderView later places the caller's views inside the
 * SDK ad view that matches the loaded format.
 */
package com.pribetix.stark.nativeads.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.volley.toolbox.h;
import com.pribetix.stark.nativeads.AdNetwork;
import com.pribetix.stark.nativeads.BaseNativeAd;
import com.pribetix.stark.nativeads.ErrorCode;
import com.pribetix.stark.nativeads.ImageDownloader;
import com.pribetix.stark.nativeads.NativeAdAdapter;
import com.pribetix.stark.nativeads.NativeImage;
import com.pribetix.stark.nativeads.NativeViewHolder;
import com.pribetix.stark.nativeads.binder.NativeViewBinder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose loadAd starts one AdMob request per call and hands the result to the listener
 * passed in.
 */
public class AdmobNative extends NativeAdAdapter {
    /**
     * Each loadAd call with a unit id replaces this with a fresh ad object.
     */
    private AdmobNativeAd currentAd;

    /**
     * Returns this adapter at once, and results arrive later through adLoadListener. Besides
     * admob_unit_id, the map must hold admob_timeout_duration and key_native_expire_time as Long,
     * ad_prepare_image and ad_prepare_icon as Boolean and network_weight as Float. Each value is
     * cast and unboxed, so a missing or differently typed entry throws before any request is made.
     */
    @Override
    protected final NativeAdAdapter loadAd(Context context, AdLoadListener adLoadListener, Map map) {
        final AdmobNativeAd admobAd;
        // Without a unit id no request is sent and the else branch fails the listener immediately.
        if (map.get("admob_unit_id") != null) {
            String mAdmobUnitId = (String) map.get("admob_unit_id");
            long timeoutDuration = ((Long) map.get("admob_timeout_duration")).longValue();
            boolean prepareImage = ((Boolean) map.get("ad_prepare_image")).booleanValue();
            boolean prepareIcon = ((Boolean) map.get("ad_prepare_icon")).booleanValue();
            float weight = ((Float) map.get("network_weight")).floatValue();
            long expireTime = ((Long) map.get("key_native_expire_time")).longValue();
            // The new ad object owns the listener, the timeout length and the Handler that every
            // callback below shares.
            this.currentAd = new AdmobNativeAd(context, mAdmobUnitId, timeoutDuration, prepareIcon, prepareImage, weight, expireTime, adLoadListener);
            admobAd = this.currentAd;
            AdLoader.Builder builder = new AdLoader.Builder(admobAd.context, admobAd.unitId);
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public final void onContentAdLoaded (NativeContentAd nativeContentAd) {
                    // Once the timeout has fired, a late ad is dropped and never reaches the
                    // listener.
                    if (!admobAd.timedOut) {
                        if (nativeContentAd != null) {
                            // Keeping the SDK object lets renderView pick the matching ad view
                            // class and bind to it.
                            admobAd.nativeAd = nativeContentAd;
                            AdmobNativeAd.handleLoadedAd(admobAd, nativeContentAd);
                        } else {
                            // A null ad counts as a failure: cancel the pending timeout, report
                            // once, then clear the listener so no later path reports again.
                            admobAd.handler.removeCallbacksAndMessages(null);
                            if (admobAd.listener != null) {
                                AdLoadListener adLoadListener = admobAd.listener;
                                ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
                                adLoadListener.onAdFailed();
                                admobAd.listener = null;
                            }
                        }
                    }
                }
            });
            // Same handling as the content-ad callback above, applied to app-install ads.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public final void onAppInstallAdLoaded (NativeAppInstallAd nativeAppInstallAd) {
                    if (!admobAd.timedOut) {
                        if (nativeAppInstallAd != null) {
                            admobAd.nativeAd = nativeAppInstallAd;
                            AdmobNativeAd.handleLoadedAd(admobAd, nativeAppInstallAd);
                        } else {
                            admobAd.handler.removeCallbacksAndMessages(null);
                            if (admobAd.listener != null) {
                                AdLoadListener adLoadListener = admobAd.listener;
                                ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
                                adLoadListener.onAdFailed();
                                admobAd.listener = null;
                            }
                        }
                    }
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public final void onAdClosed () {
                }

                @Override
                public final void onAdFailedToLoad (int i) {
                    if (!admobAd.timedOut) {
                        // Cancelling the timeout first keeps it from sending a second failure
                        // after this one.
                        admobAd.handler.removeCallbacksAndMessages(null);
                        if (admobAd.listener != null) {
                            switch (i) {
                                case 0:
                                    ErrorCode errorCode = ErrorCode.NETWORK_INVALID_STATE;
                                    break;
                                case 1:
                                    errorCode = ErrorCode.NETWORK_INVALID_REQUEST;
                                    break;
                                case 2:
                                    errorCode = ErrorCode.CONNECTION_ERROR;
                                    break;
                                case 3:
                                    errorCode = ErrorCode.NETWORK_NO_FILL;
                                    break;
                                default:
                                    break;
                            }
                            admobAd.listener.onAdFailed();
                            // Clearing the listener makes every later callback, timeout or
                            // download result for this ad stay silent.
                            admobAd.listener = null;
                        }
                    }
                }

                @Override
                public final void onAdLeftApplication () {
                    // The SDK's leave-application event is the only place a click is recorded for
                    // this ad.
                    admobAd.handleAdClick();
                }

                @Override
                public final void onAdLoaded () {
                }

                @Override
                public final void onAdOpened () {
                }
            });
            // Asking for image URLs makes getUri usable in handleLoadedAd, which then decides
            // whether to download the images itself.
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build());
            builder.build().loadAd(new PublisherAdRequest.Builder().build());
            // Reset the flag and drop any queued Handler work before arming the timer, since the
            // request above completes asynchronously.
            admobAd.timedOut = false;
            admobAd.handler.removeCallbacksAndMessages(null);
            // If no path has cleared the callbacks within timeoutMillis, for example 5000 ms from
            // the map, this marks the ad timed out so later SDK callbacks are ignored, then fails
            // the listener once.
            admobAd.handler.postDelayed(new Runnable() {
                @Override
                public final void run () {
                    admobAd.timedOut = true;
                    if (admobAd.listener != null) {
                        AdLoadListener adLoadListener = admobAd.listener;
                        ErrorCode errorCode = ErrorCode.NETWORK_TIMEOUT;
                        adLoadListener.onAdFailed();
                        admobAd.listener = null;
                    }
                }
            }, admobAd.timeoutMillis);
        } else {
            // No unit id means no ad object is created and currentAd keeps its previous value.
            ErrorCode errorCode = ErrorCode.UNSPECIFIED;
            adLoadListener.onAdFailed();
        }
        return this;
    }

    /**
     * Holds one AdMob result plus the load state that the callbacks in loadAd read and write
     * directly through package-visible fields.
     */
    static final class AdmobNativeAd extends BaseNativeAd {
        final Context context;
        final String unitId;
        boolean prepareIcon;
        boolean prepareImage;
        NativeAdAdapter.AdLoadListener listener;
        private NativeViewBinder viewBinder;
        NativeAd nativeAd;
        boolean timedOut;
        /**
         * Only a default, because the constructor always overwrites it with the configured
         * timeout.
         */
        long timeoutMillis = 15000;
        /**
         * A Handler built with no Looper argument binds to the constructing thread's Looper, so
         * the ad must be created on such a thread, and the timeout runs there.
         */
        Handler handler = new Handler();

        // Fills the ad fields from the loaded AdMob ad and optionally pre-downloads its images.
        static void handleLoadedAd(final AdmobNativeAd admobAd, NativeAd ad) {
            String mainImageUrl;
            String iconUrl;
            // The creation time is taken when the ad arrives, not when it was requested.
            admobAd.adNetwork = AdNetwork.ADMOB_NATIVE;
            admobAd.createTimeMillis = System.currentTimeMillis();
            List images;
            NativeAd.Image icon;
            // Anything that is not a content ad is cast to an app-install ad, matching the two
            // formats the loader accepts.
            if (ad instanceof NativeContentAd) {
                NativeContentAd contentAd = (NativeContentAd) ad;
                // String.valueOf turns a null asset into the text "null" rather than a null field.
                admobAd.headline = String.valueOf(contentAd.getHeadline());
                admobAd.body = String.valueOf(contentAd.getBody());
                admobAd.callToAction = String.valueOf(contentAd.getCallToAction());
                admobAd.putExtra("advertiserForAd", String.valueOf(contentAd.getAdvertiser()));
                images = contentAd.getImages();
                // Content ads supply a logo where app-install ads supply an icon, and both fill
                // the same icon slot.
                icon = contentAd.getLogo();
            } else {
                NativeAppInstallAd installAd = (NativeAppInstallAd) ad;
                admobAd.headline = String.valueOf(installAd.getHeadline());
                admobAd.body = String.valueOf(installAd.getBody());
                admobAd.callToAction = String.valueOf(installAd.getCallToAction());
                admobAd.putExtra("storeForAd", String.valueOf(installAd.getStore()));
                images = installAd.getImages();
                icon = installAd.getIcon();
            }
            // Only the first image is used, and an empty list, a null entry or a null URI leaves
            // the main image URL null.
            final String str = (images == null || images.size() <= 0 || images.get(0) == null || ((NativeAd.Image) images.get(0)).getUri() == null) ? null : ((NativeAd.Image) images.get(0)).getUri().toString();
            // An icon without a URI is treated the same as no icon.
            if (icon == null || icon.getUri() == null) {
                mainImageUrl = str;
                iconUrl = null;
            } else {
                iconUrl = icon.getUri().toString();
                mainImageUrl = str;
            }
            // With no preloading requested, the NativeImage objects hold only URLs, which may be
            // null, and success is reported at once.
            if (!admobAd.prepareIcon && !admobAd.prepareImage) {
                admobAd.icon = new NativeImage(iconUrl);
                admobAd.mainImage = new NativeImage(mainImageUrl);
                admobAd.handler.removeCallbacksAndMessages(null);
                if (admobAd.listener != null) {
                    List arrayList = new ArrayList();
                    arrayList.add(admobAd);
                    admobAd.listener.onAdLoaded(arrayList);
                }
            } else {
                List arrayList2 = new ArrayList();
                // Each requested, non-empty URL goes into the download list, and everything else
                // gets an empty NativeImage. For example, with prepareImage true, prepareIcon
                // false and both URLs present, the list holds just the main image URL and icon
                // becomes an empty NativeImage.
                if (!admobAd.prepareImage || TextUtils.isEmpty(str)) {
                    admobAd.mainImage = new NativeImage();
                } else {
                    arrayList2.add(str);
                }
                if (!admobAd.prepareIcon || TextUtils.isEmpty(iconUrl)) {
                    admobAd.icon = new NativeImage();
                } else {
                    arrayList2.add(iconUrl);
                }
                // Nothing to fetch, for example when preloading was asked but both URLs are empty,
                // so success is reported with the empty images.
                if (arrayList2.isEmpty()) {
                    admobAd.handler.removeCallbacksAndMessages(null);
                    if (admobAd.listener != null) {
                        List arrayList3 = new ArrayList();
                        arrayList3.add(admobAd);
                        admobAd.listener.onAdLoaded(arrayList3);
                    }
                } else {
                    // The download list holds one or two URLs, main image first when both are
                    // present.
                    ImageDownloader.download(admobAd.context, arrayList2, new ImageDownloader.ImageDownloadListener() {
                        @Override
                        public final void onImagesDownloaded (ArrayList<h.c_2> imageResults) {
                            // The timeout stays armed during the download and is cancelled only
                            // when it ends. If it fired first, the listener is already null and
                            // nothing more is reported.
                            admobAd.handler.removeCallbacksAndMessages(null);
                            // A null or empty result list is reported as a failure even though
                            // images were requested.
                            if (imageResults == null || imageResults.isEmpty()) {
                                if (admobAd.listener != null) {
                                    NativeAdAdapter.AdLoadListener adLoadListener = admobAd.listener;
                                    ErrorCode errorCode = ErrorCode.IMAGE_DOWNLOAD_FAILURE;
                                    adLoadListener.onAdFailed();
                                }
                                return;
                            }
                            int i = 0;
                            int size = imageResults.size();
                            // Each non-null result is matched by comparing its c field with the
                            // main image URL first and then the icon URL. So when both URLs are
                            // equal, only mainImage receives that bitmap.
                            while (i < size) {
                                h.c_2 imageResult = imageResults.get(i);
                                if (imageResult != null) {
                                    if (!TextUtils.isEmpty(str) && str.equals(imageResult.c)) {
                                        // The bitmap is wrapped with the application's resources
                                        // so the drawable gets the display density.
                                        admobAd.mainImage = new NativeImage(str, new BitmapDrawable(admobAd.context.getResources(), imageResult.a));
                                    } else if (!TextUtils.isEmpty(iconUrl) && iconUrl.equals(imageResult.c)) {
                                        admobAd.icon = new NativeImage(iconUrl, new BitmapDrawable(admobAd.context.getResources(), imageResult.a));
                                    }
                                }
                                i++;
                            }
                            // Success is reported once after all results have been examined,
                            // whatever the number that matched.
                            if (admobAd.listener != null) {
                                List arrayList = new ArrayList();
                                arrayList.add(admobAd);
                                admobAd.listener.onAdLoaded(arrayList);
                            }
                        }

                        @Override
                        public final void onDownloadFailed () {
                            // A failed download is reported as a failure without returning any
                            // partial images.
                            admobAd.handler.removeCallbacksAndMessages(null);
                            if (admobAd.listener != null) {
                                admobAd.listener.onAdFailed();
                            }
                        }
                    });
                }
            }
        }

        AdmobNativeAd(Context context, String unitId, long timeoutMillis, boolean prepareIcon, boolean prepareImage, float weight, long expireTime, NativeAdAdapter.AdLoadListener listener) {
            // Storing the application context means the ad does not hold onto whatever context the
            // caller passed.
            this.context = context.getApplicationContext();
            this.unitId = unitId;
            this.prepareIcon = prepareIcon;
            this.prepareImage = prepareImage;
            this.timeoutMillis = timeoutMillis;
            this.listener = listener;
            this.weight = weight;
            this.expireTime = expireTime;
        }

        /**
         * Wraps the holder's views in a NativeContentAdView or NativeAppInstallAdView matching the
         * loaded ad, then makes that view the container's only child. It should run after a
         * successful load, and any exception ends rendering quietly, leaving the views as they
         * were.
         */
        @Override
        public final void renderView(NativeViewHolder nativeViewHolder) {
            try {
                if (this.nativeAd instanceof NativeContentAd) {
                    NativeContentAdView nativeContentAdView = new NativeContentAdView(this.context);
                    nativeContentAdView.setHeadlineView(nativeViewHolder.headlineView);
                    nativeContentAdView.setBodyView(nativeViewHolder.bodyView);
                    nativeContentAdView.setCallToActionView(nativeViewHolder.callToActionView);
                    // The holder's icon view is registered as the content ad's logo view,
                    // mirroring how handleLoadedAd fills icon from the logo.
                    nativeContentAdView.setLogoView(nativeViewHolder.iconView);
                    nativeContentAdView.setImageView(nativeViewHolder.mainImageView);
                    nativeContentAdView.setNativeAd(this.nativeAd);
                    // Removing existing children first means repeated renders leave a single ad
                    // view in the container.
                    if (nativeViewHolder.adContainer != null && (nativeViewHolder.adContainer instanceof ViewGroup)) {
                        ViewGroup viewGroup = nativeViewHolder.adContainer;
                        viewGroup.removeAllViews();
                        viewGroup.addView(nativeContentAdView);
                    }
                } else {
                    // Any nativeAd that is not a content ad, including one not yet loaded, takes
                    // this app-install branch.
                    NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(this.context);
                    nativeAppInstallAdView.setHeadlineView(nativeViewHolder.headlineView);
                    nativeAppInstallAdView.setBodyView(nativeViewHolder.bodyView);
                    nativeAppInstallAdView.setCallToActionView(nativeViewHolder.callToActionView);
                    nativeAppInstallAdView.setIconView(nativeViewHolder.iconView);
                    nativeAppInstallAdView.setImageView(nativeViewHolder.mainImageView);
                    nativeAppInstallAdView.setNativeAd(this.nativeAd);
                    if (nativeViewHolder.adContainer != null && (nativeViewHolder.adContainer instanceof ViewGroup)) {
                        ViewGroup viewGroup2 = nativeViewHolder.adContainer;
                        viewGroup2.removeAllViews();
                        viewGroup2.addView(nativeAppInstallAdView);
                    }
                }
                // The binder is created once, from the first holder's mainView, and reused on
                // later renders even with a different holder.
                if (this.viewBinder == null) {
                    this.viewBinder = new NativeViewBinder(nativeViewHolder.mainView);
                }
                // Binding uses the main image view when there is one and otherwise falls back to
                // the headline view.
                if (nativeViewHolder.mainImageView != null) {
                    this.viewBinder.bind(nativeViewHolder.mainImageView, this);
                } else {
                    this.viewBinder.bind(nativeViewHolder.headlineView, this);
                }
            } catch (Exception e) {
            }
        }

        /**
         * All cleanup is delegated to release from the base class.
         */
        @Override
        public final void destroy() {
            release();
        }
    }
}
