/*
 * Process-wide setup and shared helpers. On start it stores itself as a static instance, opens the
 * ad preferences, starts OneSignal push and, until one response has reported success, posts the
 * package name to a configured URL. It also holds the ad placement IDs, a lazily created Volley
 * queue reached through getInstance, and a static helper that shares an image with a promotional
 * text. getInstance returns null until onCreate has run.
 */
package com.solrivo.scratchtowin.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.solrivo.scratchtowin.spinandearn.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationClass extends Application {

    /**
     * Static placement IDs for the ad formats; NativeAdManager reads the native and native-banner
     * ones.
     */
    public static String fullScreenAdId = "YOUR_FULL_SCREEN_PLACEMENT_ID";

    public static String nativeBannerAdId = "YOUR_NATIVE_BANNER_PLACEMENT_ID";

    public static String nativeAdId = "YOUR_NATIVE_PLACEMENT_ID";

    public static String bannerAdId = "YOUR_BANNER_PLACEMENT_ID";

    public static String rewardedAdId = "YOUR_REWARDED_PLACEMENT_ID";

    public static synchronized ApplicationClass getInstance() {
        return instance;
    }

    private static ApplicationClass instance;


    // Shares an image together with a promotional text through a chooser
    public static void shareImage(Context context, String imageUrl) {
        // The share intent carries the image as a stream and a text ending in the app's Play Store
        // link built from the package name; if no app can handle the chooser, a toast is shown
        // instead.
        Uri imageUri = Uri.parse(imageUrl);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" +
                "*Live Cricket Score:IPL 2019*\n" +
                "\n" +
                "\uD83D\uDD25 Full Scorecard\n" +
                "\uD83D\uDD25 Ball by Ball Score\n" +
                "\uD83D\uDD25 Full Commentary\n" +
                "\uD83D\uDD25 Latest News\n" +
                "\uD83D\uDD25 Player Profile\n" +
                "\n" +
                "\uD83D\uDC47    \uD83D\uDC47    \uD83D\uDC47   \uD83D\uDC47\n" +
                "*https://play.google.com/store/apps/details?id="+context.getPackageName()+"*");
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assigned in onCreate; null before the application has started.
     */
    public static SharedPreferences adPreferences;
    public static SharedPreferences.Editor adPreferencesEditor;

    private RequestQueue requestQueue;

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on first use with the application context, so the single queue is not tied
            // to any activity's lifetime.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    void sendPlusOneRequest() {
        String url = getResources().getString(R.string.url_plus_one);
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing status key or a non-JSON body throws JSONException, which
                            // is ignored, as are network errors; the flag then stays 0 and the
                            // next launch sends again.
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                // The same file that onCreate reads.
                                SharedPreferences pref = getSharedPreferences("my_pref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("isadd_indownload", 1);
                                // commit writes synchronously, so the flag is stored before the
                                // callback returns.
                                editor.commit();
                            }
                        } catch (JSONException e) {

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());

                return params;
            }

        };
        getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before sendPlusOneRequest below, which reaches the queue through
        // getInstance.
        instance = this;
        adPreferences = this.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        adPreferencesEditor = adPreferences.edit();


        // Notifications arriving while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed when notifications are disabled.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();

        SharedPreferences pref = getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        // Sends only while the flag is still its default 0, so each launch retries until one
        // response has status true.
        if (pref.getInt("isadd_indownload", 0)==0) {
            sendPlusOneRequest();
        }
    }
}
