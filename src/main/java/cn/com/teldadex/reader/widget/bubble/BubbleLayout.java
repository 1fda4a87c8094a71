/*
 * Draws its own background as a filled path: a rectangle with a triangular arrow on one side,
 * aimed at an anchor. setArrow or setArrowConfig picks the side and size and pads that side so
 * children stay clear of the arrow. setAnchorRect or attachToView supplies the anchor, the bubble
 * size and the bubble's origin. The path is rebuilt only in onSizeChanged, so changes made after
 * the last size change show only after the next one. Background calls are reduced to a fill color
 * for the paint.
 */
package cn.com.teldadex.reader.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

public class BubbleLayout extends FrameLayout implements ArrowDirection {
    /**
     * Fill color; white unless setBgColor ran first, possibly during the super constructor.
     */
    int bgColor;
    boolean bgColorSet;
    /**
     * One of the ArrowDirection values; the initial 0 matches no build branch, so no arrow is
     * drawn.
     */
    @ArrowDirectionDef
    int arrowDirection = 0;
    /**
     * Despite the name, passed to the build methods as the bubble's width, as anchorHeight is as
     * its height.
     */
    int anchorWidth;
    Paint paint;
    /**
     * Anchor bounds; when anchorView is set they are refreshed in screen coordinates at each size
     * change.
     */
    Rect anchorRect;
    int arrowSize = 25;
    Path path;
    int anchorHeight;
    /**
     * Origin of the bubble (x, y) in the anchor's coordinates; subtracted to turn the arrow
     * position into local coordinates.
     */
    int[] anchorOffsets;
    /**
     * When set, its on-screen bounds overwrite anchorRect at every size change.
     */
    View anchorView;

    public BubbleLayout(Context context) {
        super(context);
        path = new Path();
        anchorRect = new Rect();
        initialize();
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        anchorRect = new Rect();
        initialize();
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        anchorRect = new Rect();
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        path = new Path();
        anchorRect = new Rect();
        initialize();
    }

    private void buildBottomArrow(Rect targetRect, int bubbleWidth, int bubbleHeigth,
                                  int[] parentOffsets) {
        path.reset();
        int x = 0;
        int y = 0;
        int targetCenterX = targetRect.left + targetRect.width() / 2;
        // The clamp keeps the arrow's left edge between 0 and bubbleWidth - arrowSize. Example:
        // width 300, arrowSize 25, origin x 100, target center 500 gives min(488, 375) = 375, then
        // max(100, 375) - 100 = 275, so the arrow sits at the right edge.
        int ax = bubbleWidth - arrowSize;
        // Keep the arrow centered on the target but inside the bubble
        ax = Math.max(parentOffsets[0], Math.min(targetCenterX - arrowSize / 2, parentOffsets[0] + ax)) - parentOffsets[0];
        // The outline runs down the left side and along the body's bottom at height - arrowSize.
        // It dips to the tip at full height, halfway across the arrow, then returns up the right
        // side.
        path.moveTo(x, y);
        path.lineTo(x, y + bubbleHeigth - arrowSize);
        path.lineTo(ax, y + bubbleHeigth - arrowSize);
        path.lineTo(ax + arrowSize / 2f, y + bubbleHeigth);
        path.lineTo(ax + arrowSize, y + bubbleHeigth - arrowSize);
        path.lineTo(x + bubbleWidth, y + bubbleHeigth - arrowSize);
        path.lineTo(x + bubbleWidth, y);
        path.close();
    }

    private void buildLeftArrow(Rect targetRect, int bubbleWidth, int bubbleHeigth,
                                int[] parentOffsets) {
        // Mirrors the bottom arrow on the y axis: the body starts at x = arrowSize and the tip
        // touches x = 0.
        path.reset();
        int x = 0;
        int y = 0;
        int targetCenterY = targetRect.top + targetRect.height() / 2;
        int ay = bubbleHeigth - arrowSize;
        ay = Math.max(parentOffsets[1], Math.min(targetCenterY - arrowSize / 2, parentOffsets[1] + ay)) - parentOffsets[1];
        path.moveTo(x + arrowSize, y);
        path.lineTo(x + arrowSize, ay);
        path.lineTo(x, ay + arrowSize / 2f);
        path.lineTo(x + arrowSize, ay + arrowSize);
        path.lineTo(x + arrowSize, y + bubbleHeigth);
        path.lineTo(x + bubbleWidth, y + bubbleHeigth);
        path.lineTo(x + bubbleWidth, y);
        path.close();
    }

    private void buildRightArrow(Rect targetRect, int bubbleWidth, int bubbleHeigth,
                                 int[] parentOffsets) {
        // Same vertical clamp as the left arrow, but the body ends at bubbleWidth - arrowSize and
        // the tip reaches bubbleWidth.
        path.reset();
        int x = 0;
        int y = 0;
        int targetCenterY = targetRect.top + targetRect.height() / 2;
        int ay = bubbleHeigth - arrowSize;
        ay = Math.max(parentOffsets[1], Math.min(targetCenterY - arrowSize / 2, parentOffsets[1] + ay)) - parentOffsets[1];
        path.moveTo(x, y);
        path.lineTo(x + bubbleWidth - arrowSize, y);
        path.lineTo(x + bubbleWidth - arrowSize, ay);
        path.lineTo(x + bubbleWidth, ay + arrowSize / 2f);
        path.lineTo(x + bubbleWidth - arrowSize, ay + arrowSize);
        path.lineTo(x + bubbleWidth - arrowSize, y + bubbleHeigth);
        path.lineTo(x, y + bubbleHeigth);
        path.close();
    }

