/*
 * Fetches a share link for an audio's album and opens a social share board for it. share() first
 * checks login and that an AudioInfo was given, then asks ResourceApi asynchronously for the link.
 * In its callback a UMWeb page is built from the audio's cover, its resource name, and a
 * description picked by album type and shareType, and a board offering six platforms is opened.
 * Picking a platform starts a second ShareAction for that platform and records the share with
 * AliLogHelper. In gray mode the board's view is desaturated; a missing link or an error shows a
 * failure toast.
 */
package com.raldavan.voice.utils;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ResEncryptResultModel;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.VoiceShareRemark;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.AppLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.reflect.Field;

/**
 * 音频分享
 */

public class AudioShareHelper {

    /**
     * The audio, activity and shareType are fixed at construction and read later from inside the
     * asynchronous callbacks.
     */
    private final AudioInfo audioInfo;
    private final Activity activity;
    private final int shareType;

    /**
     * Defaults shareType to 0, which makes the description the issue name or the generic share
     * text.
     */
    public AudioShareHelper(AudioInfo audioInfo, Activity activity) {
        this(audioInfo, activity, 0);
    }

    public AudioShareHelper(AudioInfo audioInfo, Activity activity, int shareType) {
        this.audioInfo = audioInfo;
        this.activity = activity;
        this.shareType = shareType;
    }

