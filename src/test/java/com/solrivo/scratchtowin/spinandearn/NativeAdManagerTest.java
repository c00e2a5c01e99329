package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.solrivo.scratchtowin.utils.NativeAdManager;

import org.junit.Test;

public class NativeAdManagerTest extends AppTest {

    @Test
    public void onlyTheNewestNativeAdIsRendered() {
        MainActivity screen = open(MainActivity.class);
        NativeAdLayout layout = new NativeAdLayout(screen);
        NativeAdManager manager = new NativeAdManager(screen);
        manager.loadNativeAd(layout);
        manager.loadNativeAdQuiet(layout);
        idleFor(100);
        assertEquals(1, layout.getChildCount());
        assertEquals("Stand-in advertiser",
                ((TextView) layout.findViewById(R.id.native_ad_title)).getText().toString());
    }
}
