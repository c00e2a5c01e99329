/*
 * Checks the Information share screen. A share needs the storage permission, and it opens a
 * chooser carrying a text and a banner image saved to the media store. The first share of a day
 * also records 50 coins in TransactionDatabase. The day of the last paid share is kept as a date
 * string in the mypref4n preferences, so rewriting it to a past date makes the next share pay
 * again.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;

public class InformationTest extends AppTest {

    @Test
    public void firstShareOfTheDayEarnsFiftyCoinsAndSharesTheBanner() {
        // Granted before the screen opens, so the click shares straight away with no permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Information screen = open(Information.class);
        screen.findViewById(R.id.share).performClick();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("*Spin And Earn Money*"));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        assertEquals("50", new TransactionDatabase(app()).getTotalAmount());

        // The same day shares again without pay; a new day pays again.
        screen.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(screen).getAction());
        assertEquals("50", new TransactionDatabase(app()).getTotalAmount());
        // A past date stands in for a new day. The freshly opened screen reads it and pays a
        // second 50, giving 100.
        app().getSharedPreferences("mypref4n", 0).edit().putString("date", "01-01-2000").commit();
        open(Information.class).findViewById(R.id.share).performClick();
        assertEquals("100", new TransactionDatabase(app()).getTotalAmount());

        screen.onBackPressed();
        // Back starts MainActivity explicitly, so it shows up as the next started intent.
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsSharedOrPaid() {
        Information screen = open(Information.class);
        screen.findViewById(R.id.share).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // An empty ledger yields a null total rather than "0", so null proves that nothing was
        // recorded.
        assertNull(new TransactionDatabase(app()).getTotalAmount());
    }
}
