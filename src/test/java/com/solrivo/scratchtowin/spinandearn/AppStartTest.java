/*
 * Checks the one-time install report the Application sends when it is created. Success is recorded
 * as 1 under isadd_indownload in the my_pref preferences, and the local backend counts the reports
 * it receives per package. Calling app().onCreate() again stands in for a later start of the same
 * installation. Stopping the backend forces the request to fail.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;

public class AppStartTest extends AppTest {

    private static SharedPreferences myPref() {
        return app().getSharedPreferences("my_pref", 0);
    }

    @Test
    public void startSendsPlusOneOnceAndMarksTheInstall() throws Exception {
        // The mark is written only after the report succeeds, so once it reads 1 the backend must
        // already have counted exactly one install.
        waitFor(() -> myPref().getInt("isadd_indownload", 0) == 1);
        assertEquals(1, backend.installs(app().getPackageName()));

        // A later start finds the mark and asks no more: a request would reach the backend by now.
        app().onCreate();
        // The real sleep gives any request thread time to reach the backend, and idleFor delivers
        // whatever it posted back to the main thread.
        Thread.sleep(1500);
        idleFor(1000);
        assertEquals(1, backend.installs(app().getPackageName()));
    }

    @Test
    public void failedPlusOneLeavesTheMarkForTheNextStart() throws Exception {
        // Waits for the first start's report so it cannot land after the mark is cleared and
        // change the count.
        waitFor(() -> backend.installs(app().getPackageName()) == 1);
        waitFor(() -> myPref().getInt("isadd_indownload", 0) == 1);
        // commit writes synchronously, so the next onCreate is sure to see 0.
        myPref().edit().putInt("isadd_indownload", 0).commit();
        backend.stop();
        try {
            app().onCreate();
            Thread.sleep(1000);
            idleFor(1000);
            assertEquals(0, myPref().getInt("isadd_indownload", 0));
        } finally {
            // Restarted in finally because @AfterClass calls backend.stop() and later tests in the
            // class expect a running server.
            startBackend();
        }
    }
}
