/*
 * Lists every stored transaction and shows the coin total with its rupee value. onCreate reads the
 * total and all rows from TransactionDatabase once and copies the rows into the transactions list,
 * which the inner adapter renders. Database changes made later appear only when the screen is
 * created again.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Tranjection extends AppCompatActivity {

    private Toolbar toolbar;
    private String coinBalance;
    private AdView bannerAd;

    /**
     * Filled once in onCreate and read by the adapter by index.
     */
    List<TransactionRecord> transactions = new ArrayList<>();

    private Double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tranjection);
        // Banner Ad
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        toolbar = findViewById(R.id.toolb);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Opens the main screen without finishing this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent k = new Intent(Tranjection.this, MainActivity.class);
                startActivity(k);

            }
        });

        TextView rupee = findViewById(R.id.rupee);
        TextView coin = findViewById(R.id.coin);
        TransactionDatabase transactionDBHelper = new TransactionDatabase(this);
        try {
            // The total comes back as text. A null or non-numeric value makes the conversion
            // throw, and the empty catch then leaves both labels as laid out.
            coinBalance = transactionDBHelper.getTotalAmount();
            balance = Double.valueOf(coinBalance);
            if (coinBalance != null) {
                coin.setText(coinBalance);

            }
            // Converts at 500 rupees per 20000 coins. Example: 2000 coins give 2000 × 500 / 20000
            // = 50.0.
            double rupees = balance * 500 / 20000;
            coin.setText(coinBalance + "");
            rupee.setText(rupees + "");
            Log.e("incom", "onCreate: " + coinBalance);
        } catch (Exception e) {

        }


        // Getting the Cursor
        Cursor cursor = transactionDBHelper.getAllTransactions();
        // Move Cursor to the First Element
        cursor.moveToFirst();
        // Columns are read by position (id, category, amount, date, time), so this order must
        // match the cursor returned by getAllTransactions.
        for (int i = 0; i < cursor.getCount(); i++) {
            String id = cursor.getString(0);
            String mainCategory = cursor.getString(1);
            String amount = cursor.getString(2);
            String transDate = cursor.getString(3);
            String transTime = cursor.getString(4);
            TransactionRecord record = new TransactionRecord();
            record.setId(id);
            record.setMainCat(mainCategory);
            record.setAmount(amount);
            record.setDate(transDate);
            record.setTime(transTime);
            transactions.add(record);

            // Moving Cursor to the next Element
            cursor.moveToNext();
        }
        // Closed once all rows have been copied, since the list keeps its own records.
        cursor.close();


        ListView list = findViewById(R.id.list);
        list.setAdapter(new Tranjection.TransactionAdapter());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the banner created in onCreate.
        bannerAd.destroy();
    }

    /**
     * Adapter over the transactions list. Rows are looked up only by index, so getItem and
     * getItemId return fixed values.
     */
    class TransactionAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call.
            View view = getLayoutInflater().inflate(R.layout.tran_custom, null);

            TextView cat = view.findViewById(R.id.cat);
            TextView id = view.findViewById(R.id.id);
            TextView amount = view.findViewById(R.id.amount);
            TextView date = view.findViewById(R.id.date);
            TextView time = view.findViewById(R.id.time);

            String number = transactions.get(index).getId();
            // The id must be an integer string or parsing throws; for example, "007" is shown as
            // "7".
            int idNumber = Integer.parseInt(number);

            cat.setText(transactions.get(index).getMainCat());
            id.setText(idNumber + "");
            amount.setText(transactions.get(index).getAmount());
            date.setText(transactions.get(index).getDate());

            time.setText(transactions.get(index).getTime());


            return view;
        }
    }


}
