/*
 * Replacement for the swipe-button library, which no reachable registry serves: own code written
 * from the app's calls. See README.md, "stubs/".
 */
package com.ebanx.swipebtn;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A track with a square handle at one end. Dragging the handle to the other end and letting go
 * there flips the state and reports it; letting go short of it sends the handle back.
 */
public class SwipeButton extends FrameLayout {
    private final View handle;
    private OnStateChangeListener listener;
    private boolean active;
    private boolean dragging;
    private float grabOffset;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#3F51B5"));
        // The label text and colours are fixed here and attrs only reach FrameLayout. The library
        // reads its button text and colours from XML attributes.
        TextView label = new TextView(context);
        label.setText("Swipe to start");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handle = new View(context);
        handle.setBackgroundColor(Color.parseColor("#FF9800"));
        addView(handle, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handle.getLayoutParams().width = h;
        handle.requestLayout();
        handle.setTranslationX(active ? travel() : 0);
    }

    private float travel() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float start = handle.getTranslationX();
                dragging = x >= start && x <= start + getHeight();
                grabOffset = x - start;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    handle.setTranslationX(Math.min(travel(), Math.max(0, x - grabOffset)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float target = active ? 0 : travel();
                boolean reached = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(handle.getTranslationX() - target) <= travel() * 0.1f;
                if (reached) {
                    active = !active;
                }
                handle.setTranslationX(active ? travel() : 0);
                if (reached && listener != null) {
                    listener.onStateChange(active);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
