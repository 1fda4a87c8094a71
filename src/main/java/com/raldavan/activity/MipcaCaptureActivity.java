/*
 * Camera screen that scans QR codes with a ZXingView, restricted to the QR format with UTF-8
 * decoding. initView configures the view and registers this activity as its delegate. The camera
 * starts in onStart and stops in onStop, and the view is released in onDestroy. A successful scan
 * vibrates and passes the decoded text to handleScanResult; if the camera fails to open, a toast
 * is shown and the screen closes.
 */
package com.raldavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.com.teldadex.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MipcaCaptureActivity extends BaseNavActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    ZXingView mQRCodeView;

    /**
     * Read from the "scan_for_sid" extra; stays false when there are no extras or the key is
     * missing.
     */
    public boolean scanForSid;

    /**
     * The CUSTOM barcode type makes the view decode with this hints map: QR_CODE only, UTF-8
     * character set and TRY_HARDER off.
     */
    private void initQRCodeView() {
        mQRCodeView.changeToScanQRCodeStyle();
        Map<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.add(BarcodeFormat.QR_CODE);

        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.FALSE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        mQRCodeView.setType(BarcodeType.CUSTOM, hints);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms to signal a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    protected void initView() {
        setTitleText(getText(R.string.scan).toString());
        initQRCodeView();
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected boolean isGrayAllowed(){
        return false;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        if (extras != null){
            scanForSid = extras.getBoolean("scan_for_sid");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(MipcaCaptureActivity.this, AppHelper.appContext.getString(R.string.str_camera_open_fail), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String sid) {
        vibrate();
        handleScanResult(sid);
    }

    public void handleScanResult(String result) {
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean b) {

    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the activity's own teardown.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the camera and the framed scanning each time the screen becomes visible.
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped whenever the screen leaves view, before the default onStop.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }
}
