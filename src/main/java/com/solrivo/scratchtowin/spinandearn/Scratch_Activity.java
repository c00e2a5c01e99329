/*
 * Runs one scratch card per screen, backed by a daily allowance kept in the "mypref2" preferences.
 * onCreate resets that allowance when the saved date is not today and draws a random prize string.
 * It then puts the prize under a scratch surface and wires the listeners. When the card is
 * revealed, the listener takes one scratch from the shared static counter, saves it, and decides
 * win or no-win by whether the text parses as an integer. It then records a transaction, plays a
 * sound and shows an interstitial ad. On each creation, a package-name POST is sent until a reply
 * with status true sets a flag in "my_pref".
 */
package com.solrivo.scratchtowin.spinandearn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.solrivo.scratchtowin.utils.ApplicationClass;
import com.solrivo.scratchtowin.utils.NativeAdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Scratch_Activity extends AppCompatActivity {
    /**
     * Prize pool drawn uniformly by index in onCreate. It has 40 rows of 8 entries, so 320 in all,
     * and each row starts with the no-win text. A draw therefore misses with odds 40 in 320, or 1
     * in 8, and repeated numbers raise that value's odds.
     */
    String[] prizes = {"Better Luck Next Time", "21", "22", "24", "21", "22", "50", "100",
            "Better Luck Next Time", "54","23","24","54","23","29","25",
            "Better Luck Next Time", "78","15","24","78","15","29","25",
            "Better Luck Next Time", "23","18","24","23","18","50","100",
            "Better Luck Next Time", "14","19","24","14","19","29","25",
            "Better Luck Next Time", "15","17","24","15","17","29","25",
            "Better Luck Next Time", "13","17","24","13","17","50","100",
            "Better Luck Next Time", "11","17","24","11","17","29","25",
            "Better Luck Next Time", "9","17","24","9","17","29","25",
            "Better Luck Next Time", "21","17","24","21","17","50","100",
            "Better Luck Next Time", "22","17","24","22","17","29","25",
            "Better Luck Next Time", "25","24","24","25","24","29","25",
            "Better Luck Next Time", "27","24","24","27","24","50","100",
            "Better Luck Next Time", "13","24","24","13","24","29","25",
            "Better Luck Next Time", "24","24","24","24","24","29","25",
            "Better Luck Next Time", "26","24","24","26","24","50","100",
            "Better Luck Next Time", "28","18","24","28","18","29","25",
            "Better Luck Next Time", "29","18","24","29","18","29","25",
            "Better Luck Next Time", "28","18","24","28","18","50","100",
            "Better Luck Next Time", "25","18","24","25","18","29","25",
            "Better Luck Next Time", "25","12","24","25","12","29","25",
            "Better Luck Next Time", "25","12","24","25","12","50","100",
            "Better Luck Next Time", "25","12","24","25","12","29","25",
            "Better Luck Next Time", "25","12","24","25","12","29","25",
            "Better Luck Next Time", "15","12","24","15","12","50","100",
            "Better Luck Next Time", "15","12","24","15","12","29","25",
            "Better Luck Next Time", "15","20","24","15","20","29","25",
            "Better Luck Next Time", "15","20","24","15","20","50","100",
            "Better Luck Next Time", "15","20","24","15","20","29","25",
            "Better Luck Next Time", "10","20","24","10","20","29","25",
            "Better Luck Next Time", "10","20","24","10","20","50","100",
            "Better Luck Next Time", "10","17","24","10","17","29","25",
            "Better Luck Next Time", "18","17","24","18","17","29","25",
            "Better Luck Next Time", "18","17","24","18","17","50","100",
            "Better Luck Next Time", "18","17","24","18","17","29","25",
            "Better Luck Next Time", "20","17","24","20","17","29","25",
            "Better Luck Next Time", "20","17","24","20","17","50","100",
            "Better Luck Next Time", "20","17","24","20","17","29","25",
            "Better Luck Next Time", "20","17","24","20","17","29","25",
            "Better Luck Next Time", "20","17","24","20","17","50","100",
    };
    /**
     * Card that relaunches this activity so a new prize is drawn.
     */
    private CardView retryCard;
    /**
     * Holds the player from the latest reveal so onDestroy can release it.
     */
    private MediaPlayer mediaPlayer;
    private TextView redeemCoinText;
    /**
     * Scratches remaining today. It is loaded from "left" in onCreate and decremented in
     * onRevealed, and a value of 0 blocks further play with an alert.
     */
    public static int scratchesLeft;
    private Toolbar toolbar;
    /**
     * Current interstitial; loadInterstitialAd replaces it with a new instance each time it runs.
     */
    private InterstitialAd interstitialAd;

    /**
     * Alternates the placement id by toggling the "ad" preference between 5 and 10. A stored 5
     * uses bannerAdId and writes 10, while any other value (0 on first run, or 10) uses
     * rewardedAdId and writes 5. So calls go 0→rewarded, 5→banner, 10→rewarded, and so on.
     */
    public void loadInterstitialAd() {
        int adCount = ApplicationClass.adPreferences.getInt("ad",0);
        if(adCount == 5){
            ApplicationClass.adPreferencesEditor.putInt("ad",10);
            ApplicationClass.adPreferencesEditor.apply();
            interstitialAd = new InterstitialAd(Scratch_Activity.this, ApplicationClass.bannerAdId);
        }else{
            ApplicationClass.adPreferencesEditor.putInt("ad",5);
            ApplicationClass.adPreferencesEditor.apply();
            interstitialAd = new InterstitialAd(this, ApplicationClass.rewardedAdId);
        }

        interstitialAd.loadAd();
        // This listener only logs; the reload path in onRevealed swaps in one that closes its
        // progress dialog and shows the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("aaa","onInterstitialDisplayed: 1");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("aaa","onInterstitialDismissed: 1");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("aaa","onError: 1   "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("aaa","onAdLoaded: 1");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("aaa","onAdClicked: 1");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("aaa","onLoggingImpression: 1");
            }
        });
    }
    /**
     * Sends the package name as a form POST to the URL held in the url_plus_one string resource.
     * Only a JSON reply whose "status" equals "true" (ignoring case) stores isadd_indownload=1.
     * Once that flag is set, onCreate no longer calls this method. Malformed JSON, another status
     * or a network error leave the flag at 0, so the next onCreate sends again.
     */
    void sendPlusOneRequest(){
        String url = getResources().getString(R.string.url_plus_one);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String status = responseObj.getString("status");
                    if(status.equalsIgnoreCase("true")){
                        SharedPreferences pref = getSharedPreferences("my_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("isadd_indownload", 1);
                        editor.apply();
                    }
                } catch (JSONException e) {}

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Volley encodes these entries as the form body of the POST.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());
                return params;
            }
        };
        // Queued on the application-wide Volley queue, which delivers the listeners on the main
        // thread.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Starts the main screen and finishes this one, so back always lands on MainActivity whatever
     * the task stack holds.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Scratch_Activity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scretch);

        SharedPreferences pref = getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        // Flag stays 0 until sendPlusOneRequest receives a true status.
        if(pref.getInt("isadd_indownload", 0) == 0){
            sendPlusOneRequest();
        }

        // Loads an interstitial up front so it may already be ready by the time the card is
        // revealed.
        loadInterstitialAd();
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        NativeAdManager nativeAdManager = new NativeAdManager(this);
        nativeAdManager.loadNativeAd(nativeAdLayout);

        redeemCoinText = findViewById(R.id.reedem_coin);
        // Hidden until a reveal fills it with the result text.
        redeemCoinText.setVisibility(View.GONE);

        SharedPreferences sharedPreferences = getSharedPreferences("mypref2", Context.MODE_PRIVATE);
        // This editor is also captured by the reveal listener, which writes the decremented count
        // through it.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Reset the daily scratch allowance when the stored date is not today
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        String todaysDate = simpleDateFormat.format(date);
        // "Aa" is returned only when no date has been stored yet.
        String savedDate = sharedPreferences.getString("date", "Aa");
        if (savedDate == "Aa"){
            editor.putString("date", todaysDate);
            editor.putInt("left", 15);
            editor.apply();
        }
        // Any stored value that differs from today's "dd-MM-yyyy" string, including the "Aa"
        // default, resets the allowance to 15. For example, the first open on a new day stores
        // that day and sets left=15.
        if(!savedDate.equals(todaysDate)){
            editor.putString("date", todaysDate);
            editor.putInt("left", 15);
            editor.apply();
        }
        // apply() updates the in-memory preferences at once, so this read sees the 15 just
        // written. The -1 default is not reached while the reset above has run at least once.
        scratchesLeft = sharedPreferences.getInt("left", -1);

        // Opening with no scratches left shows a non-cancelable alert whose only button returns to
        // the main screen.
        if (scratchesLeft==0){
            AlertDialog.Builder builder = new AlertDialog.Builder(Scratch_Activity.this);
            builder.setTitle("Alert");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Scratch_Activity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setMessage("Today Your Scratch Limit Is Over , Better Luck Tomorrow.");
            builder.show();
        }
        final TextView leftText = findViewById(R.id.left);
        // Appending an empty string turns the int into text, so setText does not treat the int as
        // a resource id.
        leftText.setText(scratchesLeft+"");


        Random random = new Random();
        // nextInt(320) gives an index from 0 to 319, one draw per activity instance; a new prize
        // needs a new activity, as the retry card does.
        final int prizeIndex = random.nextInt(prizes.length);

        toolbar = findViewById(R.id.toolb);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Scratch_Activity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // The prize text sits under the scratch overlay and is revealed by scratching.
        final ScratchTextView textView = findViewById(R.id.aa);
        textView.setText(prizes[prizeIndex]);

        textView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView textView) {
                // Called once the library considers the card revealed; everything below runs on
                // that event.
                Log.e("aa","onRevealed: "+textView);

                // A zero allowance only shows the limit alert, with no decrement, reward, sound or
                // ad.
                if (scratchesLeft == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Scratch_Activity.this);
                    builder.setTitle("Alert");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Scratch_Activity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setMessage("Today Your Scratch Limit Is Over , Better Luck Tomorrow.");
                    builder.show();
                }
                else {
                    // Decrement, persist and display together, so reopening the activity the same
                    // day reads the reduced count. For example, 15 becomes 14 after the first
                    // reveal.
                    scratchesLeft = scratchesLeft - 1;
                    editor.putInt("left", scratchesLeft);
                    editor.apply();
                    leftText.setText(scratchesLeft+"");

                    redeemCoinText.setVisibility(View.VISIBLE);

                    // The parse result is discarded; it only decides the branch. A numeric prize
                    // like "24" reaches the congratulation text, while "Better Luck Next Time"
                    // throws and falls to the no-win text.
                    try {
                        Integer.parseInt(textView.getText().toString());
                        redeemCoinText.setText("Congrats!!\nYou Have Won "+textView.getText() + " Coins..");
                        Snackbar.make(findViewById(R.id.cood), "You Won "+ textView.getText()+" Coin", Snackbar.LENGTH_LONG).show();
                    }catch (Exception e){
                        redeemCoinText.setText("Sorry!!\nBetter Luck Next Time");
                        Snackbar.make(findViewById(R.id.cood), "Better Luck Next Time", Snackbar.LENGTH_LONG).show();
                    }

                    // A new player is created on every reveal, and the field keeps only the latest
                    // one.
                    mediaPlayer = MediaPlayer.create(Scratch_Activity.this, R.raw.reward);
                    mediaPlayer.start();

                    // Records the parsed coin value as a "Scratch" transaction. Any parse or cast
                    // failure records 0 coins instead, so every reveal leaves exactly one entry.
                    try {
                        String word = (String) textView.getText();
                        int coins = Integer.parseInt(word);
                        TransactionDatabase transactionDatabase = new TransactionDatabase(Scratch_Activity.this);
                        transactionDatabase.insertTransaction("Scratch", coins);
                    } catch (Exception e) {
                        TransactionDatabase transactionDatabase = new TransactionDatabase(Scratch_Activity.this);
                        transactionDatabase.insertTransaction("Scratch", 0);
                    }

                    // A ready ad is shown after a one-second wait behind a non-cancelable progress
                    // dialog, which the posted runnable dismisses first.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        final ProgressDialog progressDialog = new ProgressDialog(Scratch_Activity.this);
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
                        // With no ready ad, the current one is destroyed. loadInterstitialAd then
                        // builds and loads a new one with the alternate placement id, and the
                        // dialog waits on its result.
                        interstitialAd.destroy();

                        final ProgressDialog progressDialog = new ProgressDialog(Scratch_Activity.this);
                        loadInterstitialAd();
                        progressDialog.setMessage("Please wait ad is loading");
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();
                        // Replaces the logging listener set inside loadInterstitialAd. Either
                        // onAdLoaded or onError must fire to dismiss the non-cancelable dialog: a
                        // load shows the ad, and an error only logs.
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                Log.e("aaa","Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Log.e("aaa","Interstitial ad dismissed.");
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                progressDialog.dismiss();
                                Log.e("aaa","Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                progressDialog.dismiss();
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Log.d("aaa","Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                Log.d("aaa","Interstitial ad impression logged!");
                            }
                        });

                    }

                }

            }

            // Runs as the scratched area grows. With the allowance at 0, it shows the limit alert
            // while the user is still scratching, before onRevealed is reached.
            @Override
            public void onRevealPercentChangedListener(ScratchTextView textView, float percent) {
                if (scratchesLeft == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Scratch_Activity.this);
                    builder.setTitle("Alert");
                    builder.setCancelable(false);
                    builder.setMessage("Today Your Scratch Limit Is Over , Better Luck Tomorrow.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Scratch_Activity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.show();
                }
                Log.e("bb","onRevealed: "+textView + "    "+percent);
            }
        });

        // Starting a fresh instance and finishing this one reruns onCreate. That draws a new prize
        // index, rereads the saved allowance and loads another interstitial.
        retryCard = findViewById(R.id.retry);
        retryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Scratch_Activity.this, Scratch_Activity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Releases whichever interstitial is current, and the reveal sound, when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
