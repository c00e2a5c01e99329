/*
 * Checks the history screen Tranjection and its TransactionDatabase. An empty database lists
 * nothing. Three recorded amounts give a balance that is their sum, shown with a money value of
 * one unit per 40 coins, and one list row per transaction. After onUpgrade the table still takes
 * inserts.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class TranjectionTest extends AppTest {

    @Test
    public void historyShowsTheBalanceItsValueAndEveryTransaction() {
        assertEquals(0, ((ListView) open(Tranjection.class).findViewById(R.id.list)).getCount());
        TransactionDatabase database = new TransactionDatabase(app());
        database.insertTransaction("Spin and Earn", 30000);
        database.insertTransaction("Transfer Money", -20000);
        database.insertTransaction("Scratch", 0);
        Tranjection screen = open(Tranjection.class);
        // 30000 - 20000 + 0 = 10000 coins, and 10000 / 40 = 250.0. A zero amount still counts as a
        // row.
        assertEquals("10000", text(screen, R.id.coin));
        assertEquals("250.0", text(screen, R.id.rupee));

        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        // Row 1 is the second insert. Its id of 2 shows that ids start at 1 and that rows follow
        // insertion order, and the negative amount keeps its sign.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Transfer Money", ((TextView) row.findViewById(R.id.cat)).getText().toString());
        assertEquals("-20000", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.id)).getText().toString());
    }

    @Test
    public void aNewSchemaVersionLeavesATableToRecordIn() {
        TransactionDatabase database = new TransactionDatabase(app());
        // onUpgrade is called directly from version 1 to 2. The insert after it must find a
        // working table, so the total reads 25.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        database.insertTransaction("Scratch", 25);
        assertEquals("25", database.getTotalAmount());
    }

}
