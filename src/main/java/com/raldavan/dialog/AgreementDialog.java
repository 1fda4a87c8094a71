/*
 * Shows a centred consent dialog from layout dialog_agreement with two tappable ranges in its text
 * that open DefaultWebViewActivity on the service agreement or privacy policy URL. onCreate sets
 * the window size, wires the agree and disagree buttons, turns off back and outside-tap cancelling
 * and builds the linked text. Each button tells the listener its choice and then dismisses the
 * dialog.
 */
package com.raldavan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.teldadex.R;

import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.api.ApiUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Both link handlers cast this to BaseActivity to navigate; passing any other Context ends in
     * ClassCastException on a link tap.
     */
    private final Context context;
    private final AgreementDialogListener listener;

    public AgreementDialog(@NonNull Context context, @NonNull AgreementDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Characters 8 to 11 of agree_detail_des link the service agreement and 13 to 16 the privacy
     * policy; the offsets are tied to that exact text, and one shorter than 17 characters makes
     * setSpan throw.
     */
    private void setupAgreementText() {
        TextView tvTip = findViewById(R.id.tv_content_tip);

        String tipTextStr = AppHelper.appContext.getString(R.string.agree_detail_des);
        SpannableString spannableString = new SpannableString(tipTextStr);

        // Opaque blue (ARGB 0xFF0000FF); each range needs its own span object, since reusing one
        // instance only moves its range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF0000FF);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(foregroundColorSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF0000FF), 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(underlineSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", ApiUrls.serviceAgreementUrl);
                ((BaseActivity) context).navigateWithBundle(DefaultWebViewActivity.class, bundle);
            }
        }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", ApiUrls.privacyPolicyUrl);
                ((BaseActivity) context).navigateWithBundle(DefaultWebViewActivity.class, bundle);
            }
        }, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableString);
        // The movement method is what delivers taps to the ClickableSpans.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Notifies first, then dismisses, so the listener runs while the dialog is still up.
        if (v.getId() == R.id.btn_agree) {
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_disagree) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of screen width, truncated: 1080 px gives 864 px.
            window.setLayout((int) (AppHelper.getScreenWidth(getContext()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_disagree).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Runs after setContentView so tv_content_tip can be found.
        setupAgreementText();
    }

    public interface AgreementDialogListener {
        void onAgree();

        void onCancel();
    }
}
