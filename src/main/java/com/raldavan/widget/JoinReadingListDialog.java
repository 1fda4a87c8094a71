/*
 * Builds a top-anchored dialog for joining the reading list on the hooks inherited from
 * BaseDialog. addContent inflates the layout into contentContainer, and setupViews hides the
 * title, bottom bar and loading view and turns the close button into a dismiss. configureDialog
 * and configureWindow then fix how the dialog can be closed and where it sits.
 */
package com.raldavan.widget;

import com.raldavan.config.AppHelper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.teldadex.R;


/**
 * 加入阅读清单顶部的弹出
 */
public class JoinReadingListDialog extends BaseDialog {

    private int reservedA;
    private int reservedB;
    private int reservedC;

    @Override
    public void addContent() {
        View v = View.inflate(getActivity(), R.layout.dialog_join_readinglist, null);
        contentContainer.addView(v);
    }

    @Override
    public void setupViews() {
        titleView.setVisibility(View.GONE);
        closeButton.setText(getResources().getString(R.string.app_close));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JoinReadingListDialog.this.dismiss();
            }
        });
        bottomView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void configureDialog(final androidx.appcompat.app.AlertDialog dialog) {
        // Outside touches are ignored and the back key is swallowed, so among the paths set up
        // here only the close button dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Returning true consumes back; every other key returns false and keeps its
                    // default handling.
                    case KeyEvent.KEYCODE_BACK: return true;
                }
                return false;
            }
        });
    }

    @Override
    public void configureWindow(Window window, WindowManager.LayoutParams params) {
        applyWindowStyle(window);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, with the height cut by the space_48 dimension plus 1 px; e.g. a 1920 px
        // screen and a 144 px dimension give 1920 - 144 - 1 = 1775 px.
        params.height = AppHelper.getScreenHeight(getActivity()) - getActivity().getResources().
                getDimensionPixelSize(R.dimen.space_48) - 1;
        params.y = 0;
        params.x = 0;
        window.setAttributes(params);
        window.setBackgroundDrawable(null);
        params.dimAmount = 0f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
