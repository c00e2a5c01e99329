/*
 * Base class for the app tests. Robolectric loads the app from its manifest, and one local
 * BackendServer is shared by every test of a subclass through the static backend field. Before
 * each test, setUpHost supplies the media and media-store behaviour the app's sounds and image
 * saving need, and resets app statics that would otherwise leak between tests. The helpers open
 * activities fully, drive the main looper either against real time (waitFor) or by clock alone
 * (idleUntil, idleFor), and read back started intents, texts and dialogs. They also simulate user
 * input: permission answers, popup menu clicks and finger drags.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.scratchtowin.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The host for every test: Robolectric runs the app from its manifest (the Application first) with
 * the backend replacement from stubs/ running on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Package-private so subclasses can read install counts and stop the server; startBackend
     * reassigns it when a test restarts the server.
     */
    static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Host set-up: the media info and the media store that a device has and Robolectric lacks. */
    @Before
    public void setUpHost() {
        // Every data source reports 300 ms of media and no preparation delay, so the app's
        // MediaPlayers can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowContentResolver resolver = shadowOf(app().getContentResolver());
        // Inserts into the shadow resolver are numbered from this start, so the media URIs the app
        // writes to are the ones given output streams below.
        resolver.setNextDatabaseIdForInserts(0);
        for (int id = 1; id <= 5; id++) {
            resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id),
                    new ByteArrayOutputStream());
        }
        // The app keeps these in static fields, which outlive a test; a new process starts without.
        Splash_Activity.adsConfig = null;
        Spin_Activity.spinEnabled = true;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume, so the layout is inflated and listeners are
        // attached before the test touches it.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main thread while the app's requests come back, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s of wall time. Each pass runs all due main-thread tasks, then sleeps
        // 20 ms so background request threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main thread's clock on, in steps, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            // At most 300 steps of 100 ms, so 30 s of looper time. No real time passes, so this
            // suits timers and animations, not network replies.
            assertTrue("never happened", step < 300);
            idleFor(100);
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent next(Activity activity) {
        // Each call consumes one started intent, so successive calls return successive starts, and
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the permission request that the activity just made, as Android hands the user's answer back. */
    static void answerPermissionRequest(Activity activity, boolean granted) {
        // Robolectric records requestPermissions as a started intent with this action, so the
        // request must be the next unread start.
        Intent request = next(activity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // The results array starts as zeros, which equal PERMISSION_GRANTED, so granting only
        // needs to grant the names to the app. Denying fills it with PERMISSION_DENIED.
        if (granted) {
            shadowOf(app()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivered as the activity result for the recorded request, which Android turns into the
        // activity's onRequestPermissionsResult call.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Clicks the item with the given id in the popup menu that is showing. */
    static void clickPopupItem(int itemId) {
        // A popup menu is drawn in its own window, not in the activity's view tree, so every
        // registered root view is searched for its list.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView list = findList(WindowManagerGlobal.getInstance().getRootView(name));
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                    // The item is clicked with a null view and its position as the id; the menu
                    // only needs the position to find the item.
                    list.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no popup menu with that item");
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A finger drawn across the view, row by row, from its top left. */
    static void drag(View view, int rowStep, int columnStep) {
        assertNotNull(view);
        // All events share one timestamp, and their coordinates are relative to the view because
        // they are dispatched to it directly.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Rows first, then columns. For a 300 x 100 view with steps 10 and 30, y runs 1, 11, ...,
        // 91 and x runs 1, 31, ..., 271, giving 100 moves.
        for (int y = 1; y < view.getHeight(); y += rowStep) {
            for (int x = 1; x < view.getWidth(); x += columnStep) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The finger lifts at the top right, just inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                view.getWidth() - 1, 1, 0));
    }
}
