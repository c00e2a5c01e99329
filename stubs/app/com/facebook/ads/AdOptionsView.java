/*
 * Stand-in for the ad service (not rebuilt here): no network, no real ads. It only lets the app's
 * ad code run. See README.md, "stubs/".
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad-choices mark beside a native ad. */
public class AdOptionsView extends TextView {
    /**
     * Ignores ad and layout, unlike the SDK's.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }
}
