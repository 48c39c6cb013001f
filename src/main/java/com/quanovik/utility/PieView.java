/*
 * Draws its slices as wedges of a centered square, each sweep being the slice's percent over the
 * sum of all percents, so the values need not add to 100. setDate copies the list,
 * showPercentLabel switches the labels, and both redraw. onDraw and sliceAt walk the same list in
 * the same order, clockwise from the top, so a tap maps to the wedge drawn at that spot. A touch
 * is acted on only when it is released.
 */
package com.quanovik.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A pie chart for layouts: one slice per PieHelper, drawn clockwise from the top, optionally with
 * each slice's percentage on it. A tap on a slice reports its index to the OnPieClickListener.
 */
public class PieView extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ArrayList<PieHelper> slices = new ArrayList<>();
    private OnPieClickListener onPieClickListener;
    private boolean showPercentLabel = false;

    public interface OnPieClickListener {
        void onPieClick(int index);
    }

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The label size is 14 scaled pixels, so it follows the user's font size setting.
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDate(ArrayList<PieHelper> helperList) {
        slices = new ArrayList<>(helperList);
        invalidate();
    }

    public void setOnPieClickListener(OnPieClickListener listener) {
        onPieClickListener = listener;
    }

    public void showPercentLabel(boolean show) {
        showPercentLabel = show;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height equals the width when the parent leaves it free, and otherwise is the smaller of
        // the width and the offered height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    private float total() {
        float total = 0;
        for (PieHelper slice : slices) {
            total += slice.percent;
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A square oval on the smaller side, centered, so a wide view gets equal side margins.
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float total = total(), start = -90;
        for (PieHelper slice : slices) {
            // For example, percents 25 and 75 give sweeps of 90 and 270 degrees; a zero total
            // draws nothing.
            float sweep = total == 0 ? 0 : 360 * slice.percent / total;
            slicePaint.setColor(slice.color);
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            if (showPercentLabel && sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                // The label sits at the wedge's middle angle, a third of the side from the center,
                // which is two thirds of the radius.
                canvas.drawText(Math.round(slice.percent) + "%", (float) (oval.centerX() + size / 3 * Math.cos(middle)),
                        (float) (oval.centerY() + size / 3 * Math.sin(middle)), labelPaint);
            }
            start += sweep;
        }
    }

    /** The index of the slice at a point, or -1 outside the pie. */
    private int sliceAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 2f || total() == 0) {
            return -1;
        }
        // atan2 measures clockwise on screen starting from the right. Adding 90 moves zero to the
        // top, as in onDraw, and adding 360 before the modulo keeps the angle in 0 to 360. A point
        // straight above the center gives -90, which becomes 0, the first slice.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float end = 0;
        for (int i = 0; i < slices.size(); i++) {
            end += 360 * slices.get(i).percent / total();
            if (angle < end) {
                return i;
            }
        }
        // Float rounding can leave the summed end just below 360, so an angle past it counts as
        // the last slice.
        return slices.size() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event is what makes the view receive the matching up event.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            if (index >= 0 && onPieClickListener != null) {
                onPieClickListener.onPieClick(index);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
