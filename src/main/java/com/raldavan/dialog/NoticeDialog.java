/*
 * Shows a message in a modal notice that closes only through its close icon, with outside touches,
 * cancel and the back key all blocked. The constructor only stores the message, so the caller must
 * call show().
 */
package com.raldavan.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldadex.R;

public final class NoticeDialog extends GrayscaleDialog {
    private final CharSequence message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keyListener);
        setCancelable(false);

        TextView message = findViewById(R.id.dialog_notice_message);
        ImageView cancelIv = findViewById(R.id.dialog_notice_cancle);

        message.setText(this.message);

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returning true for the first back press consumes it. Repeats fall through, but
     * setCancelable(false) still keeps back from closing the dialog.
     */
    private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    public NoticeDialog(Context context, CharSequence message) {
        super(context, R.style.ProgressDialog);
        this.message = message;
    }
}
