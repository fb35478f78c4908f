/*
 * Stand-in for the pull-to-refresh library's SmartRefreshLayout, written for this app from its
 * callers (PullToRefreshRecycleLayout). It wraps one content view declared in XML. Dragging down
 * while the content can't scroll up pulls the header into view; released past the header's height
 * it calls OnRefreshListener.onRefresh and holds the header until finishRefresh. Dragging up while
 * the content can't scroll down does the same with the footer, OnLoadMoreListener.onLoadMore and
 * finishLoadMore. Views are built in code; it needs no resources of its own.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    /** The finger moves twice as far as the content. */
    private static final float DRAG_RATE = 0.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    /**
     * Off by default here, while the library turns over-scroll bounce on by default; here the flag
     * only decides whether moveSpinnerTo animates.
     */
    private boolean enableOverScrollBounce = false;
    private boolean enableOverScrollDrag = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ClassicsHeader header;
    private ClassicsFooter footer;

    private final int threshold;
    private final int touchSlop;
    private int state = STATE_NONE;
    private float spinner;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    /** 1 while pulling down, -1 while pulling up. */
    private int dragDirection;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Settings
    //==============================================================================================

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        if (header != null) {
            header.setVisibility(enabled ? VISIBLE : INVISIBLE);
        }
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.setVisibility(enabled ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * When on, lifting the finger with the content already scrolled to its end loads more
     * without a pull.
     */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /**
     * When on, the content springs back to rest with an animation instead of jumping.
     */
    public void setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    /**
     * When on, the content can be dragged past its ends even where refresh or load more is off;
     * it returns to rest on release.
     */
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Takes only a ClassicsHeader and returns nothing, where the library's setRefreshHeader takes
     * any RefreshHeader and returns the layout; here the header's height is always the 60dp
     * threshold.
     */
    public void setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        setEnableRefresh(enableRefresh);
    }

    public void setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        setEnableLoadMore(enableLoadMore);
    }

    // Finishing
    //==============================================================================================

    @Override
    public void finishRefresh() {
        // Returns nothing, where the library's finishRefresh returns the RefreshLayout; a call
        // while no refresh is running does nothing here.
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            header.onState(3);
            moveSpinnerTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            footer.onState(3);
            moveSpinnerTo(0);
        }
    }

    // Layout
    //==============================================================================================

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
            height = Math.max(height, content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.measure(exactWidth, MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.measure(exactWidth, MeasureSpec.makeMeasureSpec(threshold, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(0, -header.getMeasuredHeight(), width, 0);
        }
        if (footer != null) {
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void moveSpinnerTo(float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With bounce off, the spinner jumps straight to the target, so a release or a finish
        // snaps the header or footer away; the library animates that return whatever its bounce
        // setting.
        if (!enableOverScrollBounce || spinner == target) {
            spinner = target;
            applySpinner();
            return;
        }
        animator = ValueAnimator.ofFloat(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinner = (Float) animation.getAnimatedValue();
                applySpinner();
            }
        });
        animator.start();
    }

    // Touch
    //==============================================================================================

    /**
     * Watches every event, so the pull starts even when the content has asked not to be
     * intercepted. Once a pull starts, the content gets ACTION_CANCEL and the rest of the gesture
     * moves the header or footer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                dragging = false;
                boolean handled = super.dispatchTouchEvent(ev);
                // Keeps receiving the gesture even when no child took the touch.
                return handled || enableRefresh || enableLoadMore || enableOverScrollDrag;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDrag(y - downY)) {
                    dragging = true;
                    dragStartY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    onDrag(y - dragStartY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                boolean result = super.dispatchTouchEvent(ev);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoLoadMore();
                }
                return result;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean startDrag(float dy) {
        View content = getContent();
        if (state != STATE_NONE || content == null) {
            return false;
        }
        if (dy > touchSlop && !canScroll(content, -1) && (enableRefresh || enableOverScrollDrag)) {
            dragDirection = 1;
            return true;
        }
        if (dy < -touchSlop && !canScroll(content, 1) && (enableLoadMore || enableOverScrollDrag)) {
            dragDirection = -1;
            return true;
        }
        return false;
    }

    /**
     * Whether the view, or a visible view inside it (the list inside a wrapper), can still scroll
     * vertically in the direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onDrag(float dy) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (dragDirection > 0) {
            spinner = Math.max(0, dy * DRAG_RATE);
            if (enableRefresh && header != null) {
                header.onState(spinner >= threshold ? 1 : 0);
            }
        } else {
            spinner = Math.min(0, dy * DRAG_RATE);
            if (enableLoadMore && footer != null) {
                footer.onState(-spinner >= threshold ? 1 : 0);
            }
        }
        applySpinner();
    }

    private void onRelease() {
        if (dragDirection > 0 && enableRefresh && spinner >= threshold) {
            state = STATE_REFRESHING;
            if (header != null) {
                header.onState(2);
            }
            moveSpinnerTo(threshold);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (dragDirection < 0 && enableLoadMore && -spinner >= threshold) {
            startLoadMore();
        } else {
            moveSpinnerTo(0);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        if (footer != null) {
            footer.onState(2);
        }
        moveSpinnerTo(-threshold);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void autoLoadMore() {
        View content = getContent();
        if (enableAutoLoadMore && enableLoadMore && state == STATE_NONE && content != null
                && canScroll(content, -1) && !canScroll(content, 1)) {
            startLoadMore();
        }
    }
}