    private void buildTopArrow(Rect targetRect, int bubbleWidth, int bubbleHeigth,
                               int[] parentOffsets) {
        // Same horizontal clamp as the bottom arrow, with the body starting at y = arrowSize and
        // the tip at y = 0.
        path.reset();
        int x = 0;
        int y = 0;
        int targetCenterX = targetRect.left + targetRect.width() / 2;
        int ax = bubbleWidth - arrowSize;
        ax = Math.max(parentOffsets[0], Math.min(targetCenterX - arrowSize / 2, parentOffsets[0] + ax)) - parentOffsets[0];
        path.moveTo(x, y + arrowSize);
        path.lineTo(ax, y + arrowSize);
        path.lineTo(ax + arrowSize / 2f, y);
        path.lineTo(ax + arrowSize, y + arrowSize);
        path.lineTo(x + bubbleWidth, y + arrowSize);
        path.lineTo(x + bubbleWidth, y + bubbleHeigth);
        path.lineTo(x, y + bubbleHeigth);
        path.close();
    }

    private void initialize() {
        // ViewGroups skip onDraw unless this flag is cleared, and the bubble is painted there.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The super constructor may already have routed a background color through setBackground;
        // bgColorSet keeps that choice from being reset to white.
        if (!bgColorSet) {
            bgColor = Color.WHITE;
        }
        paint.setColor(bgColor);
        // arrowDirection is still 0 during construction, so this sets all padding to zero,
        // replacing any padding the super constructor applied.
        setPadding(arrowDirection == LEFT ? arrowSize : 0, arrowDirection == TOP ? arrowSize : 0,
                arrowDirection == RIGHT ? arrowSize : 0, arrowDirection == BOTTOM ? arrowSize : 0);
    }

    public void setAnchorRect(Rect anchorRect, int width, int height, int[] pos) {
        // Copies the rect's values but keeps a reference to the pos array. Any anchorView set
        // earlier still overrides the rect at the next size change.
        this.anchorRect.set(anchorRect);
        this.anchorWidth = width;
        this.anchorHeight = height;
        this.anchorOffsets = pos;
    }

    public void attachToView(View view, int parentWidth, int parentHeight, int[] offsets) {
        anchorView = view;
        anchorWidth = parentWidth;
        anchorHeight = parentHeight;
        anchorOffsets = offsets;
    }

    /**
     * Uses an arrowOffset of 0.
     */
    public void setArrow(@ArrowDirectionDef int arrowDirection, int arrowSize) {
        setArrowConfig(arrowDirection, arrowSize, 0);
    }

    public void setArrowConfig(@ArrowDirectionDef int arrowDirection, int arrowSize, int arrowOffset) {
        this.arrowDirection = arrowDirection;
        this.arrowSize = arrowSize;
        // Reserves arrowSize pixels on the arrow's side so children do not overlap it; the path
        // itself is rebuilt only at the next size change.
        setPadding(arrowDirection == LEFT ? arrowSize : 0, arrowDirection == TOP ? arrowSize : 0, arrowDirection == RIGHT ? arrowSize : 0, arrowDirection == BOTTOM ? arrowSize : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before children are dispatched, so the bubble shape sits beneath them.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (anchorView != null) {
            int[] location = new int[2];
            // Screen coordinates, so anchorOffsets must be given in screen coordinates too.
            anchorView.getLocationOnScreen(location);
            int width = anchorView.getWidth();
            int height = anchorView.getHeight();
            anchorRect.set(location[0], location[1], location[0] + width, location[1] + height);
        }
        if (arrowDirection == ArrowDirection.TOP) {
            buildTopArrow(anchorRect, anchorWidth, anchorHeight, anchorOffsets);
        } else if (arrowDirection == ArrowDirection.BOTTOM) {
            buildBottomArrow(anchorRect, anchorWidth, anchorHeight, anchorOffsets);
        } else if (arrowDirection == ArrowDirection.LEFT) {
            buildLeftArrow(anchorRect, anchorWidth, anchorHeight, anchorOffsets);
        } else if (this.arrowDirection == ArrowDirection.RIGHT) {
            buildRightArrow(anchorRect, anchorWidth, anchorHeight, anchorOffsets);
        }
    }

    @Override
    public void setBackground(Drawable bg) {
        // Only ColorDrawable colors are used; super is not called, so no background drawable is
        // ever installed.
        if (bg instanceof ColorDrawable) {
            setBgColor(((ColorDrawable) bg).getColor());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        setBgColor(color);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        this.bgColorSet = true;
        // paint is still null when the super constructor calls setBackground; the color is stored
        // and applied by initialize.
        if (paint != null) {
            paint.setColor(bgColor);
            invalidate();
        }
    }
}