    public void share() {

        // Nothing is requested without a login; because the null check comes after this, a missing
        // audio is only reported to logged-in users.
        if (FusionField.hasNoLogin(activity, AppHelper.appContext.getString(R.string.right_login))) {
            return;
        }
        if (this.audioInfo == null) {
            Toast.makeText(activity, AppHelper.appContext.getString(R.string.str_share_link_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        // A single callback instance is reused for every platform share started from this board.
        final ShareCallback callback = new ShareCallback();

        // Passes the base instance id as text, the album type, extra's album id and shareType;
        // extra must be set on the audio, and results arrive in onBack or error.
        ResourceApi.encryptAlbum(FusionField.getBaseInstanceID() + "",
                null,
                audioInfo.getAlbum_type(),
                audioInfo.getExtra().getAlbum_id(),
                shareType,
                1,
                5, new IDataBack<ResEncryptResultModel>() {
                    @Override
                    public void onBack(ResEncryptResultModel bean) {
                        // A null result or an empty link counts as failure and shows the failure
                        // toast, without the error text that error() appends.
                        if (bean != null && !TextUtils.isEmpty(bean.getWkUrl())) {

                            final String url = bean.getWkUrl();

                            AppLog.logError(url);

                            final UMWeb web = new UMWeb(url);
                            web.setThumb(new UMImage(activity, audioInfo.getExtra().getCover()));  //缩略图
                            web.setTitle(audioInfo.getExtra().getResource_name());
                            // For a Magazine album with shareType 0 the description is the issue
                            // name; for another album type with shareType 0 it is the generic
                            // share text; for any other shareType it is the audio title. For
                            // example, shareType 1 on a Magazine album gives the title.
                            if (Constants.AlbumType.Magazine.getIndex() == audioInfo.getAlbum_type()) {

                                if (shareType == 0) {
                                    web.setDescription(audioInfo.getExtra().getIssue_name());
                                } else {
                                    web.setDescription(audioInfo.getTitle());
                                }

                            } else {
                                if (shareType == 0) {
                                    web.setDescription(AppHelper.appContext.getString(R.string.str_share_voice_content));
                                } else {
                                    web.setDescription(audioInfo.getTitle());
                                }
                            }

                            // The board lists six platforms, and its click callback, not the board
                            // itself, performs the actual share.
                            final ShareAction action = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                                    , SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                    .setShareboardclickCallback(new ShareBoardlistener() {
                                        @Override
                                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                            // The copy and copy-URL entries start no share, while
                                            // every other entry shares the page to the chosen
                                            // platform with the app name as text; the logging
                                            // below runs in both cases.
                                            if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy") || snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {

                                            } else {
                                                new ShareAction(activity).withText(AppHelper.appContext.getString(R.string.app_name)).withMedia(web).setPlatform(share_media).setCallback(callback).share();
                                            }

                                            // Turns the chosen platform into the numeric code
                                            // stored in the share log; a platform not listed keeps
                                            // 0, e.g. WEIXIN_CIRCLE gives 3.
                                            int tp = 0;

                                            if (share_media == SHARE_MEDIA.WEIXIN) {
                                                tp = 2;
                                            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                tp = 3;
                                            } else if (share_media == SHARE_MEDIA.WEIXIN_FAVORITE) {
                                                tp = 4;
                                            } else if (share_media == SHARE_MEDIA.SINA) {
                                                tp = 1;
                                            } else if (share_media == SHARE_MEDIA.QQ) {
                                                tp = 5;
                                            } else if (share_media == SHARE_MEDIA.QZONE) {
                                                tp = 6;
                                            }

                                            // Sends the album id, the audio id, the code and the
                                            // link; any exception is printed and swallowed, so it
                                            // cannot stop the board callback.
                                            try {
                                                VoiceShareRemark voiceShareRemark = new VoiceShareRemark(tp, url);

                                                AliLogHelper.getInstance().logVoiceShare(audioInfo.getExtra().getAlbum_id()
                                                        , audioInfo.getId(), audioInfo.getId(), voiceShareRemark);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    });
                            action.open();

                            // Reads ShareAction's private field named l by reflection, treats it
                            // as the board's PopupWindow and desaturates it. If that field is
                            // missing, of another type or null, the exception is caught and the
                            // board stays in color.
                            if (FusionField.isGray()) {
                                try {
                                    final Field field = ShareAction.class.getDeclaredField("l");
                                    field.setAccessible(true);
                                    final PopupWindow popupWindow = (PopupWindow) field.get(action);
                                    applyGrayscale(popupWindow.getContentView());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        } else {
                            Toast.makeText(activity, AppHelper.appContext.getString(R.string.str_share_link_fail), Toast.LENGTH_SHORT).show();
                        }

                    }


                    // The error text from ResourceApi is appended directly to the failure message.
                    @Override
                    public void error(String e) {
                        Toast.makeText(activity, AppHelper.appContext.getString(R.string.str_share_link_fail) + e, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Result listener handed to each per-platform ShareAction started from the board.
     */
    private static class ShareCallback implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            if (share_media.name().equals("WEIXIN_FAVORITE")) {
            } else {
                if (share_media == SHARE_MEDIA.MORE || share_media == SHARE_MEDIA.SMS ||
                        share_media == SHARE_MEDIA.EMAIL ||
                        share_media == SHARE_MEDIA.FLICKR ||
                        share_media == SHARE_MEDIA.FOURSQUARE ||
                        share_media == SHARE_MEDIA.TUMBLR ||
                        share_media == SHARE_MEDIA.POCKET ||
                        share_media == SHARE_MEDIA.PINTEREST ||
                        share_media == SHARE_MEDIA.INSTAGRAM ||
                        share_media == SHARE_MEDIA.YNOTE ||
                        share_media == SHARE_MEDIA.EVERNOTE) {
                } else {
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.MORE || share_media == SHARE_MEDIA.SMS ||
                    share_media == SHARE_MEDIA.EMAIL ||
                    share_media == SHARE_MEDIA.FLICKR ||
                    share_media == SHARE_MEDIA.FOURSQUARE ||
                    share_media == SHARE_MEDIA.TUMBLR ||
                    share_media == SHARE_MEDIA.POCKET ||
                    share_media == SHARE_MEDIA.PINTEREST ||
                    share_media == SHARE_MEDIA.INSTAGRAM ||
                    share_media == SHARE_MEDIA.YNOTE ||
                    share_media == SHARE_MEDIA.EVERNOTE) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }


    /**
     * A color matrix with saturation 0 maps every color to gray. Set as the paint of a hardware
     * layer, it makes the view and all its children draw through that filter. This replaces the
     * view's current layer type.
     */
    public void applyGrayscale(View view) {

        //将画笔设置为灰色
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


}
