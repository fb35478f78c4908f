/*
 * Stand-in for the picker library's WheelView, written for this app from its callers
 * (TimePeriodWheelLayout and the stand-in pickers). A vertical wheel drawn in code: five rows are
 * visible and the middle one is the selected item. Dragging or flinging scrolls the items; when
 * the wheel comes to rest it snaps to the nearest item and reports it to its OnWheelViewListener.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scroll position in offset, in pixels, and works out the drawn and focused rows from
 * it. Drags clamp offset to 0..(items-1)*itemHeight. A release faster than the minimum fling speed
 * starts the OverScroller, and flingStep posts itself each animation frame until the scroller
 * finishes and settle runs. settle and setSelectedItem both go through select, which calls the
 * listener only when the index changes, so picking the current item again reports nothing.
 * setSelectedItem passes isUserScroll as false, while the touch paths pass true.
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private OnWheelViewListener listener;
    private int selectedIndex;
    /** Scroll position in pixels; selectedIndex * itemHeight at rest. */
    private float offset;
    private int itemHeight;
    private int normalColor = 0xFF999999;
    private int focusColor = 0xFF333333;
    private boolean lineVisible = true;
    private VelocityTracker velocityTracker;
    private float lastY;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
            }
            if (scroller.isFinished()) {
                settle(true);
            } else {
                postOnAnimation(this);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    // Settings
    //==============================================================================================

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        offset = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item equal to the given one; an item not in the list changes nothing.
     */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            scroller.forceFinished(true);
            removeCallbacks(flingStep);
            offset = index * itemHeight;
            select(index, false);
        }
    }

    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    /**
     * The selected row is drawn in focusColor, the others in normalColor.
     */
    public void setTextColor(int normalColor, int focusColor) {
        this.normalColor = normalColor;
        this.focusColor = focusColor;
        invalidate();
    }

    /**
     * Text size in sp. Rows are a little more than twice as tall as the text.
     */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // For example, 16 sp text drawn at 32 px gives rows of (int) 70.4 = 70 px, so onMeasure
        // asks for 350 px of height plus padding.
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        offset = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Lines above and below the selected row.
     */
    public void setLineVisible(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    // Selection
    //==============================================================================================

    private int maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int nearestIndex() {
        if (items.isEmpty() || itemHeight == 0) {
            return 0;
        }
        return Math.max(0, Math.min(Math.round(offset / itemHeight), items.size() - 1));
    }

    /**
     * Snaps to the nearest item once the wheel stops.
     */
    private void settle(boolean isUserScroll) {
        int index = nearestIndex();
        offset = index * itemHeight;
        select(index, isUserScroll);
    }

    private void select(int index, boolean isUserScroll) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        invalidate();
        if (changed && listener != null && !items.isEmpty()) {
            listener.onSelected(isUserScroll, index, items.get(index));
        }
    }

    // Drawing
    //==============================================================================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float baseline = -(paint.descent() + paint.ascent()) / 2f;
        int focused = nearestIndex();
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == focused ? focusColor : normalColor);
            canvas.drawText(items.get(i), centerX, y + baseline, paint);
        }
        if (lineVisible) {
            paint.setColor(focusColor);
            float half = itemHeight / 2f;
            canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paint);
            canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paint);
        }
    }

    // Touch
    //==============================================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(flingStep);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(offset + lastY - event.getY(), maxOffset()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, maxOffset());
                    postOnAnimation(flingStep);
                } else {
                    settle(true);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settle(true);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }
}
