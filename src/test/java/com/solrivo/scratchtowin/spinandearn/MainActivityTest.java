/*
 * Clicks each menu card in turn and checks that the screen it starts matches the expected class at
 * the same index.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void eachControlOpensItsScreen() {
        MainActivity menu = open(MainActivity.class);
        int[] controls = {R.id.spin, R.id.scratch, R.id.share, R.id.history, R.id.withdraw};
        Class<?>[] screens = {Spin_Activity.class, Scratch_Activity.class, Information.class,
                Tranjection.class, Withdraw_money.class};
        for (int i = 0; i < controls.length; i++) {
            menu.findViewById(controls[i]).performClick();
            // next consumes one intent per click, so each check sees only the start caused by that
            // click.
            assertEquals(screens[i].getName(), next(menu).getComponent().getClassName());
        }
    }
}
