/*
 * Dialog base that can draw its whole window in gray and defers showing to the main thread.
 * onCreate desaturates the decor view when both isGrayEnabled and FusionField.isGray() are true;
 * show posts the real show and drops it if the context's activity has finished.
 */
package com.raldavan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;

public class GrayscaleDialog extends Dialog {
	public GrayscaleDialog(@NonNull Context context) {
		super(context);
	}

	public GrayscaleDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	public GrayscaleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Saturation 0 maps every color to gray; set on a hardware layer's paint, the filter covers
	 * everything drawn in that view's layer.
	 */
	private void applyGrayscale(View view) {
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(colorFilter);
		view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
	}

	/**
	 * Subclasses return false here to keep full color whatever FusionField says.
	 */
	protected boolean isGrayEnabled() {
		return true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isGrayEnabled() && FusionField.isGray()) {
			applyGrayscale(getWindow().getDecorView());
		}
	}

	@Override
	public void show() {
		// The real show happens on a later main-loop pass, so isShowing() is still false right
		// after show() returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (AppHelper.isActivityFinish(getContext())) {
					return;
				}
				GrayscaleDialog.super.show();
			}
		});
	}

}
