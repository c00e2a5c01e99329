/*
 * Drives Withdraw_money over a balance recorded in TransactionDatabase. The alert shown on opening
 * is answered first. A withdrawal is then checked for empty fields, for being more than the
 * balance and for being under the 20000-coin minimum. A success records the spent coins and opens
 * Sucessfully_tranjection; a refusal shows an alert and changes nothing. The file also checks the
 * live coin-to-money preview, that declining the opening alert leads to MainActivity, and that the
 * success screen leads home.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class WithdrawTest extends AppTest {

    /**
     * Records the coins as one Spin and Earn transaction before opening, so the screen reads that
     * sum as its balance.
     */
    private static Withdraw_money withBalance(int coins) {
        new TransactionDatabase(app()).insertTransaction("Spin and Earn", coins);
        return open(Withdraw_money.class);
    }

    /**
     * Fills both fields and taps withdraw. It returns the message of a new alert if the tap raised
     * one, else null, found by comparing the latest alert before and after the tap. So null means
     * no refusal was shown.
     */
    private static String withdraw(Withdraw_money screen, String coins, String number) {
        ((EditText) screen.findViewById(R.id.coin)).setText(coins);
        ((EditText) screen.findViewById(R.id.number)).setText(number);
        AlertDialog before = latestAlert();
        screen.findViewById(R.id.withdraw).performClick();
        return latestAlert() == before ? null : message(latestAlert());
    }

    @Test
    public void withdrawingTheWholeBalanceRecordsATransferAndShowsSuccess() {
        Withdraw_money screen = withBalance(20000); // the minimum, and the whole balance
        // The opening alert is accepted before anything on the screen is checked.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("20000", text(screen, R.id.coin1));
        // 20000 coins at 40 per unit give 500.0.
        assertEquals("500.0", text(screen, R.id.rupee1));

        // Exactly the whole balance passes both the balance check and the minimum check, so no
        // alert appears and the total drops from 20000 to 0.
        assertNull(withdraw(screen, "20000", "9876543210"));
        assertEquals("0", new TransactionDatabase(app()).getTotalAmount());
        assertEquals(Sucessfully_tranjection.class.getName(), next(screen).getComponent().getClassName());

        // Back on this screen, the spent coins are gone.
        assertEquals("Your balance is less than the value entered", withdraw(screen, "20000", "9876543210"));
        assertEquals("0", new TransactionDatabase(app()).getTotalAmount());
    }

    @Test
    public void checksRefuseEmptyFieldsTooMuchTooLittleAndText() {
        Withdraw_money screen = withBalance(30000);
        // With both fields empty, the tap sets an error on each field instead of raising an alert.
        screen.findViewById(R.id.withdraw).performClick();
        assertEquals("Please Enter Coin Amount", ((EditText) screen.findViewById(R.id.coin)).getError().toString());
        assertEquals("Please Enter Mobile Number", ((EditText) screen.findViewById(R.id.number)).getError().toString());

        // 30001 is over the 30000 balance and 19999 is under the minimum. Text that isn't a number
        // gets the same message as an amount that is too large.
        assertEquals("Your balance is less than the value entered", withdraw(screen, "30001", "1"));
        assertEquals("Minimum Transfer Coin Limit Is 20000", withdraw(screen, "19999", "1"));
        assertEquals("Your balance is less than the value entered", withdraw(screen, "lots", "1"));
        // No refusal records a transaction or opens another screen.
        assertEquals("30000", new TransactionDatabase(app()).getTotalAmount());
        assertNull(next(screen));
    }

    @Test
    public void previewTurnsGreenFromTwentyThousandCoins() {
        Withdraw_money screen = withBalance(0);
        TextView preview = screen.findViewById(R.id.rupee);
        ((EditText) screen.findViewById(R.id.coin)).setText("20000");
        // The preview follows each text change: 20000 coins give 500.0 in green, 19960 give 19960
        // / 40 = 499.0 in red, and non-numeric text shows "0".
        assertEquals("500.0", preview.getText().toString());
        assertEquals(Color.parseColor("#FF4CAF50"), preview.getCurrentTextColor());
        ((EditText) screen.findViewById(R.id.coin)).setText("19960");
        assertEquals("499.0", preview.getText().toString());
        assertEquals(Color.RED, preview.getCurrentTextColor());
        ((EditText) screen.findViewById(R.id.coin)).setText("x");
        assertEquals("0", preview.getText().toString());
    }

    @Test
    public void disagreeingOpensTheMainMenu() {
        // Opened with no balance recorded, since only the negative button of the opening alert
        // matters here.
        Withdraw_money screen = open(Withdraw_money.class);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void successScreenReturnsToTheMainMenu() {
        Sucessfully_tranjection screen = open(Sucessfully_tranjection.class);
        screen.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        // Back also leads to MainActivity, like the home button.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
