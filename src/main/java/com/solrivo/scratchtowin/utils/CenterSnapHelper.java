package com.solrivo.scratchtowin.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

/**
 * Aligns the chosen item's start with the list start for LinearLayoutManager. Any other layout
 * manager gets the base behaviour.
 */
public class CenterSnapHelper extends LinearSnapHelper {
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;


    // Distance of the view's decorated start from the start of the layout after padding
    private int distanceFromStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Returns null, meaning no snap, when nothing is visible or the last item is already fully
     * shown, so the list can rest at its end.
     */
    private View findSnappingView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        if (!(manager instanceof LinearLayoutManager)) {
            return super.findSnapView(manager);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;

        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        // if the last item is completely visible don't snap
        boolean atEnd = layoutManager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
        if (firstVisibleItemPos == RecyclerView.NO_POSITION || atEnd) return null;
        View visibleView = manager.findViewByPosition(firstVisibleItemPos);

        // getDecoratedMeasurement(visibleView) / 2 uses integer division, so an odd value such as 101 is compared
        // against 50.
        if (helper.getDecoratedEnd(visibleView) >= helper.getDecoratedMeasurement(visibleView) / 2 && helper.getDecoratedEnd(visibleView) > 0) {
            // if the first view in the layout manager if at least 50% visible, show that as the snap
            return visibleView;
        } else {
            // otherwise show the next one
            // but first, again, check if it's the last item visible, in which case don't snap
            if (layoutManager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                return null;
            } else {
                // findViewByPosition returns null if the next item is not laid out, and that also
                // means no snap.
                return manager.findViewByPosition(firstVisibleItemPos + 1);
            }
        }
    }

    //Convenience method to get the vertical helper
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager manager) {
        // Cached on first use and never rebuilt, so it stays bound to the first layout manager
        // passed in.
        if (verticalHelper == null)
            verticalHelper = OrientationHelper.createVerticalHelper(manager);
        return verticalHelper;

    }

    //Convenience method to get the horizontal helper
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager manager) {
        if (horizontalHelper == null)
            horizontalHelper = OrientationHelper.createHorizontalHelper(manager);
        return horizontalHelper;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager manager) {
        if (!(manager instanceof LinearLayoutManager)) {
            return super.findSnapView(manager);
        } else {
            if (manager.canScrollHorizontally())
                return findSnappingView(manager, getHorizontalHelper(manager));
            else
                return findSnappingView(manager, getVerticalHelper(manager));
        }

    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager manager, View targetView) {
        int[] out = new int[2];
        if (manager.canScrollHorizontally()) {
            out[0] = distanceFromStart(targetView, getHorizontalHelper(manager));
        } else {
            out[0] = 0;
        }
        if (manager.canScrollVertically()) {
            out[1] = distanceFromStart(targetView, getVerticalHelper(manager));
        } else {
            out[1] = 0;
        }
        return out;
    }
}
