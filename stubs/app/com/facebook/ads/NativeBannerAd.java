/*
 * Stand-in for the ad service (not rebuilt here): no network, no real ads. It only lets the app's
 * ad code run. See README.md, "stubs/".
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Reports onMediaDownloaded on the next turn of the main thread. */
    public void downloadMedia() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMediaDownloaded(NativeBannerAd.this);
                }
            }
        });
    }

    /**
     * Registers nothing, while Facebook's SDK wires clicks and impressions to these views.
     */
    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }
}
