/*
 * Shows an information screen with a native ad and a share card that grants one reward per
 * calendar day. Each time it is created, it compares the date stored under "date" in the
 * "mypref4n" preferences with today and, on first run or a new day, resets the "left" counter to
 * 1. Tapping the card with storage permission held records a 50 transaction through
 * TransactionDatabase while the counter is positive, then decrements and saves the counter, and
 * opens a share chooser with the banner image and promotional text.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.ads.NativeAdLayout;
import com.solrivo.scratchtowin.utils.NativeAdManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Information extends AppCompatActivity {

    private Toolbar toolbar;
    private CardView shareCard;
    /**
     * In-memory copy of the "left" preference, written back after every tap.
     */
    private int remainingShares;

    /**
     * On API 23 and above, when the permission is missing, this starts a request with code 1 and
     * returns false; the result is not handled here, so the user must tap again. Below API 23 it
     * returns true because permissions are granted at install.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
              return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen.
        startActivity(new Intent(Information.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
final NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        NativeAdManager nativeAdManager = new NativeAdManager(this);
        nativeAdManager.loadNativeAdQuiet(nativeAdLayout);

        toolbar = findViewById(R.id.toolb);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Information.this,MainActivity.class);
                startActivity(intent);
            }
        });



        shareCard = findViewById(R.id.share);

        // Day precision only, so any two times on the same calendar day format to the same string
        // and count as one day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        final SharedPreferences mypref = getSharedPreferences("mypref4n", MODE_PRIVATE);
        final SharedPreferences.Editor editor = mypref.edit();

        String currentDateandTime = sdf.format(new Date());
        // "Aa" is the default that marks a date never saved.
        String savedDate = mypref.getString("date","Aa");
        if(savedDate=="Aa"){
            editor.putString("date",currentDateandTime);
            editor.putInt("left",1);
            editor.commit();
        }
        // A different day resets the counter to 1. On first run this check also matches, so the
        // same values are simply written twice.
        if (!savedDate.equals(currentDateandTime)){
            editor.putString("date",currentDateandTime);
            editor.putInt("left",1);
            editor.commit();
        }

        // The -1 default only applies if the key is missing, and the writes above create it.
        remainingShares = mypref.getInt("left",-1);
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkStoragePermission()) {

                    try {

                        // For example, with a counter of 1 a tap inserts the reward and the
                        // counter becomes 0; the next tap inserts nothing and the counter becomes
                        // -1.
                        if(remainingShares>0){
                            TransactionDatabase transactionDatabase = new TransactionDatabase(Information.this);
                            transactionDatabase.insertTransaction("Share With Friend",50);
                        }


                        remainingShares=remainingShares-1;
                        editor.putInt("left",remainingShares);
                        editor.commit();
                        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.banner);

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/png");

                        // Writes the banner into the media store and returns its content URI as a
                        // string, which is attached as the shared stream.
                        String path = MediaStore.Images.Media.insertImage(
                                getContentResolver(), icon, "title", null);
                        Uri imageUri = Uri.parse(path);
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.putExtra(Intent.EXTRA_TEXT, "*Spin And Earn Money*\n\n"+
                                "1.Spin And Earn\n"+
                                "2.Scratch And Earn\n"+
                                "3.Show And Earn\n"+
                                "4.Share And Earn\n"+
                                "5.Withdraw Money\n\n"+
                                "*Earn Now From This App*\n\uD83D\uDC47    \uD83D\uDC47    \uD83D\uDC47   \uD83D\uDC47\n"+
                                "*https://play.google.com/store/apps/details?id=com.example.rewardapp*");
                        startActivity(Intent.createChooser(share, "Share"));
                    } catch (Exception e) {

                    }
                } else {
                    // Re-issues the permission request, so a later tap can proceed once permission
                    // is granted.
                    checkStoragePermission();
                }
            }
        });
    }

}
