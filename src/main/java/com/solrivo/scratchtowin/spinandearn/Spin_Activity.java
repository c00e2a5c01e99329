/*
 * Runs a prize wheel with a daily spin limit. A tap on the pointer starts loading an ad and
 * rotates the wheel image with a slowing spin. When the rotation ends, the resting angle is mapped
 * to a prize, which is saved as a transaction and announced with a sound and a bottom sheet, and
 * an interstitial ad follows. The spins left are kept in the "mypref1" preferences along with the
 * day they belong to, and the count resets to 15 when the stored day is not today. The static
 * spinEnabled flag blocks taps from the start of a spin until two seconds after it ends.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.solrivo.scratchtowin.utils.ApplicationClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;

import org.json.JSONException;
import org.json.JSONObject;

public class Spin_Activity extends AppCompatActivity {

    /**
     * One generator, shared by every instance, picks the extra rotation for each spin.
     */
    private static final Random random = new Random();
    private final String tag = Spin_Activity.class.getSimpleName();
    ImageView spinButton;
    ImageView resultImage;
    ImageView wheelImage;
    ImageView ringImage;
    TextView messageText;
    Toolbar toolbar;
    InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Total rotation in degrees of the latest spin. Its remainder modulo 360 is where the wheel
     * rests and where the next spin starts.
     */
    private int targetAngle = 0;
    /**
     * Start angle of the current spin, taken from the previous targetAngle so the wheel does not
     * jump back to zero.
     */
    private int lastAngle = 0;
    private KonfettiView konfettiView;
    private LinearLayout bottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView leftText;
    /**
     * Each player is released and recreated on every spin, and all four are released in onDestroy.
     */
    private MediaPlayer spinPlayer;
    private MediaPlayer resultPlayer;
    private MediaPlayer lossPlayer;
    private MediaPlayer rewardPlayer;

    /**
     * Prize for each 30-degree slot, in order from the slot covering 15–45 degrees. "00" marks a
     * losing slot and "100" the jackpot.
     */
    private static final String[] prizeValues = {"10", "20", "30", "00", "40", "20", "10", "30", "50", "00", "100", "00"};

    /**
     * Static, so every instance shares it. It is loaded from preferences in onCreate and
     * decremented when a spin ends.
     */
    public static int spinsLeft;
    /**
     * Cleared when a spin starts and set again two seconds after it ends, so taps in between are
     * ignored.
     */
    public static boolean spinEnabled = true;

    /**
     * Maps an angle to a prize by scanning slots n = 0..11, where slot n covers [15(2n+1),
     * 15(2n+3)). Example: 100 misses [15,45) and [45,75), then falls in [75,105), giving
     * prizeValues[2] = "30". Angles 345–374 land in the last slot, and angles below 15 match no
     * slot and return null.
     */
    private String prizeForAngle(int angle) {
        int n = 0;
        String val = null;
        do {
            int prizeAngle = 15 * ((2 * n) + 1);
            int prizeRange = 15 * ((2 * n) + 3);
            if (angle >= prizeAngle && angle < prizeRange) {
                val = prizeValues[n];
            }
            n++;
        } while (val == null && n < prizeValues.length);
        return val;
    }

    /**
     * Creates a new interstitial and starts loading it, switching placement on every call. A
     * stored counter of 5 selects the full-screen ID and stores 10; any other value selects the
     * rewarded ID and stores 5. The listener set here only logs, and the spin-end code replaces it
     * when the ad is not ready in time.
     */
    public void loadInterstitialAd() {




            // The ad that this call replaces is destroyed first.
            if (this.interstitialAd != null) {
                this.interstitialAd.destroy();
            }

            if (ApplicationClass.adPreferences.getInt("ad", 0) == 5) {
                ApplicationClass.adPreferencesEditor.putInt("ad", 10);
                ApplicationClass.adPreferencesEditor.apply();

                this.interstitialAd = new InterstitialAd(this, ApplicationClass.fullScreenAdId);
            } else {
                ApplicationClass.adPreferencesEditor.putInt("ad", 5);
                ApplicationClass.adPreferencesEditor.apply();
                this.interstitialAd = new InterstitialAd(this, ApplicationClass.rewardedAdId);
            }


            this.interstitialAd.loadAd();


            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("aaa", "onAdClicked: 1");

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("aaa", "onAdLoaded: 1");

                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("aaa", "onError: 1   " + adError.getErrorMessage());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("aaa", "onInterstitialDismissed: 1");

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("aaa", "onInterstitialDisplayed: 1");


                }


                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("aaa", "onLoggingImpression: 1");
                }
            });



    }


    /**
     * Posts this app's package name to the URL in R.string.url_plus_one. If the JSON reply has
     * status "true" (any case), it stores isadd_indownload = 1 in "my_pref", so onCreate stops
     * calling it. Unparsable replies and network errors are ignored, so the call repeats on the
     * next visit.
     */
    public void checkPlusOne() {

        String url = getResources().getString(R.string.url_plus_one);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("status");
                            if (result.equalsIgnoreCase("true")) {
                                SharedPreferences sharedpreferences = getSharedPreferences("my_pref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putInt("isadd_indownload", 1);
                                editor.apply();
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
                // Sent as the form body of the POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", getPackageName());
                return params;
            }
        };
        // Access the RequestQueue through your singleton class.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);
    }
    @Override
    public void onBackPressed() {
        // Opens the main screen instead of the default back action; this activity is not finished
        // here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        SharedPreferences sp = getSharedPreferences("my_pref", MODE_PRIVATE);
        // The server is asked only while the flag is still 0.
        if (sp.getInt("isadd_indownload", 0) == 0) {
            checkPlusOne();
        }

        // Banner Ad
        bannerAd = new AdView(this, ApplicationClass.bannerAdId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        SharedPreferences p = getSharedPreferences("mypref1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();

        //checking the date

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Today's date as day-month-year text, compared with the stored date to decide on a daily
        // reset.
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        // A missing entry reads as "Aa", which never equals a formatted date.
        String prevDate = p.getString("date", "Aa");
        if (prevDate == "Aa") {
            editor.putString("date", currentDate);
            editor.putInt("left", 15);
            editor.apply();
        }

        // Any stored date other than today's, including the default, resets the allowance to 15;
        // the same day keeps the stored count.
        if (prevDate.equals(currentDate)) {
            // do nothing , just set text
        } else {
            editor.putString("date", currentDate);
            editor.putInt("left", 15);
            editor.apply();
        }
        //getting left spin

        spinsLeft = p.getInt("left", -1);

        //binding views
        bottomSheet = findViewById(R.id.bottom_sheet);

        // The sheet shows the result after each spin and is collapsed again by the delayed task in
        // spin().
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        leftText = findViewById(R.id.left);
        resultImage = findViewById(R.id.image);
        messageText = findViewById(R.id.msg);
        spinButton = findViewById(R.id.spinBtn);
        wheelImage = findViewById(R.id.wheel);
        ringImage = findViewById(R.id.ring);
        // The pointer, wheel and ring images are loaded from the app's assets through Glide.
        Glide.with(this).load("file:///android_asset/triangle.png").into(spinButton);

        Glide.with(this).load("file:///android_asset/spinner_sp.png").into(wheelImage);
        Glide.with(this).load("file:///android_asset/ring.png").into(ringImage);


        //konfetti
        konfettiView = findViewById(R.id.viewKonfetti);

        spinButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while a spin is running. With no spins left, only the
                        // limit dialog appears. Otherwise an ad starts loading so it may be ready
                        // when the spin ends, and then the wheel spins.
                        if (spinEnabled) {
                            if (spinsLeft == 0) {
                                AlertDialog.Builder limitDialog = new AlertDialog.Builder(Spin_Activity.this);
                                limitDialog.setTitle("Alert");
                                limitDialog.setMessage("Today Your Spin Limit Is Over , Better Luck Tomorrow.");
                                limitDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing;
                                            }
                                        });

                                limitDialog.show();
                            } else {
                                loadInterstitialAd();
                                // Shows the count before this spin is subtracted; onAnimationEnd
                                // updates it.
                                leftText.setText(spinsLeft + "");

                                spin(wheelImage);
                            }
                        }
                    }
                }
        );
        // Same view as leftText; this sets the count shown on opening.
        TextView left = findViewById(R.id.left);
        left.setText(spinsLeft + "");

        toolbar = findViewById(R.id.toolb);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Returns to the main screen and finishes this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent k = new Intent(Spin_Activity.this, MainActivity.class);
                startActivity(k);
                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial is null if no spin was made on this screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        bannerAd.destroy();
        release(spinPlayer);
        release(lossPlayer);
        release(rewardPlayer);
        release(resultPlayer);
    }

    /**
     * Frees a sound player of an earlier spin, or of this screen when it goes away.
     */
    private static void release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Rotates the wheel image from its resting angle to a new random total of 2160–3239 degrees,
     * six full turns plus up to three more. The rotation slows down over 4.8 seconds.
     */
    public void spin(View view) {

        spinEnabled = false;

        // Example: a previous target of 2500 leaves the wheel at 2500 % 360 = 340 degrees, and the
        // new spin starts there.
        lastAngle = targetAngle % 360;

        targetAngle = 1080 * 2 + random.nextInt(360 * 3);
        // The rotation pivots on the view's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(lastAngle, targetAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        int duration = 1200 * 4;
        rotateAnimation.setDuration(duration);

        // Keeps the wheel at its final angle after the animation. Without it the wheel would snap
        // back and no longer match the next start angle.
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Spinner Playing here
                release(spinPlayer);
                // The previous spin sound is released first, so only one spin player exists at a
                // time.
                spinPlayer = MediaPlayer.create(Spin_Activity.this, R.raw.bicycle);
                spinPlayer.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The new count is saved at once, so leaving the screen keeps it for the rest of
                // the day.
                spinsLeft = spinsLeft - 1;
                leftText.setText(spinsLeft + "");
                SharedPreferences p = getSharedPreferences("mypref1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = p.edit();
                editor.putInt("left", spinsLeft);
                editor.apply();
                // Mirrors the resting angle into 1–360 before the prize lookup. Example: target
                // 2500 rests at 340, giving 360 - 340 = 20, which falls in [15,45) and wins "10".
                int adjustedAngle = 360 - (targetAngle % 360);
                String prize = prizeForAngle(adjustedAngle);
                // Players from the previous spin are freed before new ones are created.
                release(lossPlayer);
                release(rewardPlayer);
                release(resultPlayer);
                lossPlayer = MediaPlayer.create(Spin_Activity.this, R.raw.lossing);
                rewardPlayer = MediaPlayer.create(Spin_Activity.this, R.raw.reward);
                resultPlayer = MediaPlayer.create(Spin_Activity.this, R.raw.result_sound);

                int points = 0;
                // A null prize (adjusted angles 1–14) makes equals throw, and the catch turns it
                // into "00". An empty prize also becomes "00".
                try {
                    if (prize.equals("")) {
                        prize = "00";
                    }
                } catch (Exception e) {
                    prize = "00";
                }

                // Every table entry is numeric, so "00" parses to 0.
                points = Integer.parseInt(prize);

                // Every spin is recorded, and losses are stored with 0 points.
                new TransactionDatabase(Spin_Activity.this).insertTransaction("Spin and Earn", points);


                // There are three outcomes: "00" loses, "100" is the jackpot with confetti, and
                // any other value is a coin win.
                if (prize.equals("00")) {

                    lossPlayer.start();
                    messageText.setText("Sorry Better Luck Next Time ..");
                    resultImage.setImageResource(R.drawable.sad);
                } else {
                    if (!prize.equals("100")) {
                        rewardPlayer.start();
                        resultImage.setImageResource(R.drawable.show_result_coin);
                        messageText.setText("Hurry You Won " + prize + " Coin");

                    } else {
                        messageText.setText("Jackpot!! You Won The " + prize + " Points..");
                        resultPlayer.start();
                        // Streams confetti for 5 seconds from a line just above the view, reaching
                        // 50 beyond each side.
                        konfettiView.build()
                                .addColors(new int[]{Color.YELLOW, Color.GREEN, Color.RED, Color.BLUE})
                                .setDirection(0.0, 359.0)
                                .setSpeed(1f, 5f)
                                .setFadeOutEnabled(true)
                                .setTimeToLive(2000)
                                .addShapes(Shape.RECT, Shape.CIRCLE)
                                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                                .streamFor(300, 5000);
                        resultImage.setImageResource(R.drawable.jacpot);
                    }


                }
                // The result stays visible until the delayed task below collapses it two seconds
                // later.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // Runs 2 seconds after the spin ends: hides the result, allows the next spin, and
                // then shows an interstitial.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        spinEnabled = true;
                        // A screen closed meanwhile shows no dialog and loads no ad.
                        if (isFinishing()) {
                            return;
                        }

                        // An ad that finished loading during the spin is shown after a one-second
                        // wait dialog.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            final ProgressDialog progressDialog = new ProgressDialog(Spin_Activity.this);
                            progressDialog.setMessage("Please wait ad is loading");
                            progressDialog.setCancelable(false);
                            progressDialog.setIndeterminate(true);
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    interstitialAd.show();

                                }
                            }, 1000);
                        } else {
                            assert interstitialAd != null;
                            // If the ad is not loaded, it is dropped and a fresh one is requested.
                            // The listener set below replaces the logging one, so the new ad is
                            // shown as soon as it loads.
                            interstitialAd.destroy();
                            loadInterstitialAd();
                            final ProgressDialog progressDialog = new ProgressDialog(Spin_Activity.this);
                            progressDialog.setMessage("Please wait ad is loading");
                            // The dialog cannot be cancelled, so it stays until onAdLoaded or
                            // onError dismisses it.
                            progressDialog.setCancelable(false);
                            progressDialog.setIndeterminate(true);
                            progressDialog.show();

                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onAdClicked(Ad ad) {
                                    Log.d("aaa", "Interstitial ad clicked! 2");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    progressDialog.dismiss();
                                    interstitialAd.show();
                                }


                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    progressDialog.dismiss();
                                    Log.e("aaa", "Interstitial ad failed to load: 2  " + adError.getErrorMessage());
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Log.e("aaa", "Interstitial ad dismissed.2");

                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    Log.e("aaa", "onInterstitialDisplayed: 2");


                                }


                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    Log.d("aaa", "Interstitial ad impression logged! 2");
                                }
                            });

                        }


                    }
                }, 2000);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        wheelImage.startAnimation(rotateAnimation);

    }
}
