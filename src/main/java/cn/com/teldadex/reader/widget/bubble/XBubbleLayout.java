/*
 * Paints a rounded-rectangle body plus a triangular arrow as its background, yellow by default.
 * Callers build the arrow with buildHorizontalArrow or buildVerticalArrow from an anchor's
 * on-screen position. onDraw insets the body by arrowSize on one edge chosen by arrowSide and
 * merges in whatever arrowPath currently holds. initialize pads the same edge so children avoid
 * the arrow band.
 */
package cn.com.teldadex.reader.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class XBubbleLayout extends RelativeLayout  {
    int arrowSize = 25;
    Path bodyPath;
    int cornerRadius = 15;
    Paint paint;
    ArrowSide arrowSide = ArrowSide.BOTTOM;
    Path arrowPath = new Path();
    int bodyColor = Color.YELLOW;


    public XBubbleLayout(Context context) {
        // Every constructor chains into the four-argument one, so initialize runs exactly once.
        this(context, (AttributeSet) null);
    }

    public XBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public XBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    public void buildHorizontalArrow(int left, int top, int right, int bottom, View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The arrow base is arrowSize * 5/6 * 2 wide: with arrowSize 25 that is about 41.67.
        float aw = ((((float) arrowSize) * 5.0f) / 6.0f) * 2.0f;
        float arrowLeft = (float) (cornerRadius + left);
        float right2 = (float) (right - cornerRadius);
        // Example with left 0, right 400 and radius 15, giving a range of 15 to 385. An anchor at
        // x 200 with width 100 centers at 250, so arrowStart is about 229.17. An arrowEnd past 385
        // would pull the arrow back to 343.33. An arrowStart below 15 keeps it at 15. left and
        // right must be screen coordinates to compare with these.
        float arrowStart = (((float) location[0]) + (((float) anchorView.getMeasuredWidth()) * 1.0f / 2.0f)) - (aw / 2.0f);
        float arrowEnd = (((float) location[0]) + (((float) anchorView.getMeasuredWidth()) * 1.0f / 2.0f)) + (aw / 2.0f);
        // Center the arrow on the anchor, clamped between the rounded corners
        if (arrowStart >= arrowLeft) {
            if (arrowEnd > right2) {
                arrowLeft = right2 - aw;
            } else {
                arrowLeft = arrowStart;
            }
        }
        arrowPath.reset();
        // Shifts by left into local coordinates; the base sits at y = arrowSize and the apex at y
        // 0, so the arrow points up.
        arrowPath.moveTo(arrowLeft - ((float) left), (float) arrowSize);
        arrowPath.lineTo((aw / 2.0f) + (arrowLeft - ((float) left)), 0.0f);
        arrowPath.lineTo((arrowLeft - ((float) left)) + aw, (float) arrowSize);
        arrowPath.close();
    }

    public void buildVerticalArrow(int left, int top, int right, int bottom, View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        float ah = ((((float) arrowSize) * 5.0f) / 6.0f) * 2.0f;
        float arrowTop = (float) (cornerRadius + top);
        float bottom2 = (float) (bottom - cornerRadius);
        // Same clamp as the horizontal arrow, applied on the y axis between the top and bottom
        // corners.
        float arrowStart = (((float) location[1]) + (((float) anchorView.getMeasuredHeight()) * 1.0f / 2.0f)) - (ah / 2.0f);
        float arrowEnd = (((float) location[1]) + (((float) anchorView.getMeasuredHeight()) * 1.0f / 2.0f)) + (ah / 2.0f);
        if (arrowStart >= arrowTop) {
            if (arrowEnd > bottom2) {
                arrowTop = bottom2 - ah;
            } else {
                arrowTop = arrowStart;
            }
        }
        arrowPath.reset();
        // The base sits at x = width - arrowSize and the tip at the view's right edge, so the
        // arrow points right.
        arrowPath.moveTo(((float) (right - left)) - ((float) arrowSize), arrowTop - ((float) top));
        arrowPath.lineTo((float) (right - left), (ah / 2.0f) + (arrowTop - ((float) top)));
        arrowPath.lineTo(((float) (right - left)) - ((float) arrowSize), (arrowTop - ((float) top)) + ah);
        arrowPath.close();
    }

    public void initialize() {
        setWillNotDraw(false);
        bodyPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(bodyColor);
        // The padded edge follows onDraw's inset: RIGHT pads the left, BOTTOM the top, LEFT the
        // right and ABOVE the bottom.
        setPadding(arrowSide == ArrowSide.RIGHT ? arrowSize : 0, arrowSide == ArrowSide.BOTTOM ? arrowSize : 0, arrowSide == ArrowSide.LEFT ? arrowSize : 0, arrowSide == ArrowSide.ABOVE ? arrowSize : 0);
    }

    /**
     * CENTER matches none of the inset checks, so the body then fills the whole view.
     */
    public enum ArrowSide {
        LEFT, ABOVE, RIGHT, BOTTOM, CENTER
    }

    public enum ArrowPlacement {
        LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example with the default BOTTOM side, a 200 by 100 view and arrowSize 25. The body spans
        // y 25 to 100, leaving the band 0 to 25 for an arrow from buildHorizontalArrow.
        float left = arrowSide == ArrowSide.RIGHT ? (float) arrowSize : 0.0f;
        float top = arrowSide == ArrowSide.BOTTOM ? (float) arrowSize : 0.0f;
        float right = (float) (width - (arrowSide == ArrowSide.LEFT ? arrowSize : 0));
        float bottom = (float) (height - (arrowSide == ArrowSide.ABOVE ? arrowSize : 0));
        float radius = (float) cornerRadius;
        bodyPath.reset();
        bodyPath.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        // arrowPath is in local coordinates and is merged as built; it is not rebuilt here.
        bodyPath.addPath(arrowPath);
        canvas.drawPath(bodyPath, paint);
    }
}
