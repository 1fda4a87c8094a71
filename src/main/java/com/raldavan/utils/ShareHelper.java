/*
 * Opens a share board for an issue or for a plain link, offering six platforms. shareIssue first
 * asks ResourceApi for a share URL, then builds a web card from it and opens the board inside the
 * callback. Picking a platform there shares the card, except for the copy buttons, and logs the
 * choice through AliLogHelper. shareLink skips the request and the logging and shares the given
 * URL directly. Both stop early when FusionField reports no login, and both turn the board gray
 * when FusionField.isGray() is true.
 */
package com.raldavan.utils;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ResEncryptResultModel;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ShareRemark;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ShareHelper {
    private BaseActivity activity;
    private int validateType;
    private IssueInfo issue;
    /**
     * Replaced by the constructor argument; 1 remains only with the no-argument constructor.
     */
    private int shareType = 1;
    /**
     * Set in each successful shareIssue callback and read at click time, so an open board shares
     * whatever card the latest callback stored.
     */
    private UMWeb shareWebPage;
    private String shareDescription;

    public ShareHelper(BaseActivity activity, IssueInfo issue, int validateType, String shareDescription, int shareType) {
        this.activity = new WeakReference<>(activity).get();
        this.issue = issue;
        this.validateType = validateType;
        this.shareDescription = shareDescription;
        this.shareType = shareType;
    }

    public void shareIssue() {
        // A true result from hasNoLogin ends the share before any request is made.
        if (FusionField.hasNoLogin(activity, activity.getString(R.string.no_login)))
            return;
        try {
            // Both ids must parse as decimal ints. Otherwise the catch below shows the failure
            // toast and no request is made.
            int resourceId = Integer.parseInt(issue.getResourceId());
            int issueId = Integer.parseInt(issue.getIssueId());

            ResourceApi.encryptResource(FusionField.getBaseInstanceID() + "", null, resourceId, issueId,
                    issue.getResourceType(), validateType, shareType, 1, 5, new IDataBack<ResEncryptResultModel>() {
                        @Override
                        public void onBack(ResEncryptResultModel model) {
                            // Only a non-null model with a non-empty URL opens the board; anything
                            // else shows the failure toast.
                            if (model != null && !TextUtils.isEmpty(model.getWkUrl())) {
                                String wkUrl = model.getWkUrl();
                                ShareHelper.this.shareWebPage = new UMWeb(wkUrl);
                                // Resource name and issue name are joined with no separator.
                                ShareHelper.this.shareWebPage.setTitle(issue.getResourceName() + issue.getIssueName());

                                UMImage thumb = new UMImage(activity, R.drawable.logo);
                                ShareHelper.this.shareWebPage.setThumb(thumb);
                                // Html.fromHtml strips markup from the description; an empty
                                // description falls back to a fixed text.
                                ShareHelper.this.shareWebPage.setDescription(TextUtils.isEmpty(shareDescription) ? "这里有好看的书籍！" : Html.fromHtml(shareDescription).toString());
                                ShareAction shareAction = new ShareAction(activity)
                                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                                                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                        .setShareboardclickCallback(new ShareBoardlistener() {
                                            @Override
                                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                                // The two copy buttons are matched by their show
                                                // word. Nothing is shared for them here, yet the
                                                // choice below is still logged.
                                                if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy") ||
                                                        snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                                } else {
                                                    new ShareAction(activity).withText("示例阅读")
                                                            .withMedia(ShareHelper.this.shareWebPage)
                                                            .setPlatform(share_media)
                                                            .share();
                                                }

                                                // Platform codes for the log: for example, the first
                                                // display entry gives 2 and SINA gives 1. Any
                                                // platform outside the six logs 0.
                                                int shareTypes = 0;
                                                if (share_media == SHARE_MEDIA.WEIXIN)
                                                    shareTypes = 2;
                                                else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                                                    shareTypes = 3;
                                                else if (share_media == SHARE_MEDIA.WEIXIN_FAVORITE)
                                                    shareTypes = 4;
                                                else if (share_media == SHARE_MEDIA.SINA)
                                                    shareTypes = 1;
                                                else if (share_media == SHARE_MEDIA.QQ)
                                                    shareTypes = 5;
                                                else if (share_media == SHARE_MEDIA.QZONE)
                                                    shareTypes = 6;
                                                ShareRemark shareRemark = new ShareRemark(shareTypes);
                                                // A logging failure is printed and does not affect
                                                // the share.
                                                try {
                                                    AliLogHelper.getInstance().logShare(issue.getResourceType(), issue.getResourceId(), issue.getIssueId(), shareRemark);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                shareAction.open();
                                //灰度
                                if (FusionField.isGray()) {
                                    try {
                                        // Reads ShareAction's private field l by reflection and
                                        // treats it as the board's PopupWindow. A missing field, a
                                        // wrong type or a null popup is caught and printed,
                                        // leaving the board in color.
                                        Field field = ShareAction.class.getDeclaredField("l");
                                        field.setAccessible(true);
                                        PopupWindow popupWindow = (PopupWindow) field.get(shareAction);
                                        makeGrayscale(popupWindow.getContentView());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else
                                Toast.makeText(activity, "获取分享链接失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void error(String msg) {
                            // Request errors append their message to the same toast text.
                            Toast.makeText(activity, "获取分享链接失败！" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(activity, "获取分享链接失败！", Toast.LENGTH_SHORT).show();
        }
    }

    //设置灰度view
    public void makeGrayscale(View view) {
        // Zero saturation maps every color to its gray value. Drawing the view through a hardware
        // layer with this paint applies the filter to the view and all its children.
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void shareLink(Activity activity, String shareTarget, String shareTitle) {
        if (FusionField.hasNoLogin(activity, activity.getString(R.string.no_login)))
            return;
        // Works only on its arguments: the activity parameter and this local card hide the fields
        // of the same names, so it works with the no-argument constructor.
        UMWeb shareWebPage = new UMWeb(shareTarget);
        shareWebPage.setTitle(shareTitle);
        UMImage thumb = new UMImage(activity, R.drawable.logo);
        shareWebPage.setThumb(thumb);
        shareWebPage.setDescription(shareTitle);
        ShareAction shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Copy buttons share nothing, and no choice is logged here, unlike in
                        // shareIssue.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy") ||
                                snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                        } else {
                            new ShareAction(activity).withText("示例阅读")
                                    .withMedia(shareWebPage)
                                    .setPlatform(share_media)
                                    .share();
                        }
                    }
                });
        shareAction.open();
        // Same reflective gray filter as in shareIssue, with the same failure handling.
        if (FusionField.isGray()) {
            try {
                Field field = ShareAction.class.getDeclaredField("l");
                field.setAccessible(true);
                PopupWindow popupWindow = (PopupWindow) field.get(shareAction);
                makeGrayscale(popupWindow.getContentView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves every object field null and shareType at 1. Of the public methods, only shareLink and
     * makeGrayscale do not read the fields.
     */
    public ShareHelper() {

    }

}
