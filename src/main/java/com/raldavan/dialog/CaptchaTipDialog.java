/*
 * Shows a confirm-style prompt with an optional title, a message and up to two buttons, and
 * reports which button was pressed through a ConfirmCallback. Every constructor funnels into the
 * SpannableString one, which stores the texts and then calls show(). That call runs onCreate, so
 * the layout is inflated and the views are bound by the time a constructor returns. The click
 * listeners read the callback field only when a button is clicked, so setCallback still takes
 * effect when called after construction. The dismiss override skips closing once the owning
 * Activity is finishing or destroyed.
 */
package com.raldavan.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.teldadex.R;

/**
 * 验证码提示
 *
 */
public final class CaptchaTipDialog extends GrayscaleDialog {
    /**
     * Bound in onCreate and null before it.
     */
    private TextView messageView;

    /**
     * Has effect only after onCreate has bound messageView; the constructors' show() makes that
     * true on return, and earlier calls are silently ignored.
     */
    public void setMessageGravity(int gravity) {
        if (messageView != null){
            messageView.setGravity(gravity);
        }
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the button it cares about:
     * commit after confirm, dismiss after cancel.
     */
    public abstract static class ConfirmCallback {
        public void commit() {
        }

        public void dismiss() {
        }
    }

    private final boolean singleButton;
    private final String title, cancelText, confirmText;
    private final SpannableString message;

    public CaptchaTipDialog(Context context, String message) {
        this(context, "", message);
    }

    @Override
    public void dismiss() {
        // Dialog wraps the constructor's context in a themed ContextWrapper, so the base context
        // is the one the caller passed. The window is closed only while that Activity is still
        // alive; a non-Activity base context closes it unconditionally.
        Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
        if (baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;
            if (!activity.isFinishing() && !activity.isDestroyed()){
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public CaptchaTipDialog(Context context, String message, boolean singleButton) {
        this(context, "", message, singleButton);
    }

    public CaptchaTipDialog(Context context, String title, String message) {
        this(context, title, message, "", "");
    }

    public CaptchaTipDialog(Context context, String title, String message, boolean singleButton) {
        this(context, title, message, "", "", singleButton);
    }

    public CaptchaTipDialog(Context context, String title, String message, String cancelText, String confirmText) {
        this(context, title, message, cancelText, confirmText, false);
    }

    public CaptchaTipDialog(Context context, String title, String message, String cancelText, String confirmText, boolean singleButton) {
        this(context, title, new SpannableString(message), cancelText, confirmText, singleButton);
    }

    /**
     * The texts are stored before show(), because show() runs onCreate, which reads them.
     */
    public CaptchaTipDialog(Context context, String title, SpannableString message, String cancelText, String confirmText, boolean singleButton) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.singleButton = singleButton;
        show();
    }

    private ConfirmCallback callback;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();

        View inflate = View.inflate(getContext(), R.layout.dialog_captcha_tip, null);
        setContentView(inflate);

        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_round_task_bg));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dialog width is 80% of the screen; for a 1080 px wide display that is (int) 864.0 = 864
        // px.
        layoutParams.width = (int) (d.widthPixels * 0.8); //设置宽度
        getWindow().setAttributes(layoutParams);

        TextView titleView = inflate.findViewById(R.id.tv_title);
        messageView = inflate.findViewById(R.id.tv_message);
        TextView cancelView = inflate.findViewById(R.id.tv_cancel);
        View placeholderView = inflate.findViewById(R.id.v_placeholder);
        TextView confirmView = inflate.findViewById(R.id.tv_ok);

        // An empty title hides the title row. An empty message, cancel text or confirm text keeps
        // whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        // One-button mode hides cancel and its spacer and pads the confirm button from the
        // space_60 and space_8 dimensions.
        if (singleButton) {
            cancelView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
            confirmView.setPadding(getContext().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_60),
                    getContext().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_8),
                    getContext().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_60),
                    getContext().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.space_8));
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and then notifies; with no callback set, a click just
                // closes it.
                dismiss();
                if (callback != null) {
                    callback.commit();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() ends in dismiss(), so the same Activity check applies before
                // callback.dismiss() is notified.
                cancel();
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
    }
}
