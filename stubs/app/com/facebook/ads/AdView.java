/*
 * Stand-in for the ad service (not rebuilt here): no network, no real ads. It only lets the app's
 * ad code run. See README.md, "stubs/".
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner slot: once loaded it shows a plain label that marks it as a stand-in ad. */
public class AdView extends TextView implements Ad {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    /**
     * Runs at once and reports to no listener here. The SDK loads over the network and reports to
     * an AdListener.
     */
    public void loadAd() {
        setGravity(Gravity.CENTER);
        setHeight((int) (size.height * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setTextColor(Color.BLACK);
        setText("Stand-in banner ad");
    }

    /** Nothing to free: no ad service is reached. */
    public void destroy() {
    }
}
