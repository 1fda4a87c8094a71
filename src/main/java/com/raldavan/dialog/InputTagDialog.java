/*
 * Asks for one line of text in a dialog and passes the typed text to a listener on confirm. The
 * constructor stores the hint and button text before calling show(), because onCreate runs on the
 * first show and reads them. A listener set afterwards through setOnInputConfirmListener or
 * show(listener) is still used, because the field is read only when confirm is clicked.
 */
package com.raldavan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teldadex.R;

/**
 * Dialog with one text field (showing hint while empty), a cancel button and a confirm button
 * labelled confirmText. Confirm closes the dialog and hands the typed text, untrimmed, to the
 * OnInputConfirmListener. Like CaptchaTipDialog it shows itself on construction.
 */
public class InputTagDialog extends GrayscaleDialog {

    public interface OnInputConfirmListener {
        void onInputConfirm(String text);
    }

    private final String hint;
    private final String confirmText;
    private OnInputConfirmListener listener;

    public InputTagDialog(Context context, String hint, String confirmText) {
        super(context, R.style.CustomDialog);
        this.hint = hint;
        this.confirmText = confirmText;
        show();
    }

    public void setOnInputConfirmListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    public void show(OnInputConfirmListener listener) {
        setOnInputConfirmListener(listener);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.dialog_input_tag, null);
        setContentView(root);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_round_task_bg));
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 80% of the screen; for example, 1080 px gives 864 px, and the cast drops any
        // fraction.
        layoutParams.width = (int) (d.widthPixels * 0.8);
        getWindow().setAttributes(layoutParams);

        final EditText inputView = root.findViewById(R.id.et_input_tag);
        TextView cancelView = root.findViewById(R.id.tv_cancel);
        TextView confirmView = root.findViewById(R.id.tv_ok);
        inputView.setHint(hint);
        confirmView.setText(confirmText);
        // cancel() rather than dismiss(), so a cancel listener set on the dialog also runs. The
        // input listener is not called.
        cancelView.setOnClickListener(v -> cancel());
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text goes as typed: an empty field gives an empty string, and leading or
                // trailing spaces are kept.
                listener.onInputConfirm(inputView.getText().toString());
            }
        });
    }
}
