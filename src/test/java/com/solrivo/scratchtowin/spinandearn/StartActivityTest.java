/*
 * Drives Start_Activity, the screen of promoted app cards, a banner carousel and ad slots. With
 * the backend running it checks the fetched names, the logo image and the store links; with the
 * backend stopped, it checks the error text. With a config already kept in
 * Splash_Activity.adsConfig, it checks how many cards and ad slots show for 0, 1 and 5 apps. It
 * also covers the menu, back and swipe navigation. loaded() opens the screen and waits for its
 * loader to go, which the tests that need fetched data do first.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class StartActivityTest extends AppTest {

    private static Start_Activity loaded() throws Exception {
        Start_Activity screen = open(Start_Activity.class);
        // The loader is gone after a failed fetch too, which is why failedFetchShowsTheErrorText
        // can use loaded as well.
        waitFor(() -> screen.findViewById(R.id.loader).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Builds the Play Store page that a card or banner tap is expected to open:
     * store("com.example.luckywords") gives ".../details?id=com.example.luckywords".
     */
    private static String store(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    @Test
    public void fetchFillsTheCardsWhoseTapsAndBannersOpenTheirStorePages() throws Exception {
        Start_Activity screen = loaded();
        assertEquals("Daily Quiz Quest", text(screen, R.id.app_name));
        assertEquals("Lucky Word Finder", text(screen, R.id.app_name1));
        assertEquals("Find hidden words in a grid of letters.", text(screen, R.id.app_desc1));
        assertEquals("Step Counter Plus", text(screen, R.id.app_name2));
        ImageView logo = screen.findViewById(R.id.logo);
        waitFor(() -> { // Picasso hands its images over after a delay on the main thread's clock
            // The loop idles 100 ms per try until the logo's bitmap has the expected colour at
            // pixel (48, 48), so a logo not yet replaced keeps the loop going.
            idleFor(100);
            return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(48, 48) == 0xFF1E88E5;
        });
        // Three names are filled, ad_4 stays hidden and moreApps holds 2 entries. In this fetched
        // data the card count and the size of moreApps are checked separately.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_3).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ad_4).getVisibility());
        assertEquals(2, Start_Activity.moreApps.size());
        assertEquals(View.GONE, screen.findViewById(R.id.wrong).getVisibility());
        // The ad classes report loading on a later turn of the main thread, so the ad slots are
        // checked only after idling. One child in native_ad_container means a single native ad
        // view was added.
        idleFor(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fb_ad1).getVisibility());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.native_ad_container)).getChildCount());

        screen.findViewById(R.id.ad_2).performClick();
        assertEquals(store("com.example.luckywords"), next(screen).getDataString());
        RecyclerView banners = screen.findViewById(R.id.viewpager);
        // The carousel holds 3 banners, and tapping the first child opens the first app's store
        // page.
        assertEquals(3, banners.getAdapter().getItemCount());
        banners.getChildAt(0).performClick();
        assertEquals(store("com.example.dailyquiz"), next(screen).getDataString());
        screen.findViewById(R.id.ad_coich_container1).performClick();
        assertEquals(screen.getString(R.string.adcoich_privacy_policy), next(screen).getDataString());

        // firstBannerIndex is static and must move on by exactly one within 4 s, for example from
        // 0 to 1. This checks that the carousel turns by itself.
        int index = Start_Activity.firstBannerIndex;
        idleFor(4000);
        assertEquals(index + 1, Start_Activity.firstBannerIndex);
    }

    @Test
    public void failedFetchShowsTheErrorText() throws Exception {
        // The finally restarts the backend, so a failed assertion here doesn't leave the later
        // tests without it.
        backend.stop();
        try {
            Start_Activity screen = loaded();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.wrong).getVisibility());
        } finally {
            startBackend();
        }
    }

    @Test
    public void keptConfigShowsCardsAndAdSlotsByTheNumberOfApps() throws Exception {
        int[] cards = {R.id.ad_1, R.id.ad_2, R.id.ad_3, R.id.ad_4, R.id.ad_5};
        int[] slots = {R.id.fb_ad1, R.id.fb_ad2, R.id.fb_ad3, R.id.fb_ad4, R.id.fb_ad5};
        for (int apps : new int[]{0, 1, 5}) { // with none, the first ad slot stands in for the cards
            // Set before open, so the screen starts from this config, as it would after the splash
            // kept one. No loader wait is needed, only idling.
            Splash_Activity.adsConfig = config(apps);
            Start_Activity screen = open(Start_Activity.class);
            idleFor(100);
            // The last filled name holds the last app: with 1 app, app_name reads "App 0"; with 5,
            // app_name4 reads "App 4"; with none, app_name stays empty.
            assertEquals(apps == 0 ? "" : "App " + (apps - 1), text(screen, apps == 5 ? R.id.app_name4 : R.id.app_name));
            for (int i = 0; i < 5; i++) {
                // Card i shows only for i < apps, and ad slot i for i < max(apps, 1). So 0 apps
                // give one slot, and 5 give all five cards and slots.
                assertEquals(i < apps ? View.VISIBLE : View.GONE, screen.findViewById(cards[i]).getVisibility());
                assertEquals(i < Math.max(apps, 1) ? View.VISIBLE : View.GONE, screen.findViewById(slots[i]).getVisibility());
            }
            assertEquals(apps, Start_Activity.moreApps.size());
        }
    }

    /**
     * Puts the same list under both data1 and data2. Each app has the name "App i", the package
     * "pi", the local icon address, an empty description and no banners. For example, config(1)
     * gives one app, "App 0", with package "p0".
     */
    private static String config(int apps) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < apps; i++) {
            list.put(new JSONObject().put("app_name", "App " + i).put("package_name", "p" + i)
                    .put("app_icon", "http://127.0.0.1:18467/img/icon.png").put("description", "").put("banner", new JSONArray()));
        }
        return new JSONObject().put("data2", list).put("data1", list).toString();
    }

    @Test
    public void menuOpensDeveloperPageRatePageAndSharesAfterThePermission() throws Exception {
        Start_Activity screen = loaded();
        screen.findViewById(R.id.more).performClick();
        clickPopupItem(R.id.more_app);
        assertEquals("https://play.google.com/store/apps/developer?id=" + screen.getString(R.string.devloper_name),
                next(screen).getDataString());
        screen.findViewById(R.id.more).performClick();
        clickPopupItem(R.id.rate_us);
        assertEquals("market://details?id=" + screen.getPackageName(), next(screen).getDataString());

        for (boolean granted : new boolean[]{false, true}) { // nothing is shared on a refusal
            screen.findViewById(R.id.more).performClick();
            clickPopupItem(R.id.share);
            // Every share tap must ask for WRITE_EXTERNAL_STORAGE. Only after the second, granted
            // answer is a chooser intent expected, whose EXTRA_INTENT holds the ACTION_SEND
            // intent.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission()
                    .requestedPermissions[0]);
            answerPermissionRequest(screen, granted);
        }
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + screen.getPackageName()));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
    }

    @Test
    public void backOpensTheExitScreenAndTheSwipeButtonTheMainMenu() throws Exception {
        Start_Activity screen = loaded();
        screen.findViewById(R.id.back).performClick();
        assertEquals(Back_Activity.class.getName(), next(screen).getComponent().getClassName());

        View swipe = screen.findViewById(R.id.swipe_btn);
        drag(swipe, swipe.getHeight(), 20);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
