/*
 * Lets the user turn a coin balance into a rupee amount and record a withdrawal. On start it shows
 * a consent dialog, reads the balance as the sum of the ledger in TransactionDatabase and shows it
 * in coins and rupees. Typing in the coin field previews the rupee value, green once it reaches
 * the minimum. Pressing withdraw checks both fields, the balance and the 20000-coin minimum, then
 * writes a negative ledger row and opens the success screen. The click handler compares against
 * the balance kept in coinBalance.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Withdraw_money extends AppCompatActivity {
    RadioGroup radioGroup;
    EditText coinInput;
    TextView rupeeText;
    CardView withdrawButton;
    EditText mobileInput;
    private Toolbar toolbar;
    private String totalCoins;
    /**
     * Set once from the ledger sum in onCreate and lowered after each recorded withdrawal; stays
     * null if the ledger is empty or the sum cannot be parsed.
     */
    private Double coinBalance;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);

        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);

        AlertDialog.Builder consentDialog = new AlertDialog.Builder(Withdraw_money.this);
        consentDialog.setTitle("Info");
        consentDialog.setMessage("Your contact information will be shared and collected by us for the purpose of transaction.");
        // Not cancelable, so the dialog closes only through Agree, which does nothing else, or
        // Disagree, which starts MainActivity on top of this screen.
        consentDialog.setCancelable(false);
        consentDialog.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        consentDialog.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Withdraw_money.this, MainActivity.class);
                startActivity(intent);

            }
        });
        consentDialog.show();


        toolbar = findViewById(R.id.toolb);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        radioGroup = findViewById(R.id.radio);
        coinInput = findViewById(R.id.coin);
        rupeeText = findViewById(R.id.rupee);
        withdrawButton = findViewById(R.id.withdraw);
        mobileInput = findViewById(R.id.number);
        TextView rupeeBalanceText = findViewById(R.id.rupee1);
        TextView coinBalanceText = findViewById(R.id.coin1);
        // Final because the click handler below writes the withdrawal row through it.
        final TransactionDatabase transactionDatabase = new TransactionDatabase(this);
        try {
            totalCoins = transactionDatabase.getTotalAmount();

            // On an empty ledger totalCoins is null and Double.valueOf throws, so the catch leaves
            // both balance labels as laid out and coinBalance null.
            coinBalance = Double.valueOf(totalCoins);
            if (totalCoins != null) {
                coinBalanceText.setText(totalCoins);
            }
            // Rupees are coins × 500 / 20000, that is 40 coins per rupee: 8000 coins show as
            // 200.0.
            Double afterConvert = coinBalance * 500 / 20000;
            coinBalanceText.setText(totalCoins + "");
            rupeeBalanceText.setText(afterConvert + "");
            Log.e("incom", "onCreate: " + totalCoins);
        } catch (Exception e) {

        }

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both fields must be non-empty; the mobile number is only checked for that
                    // and is not used further in this handler.
                    if (!coinInput.getText().toString().equals("") && !mobileInput.getText().toString().equals("")) {

                        // parseInt accepts only whole numbers within int range; anything else,
                        // such as 2.5, throws and reaches the catch below.
                        int amount = Integer.parseInt(coinInput.getText().toString());
                        // The int is compared with the Double balance; if coinBalance is null the
                        // unboxing throws and the catch shows the same low-balance message.
                        if (amount > coinBalance) {
                            AlertDialog.Builder messageDialog = new AlertDialog.Builder(Withdraw_money.this);
                            messageDialog.setTitle("Message");
                            messageDialog.setMessage("Your balance is less than the value entered");
                            messageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            messageDialog.show();


                        } else {
                            // The minimum transfer is 20000 coins, worth 500 rupees, which is also
                            // the point where the preview turns green.
                            if (amount >= 20000) {
                                // Stored negative so getTotalAmount's sum drops by this amount; a
                                // 25000 balance and a 20000 withdrawal leave 5000.
                                transactionDatabase.insertTransaction("Transfer Money", -amount);
                                // The balance that the next withdrawal is checked against drops
                                // with it. The labels are only read in onCreate.
                                coinBalance = coinBalance - amount;
                                // The success screen is started on top; this activity stays on the
                                // back stack.
                                Intent intent = new Intent(Withdraw_money.this, Sucessfully_tranjection.class);
                                startActivity(intent);
                            } else {
                                AlertDialog.Builder messageDialog = new AlertDialog.Builder(Withdraw_money.this);
                                messageDialog.setTitle("Message");
                                messageDialog.setMessage("Minimum Transfer Coin Limit Is 20000");
                                messageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                messageDialog.show();

                            }


                        }

                    } else {
                        if (coinInput.getText().toString().equals("")) {
                            coinInput.setError("Please Enter Coin Amount");
                        }
                        if (mobileInput.getText().toString().equals("")) {
                            mobileInput.setError("Please Enter Mobile Number");
                        }
                    }
                } catch (Exception e) {

                    // Every exception in the handler, not only a low balance, ends here with this
                    // message.
                    AlertDialog.Builder messageDialog = new AlertDialog.Builder(Withdraw_money.this);
                    messageDialog.setTitle("Message");
                    messageDialog.setMessage("Your balance is less than the value entered");
                    messageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    messageDialog.show();

                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radiogroup, int button) {
            }
        });
        coinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Empty or non-numeric input throws here, and the catch sets the preview to
                    // a red "0".
                    Double value = Double.valueOf(String.valueOf(charSequence));

                    // Same 40-coins-per-rupee rate as the balance label: typing 20000 shows 500.0
                    // in green, 19999 shows 499.975 in red.
                    Double afterConvert = value * 500 / 20000;

                    rupeeText.setText(afterConvert + "");
                    if (afterConvert >= 500) {
                        rupeeText.setTextColor(Color.parseColor("#FF4CAF50"));
                    } else {
                        rupeeText.setTextColor(Color.parseColor("#FF0000"));
                    }

                } catch (Exception e) {
                    rupeeText.setText("0");
                    rupeeText.setTextColor(Color.parseColor("#FF0000"));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
    }
}
