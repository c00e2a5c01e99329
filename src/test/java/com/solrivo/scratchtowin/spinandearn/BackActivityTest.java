/*
 * Checks Back_Activity with the app lists it loads from the local backend. loaded opens the screen
 * with a given intent and waits until the grid has items and children laid out. The tests then tap
 * items and the rate, exit and back controls, press back in timed pairs, and go through the share
 * permission flow in both directions. Opening the store page and leaving to home are checked
 * through the intents the screen starts.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BackActivityTest extends AppTest {

    private static Back_Activity loaded(Intent intent) throws Exception {
        Back_Activity screen = open(Back_Activity.class, intent);
        RecyclerView grid = screen.findViewById(R.id.app_list);
        // The adapter is filled only when the backend reply arrives on the main thread.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // One more short idle lets the RecyclerView lay out the child views that label reads.
        idleFor(100);
        return screen;
    }

    private static String label(Back_Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.app_list);
        // getChildAt counts laid-out children, so this matches the adapter position only while the
        // grid sits unscrolled at its first item.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.app_name)).getText().toString();
    }

    /**
     * The intent the exit control and the double back press are expected to start.
     */
    private static boolean isHome(Intent intent) {
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void gridShowsTheMoreAppsAndATapOpensThatAppsStorePage() throws Exception {
        Back_Activity screen = loaded(new Intent());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.app_list)).getAdapter().getItemCount());
        assertEquals("Coin Flip Pro", label(screen, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_bar).getVisibility());

        ((RecyclerView) screen.findViewById(R.id.app_list)).getChildAt(1).performClick();
        // The looper runs on for 2.5 s before the started intent is read, so a start that is
        // posted after a delay is still caught.
        idleFor(2500);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzletiles",
                next(screen).getDataString());

        screen.findViewById(R.id.rate_us).performClick();
        // The rate control targets the app's own package through the market: scheme.
        assertEquals("market://details?id=" + screen.getPackageName(), next(screen).getDataString());
        screen.findViewById(R.id.exit).performClick();
        assertTrue(isHome(next(screen)));
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void panelThreeShowsTheOtherListWithoutTheBottomBar() throws Exception {
        Back_Activity screen = loaded(new Intent().putExtra("panel", 3));
        assertEquals("Memory Match", label(screen, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() throws Exception {
        Back_Activity screen = loaded(new Intent());
        // A first press only shows the toast and starts nothing.
        screen.onBackPressed();
        assertNull(next(screen));
        assertEquals("Press Back Again To Exit...", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        idleFor(2000);
        // Pressed exactly 2000 ms after the first, this press still starts nothing and acts as a
        // new first press. The press 1000 ms after it then goes home.
        screen.onBackPressed();
        assertNull(next(screen));
        idleFor(1000);
        screen.onBackPressed();
        assertTrue(isHome(next(screen)));
    }

    @Test
    public void shareSharesTheBannerImageOnceThePermissionIsGranted() throws Exception {
        Back_Activity screen = loaded(new Intent());
        screen.findViewById(R.id.share).performClick();
        // Refusing the permission leaves the screen without starting a share.
        answerPermissionRequest(screen, false);
        assertNull(next(screen));

        screen.findViewById(R.id.more).performClick();
        // The overflow popup has a share item with the same id as the toolbar control, and it
        // takes the same permission path.
        clickPopupItem(R.id.share);
        answerPermissionRequest(screen, true);
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)
                .toString().startsWith("content://media/"));
    }
}
