/*
 * Starts the app under Robolectric from a plain main method and prints what its first screens
 * show. main hands the class to JUnitCore, so the Robolectric runner builds the Android
 * environment, and the exit code reports the outcome. The @BeforeClass hook starts a local
 * BackendServer and the @AfterClass hook stops it, so every network call the app makes during the
 * single test goes to this machine. The test follows the chain of started activities from the
 * launcher intent for at most two screens. For each screen it lets real time and the looper clock
 * run together, walks the visible view tree and then takes the next started intent.
 */
package com.solrivo.scratchtowin.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.scratchtowin.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command: with the backend replacement running on this machine, Robolectric
 * starts the app as Android does (the Application named in the manifest, then the activity that
 * answers the launcher intent) and this prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Static because the JUnit class hooks that set and clear it are static; it lives for the
     * whole run.
     */
    private static BackendServer backend;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 only when every test passed, otherwise 1, with each failure's stack trace
        // printed to stderr first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry. If the package has no launcher activity
        // this is null and the loop below never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash screen moves on after 3 s, the promotion screen fills itself from the backend.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            // The component's class name is loaded by reflection. asSubclass fails with
            // ClassCastException if it is not an Activity, and setup drives the activity through
            // create, start and resume before anything is read.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            run(Duration.ofMillis(3500));
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView(), activity);
            // Returns and consumes the intent the screen started, or null if it started none,
            // which ends the loop early.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the app's main thread and its requests run for the given time. */
    private static void run(Duration time) throws InterruptedException {
        // Rounds up to whole 50 ms steps: 3500 ms gives 70 steps. Each step sleeps in real time so
        // request threads can answer, then advances the main looper by the same 50 ms so timers
        // and posted results run.
        for (long waited = 0; waited < time.toMillis(); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void print(View view, Activity activity) {
        // isShown also checks ancestors, so a hidden container skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), activity);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            // Only images with an id are printed, because getResourceEntryName needs a real
            // resource id and fails for NO_ID.
            System.out.println("  [image " + activity.getResources().getResourceEntryName(view.getId()) + "]");
        }
    }
}
