/*
 * Shows a centred consent dialog from layout dialog_agreement_again2 whose text links the service
 * agreement and the privacy policy, each opening DefaultWebViewActivity with its URL under
 * "webUrl". onCreate sizes the window, wires both buttons and builds the linked text last. Links
 * start the activity through a plain Intent, so unlike the BaseActivity variants any Context can
 * open them. Neither back nor an outside tap closes the dialog; only the two buttons, which first
 * notify the listener.
 */
package com.raldavan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.raldavan.config.AppHelper;

public class AgreementAgainV2Dialog extends Dialog implements View.OnClickListener {
    /**
     * Used both as the dialog's context and to start the web page activity from the link handlers.
     */
    private final Context context;
    private final AgreementAgainV2DialogListener listener;

    public AgreementAgainV2Dialog(@NonNull Context context, @NonNull AgreementAgainV2DialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Characters 8 to 11 and 13 to 16 of agree_detail_des become the two links; the end index is
     * exclusive, and the text must be at least 17 characters long or setSpan throws, so any change
     * to that string needs matching offsets.
     */
    private void setupAgreementText() {
        TextView tvTip = findViewById(R.id.tv_content_tip);

        String tipTextStr = AppHelper.appContext.getString(R.string.agree_detail_des);
        SpannableString spannableString = new SpannableString(tipTextStr);

        // Separate span objects for each range: attaching the same instance a second time would
        // move it instead of adding it.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF0000FF);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(foregroundColorSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF0000FF), 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(underlineSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL travels as the "webUrl" extra inside a Bundle copied onto the Intent.
                Intent intent = new Intent(context, DefaultWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", ApiUrls.serviceAgreementUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, DefaultWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", ApiUrls.privacyPolicyUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but ignore taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog as showing.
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
        setContentView(R.layout.dialog_agreement_again2);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen width, truncated: a 720 px screen gives 576 px.
            window.setLayout((int) (AppHelper.getScreenWidth(getContext()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_disagree).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Last step of onCreate because the text view exists only after setContentView.
        setupAgreementText();
    }

    public interface AgreementAgainV2DialogListener {
        void onAgree();

        void onCancel();
    }
}
