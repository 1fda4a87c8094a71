/*
 * Wraps a progress dialog whose layout is chosen by setStyle. setStyle must run before setMessage,
 * setMaxProgress or setProgress2, because those look up views by the ids of the chosen layout.
 * With CIRCLE the two progress calls return at once, and with no style set, setMessage finds no
 * text view and changes nothing.
 */
package com.raldavan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.dialog.GrayscaleDialog;

/**
 * 加载性Dialog
 */

public final class LoadingDialog extends GrayscaleDialog {
    /**
     * Remembers which layout was chosen so the setters know which view ids exist.
     */
    private LoadingStyle style;

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDialog);
    }

    /**
     * A null style sets no content view and leaves the style null, so the later setters do
     * nothing.
     */
    public LoadingDialog setStyle(final LoadingStyle style) {
        if (LoadingStyle.CIRCLE == style) {
            setContentView(R.layout.loading);
        } else if (LoadingStyle.HORIZONTAL == style) {
            setContentView(R.layout.loading_horizontal);
        }
        this.style = style;
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Unlike setStyle, this also stops the back key from cancelling the dialog.
     */
    public void lockDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置加载条最大值
     */
    public void setMaxProgress(int max) {
        if (style != LoadingStyle.HORIZONTAL) {
            return;
        }
        ProgressBar pb = findViewById(R.id.loading_horizontal_progressbar);
        pb.setMax(max);
    }

    public LoadingDialog setMessage(final String message) {
        TextView textView = null;
        if (style == LoadingStyle.CIRCLE) {
            textView = (TextView) findViewById(R.id.id_progressdialog_textview);
        } else if (style == LoadingStyle.HORIZONTAL) {
            textView = (TextView) findViewById(R.id.loading_horizontal_textview);
        }
        if (null != textView) {
            // An empty or null message hides the text view instead of showing a blank line.
            if (TextUtils.isEmpty(message)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
            }
        }
        return this;
    }

    /**
     * 设置加载进度
     */
    public void setProgress2(int progress) {
        if (style != LoadingStyle.HORIZONTAL) {
            return;
        }
        ProgressBar pb = findViewById(R.id.loading_horizontal_progressbar);
        pb.setProgress(progress);
    }

    /**
     * Loading Style Enum
     */
    public enum LoadingStyle {
        /**
         * CIRCLE
         */
        CIRCLE,

        /**
         * HORIZONTAL
         */
        HORIZONTAL
    }
}
