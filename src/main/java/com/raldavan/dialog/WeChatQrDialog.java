package com.raldavan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.raldavan.config.AppHelper;
import com.raldavan.utils.KeyValueStore;

/**
 * Guide to the WeChat account: shows the QR code image at qrUrl. Showing it records the time
 * (HomeActivity waits seven days before the next one); closing it with "no more tips" ticked
 * stops it for good.
 */
public class WeChatQrDialog extends GrayscaleDialog {

    private final Context context;
    private final String qrUrl;

    public WeChatQrDialog(@NonNull Context context, String qrUrl) {
        super(context, R.style.ProgressDialog);
        this.context = context;
        this.qrUrl = qrUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat_qr);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (AppHelper.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        KeyValueStore.saveCurrentTime(KeyValueStore.PrefKeys.WX_QR_SHOW_TIME);

        ImageView qrView = findViewById(R.id.iv_img);
        final CheckBox noTipView = findViewById(R.id.cb_no_tip);
        GlideHelper.with(context).load(qrUrl).into(qrView);
        findViewById(R.id.ib_close).setOnClickListener(v -> {
            if (noTipView.isChecked()) {
                KeyValueStore.putBoolean(KeyValueStore.PrefKeys.WX_QR_NO_TIP, true);
            }
            dismiss();
        });
    }
}
