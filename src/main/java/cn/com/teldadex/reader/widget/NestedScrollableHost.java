/*
 * Keeps a scrollable first child in charge of drags that an enclosing pager would otherwise take.
 * Each touch event seen by onInterceptTouchEvent goes through updateParentIntercept. That method
 * finds the nearest ancestor implementing OrientationProvider once and caches it. It then reads
 * the pager's axis and toggles requestDisallowInterceptTouchEvent on the parent chain. On
 * ACTION_DOWN it claims the gesture and records the start point, which every later ACTION_MOVE
 * measures its deltas from.
 */
package cn.com.teldadex.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lets its scrollable child keep touch gestures from an enclosing pager.
 */
public class NestedScrollableHost extends FrameLayout {
    /**
     * First child, filled in by getChild on its first non-empty lookup and not cleared afterwards.
     */
    private View child;
    /**
     * System touch slop in pixels, set by initTouchSlop from every constructor.
     */
    int touchSlop;
    /**
     * Nearest OrientationProvider ancestor; stays null, and is searched for again on each event,
     * while none exists.
     */
    private OrientationProvider parentPager;
    private int dragThreshold = 0;
    /**
     * Coordinates of the last ACTION_DOWN; both move deltas are measured from them.
     */
    private float lastX = 0;
    private float lastY = 0;

    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private boolean canScrollInDirection(int orientation, float delta) {
        // The scroll direction is the sign of the negated delta: a finger moving right by 30 gives
        // -1, asking whether the child can scroll back toward its start; a zero delta gives 0.
        // With no child or an unknown orientation the answer is false.
        int direction = (int) Math.signum(-delta);
        if (orientation == OrientationProvider.HORIZONTAL) {
            if (getChild() != null)
                return getChild().canScrollHorizontally(direction);
        } else if (orientation == OrientationProvider.VERTICAL) {
            if (getChild() != null)
                return getChild().canScrollVertically(direction);
        }
        return false;
    }

    private void updateParentIntercept(MotionEvent ev) {
        if (getParentViewPager() == null) return;
        // Orientation is read from the cached field, which getParentViewPager has just filled.
        int orientation = parentPager.getOrientation();

        // Early return if child can't scroll in same direction as parent
        if (!canScrollInDirection(orientation, -1f) && !canScrollInDirection(orientation, 1f)) {
            return;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Save coords
            lastX = ev.getX();
            lastY = ev.getY();
            // Claims the gesture at once, so the pager cannot intercept before the movement passes
            // the slop.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - lastX;
            float dy = ev.getY() - lastY;
            // Movement along the pager's axis is halved before comparing. For example, on a
            // horizontal pager with dx 40 and dy 30, scaledDx is 20 and scaledDy 30, so the
            // vertical branch wins.
            boolean isVpHorizontal = orientation == OrientationProvider.HORIZONTAL;

            // Calculate scaled movement deltas
            float scaledDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
            float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);

            // Check if movement exceeds the drag threshold
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Gesture runs across the pager's orientation
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Let ViewPager scroll by allowing parent to intercept
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Keep the gesture while the child can still scroll that way
                    if (canScrollInDirection(orientation, (isVpHorizontal ? dx : dy))) {
                        // The child can still move along the pager's axis, so the pager stays
                        // blocked.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // The child has reached its edge in that direction, so ancestors may
                        // intercept and the pager can take over.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    /**
     * Walks up the parents until one implements OrientationProvider or a parent is not a View (the
     * view root). The match is cached, so the walk runs only until an ancestor is found.
     */
    private OrientationProvider getParentViewPager() {
        if (parentPager == null) {
            View v = this;
            while (true) {
                ViewParent p = v.getParent();
                if (p == null || !(p instanceof View)) {
                    break;
                }
                if (p instanceof OrientationProvider) {
                    parentPager = (OrientationProvider) p;
                    break;
                }
                v = (View) p;
            }
        }
        return parentPager;
    }

    void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Answers with the child's horizontal scroll ability, so ancestors that query this host see
     * what the child can do.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        View view = getChild();
        if (view != null) {
            return view.canScrollHorizontally(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    /**
     * Returns null while the host has no children.
     */
    public View getChild() {
        if (child == null && getChildCount() > 0) {
            child = getChildAt(0);
        }

        return child;
    }

    /**
     * Adjusts the parent's interception first, then returns FrameLayout's default decision, so the
     * host itself never claims the events for that reason.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        updateParentIntercept(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
