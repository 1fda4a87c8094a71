// Stand-in for a modified PhotoView 1.x (uk.co.senab.photoview), not served in this form by any registry: an
// ImageView that fits its image, can zoom on double tap, and reports taps and double taps.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    protected PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (attacher != null) {
            attacher.update();
        }
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewDoubleListener(PhotoViewAttacher.OnViewDoubleListener listener) {
        attacher.setOnViewDoubleListener(listener);
    }

    public void setScaleable(boolean scaleable) {
        attacher.setScaleable(scaleable);
    }

    public void setTapDisable(boolean tapDisable) {
        attacher.setTapDisable(tapDisable);
    }
}
