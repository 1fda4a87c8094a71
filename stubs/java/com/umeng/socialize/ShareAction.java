// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves. No share
// service is reached: a share reports an error to its listener.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * One share: either open() shows the share board with the display list, or share() shares the
 * text and media to one platform.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb media;
    private UMShareListener callback;
    /** The share board while open; the app reads it by reflection under this name to tint it. */
    private PopupWindow l;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /** No share service is available, so the listener is told the share failed. */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onError(platform, new UnsupportedOperationException("No share service for " + platform));
        }
    }

    /** Shows the board at the bottom of the activity: one row per platform of the display list. */
    public void open() {
        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(Color.WHITE);
        for (final SHARE_MEDIA media : displayList) {
            TextView item = new TextView(activity);
            item.setText(media.name());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 32, 0, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(media), media);
                    }
                }
            });
            board.addView(item);
        }
        l = new PopupWindow(board, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        l.setOutsideTouchable(true);
        l.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
