/*
 * Loads Facebook native and native-banner ads and inflates them into a given NativeAdLayout. Each
 * load stores its ad in a field, replacing the previous one, and the listener checks that the
 * loaded ad is still that field before rendering, so callbacks from a replaced request are
 * dropped. Native ads render as soon as they load; native-banner ads first download their media,
 * then make the passed card visible and render. Failures follow a fixed chain: loadNativeAdQuiet
 * falls to loadNativeAd, which retries itself once per manager, and loadNativeBannerAd falls to
 * loadNativeBannerAdQuiet, which gives up.
 */
package com.solrivo.scratchtowin.utils;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.solrivo.scratchtowin.spinandearn.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    /**
     * Latest banner request; each load replaces it, which is how onAdLoaded tells a current ad
     * from a stale one.
     */
    NativeBannerAd nativeBannerAd;
    /**
     * Latest native request, checked against the loaded ad in onAdLoaded.
     */
    NativeAd nativeAd;
    /**
     * Set on loadNativeAd's first failure and never cleared, so a manager retries at most once
     * over its whole life.
     */
    boolean nativeAdRetried;
    /**
     * Used to inflate the layouts and build the ad option views.
     */
    Context context;

    String TAG="Ad_manager";

    public NativeAdManager(Context context) {
        this.context = context;

    }

    private void renderNativeAd(NativeAd ad, NativeAdLayout layout) {
        // Clears any earlier view registration of this ad before the new view is registered below.
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Add the Ad view into the ad container.
        View adView = inflater.inflate(R.layout.nativ_custom, layout, false);
        // Inflated without attaching, then added explicitly so the view is appended to the layout.
        layout.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad,layout);
        // The container is emptied first so the options view is its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The media view and sponsored label are not in this list; the media view is passed
        // separately at registration.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdSocialContext);

        // Register the clickable views for interaction.
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }


    private void renderNativeBannerAd(NativeBannerAd ad, NativeAdLayout adFb) {
        // Same unregister-then-register order as renderNativeAd.
        ad.unregisterView();
        View adView = LayoutInflater.from(context).inflate(R.layout.nativ_ad_bottem, adFb, false);
        adFb.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout choicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is built with the banner ad and the outer layout, while it is added to
        // the inner choices container.
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, adFb);
        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        AdIconView adIconView = adView.findViewById(R.id.native_icon_view);
        TextView nativeAdCallToAction = adView.findViewById(R.id.b_name);

        // Setting the Text
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(ad.getAdvertiserName());
        // The social-context view shows the ad body text in this layout, unlike renderNativeAd,
        // which shows the social context there.
        nativeAdSocialContext.setText(ad.getAdBodyText());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(adIconView);
        // No media view here; registration passes only the icon along with these views.
        clickableViews.add(nativeAdSocialContext);

        // Registering a touch listener to count clicks
        ad.registerViewForInteraction(adView, adIconView, clickableViews);
    }


    /**
     * The first failure starts one new request for the same layout; later failures are dropped.
     */
    public void loadNativeAd(NativeAdLayout adFb) {
        // Replaces the field first, so a late onAdLoaded from an earlier request fails the
        // identity check and is ignored.
        nativeAd = new NativeAd(context, ApplicationClass.nativeAdId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError error) {
                // adFb is captured by the listener, so the retry renders into the same layout.
                if (!nativeAdRetried) {
                    nativeAdRetried = true;
                    loadNativeAd(adFb);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders only if the loaded ad is still the one held in the field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderNativeAd(nativeAd, adFb);
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; rendering happens later in onAdLoaded on success.
        nativeAd.loadAd();
    }


    public void loadNativeBannerAd(NativeAdLayout adFb, CardView cardView) {
        nativeBannerAd = new NativeBannerAd(context, ApplicationClass.nativeBannerAdId);
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Ad failed to load  : " + adError.getErrorMessage());
               // Falls back once to loadNativeBannerAdQuiet, whose error handler does nothing, so
               // a banner is requested at most twice per call.
               loadNativeBannerAdQuiet(adFb,cardView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Native ad is loaded and ready to be displayed!");
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Download the media before showing the banner
                nativeBannerAd.downloadMedia();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
                // The card is only shown here, after the media has downloaded; a failed load never
                // touches it.
                cardView.setVisibility(View.VISIBLE);
                renderNativeBannerAd(nativeBannerAd, adFb);
            }
        });

        // request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Works like loadNativeAd but with logging. Its failure hands over to loadNativeAd, which
     * retries once.
     */
    public void loadNativeAdQuiet(NativeAdLayout adFb) {
        // Shares the nativeAd field with loadNativeAd, so calling both replaces whichever request
        // started first.
        nativeAd = new NativeAd(context, ApplicationClass.nativeAdId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(TAG, "Native ad failed to load: " + error.getErrorMessage());
                // Hands over to loadNativeAd each time without consulting nativeAdRetried; the
                // one-retry limit applies only inside loadNativeAd.
                loadNativeAd(adFb);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Native ad is loaded and ready to be displayed!");
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderNativeAd(nativeAd, adFb);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Native ad impression logged!");
            }
        });
        nativeAd.loadAd();
    }

    public void loadNativeBannerAdQuiet(NativeAdLayout adFb, CardView view) {
        nativeBannerAd = new NativeBannerAd(context, ApplicationClass.nativeBannerAdId);
        nativeBannerAd.setAdListener(new NativeAdListener() {

            // Errors end the chain here: nothing is logged and no further request is made.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Native ad is loaded and ready to be displayed!");

                // Same stale-ad check as loadNativeBannerAd.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Download the media before showing the banner
                nativeBannerAd.downloadMedia();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
                // Shows the card passed to the first banner call, since loadNativeBannerAd
                // forwards its cardView here.
                view.setVisibility(View.VISIBLE);
                renderNativeBannerAd(nativeBannerAd, adFb);
            }
        });

        // request an ad
        nativeBannerAd.loadAd();
    }

}
