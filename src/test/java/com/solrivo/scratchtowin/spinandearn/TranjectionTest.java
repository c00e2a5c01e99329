package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class TranjectionTest extends AppTest {

    @Test
    public void historyShowsTheBalanceItsValueAndEveryTransaction() {
        TransactionDatabase database = new TransactionDatabase(app());
        database.insertTransaction("Spin and Earn", 30000);
        database.insertTransaction("Transfer Money", -20000);
        database.insertTransaction("Scratch", 0);
        Tranjection screen = open(Tranjection.class);
        assertEquals("10000", text(screen, R.id.coin));
        assertEquals("250.0", text(screen, R.id.rupee));

        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Transfer Money", ((TextView) row.findViewById(R.id.cat)).getText().toString());
        assertEquals("-20000", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.id)).getText().toString());
    }

    @Test
    public void balanceIsTheSignedSumAndEmptyWhenNothingIsRecorded() {
        TransactionDatabase database = new TransactionDatabase(app());
        assertNull(database.getTotalAmount());
        Tranjection screen = open(Tranjection.class);
        assertEquals("0", text(screen, R.id.coin));
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getCount());

        database.insertTransaction("Spin and Earn", 25);
        database.insertTransaction("Transfer Money", -40);
        assertEquals("-15", database.getTotalAmount());
    }
}
