/*
 * Replacement for the swipe-button library, which no reachable registry serves: own code written
 * from the app's calls. See README.md, "stubs/".
 */
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
