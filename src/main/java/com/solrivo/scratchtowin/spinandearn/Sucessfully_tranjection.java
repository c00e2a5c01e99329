/*
 * Shows a success animation with a card that opens the main screen; back also opens the main
 * screen, and neither action finishes this activity.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Sucessfully_tranjection extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucessfully_tranjection);
        ImageView img = findViewById(R.id.img);
        CardView cv = findViewById(R.id.home);
        // The animation is loaded from the app's assets.
        Glide.with(this).load("file:///android_asset/sucess.gif").into(img);

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent k = new Intent(Sucessfully_tranjection.this, MainActivity.class);
                startActivity(k);

            }
        });


    }
}
