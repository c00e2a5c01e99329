/*
 * Replacement for the ScratchView library, which no reachable registry serves: own code written
 * from the app's calls. See README.md, "stubs/".
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose text lies under a grey scratch layer. The layer is a grid of cells; a touch
 * clears the cells under the finger. The listener hears the cleared share as it grows, and once
 * that share reaches REVEAL_SHARE the whole layer goes and onRevealed is called, once.
 */
public class ScratchTextView extends TextView {
    private static final int GRID = 10;
    private static final float REVEAL_SHARE = 0.7f;

    private final boolean[][] cleared = new boolean[GRID][GRID];
    private final Paint layerPaint = new Paint();
    private int clearedCount;
    private boolean revealed;
    private float lastX;
    private float lastY;
    private IRevealListener revealListener;

    public interface IRevealListener {
        void onRevealed(ScratchTextView textView);

        void onRevealPercentChangedListener(ScratchTextView textView, float percent);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layerPaint.setColor(Color.parseColor("#9E9E9E"));
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) {
            return;
        }
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                if (!cleared[row][column]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, layerPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        int before = clearedCount;
        // Clear along the stroke in steps of at most half a cell, so a quick swipe leaves no gaps.
        float step = Math.min(getWidth(), getHeight()) / (2f * GRID);
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / step));
        for (int i = 0; i <= steps; i++) {
            clearAt(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
        }
        lastX = x;
        lastY = y;
        if (clearedCount != before) {
            invalidate();
            float share = clearedCount / (float) (GRID * GRID);
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, share);
            }
            if (share >= REVEAL_SHARE) {
                revealed = true;
                if (revealListener != null) {
                    revealListener.onRevealed(this);
                }
            }
        }
        return true;
    }

    /** Clears the cell under the point and its neighbours: the finger is about three cells wide. */
    private void clearAt(float x, float y) {
        int column = (int) (x * GRID / getWidth());
        int row = (int) (y * GRID / getHeight());
        for (int r = row - 1; r <= row + 1; r++) {
            for (int c = column - 1; c <= column + 1; c++) {
                if (r >= 0 && r < GRID && c >= 0 && c < GRID && !cleared[r][c]) {
                    cleared[r][c] = true;
                    clearedCount++;
                }
            }
        }
    }
}
