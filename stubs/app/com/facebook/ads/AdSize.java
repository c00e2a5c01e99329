/*
 * Stand-in for the ad service (not rebuilt here): no network, no real ads. It only lets the app's
 * ad code run. See README.md, "stubs/".
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
