/*
 * Checks the splash screen reached from the launcher. It must be the launch target, must keep the
 * fetched config in the static Splash_Activity.adsConfig, and must show its progress view only
 * after a delay. After three seconds it must hand over to Start_Activity and finish. With no
 * active network it hands over to MainActivity instead.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void launcherOpensSplashWhichKeepsTheConfigAndMovesOnAfterThreeSeconds() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
        Splash_Activity splash = open(Splash_Activity.class, launch);

        // adsConfig is filled later than open returns, so the test polls for it instead of reading
        // it at once.
        waitFor(() -> Splash_Activity.adsConfig != null);
        assertTrue(Splash_Activity.adsConfig.contains("Daily Quiz Quest"));
        assertEquals(View.GONE, splash.findViewById(R.id.progress).getVisibility());
        // The progress view is gone at first and visible by 600 ms. The 600 plus 2400 make the
        // three seconds after which the next screen is expected.
        idleFor(600);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress).getVisibility());
        idleFor(2400);
        assertEquals(Start_Activity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashOpensTheMainMenu() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash_Activity splash = open(Splash_Activity.class);
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
