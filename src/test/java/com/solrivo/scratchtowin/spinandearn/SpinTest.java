/*
 * Checks Spin_Activity. The wheel's static Random is replaced so each spin stops at a known angle,
 * and 2160 degrees is six full turns on top of the draw. The pointer then lands at 360 minus the
 * draw, which picks the prize slice. A spin spends one of 15 daily spins kept in the mypref1
 * preferences and records its prize, a loss as zero. It shows the result in a bottom sheet and,
 * after the sheet closes, sets the static spinEnabled again and shows a wait dialog for the
 * interstitial. The tests also check that each spin's sound players are released, that closing the
 * screen at the end of a spin shows no ad dialog, and how the ad preference value alternates.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.solrivo.scratchtowin.utils.ApplicationClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import sun.misc.Unsafe;

public class SpinTest extends AppTest {

    /** Makes the wheel's random draw give this value, so a spin stops at 2160 + draw degrees. */
    private static void stopAt(int draw) throws Exception {
        Field random = Spin_Activity.class.getDeclaredField("random");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        // The replacement goes straight into the static field's storage, so every spin in this
        // process draws it until another call replaces it.
        unsafe.putObject(unsafe.staticFieldBase(random), unsafe.staticFieldOffset(random), new Random() {
            @Override
            public int nextInt(int bound) {
                // The bound is ignored, so the caller must pass a value the wheel accepts.
                return draw;
            }
        });
    }

    private static Spin_Activity spin(int draw) throws Exception {
        Spin_Activity screen = open(Spin_Activity.class);
        stopAt(draw);
        screen.findViewById(R.id.spinBtn).performClick();
        // The message stays empty until the spin ends, and idleUntil runs the turn animation
        // forward on the looper clock.
        idleUntil(() -> !text(screen, R.id.msg).isEmpty());
        return screen;
    }

    private static SharedPreferences spins() {
        return app().getSharedPreferences("mypref1", 0);
    }

    @Test
    public void spinPaysThePrizeUnderThePointerRecordsItAndShowsTheResult() throws Exception {
        Spin_Activity screen = open(Spin_Activity.class);
        assertEquals("15", text(screen, R.id.left));
        stopAt(90); // stops at 90 degrees: the pointer is over 270, the "50" slice
        screen.findViewById(R.id.spinBtn).performClick();
        Animation turn = screen.findViewById(R.id.wheel).getAnimation();
        screen.findViewById(R.id.spinBtn).performClick(); // ignored: the wheel turns on, not anew
        assertSame(turn, screen.findViewById(R.id.wheel).getAnimation());
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(screen.findViewById(R.id.bottom_sheet));
        // The sheet expands only once the turn has finished and the prize has been recorded.
        idleUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);

        assertEquals("14", text(screen, R.id.left));
        assertEquals(14, spins().getInt("left", -1));
        assertEquals("Hurry You Won 50 Coin", text(screen, R.id.msg));
        assertEquals("50", new TransactionDatabase(app()).getTotalAmount());
        assertEquals(1, new TransactionDatabase(app()).getAllTransactions().getCount());

        // After 2 s the sheet closes, the wheel can spin again and the loaded interstitial shows.
        idleUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertTrue(Spin_Activity.spinEnabled);
        // Reading the latest dialog right after the sheet closes finds the wait dialog shown
        // before the interstitial. It closes on its own later.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idleUntil(() -> !wait.isShowing());
    }

    @Test
    public void jackpotThrowsConfettiAndLossesRecordZero() throws Exception {
        Spin_Activity jackpot = spin(30); // pointer over 330: the "100" slice
        assertEquals("Jackpot!! You Won The 100 Points..", text(jackpot, R.id.msg));
        assertFalse(((KonfettiView) jackpot.findViewById(R.id.viewKonfetti)).getActiveSystems().isEmpty());

        idleUntil(() -> Spin_Activity.spinEnabled);
        Spin_Activity loss = spin(240); // pointer over 120: a "00" slice
        assertEquals("Sorry Better Luck Next Time ..", text(loss, R.id.msg));

        idleUntil(() -> Spin_Activity.spinEnabled);
        // 2160 + 350 = 2510 degrees, which is 350 past six turns, so the pointer lands at 10.
        Spin_Activity edge = spin(350); // pointer over 10, below the first slice: a loss
        assertEquals("Sorry Better Luck Next Time ..", text(edge, R.id.msg));
        // 100 + 0 + 0 = 100 across three rows, since each loss is recorded with amount 0.
        assertEquals("100", new TransactionDatabase(app()).getTotalAmount());
        assertEquals(3, new TransactionDatabase(app()).getAllTransactions().getCount());
    }

    @Test
    public void eachSpinFreesTheLastSpinsSoundsAndClosingFreesTheRest() throws Exception {
        // The controller is kept so the screen can be destroyed after both spins. The draw is
        // fixed after setup, and both spins reuse it.
        ActivityController<Spin_Activity> controller = Robolectric.buildActivity(Spin_Activity.class).setup();
        stopAt(90);
        List<MediaPlayer> first = spinAndListSounds(controller.get());
        List<MediaPlayer> second = spinAndListSounds(controller.get());
        // END is the state a player enters after release. The first spin's players are released by
        // the second spin, and the second spin's players by destroy.
        controller.destroy();
        for (MediaPlayer player : first) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        for (MediaPlayer player : second) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    private static List<MediaPlayer> spinAndListSounds(Spin_Activity screen) throws Exception {
        screen.findViewById(R.id.spinBtn).performClick();
        // spinEnabled is true again only after the result sheet closes, so the four players read
        // next belong to the spin that just ended.
        idleUntil(() -> Spin_Activity.spinEnabled);
        List<MediaPlayer> players = new ArrayList<>();
        for (String name : new String[]{"spinPlayer", "lossPlayer", "rewardPlayer", "resultPlayer"}) {
            Field field = Spin_Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            players.add((MediaPlayer) field.get(screen));
        }
        return players;
    }

    @Test
    public void closingTheScreenAsTheSpinEndsShowsNoAdDialog() throws Exception {
        Spin_Activity screen = spin(90);
        Toolbar toolbar = screen.findViewById(R.id.toolb);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                // The toolbar's navigation button is its only ImageButton child.
                toolbar.getChildAt(i).performClick(); // the back arrow
            }
        }
        assertTrue(screen.isFinishing());
        // By 3.5 s after the spin ends, a screen left open would show the wait dialog. Here
        // spinEnabled must still be restored, but the last dialog must not be that wait dialog.
        idleFor(3500);
        assertTrue(Spin_Activity.spinEnabled);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void allowanceResetsOnANewDateAndStopsAtZero() throws Exception {
        spins().edit().putString("date", "01-01-2000").putInt("left", 3).commit();
        assertEquals("15", text(open(Spin_Activity.class), R.id.left));

        spins().edit().putString("date", today()).putInt("left", 0).commit();
        Spin_Activity screen = open(Spin_Activity.class);
        assertEquals("0", text(screen, R.id.left));
        // With zero left the click starts no turn: after 5 s only the limit dialog shows and
        // nothing is recorded.
        screen.findViewById(R.id.spinBtn).performClick();
        idleFor(5000);
        assertEquals("Today Your Spin Limit Is Over , Better Luck Tomorrow.", message(latestAlert()));
        assertNull(new TransactionDatabase(app()).getTotalAmount());
    }

    @Test
    public void interstitialIdsAlternateThroughTheStoredValue() {
        Spin_Activity screen = open(Spin_Activity.class);
        screen.loadInterstitialAd();
        // Successive calls store 5, then 10, then 5 under ad in the shared ad preferences,
        // alternating between the two values.
        assertEquals(5, ApplicationClass.adPreferences.getInt("ad", 0));
        screen.loadInterstitialAd();
        assertEquals(10, ApplicationClass.adPreferences.getInt("ad", 0));
        screen.loadInterstitialAd();
        assertEquals(5, ApplicationClass.adPreferences.getInt("ad", 0));
    }
}
