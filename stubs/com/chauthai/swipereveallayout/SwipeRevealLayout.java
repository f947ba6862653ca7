/*
 * Lets a row's main view be dragged right over a secondary view, snapping open or closed on
 * release and telling listeners, including the one ViewBinderHelper sets, only when the open state
 * actually changes.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/*
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout), which is not
 * served here. Written for this project from its calls. Holds two children: the first is the
 * secondary view, laid out at the left edge; the second is the main view, laid over it. Dragging
 * the main view to the right reveals the secondary view; on release the row snaps open when more
 * than half of it shows, closed otherwise. setLockDrag stops the dragging.
 */
public class SwipeRevealLayout extends ViewGroup {

    /** Told when the row has snapped fully open or closed. */
    public interface SwipeListener {

        /**
         * The library's SwipeListener also declares onSlide for drag progress; this stub leaves it
         * out, so partial slides are never reported.
         */
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);
    }

    /** A SwipeListener that does nothing; override what is needed. */
    public static class SimpleSwipeListener implements SwipeListener {

        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    /** Set by ViewBinderHelper, so it can record the state of the row it bound. */
    SwipeListener helperListener;
    private boolean lockDrag;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to ViewGroup here; the library's own settings such as dragEdge and
     * mode are not read, so in this stub the main view moves only to the right, between zero and
     * the secondary view's width.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animation) {
        moveTo(secondaryWidth(), animation);
        setOpened(true);
    }

    public void close(boolean animation) {
        moveTo(0, animation);
        setOpened(false);
    }

    boolean isOpened() {
        return opened;
    }

    private void setOpened(boolean open) {
        boolean changed = opened != open;
        opened = open;
        if (!changed) {
            return;
        }
        if (helperListener != null) {
            if (open) helperListener.onOpened(this); else helperListener.onClosed(this);
        }
        if (swipeListener != null) {
            if (open) swipeListener.onOpened(this); else swipeListener.onClosed(this);
        }
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
    }

    private int secondaryWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    private void moveTo(float offset, boolean animation) {
        View main = mainView();
        if (main == null) {
            return;
        }
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(offset).setDuration(200).start();
        } else {
            main.setTranslationX(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // Children asked for match_parent get this layout's size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int childWidth = params.width == LayoutParams.MATCH_PARENT ? getMeasuredWidth() : child.getMeasuredWidth();
            int childHeight = params.height == LayoutParams.MATCH_PARENT ? getMeasuredHeight() : child.getMeasuredHeight();
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        if (opened) {
            moveTo(secondaryWidth(), false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = mainView() != null ? mainView().getTranslationX() : 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, Math.min(secondaryWidth(), startOffset + event.getX() - downX));
                mainView().setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (mainView().getTranslationX() > secondaryWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
