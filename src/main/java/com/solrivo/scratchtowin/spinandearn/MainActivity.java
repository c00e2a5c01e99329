/*
 * Sends each of the five menu cards in the main layout to its screen. onCreate inflates the layout
 * and passes each card, with the activity class it opens, to open. open attaches a click listener
 * that starts that class on every tap, so the menu holds no state of its own.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Main menu: the screen every other screen returns to. Each card opens one of the earning screens,
 * the transaction history or the withdraw screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        open(findViewById(R.id.spin), Spin_Activity.class);
        open(findViewById(R.id.scratch), Scratch_Activity.class);
        open(findViewById(R.id.share), Information.class);
        open(findViewById(R.id.history), Tranjection.class);
        open(findViewById(R.id.withdraw), Withdraw_money.class);
    }

    private void open(CardView card, final Class<?> screen) {
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because a bare this here is the anonymous listener,
                // which is not a Context. Each tap builds a fresh Intent, so repeated taps start
                // the screen again.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
