// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served by any registry: gives an ImageView
// fit-to-view display, double-tap zoom, dragging while zoomed, and single-tap reports.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MID_SCALE = 2f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(getScale() < MID_SCALE ? MID_SCALE : 1f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndDisplayMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, boolean animate) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void setScale(float scale, float focalX, float focalY) {
        suppMatrix.postScale(scale / getScale(), scale / getScale(), focalX, focalY);
        checkAndDisplayMatrix();
    }

    /** Recomputes the fit-center base matrix for the current drawable and resets the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps the zoomed image covering the view where it can, so it cannot be dragged away. */
    private void checkAndDisplayMatrix() {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getDrawMatrix().mapRect(rect);
            float width = imageView.getWidth();
            float height = imageView.getHeight();
            float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < width ? width - rect.right : 0;
            float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < height ? height - rect.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getScale() > 1f && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
