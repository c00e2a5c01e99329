/*
 * Checks Scratch_Activity. The screen draws a prize from its prizes array, and a scratch spends
 * one of 15 daily scratches kept with their date in the mypref2 preferences. A full reveal records
 * the prize, a miss included, in TransactionDatabase and reports it both on screen and in a
 * snackbar. At zero scratches left, a limit dialog leads back to MainActivity. It also checks that
 * NativeAdManager asks for a new native ad after one failure but not after a second.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.solrivo.scratchtowin.utils.NativeAdManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ScratchTest extends AppTest {

    private static SharedPreferences scratches() {
        return app().getSharedPreferences("mypref2", 0);
    }

    private static void scratch(Scratch_Activity screen) {
        // Rows 10 px apart and points 30 px apart uncover enough of the card to count as revealed.
        // The short idle lets the result posted from the reveal reach the views.
        drag(screen.findViewById(R.id.aa), 10, 30);
        idleFor(100);
    }

    private static String snackbar(Scratch_Activity screen) {
        return ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void revealingTheCardSpendsOneScratchAndPaysItsPrize() {
        Scratch_Activity screen = open(Scratch_Activity.class);
        ScratchTextView card = screen.findViewById(R.id.aa);
        assertTrue(Arrays.asList(screen.prizes).contains(card.getText().toString()));
        // A fresh install starts the day with 15 scratches.
        assertEquals("15", text(screen, R.id.left));
        assertEquals(View.GONE, screen.findViewById(R.id.reedem_coin).getVisibility());

        card.setText("50"); // the drawn prize, made known
        scratch(screen);
        assertEquals("14", text(screen, R.id.left));
        assertEquals(14, scratches().getInt("left", -1));
        assertEquals("Congrats!!\nYou Have Won 50 Coins..", text(screen, R.id.reedem_coin));
        assertEquals("You Won 50 Coin", snackbar(screen));
        assertEquals("50", new TransactionDatabase(app()).getTotalAmount());

        // Retry starts a new Scratch_Activity and finishes this one, so the next card comes with a
        // new draw.
        screen.findViewById(R.id.retry).performClick();
        assertEquals(Scratch_Activity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedNativeAdIsAskedForOnceMoreOnly() throws Exception {
        NativeAdManager ads = new NativeAdManager(open(Scratch_Activity.class));
        ads.loadNativeAd(new NativeAdLayout(app(), null));
        // The first failure makes the manager build a new ad. After the second failure the retried
        // ad is still the current one, so no third request was made.
        NativeAd first = failNativeAd(ads);
        NativeAd retry = failNativeAd(ads);
        assertNotSame(first, retry);
        assertSame(retry, nativeAd(ads));
    }

    /** The ad service answers the manager's current request with a failure. */
    private static NativeAd failNativeAd(NativeAdManager ads) throws Exception {
        NativeAd ad = nativeAd(ads);
        // The ad's private listener field is read by reflection so the test can deliver the
        // failure callback directly.
        Field listener = NativeAdBase.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((NativeAdListener) listener.get(ad)).onError(ad, new AdError("No fill"));
        return ad;
    }

    private static NativeAd nativeAd(NativeAdManager ads) throws Exception {
        Field field = NativeAdManager.class.getDeclaredField("nativeAd");
        field.setAccessible(true);
        return (NativeAd) field.get(ads);
    }

    @Test
    public void aMissRecordsZeroAndSaysSo() {
        Scratch_Activity screen = open(Scratch_Activity.class);
        ((ScratchTextView) screen.findViewById(R.id.aa)).setText("Better Luck Next Time");
        scratch(screen);
        assertEquals("Sorry!!\nBetter Luck Next Time", text(screen, R.id.reedem_coin));
        assertEquals("Better Luck Next Time", snackbar(screen));
        assertEquals("0", new TransactionDatabase(app()).getTotalAmount());
        // A miss still adds one row, with amount 0, which is why the total reads "0" and not null.
        assertEquals(1, new TransactionDatabase(app()).getAllTransactions().getCount());
    }

    @Test
    public void allowanceResetsOnANewDateAndAtZeroOnlyTheLimitDialogShows() {
        // A stored date other than today resets the allowance to 15, whatever count was left.
        scratches().edit().putString("date", "01-01-2000").putInt("left", 2).commit();
        assertEquals("15", text(open(Scratch_Activity.class), R.id.left));

        scratches().edit().putString("date", today()).putInt("left", 0).commit();
        Scratch_Activity screen = open(Scratch_Activity.class);
        AlertDialog limit = latestAlert();
        assertEquals("Today Your Scratch Limit Is Over , Better Luck Tomorrow.", message(limit));
        // Scratching behind the limit dialog records nothing and leaves the stored count at 0.
        scratch(screen);
        assertNull(new TransactionDatabase(app()).getTotalAmount());
        assertEquals(0, scratches().getInt("left", -1));

        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
