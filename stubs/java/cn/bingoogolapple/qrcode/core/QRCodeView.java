// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode), not served by any registry. The real view drives the camera
// (a device); this plain view opens no camera, so scanning never reports a result.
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

    public void onDestroy() {
        mSpotting = false;
        mDelegate = null;
    }
}
