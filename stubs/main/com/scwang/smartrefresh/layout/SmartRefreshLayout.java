// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (not on Maven Central): a working
// pull-to-refresh layout with the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Built on LinearLayout, with the header as a zero-height first child above the content; the
 * library's layout is its own ViewGroup and also has a load-more footer, which this one lacks.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_FINISH = 4;

    /**
     * A header that wants to show the refresh state.
     */
    public interface RefreshHeader {
        /**
         * Gets one of the STATE_ ints; the library's header callback instead takes the layout plus
         * the old and new RefreshState values.
         */
        void onStateChanged(int state);
    }

    private View header;
    private OnRefreshListener listener;
    private int reboundDuration = 250;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int state = STATE_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置刷新头部
     */
    public SmartRefreshLayout setRefreshHeader(View refreshHeader) {
        // Takes any View, whereas the library's setRefreshHeader takes a RefreshHeader.
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return this;
    }

    /**
     * 设置刷新监听
     */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
        return this;
    }

    /**
     * 设置回弹动画时长（毫秒）
     */
    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    /**
     * 延迟 delayed 毫秒后结束刷新
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING) {
                    setState(STATE_FINISH);
                    animateHeaderTo(0);
                }
            }
        }, delayed);
        return this;
    }

    private View content() {
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) != header) {
                return getChildAt(index);
            }
        }
        return null;
    }

    private boolean canPull() {
        View content = content();
        // With no header set nothing can be pulled, whereas the library falls back to a default
        // header.
        return header != null && state != STATE_REFRESHING && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!canPull()) {
                    return false;
                }
                dragging = true;
                int height = (int) Math.max(0, (event.getY() - downY) / 2);
                setHeaderHeight(height);
                setState(height >= headerHeight ? STATE_RELEASE : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == STATE_RELEASE) {
                        setState(STATE_REFRESHING);
                        animateHeaderTo(headerHeight);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else {
                        setState(STATE_NONE);
                        animateHeaderTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).onStateChanged(newState);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    private void animateHeaderTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, height);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
