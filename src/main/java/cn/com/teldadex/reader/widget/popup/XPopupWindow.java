/*
 * Shows a content view inside a BubbleLayout as a popup placed against an anchor rectangle, with
 * an optional arrow, dim overlay, anchor snapshot and timed dismissal. The nested Builder collects
 * settings, and the private constructor copies them, wraps the content and applies the window
 * flags and lifecycle hooks. showAt measures the content and may flip to the opposite side when
 * space is short. It then computes the origin from alignment and direction, optionally clamps it,
 * and shows the window. dismiss undoes the overlay, snapshot window, pending timer and lifecycle
 * observer before closing.
 */
package cn.com.teldadex.reader.widget.popup;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.com.teldadex.reader.widget.bubble.BubbleLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class XPopupWindow extends PopupWindow implements AnchoredPopup {

    /**
     * Callbacks registered per view id through Builder.setClickListener and bound to views only
     * when the content view is set.
     */
    @SuppressWarnings("unused")
    public interface OnPopupClickListener {
        /**
         * 点击了弹窗内的视图时触发
         * @param popup 当前弹窗
         * @param clickedView 被点击的视图
         */
        void onPopupClick(XPopupWindow popup, View clickedView);
    }

    /**
     * Closes the popup when the observed lifecycle reaches ON_STOP and ignores every other event;
     * it is registered in setupLifecycle and removed in dismiss.
     */
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
            switch (event) {
                case ON_STOP:
                    XPopupWindow.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * showAt posts this on the content view when autoDismissDelay is positive, and dismiss removes
     * it, so a manual dismiss cancels a pending one.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            XPopupWindow.this.dismiss();
        }
    };

    /**
     * Held weakly so the popup does not keep the anchor alive; readers get null once the anchor
     * has been collected.
     */
    private WeakReference<View> anchorRef;
    /**
     * Set from the content view's context in setContentView and returned by getContext; the
     * Activity lookups and the lifecycle fallback depend on it.
     */
    protected Context context;

    protected View contentView;
    /**
     * Requested size: a positive value means exact pixels, -1 fills the measurement limit, and
     * anything else wraps up to it (see measureContent).
     */
    protected int width;
    protected int height;
    /**
     * One of the POSITION_ codes, or -1 from the Builder default, which matches no branch in
     * showAt; a flip in showAt overwrites it and the new side stays for later calls.
     */
    protected int position;
    /**
     * One of the ALIGN_ codes, or -1; it fixes the coordinate on the axis that the position does
     * not set.
     */
    protected int alignment;
    protected int offsetX;
    protected int offsetY;
    protected boolean showArrow;
    /**
     * Wrapper around the content view, created anew on every setContentView call; showAt sets its
     * colour, arrow and anchor rectangle.
     */
    private BubbleLayout bubbleLayout;
    protected boolean useSnapshot;
    protected boolean touchModal;
    protected int backgroundColor;
    /**
     * Copied from the Builder's clipped flag and passed to setFocusable.
     */
    protected boolean focusable;
    /**
     * Milliseconds before automatic dismissal; zero or a negative value schedules nothing.
     */
    protected long autoDismissDelay;
    private Lifecycle lifecycleOwner;
    /**
     * The Builder's own map, bound to views only inside setContentView.
     */
    private final Map<Integer, OnPopupClickListener> clickListeners;

    // 暗色遮罩层
    protected Drawable dimDrawable;
    // 快照
    protected ImageView snapshotView;

    /**
     * Passing the content view to the PopupWindow constructor already routes it through the
     * overridden setContentView, before clickListeners is assigned. The explicit call after all
     * fields are copied rewraps the view and binds the listeners. applyPopupSettings must come
     * last, because setupLifecycle reads the lifecycle, dim and snapshot fields.
     */
    private XPopupWindow(Builder builder) {
        super(Builder.getContentView(builder));
        this.contentView = Builder.getContentView(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.position = Builder.getPosition(builder);
        this.alignment = Builder.getAlignment(builder);
        this.offsetX = Builder.getOffsetX(builder);
        this.offsetY = Builder.getOffsetY(builder);
        this.showArrow = Builder.getShowArrow(builder);
        this.useSnapshot = Builder.getUseSnapshot(builder);
        this.touchModal = Builder.getTouchModal(builder);
        this.focusable = builder.clipped;
        this.backgroundColor = Builder.getBackgroundColor(builder);
        this.dimDrawable = Builder.getBackgroundDrawable(builder);
        this.autoDismissDelay = Builder.getAutoDismissDelay(builder);
        this.lifecycleOwner = Builder.getLifecycleOwner(builder);
        this.clickListeners = Builder.getClickListeners(builder);
        setContentView(this.contentView);
        applyPopupSettings();
    }

    /**
     * Returns null when the content view's context is not an Activity; showAt and dismiss then
     * skip the dim overlay and the snapshot window.
     */
    private Activity getActivity() {
        Context ctx = getContext();
        return ctx instanceof Activity ? (Activity) ctx : null;
    }

    private View getAnchorView() {
        return anchorRef == null ? null : anchorRef.get();
    }

    /**
     * Writes the display width and height in pixels into out[0] and out[1], so out needs at least
     * two slots.
     */
    private static void getScreenSize(Context ctx, int[] out) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        out[0] = metrics.widthPixels;
        out[1] = metrics.heightPixels;
    }

    private void applyPopupSettings() {
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setOutsideTouchable(true);
        // Clipping is off, so the window keeps the computed coordinates even when they fall partly
        // off screen.
        setClippingEnabled(false);
        // A fully transparent background, so only the BubbleLayout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));

        // setTouchModal exists only from API 29, so older devices keep the platform behaviour.
        if (Build.VERSION.SDK_INT >= 29) {
            setTouchModal(touchModal);
        }

        setTouchable(true);
        setSplitTouchEnabled(false);

        // Runs last because it reads the lifecycleOwner, dimDrawable and useSnapshot values copied
        // in the constructor.
        setupLifecycle();
    }

    /**
     * Needs bubbleLayout and dimDrawable, which the constructor always creates; anchor supplies
     * the window token and the limit rectangle, and anchorBounds is the rectangle the popup is
     * placed against.
     */
    @Override
    public void showAt(View anchor, Rect anchorBounds, boolean clampToScreen) {
        int[] loc = new int[2];
        anchorRef = new WeakReference<>(anchor);
        anchor.getLocationInWindow(loc);
        // screen holds the anchor view's own bounds in window coordinates, not the display; it
        // caps the measurement and drives the flip and clamp checks.
        Rect screen = new Rect();
        screen.set(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
        bubbleLayout.setBackgroundColor(backgroundColor);
        Activity activity = getActivity();
        // Puts the dim drawable over the whole decor view and fades its alpha from 0 up to its
        // configured value over 250 ms; dismiss removes it again.
        if (activity != null) {
            View decor = activity.getWindow().getDecorView().getRootView();
            dimDrawable.setBounds(0, 0, decor.getWidth(), decor.getHeight());
            decor.getOverlay().add(dimDrawable);
            ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(dimDrawable,
                    PropertyValuesHolder.ofInt("alpha", 0, dimDrawable.getAlpha()));
            alpha.setDuration(250);
            alpha.start();
        }

        // First measurement, without an arrow, used only for the flip decision.
        int[] dims = measureContent(screen.width(), screen.height());
        Rect result = new Rect(0, 0, dims[0], dims[1]);

        // 当前方向空间不足且另一侧更宽裕时，翻转到锚点另一侧
        if (position == POSITION_BELOW) {
            // Example: with screen top 0 and bottom 1000, anchorBounds top 700 and bottom 760, and
            // a content height of 300, topSpace is 700 and bottomSpace is 240. Since 300 > 240 and
            // 700 > 240, the popup flips above. The offset is negated so it still points away from
            // the anchor.
            int topSpace = anchorBounds.top - screen.top;
            int bottomSpace = screen.bottom - anchorBounds.bottom;
            if (dims[1] > bottomSpace && topSpace > bottomSpace) {
                position = POSITION_ABOVE;
                offsetY = -offsetY;
            }
        } else if (position == POSITION_ABOVE) {
            int topSpace = anchorBounds.top - screen.top;
            int bottomSpace = screen.bottom - anchorBounds.bottom;
            if (dims[1] > topSpace && bottomSpace > topSpace) {
                position = POSITION_BELOW;
                offsetY = -offsetY;
            }
        } else if (position == POSITION_LEFT) {
            // Same test on the horizontal axis, using the content width.
            int leftSpace = anchorBounds.left - screen.left;
            int rightSpace = screen.right - anchorBounds.right;
            if (dims[0] > leftSpace && rightSpace > leftSpace) {
                position = POSITION_RIGHT;
                offsetX = -offsetX;
            }
        } else if (position == POSITION_RIGHT) {
            int leftSpace = anchorBounds.left - screen.left;
            int rightSpace = screen.right - anchorBounds.right;
            if (dims[0] > rightSpace && leftSpace > rightSpace) {
                position = POSITION_LEFT;
                offsetX = -offsetX;
            }
        }

        // Arrow length in pixels given to BubbleLayout; each side position maps to its own arrow
        // code from 1 to 4, and the CENTER positions set no arrow.
        int arrowSize = 25;
        if (showArrow) {
            if (position == POSITION_BELOW) {
                bubbleLayout.setArrow(1, arrowSize);
            } else if (position == POSITION_ABOVE) {
                bubbleLayout.setArrow(3, arrowSize);
            } else if (position == POSITION_LEFT) {
                bubbleLayout.setArrow(2, arrowSize);
            } else if (position == POSITION_RIGHT) {
                bubbleLayout.setArrow(4, arrowSize);
            }
            // The arrow pads its side by arrowSize, so the content is measured again with it.
            dims = measureContent(screen.width(), screen.height());
            // result keeps its origin at 0,0 until the offset below.
            result.set(0, 0, dims[0], dims[1]);
        }

        // Alignment sets one axis first; the position block then overrides the axis it controls.
        // When both act on the same axis, the position wins and the other axis stays 0. With the
        // -1 defaults, neither block matches and the popup sits at 0,0 plus the offsets.
        int vertical = 0;
        int horizontal = 0;
        if (alignment == ALIGN_CENTER_X) {
            // Example: anchor left 100 and right 300 with a content width of 120 gives 200 - 60 =
            // 140.
            horizontal = anchorBounds.centerX() - dims[0] / 2;
            vertical = 0;
        } else if (alignment == ALIGN_START) {
            horizontal = anchorBounds.left;
            vertical = 0;
        } else if (alignment == ALIGN_END) {
            horizontal = anchorBounds.right - dims[0];
            vertical = 0;
        } else if (alignment == ALIGN_CENTER_Y) {
            horizontal = 0;
            vertical = anchorBounds.centerY() - dims[1] / 2;
        } else if (alignment == ALIGN_TOP) {
            horizontal = 0;
            vertical = anchorBounds.top;
        } else if (alignment == ALIGN_BOTTOM) {
            horizontal = 0;
            vertical = anchorBounds.bottom - dims[1];
        }

        // Example: POSITION_BELOW with anchorBounds.bottom 500 sets vertical to 500; with
        // horizontal 140 and offsets 10,5, the top left lands at 150,505.
        if (position == POSITION_LEFT) {
            horizontal = anchorBounds.left - dims[0];
        } else if (position == POSITION_RIGHT) {
            horizontal = anchorBounds.right;
        } else if (position == POSITION_ABOVE) {
            vertical = anchorBounds.top - dims[1];
        } else if (position == POSITION_BELOW) {
            vertical = anchorBounds.bottom;
        } else if (position == POSITION_CENTER_X) {
            horizontal = anchorBounds.centerX() - dims[0] / 2;
        } else if (position == POSITION_CENTER_Y) {
            vertical = anchorBounds.centerY() - dims[1] / 2;
        }

        result.offset(horizontal + offsetX, vertical + offsetY);

        // Moves the popup back inside screen on each axis where it fits; content larger than
        // screen on an axis is left in place. Left and top overflow are checked first, so only one
        // edge is corrected per axis. Example: screen right 1080 and result right 1100 give deltaX
        // -20.
        if (clampToScreen) {
            int deltaX = 0;
            int deltaY = 0;
            if (dims[0] <= screen.width()) {
                if (result.left < screen.left) {
                    deltaX = screen.left - result.left;
                } else if (result.right > screen.right) {
                    deltaX = screen.right - result.right;
                }
            }
            if (dims[1] <= screen.height()) {
                if (result.top < screen.top) {
                    deltaY = screen.top - result.top;
                } else if (result.bottom > screen.bottom) {
                    deltaY = screen.bottom - result.bottom;
                }
            }
            result.offset(deltaX, deltaY);
        }

        // Must follow clamping, which may have moved the origin that BubbleLayout uses to place
        // the arrow against the anchor.
        if (showArrow) {
            bubbleLayout.setAnchorRect(anchorBounds, dims[0], dims[1], new int[]{result.left, result.top});
        }

        // The anchor provides the window token, and result's left and top are the offsets.
        showAtLocation(anchor, 8388659, result.left, result.top);
        if (autoDismissDelay > 0) {
            // Posted on the current content view, which is where dismiss removes it from.
            getContentView().postDelayed(dismissTask, autoDismissDelay);
        }

        // A snapshot needs both snapshotView (created only when useSnapshot is set) and a still
        // reachable anchor. The bitmap is refreshed on every call, but the extra window is added
        // only when it is not attached yet and an Activity is known.
        View anchorView = anchorRef == null ? null : anchorRef.get();
        if (snapshotView != null && anchorView != null) {
            snapshotView.setImageBitmap(captureView(anchorView));
            if (snapshotView.isAttachedToWindow() || activity == null) {
                return;
            }
            ViewManager wm = activity.getWindowManager();
            if (wm != null) {
                // The snapshot window is sized and placed to match anchorBounds, so the captured
                // image covers the anchor's rectangle.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        anchorBounds.width(), anchorBounds.height(), 2, 8, -2);
                lp.gravity = 8388659;
                lp.x = anchorBounds.left;
                lp.y = anchorBounds.top;
                wm.addView(snapshotView, lp);
            }
        }
    }

    @Override
    public void showAtDefault(View anchor, Rect anchorBounds) {
        showAt(anchor, anchorBounds, false);
    }

    @Override
    public void releaseSnapshot() {
        if (snapshotView != null) {
            Drawable old = snapshotView.getDrawable();
            if (old instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) old).getBitmap();
                if (bmp != null && !bmp.isRecycled()) bmp.recycle();
            }
            snapshotView.setImageBitmap(captureView(getAnchorView()));
        }
    }

    @Override
    public void dismiss() {
        getContentView().removeCallbacks(dismissTask);
        Activity activity = getActivity();
        if (activity != null) {
            View decor = activity.getWindow().getDecorView().getRootView();
            decor.getOverlay().remove(dimDrawable);

            WindowManager wm = activity.getWindowManager();
            if (snapshotView != null) {
                Drawable old = snapshotView.getDrawable();
                // The image is detached before its bitmap is recycled, so the view never draws a
                // recycled bitmap.
                snapshotView.setImageBitmap(null);
                if (snapshotView.isAttachedToWindow()) {
                    wm.removeViewImmediate(snapshotView);
                }
                if (old instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) old).getBitmap();
                    if (bmp != null && !bmp.isRecycled()) bmp.recycle();
                }
                snapshotView = null;
            }
        }

        // Unregistering stops a later ON_STOP from calling dismiss on a closed popup.
        if (lifecycleOwner != null) {
            lifecycleOwner.removeObserver(lifecycleObserver);
            lifecycleOwner = null;
        }
        super.dismiss();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Builds measure specs from the requested size and the given limits, then measures the popup's
     * content view, which is the BubbleLayout, so arrow padding counts. The result is stored as
     * the window size. Example: width -2 with screenW 400 gives AT_MOST 400, so content wanting
     * 250 measures 250; width 300 gives exactly 300 whatever the limit.
     */
    protected int[] measureContent(int screenW, int screenH) {
        int maxW = screenW;
        int maxH = screenH;
        int widthSpec;
        int heightSpec;

        if (width > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (width == -1) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.EXACTLY);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.AT_MOST);
        }

        if (height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else if (height == -1) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.AT_MOST);
        }

        View content = getContentView();
        content.measure(widthSpec, heightSpec);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // Updates the PopupWindow size so that showAtLocation uses the measured box.
        setWidth(w);
        setHeight(h);
        return new int[]{w, h};
    }

    /**
     * Draws the target into a new ARGB_4444 bitmap of its current size, and a null target gives
     * null. Bitmap.createBitmap throws for a zero width or height, so the target must already be
     * laid out.
     */
    protected Bitmap captureView(View target) {
        if (target == null) return null;
        Bitmap bmp = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_4444);
        target.draw(new Canvas(bmp));
        return bmp;
    }

    @SuppressWarnings("deprecation")
    protected void setupLifecycle() {
        Context ctx = getContext();
        if (lifecycleOwner != null) {
            lifecycleOwner.addObserver(lifecycleObserver);
        } else if (ctx instanceof FragmentActivity) {
            lifecycleOwner = ((FragmentActivity) ctx).getLifecycle();
            lifecycleOwner.addObserver(lifecycleObserver);
        }
        if (dimDrawable == null) {
            dimDrawable = new ColorDrawable(0xFF000000);
            dimDrawable.setAlpha(153);
        }
        if (useSnapshot) {
            snapshotView = new ImageView(ctx);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // The view may still sit in the BubbleLayout made when PopupWindow's constructor first
        // called this method, or in a caller's layout; detaching it keeps addView below from
        // rejecting a view that already has a parent.
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeViewInLayout(contentView);
        }
        // Each call replaces context and creates a new wrapper, so bubbleLayout always refers to
        // the current one.
        context = contentView.getContext();
        bubbleLayout = new BubbleLayout(context);
        bubbleLayout.addView(contentView);
        super.setContentView(bubbleLayout);
        // clickListeners is still null during the PopupWindow constructor's call, so binding
        // happens only on the explicit second call. Null keys or listeners, and ids with no
        // matching view in the content, are skipped.
        if (clickListeners != null) {
            for (Map.Entry<Integer, OnPopupClickListener> entry : clickListeners.entrySet()) {
                final Integer id = entry.getKey();
                final OnPopupClickListener listener = entry.getValue();
                if (id == null || listener == null) continue;
                View target = contentView.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPopupClick(XPopupWindow.this, v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Defaults: size -2 wraps the content, position and alignment -1 select no placement rule,
     * backgroundColor -1 is opaque white as an ARGB int, and autoDismissDelay -1 disables the
     * timer. Each setter returns the builder for chaining.
     */
    public static class Builder {
        private final Map<Integer, OnPopupClickListener> clickListeners = new HashMap<>();
        private Drawable backgroundDrawable;
        private Lifecycle lifecycleOwner;
        private final View contentView;
        private int width = -2;
        private int height = -2;
        private int alignment = -1;
        private int position = -1;
        /**
         * Package-private; the popup constructor reads it directly as its focusable flag.
         */
        boolean clipped;
        private int offsetX;
        private int offsetY;
        private boolean showArrow = false;
        private boolean useSnapshot = false;
        private boolean touchModal = true;
        private int backgroundColor = -1;
        private long autoDismissDelay = -1L;

        /**
         * Inflates with no parent, so root attributes that need a parent's LayoutParams are not
         * applied.
         */
        public Builder(Context ctx, @LayoutRes int layoutRes) {
            contentView = LayoutInflater.from(ctx).inflate(layoutRes, null);
        }

        /**
         * A view that already has a parent is detached from it when the popup wraps it.
         */
        public Builder(View existing) {
            contentView = existing;
        }

        public Builder setOffset(int offX, int offYIn) {
            this.offsetX = offX;
            this.offsetY = offYIn;
            return this;
        }

        public Builder setOffsetX(int offX) {
            this.offsetX = offX;
            return this;
        }

        public Builder setOffsetY(int offY) {
            this.offsetY = offY;
            return this;
        }

        public Builder setAlignment(@PopupAlignment int align) {
            this.alignment = align;
            return this;
        }

        public Builder setSize(int w, int h) {
            this.width = w;
            this.height = h;
            return this;
        }

        /**
         * Applied only on API 29 and above.
         */
        public Builder setTouchModal2(boolean modal) {
            this.touchModal = modal;
            return this;
        }

        public Builder setPosition(@PopupDirection int pos) {
            this.position = pos;
            return this;
        }

        public Builder setUseSnapshot(boolean snapshot) {
            this.useSnapshot = snapshot;
            return this;
        }

        /**
         * Delay in milliseconds; zero or less keeps the popup open until it is dismissed.
         */
        public Builder setAutoDismissDelay(long delay) {
            this.autoDismissDelay = delay;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setDimAlpha(@FloatRange float alpha) {
            backgroundDrawable = new ColorDrawable(0xFF000000);
            backgroundDrawable.setAlpha((int) (255.0f * alpha));
            return this;
        }

        public Builder setDimColor(@ColorInt int color) {
            backgroundDrawable = new ColorDrawable(color);
            return this;
        }

        public Builder setDimColorAlpha(@ColorInt int color, @FloatRange float alpha) {
            backgroundDrawable = new ColorDrawable(color);
            backgroundDrawable.setAlpha((int) (255.0f * alpha));
            return this;
        }

        /**
         * Any drawable can serve as the dim layer; showAt sets its bounds and fades in its current
         * alpha.
         */
        public Builder setBackgroundDrawable2(Drawable bg) {
            backgroundDrawable = bg;
            return this;
        }

        /**
         * Ids are HashMap keys, so a second listener for the same id replaces the first.
         */
        public Builder setClickListener(@IdRes int viewId, OnPopupClickListener listener) {
            clickListeners.put(viewId, listener);
            return this;
        }

        /**
         * Takes priority over the FragmentActivity lifecycle fallback in setupLifecycle.
         */
        public Builder setLifecycleOwner(Lifecycle owner) {
            lifecycleOwner = owner;
            return this;
        }

        /**
         * Feeds the popup's focusable field, which is passed to setFocusable.
         */
        public Builder setClipped(boolean flag) {
            clipped = flag;
            return this;
        }

        /**
         * Turns on the BubbleLayout arrow and the second measurement in showAt.
         */
        public Builder setShowArrow(boolean show) {
            showArrow = show;
            return this;
        }

        public XPopupWindow build() {
            return new XPopupWindow(this);
        }

        /**
         * Accessors the popup constructor uses to copy the settings; getClickListeners hands over
         * the builder's own map, not a copy.
         */
        static View getContentView(Builder b) { return b.contentView; }
        static int getWidth(Builder b) { return b.width; }
        static int getHeight(Builder b) { return b.height; }
        static boolean getTouchModal(Builder b) { return b.touchModal; }
        static int getPosition(Builder b) { return b.position; }
        static int getAlignment(Builder b) { return b.alignment; }
        static int getOffsetX(Builder b) { return b.offsetX; }
        static int getOffsetY(Builder b) { return b.offsetY; }
        static boolean getShowArrow(Builder b) { return b.showArrow; }
        static boolean getUseSnapshot(Builder b) { return b.useSnapshot; }
        static int getBackgroundColor(Builder b) { return b.backgroundColor; }
        static long getAutoDismissDelay(Builder b) { return b.autoDismissDelay; }
        static Drawable getBackgroundDrawable(Builder b) { return b.backgroundDrawable; }
        static Lifecycle getLifecycleOwner(Builder b) { return b.lifecycleOwner; }
        static Map getClickListeners(Builder b) { return b.clickListeners; }
    }
}
