/*
 * Shows a splash screen for three seconds while fetching an ads configuration in the background.
 * It then opens Start_Activity if a network connection is active, or MainActivity if not. The
 * reply is stored in the static adsConfig only when it parses as JSON, so readers see either valid
 * JSON text or the value held before.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.solrivo.scratchtowin.utils.ApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Activity extends AppCompatActivity {
    private ImageView loader;
    public static String adsConfig;

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts the package name to R.string.url_ads. Network failures and non-JSON replies leave
     * adsConfig unchanged.
     */
    public void loadAdsConfig(Context context) {

        String url = context.getResources().getString(R.string.url_ads);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,  new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Parsed only as a check; the raw reply string is what gets stored.
                            new JSONObject(response);
                            adsConfig = response;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("Error", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("package_name", getPackageName());
                return params;
            }


        };
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        loadAdsConfig(this);

        final ImageView progress = findViewById(R.id.progress);
        ImageView img = findViewById(R.id.img);
        // The progress image stays hidden while the logo zooms, then appears spinning after 600
        // ms.
        progress.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        anim.setFillAfter(false);
        img.startAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progress.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(Splash_Activity.this, R.anim.rotate);
                anim.setFillAfter(false);
                progress.startAnimation(anim);

            }
        }, 600);

        loader = findViewById(R.id.loader);
        Glide.with(this).load("file:///android_asset/loader.gif").into(loader);


        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Connectivity is checked when the 3-second delay ends, not at start. Both
                // branches finish the splash, so back does not return to it.
                if (isNetworkAvailable()) {

                    Intent i = new Intent(Splash_Activity.this, Start_Activity.class);
                    startActivity(i);
                    finish();
                } else {

                    Intent i = new Intent(Splash_Activity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }


            }
        }, 3000);


    }


}
