/*
 * Checks CenterSnapHelper on a horizontal RecyclerView that is measured and laid out by hand, so
 * no activity or window is needed. The strip is scrolled by exact pixel amounts, and the test
 * reads which item findSnapView chooses and the distance calculateDistanceToFinalSnap returns for
 * it. Scrolls accumulate from one check to the next.
 */
package com.solrivo.scratchtowin.spinandearn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrivo.scratchtowin.utils.CenterSnapHelper;

import org.junit.Test;

public class CenterSnapHelperTest extends AppTest {

    /** Five items 100 px wide in a strip 250 px wide. */
    private static RecyclerView strip() {
        // Manual measure and layout make the LinearLayoutManager lay out children: at rest items
        // 0, 1 and 2 sit at 0-100, 100-200 and 200-300, the last cut off at 250.
        RecyclerView strip = new RecyclerView(app());
        LinearLayoutManager manager = new LinearLayoutManager(app(), LinearLayoutManager.HORIZONTAL, false);
        strip.setLayoutManager(manager);
        strip.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Five items make 500 px of content in a 250 px strip, so the strip can scroll at
                // most 250 px.
                return 5;
            }
        });
        strip.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 250, 50);
        return strip;
    }

    @Test
    public void snapsToTheFirstItemWhileHalfOfItShowsElseTheNextAndNotAtTheEnd() {
        RecyclerView strip = strip();
        LinearLayoutManager manager = (LinearLayoutManager) strip.getLayoutManager();
        CenterSnapHelper helper = new CenterSnapHelper();

        strip.scrollBy(50, 0); // item 0 shows its last 50 px: exactly half
        assertSame(manager.findViewByPosition(0), helper.findSnapView(manager));
        // Item 0 sits at -50 to 50, and moving the content back 50 px brings its left edge to the
        // strip's start.
        assertArrayEquals(new int[]{-50, 0}, helper.calculateDistanceToFinalSnap(manager, manager.findViewByPosition(0)));

        strip.scrollBy(1, 0); // 49 px of item 0 left
        assertSame(manager.findViewByPosition(1), helper.findSnapView(manager));
        // After 51 px item 1 sits at 49 to 149, so a further 49 px aligns it with the start.
        assertArrayEquals(new int[]{49, 0}, helper.calculateDistanceToFinalSnap(manager, manager.findViewByPosition(1)));

        // The scroll stops at the 250 px limit, leaving item 4 at 150 to 250, and the helper then
        // offers no snap view.
        strip.scrollBy(1000, 0); // the last item shows whole
        assertNull(helper.findSnapView(manager));
    }
}
