/*
 * Stand-in for the ad service (not rebuilt here): no network, no real ads. It only lets the app's
 * ad code run. See README.md, "stubs/".
 */
package com.facebook.ads;

/** Callbacks shared by every kind of ad; all of them come on the main thread. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
