/*
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (the swipe-reveal-layout library is
 * not served here). A row of two children: the first is the secondary layer (its buttons), pinned to
 * the right edge; the second is the main layer on top of it. A horizontal drag slides the main layer
 * left to reveal the secondary one; on release it settles open or closed. Member names are the ones
 * this project calls.
 */
package com.chauthai.swipereveallayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {

    /** States: 0 closed, 1 closing, 2 open, 3 opening, 4 dragging. */
    public interface uc555uc9c0ub9acud608uc555uc555uc555 {
        void 혈압압리리압리리(int state);
    }

    public interface SwipeListener {
        /** While dragging; the revealed fraction, 0 to 1. */
        void onSlide(SwipeRevealLayout view, float slideOffset);

        /** The main layer settled fully closed. */
        void 혈압압리리압리리(SwipeRevealLayout view);

        /** The main layer settled fully open. */
        void 압지리혈압압압(SwipeRevealLayout view);
    }

    /** Stops the running settle animation where it is. */
    public class Settler {
        private ValueAnimator animator;

        public void 혈압압리리압리리() {
            ValueAnimator running = animator;
            animator = null;
            if (running != null) running.cancel();
        }

        void start(float to, final int endState) {
            혈압압리리압리리();
            final ValueAnimator a = ValueAnimator.ofFloat(mainView() == null ? 0 : mainView().getTranslationX(), to);
            a.setDuration(200);
            a.addUpdateListener(v -> setOffset((Float) v.getAnimatedValue()));
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animator != a || 혈혈지지지) return;
                    animator = null;
                    finish(endState, true);
                }
            });
            animator = a;
            a.start();
        }
    }

    /** Layout passes done so far. */
    public int 지리압혈압리 = 0;
    /** Set before stopping a settle: the stopped settle then reports nothing. */
    public boolean 혈혈지지지 = false;
    public final Settler 압리지지혈지압지압지 = new Settler();

    private int state = 0;
    private boolean lockDrag = false;
    private boolean dragging = false;
    private float downX, downY, startOffset;
    private final int touchSlop;
    private uc555uc9c0ub9acud608uc555uc555uc555 dragStateListener;
    private SwipeListener swipeListener;

    /**
     * The library's layout reads its own dragEdge and mode attributes from attrs, while this
     * constructor hands attrs only to ViewGroup, so here the secondary layer always sits at the
     * right edge and is revealed only by a leftward drag.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragStateChangeListener(uc555uc9c0ub9acud608uc555uc555uc555 l) {
        dragStateListener = l;
    }

    public void setSwipeListener(SwipeListener l) {
        swipeListener = l;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    /** Closes: the main layer back over the secondary one. */
    public void 혈지압압지(boolean animate) {
        move(0, 1, 0, animate);
    }

    /** Opens: the secondary layer fully revealed. */
    public void 지리지압혈(boolean animate) {
        move(-secondaryWidth(), 3, 2, animate);
    }

    private void move(float to, int movingState, int endState, boolean animate) {
        압리지지혈지압지압지.혈압압리리압리리();
        혈혈지지지 = false;
        if (animate && mainView() != null && mainView().getTranslationX() != to) {
            setState(movingState);
            압리지지혈지압지압지.start(to, endState);
        } else {
            setOffset(to);
            finish(endState, animate);
        }
    }

    private void finish(int endState, boolean report) {
        setState(endState);
        if (!report || swipeListener == null) return;
        if (endState == 2) swipeListener.압지리혈압압압(this);
        else swipeListener.혈압압리리압리리(this);
    }

    private void setState(int s) {
        if (s == state) return;
        state = s;
        if (dragStateListener != null) dragStateListener.혈압압리리압리리(s);
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int secondaryWidth() {
        return getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
    }

    private void setOffset(float x) {
        View main = mainView();
        if (main == null) return;
        main.setTranslationX(x);
        if (state == 4 && swipeListener != null && secondaryWidth() > 0) {
            swipeListener.onSlide(this, -x / secondaryWidth());
        }
    }

    /** The main layer takes the taps that land on it, so a closed row hides its buttons from touch too. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mainView() != null) mainView().setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                measureChild(child, widthMeasureSpec, exactHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            View secondary = getChildAt(0);
            secondary.layout(width - secondary.getMeasuredWidth(), 0, width, height);
        }
        View main = mainView();
        if (main != null) {
            main.layout(0, 0, width, height);
            if (state == 2) main.setTranslationX(-secondaryWidth());
            else if (state == 0) main.setTranslationX(0);
        }
        지리압혈압리++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return false;
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return super.onTouchEvent(ev);
        track(ev);
        return true;
    }

    /** Follows one gesture; returns true once it has become a horizontal drag. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    압리지지혈지압지압지.혈압압리리압리리();
                    setState(4);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(Math.max(-secondaryWidth(), Math.min(0, startOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only the final position decides here: more than half the secondary width
                    // revealed opens the row, anything less closes it. The library also settles by
                    // fling velocity, which this stub never measures.
                    if (-mainView().getTranslationX() > secondaryWidth() / 2f) 지리지압혈(true);
                    else 혈지압압지(true);
                    return true;
                }
                break;
        }
        return dragging;
    }
}
