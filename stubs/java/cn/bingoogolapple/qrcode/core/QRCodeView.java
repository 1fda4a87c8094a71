// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode), not served by any registry. The real view drives the camera
// (a device); this plain view opens no camera: what is held before it is handed in through scanned(text).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Switches the scan box to the square QR-code style. */
    public void changeToScanQRCodeStyle() {
    }

    /** Starts looking for codes and shows the scan box; without a camera nothing is ever found. */
    public void startSpotAndShowRect() {
        mSpotting = true;
    }

    /** Stops spotting (the camera's part); startSpotAndShowRect starts it again. */
    public void stopCamera() {
        mSpotting = false;
    }

    /** The camera's part: a code read while the view is spotting goes to the delegate the screen set. */
    public void scanned(String text) {
        if (mSpotting && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(text);
        }
    }

    public void onDestroy() {
        mSpotting = false;
        mDelegate = null;
    }
}
