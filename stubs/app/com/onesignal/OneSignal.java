/*
 * Stand-in for the push service (not rebuilt here): it takes the settings it is given and reaches
 * no server. See README.md, "stubs/".
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        /**
         * Ignored here; OneSignal applies this option to notifications arriving in the foreground.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            Log.i("OneSignal", "stand-in push service: no server is reached");
        }
    }
}
