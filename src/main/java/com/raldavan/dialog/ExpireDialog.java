/*
 * Shows a dialog with a given text and two buttons that the user must press to close it: one only
 * dismisses, the other dismisses and then calls OnShiftListener. The text and listener are fixed
 * in the constructor and applied in onCreate when the layout is inflated.
 */
package com.raldavan.dialog;

import com.raldavan.config.AppHelper;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.teldadex.R;


public class ExpireDialog extends Dialog {

    private final String content;
    private final OnShiftListener listener;

    public ExpireDialog(@NonNull Context context, @NonNull String content,OnShiftListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }
    /**
     * Called only from the shift button, after the dialog is dismissed. A null listener is
     * allowed, and then the button just closes the dialog.
     */
    public interface OnShiftListener {
        void onShift();
    }
    private void onAgreeClick(View view) {
        this.dismiss();
    }

    private void onShiftClick(View view) {
        this.dismiss();
        if(listener!=null){
            listener.onShift();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expire);
        Window window1 = this.getWindow();
        if (window1 != null) {
            // A transparent background leaves only the layout's own drawing visible. The width is
            // 80% of the screen, e.g. 1080 px gives 864 px, and the height wraps the content.
            window1.setBackgroundDrawable(new ColorDrawable(0));
            final int screenWidth = AppHelper.getScreenWidth(getContext());
            window1.setLayout((int) (screenWidth * 0.8), ActionBar.LayoutParams.WRAP_CONTENT);
        }
        // Back press and outside taps are both disabled, so the two buttons are the only way to
        // close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.btn_agree).setOnClickListener(this::onAgreeClick);
        findViewById(R.id.btn_shift).setOnClickListener(this::onShiftClick);
    }
}
