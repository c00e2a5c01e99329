/*
 * Stand-in for the ad service (not rebuilt here): no network, no real ads. It only lets the app's
 * ad code run. See README.md, "stubs/".
 */
package com.facebook.ads;

/** Any ad of the stand-in service; listeners are handed the ad they report on. */
public interface Ad {
}
