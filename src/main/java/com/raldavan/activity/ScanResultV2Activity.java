/*
 * Shows a single QR-scan result, either an issue or a collection taken from the intent extras,
 * with its cover, name, audio badge and cover tags. handleIntentExtras fills the two model fields,
 * and initView then either finishes on missing data or sizes the name label and calls
 * showScanResult. Tapping the cover logs the click and opens a screen chosen by resource type,
 * sometimes only after a network lookup that maps the issue to an album. In both display and
 * navigation, the issue takes precedence over the collection.
 */
package com.raldavan.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.LogIds;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.ResourceUrls;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.voice.activity.MagazineInfoActivity;

import imageloader.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * 二维码扫描结果页面
 */
public class ScanResultV2Activity extends BaseNavActivity {
    public static final String EXTRA_IS_FROM_SCAN = "is_from_scan";
    private static final String TAG = "ScanResultActivity";
    /**
     * Computed in initView and onConfigurationChanged. Read here as the name label's maximum width.
     */
    private float itemWidth;
    private float itemHeight;
    @BindView(R.id.scan_result_textview)
    TextView scanReusltText;

    @BindView(R.id.scan_result_image_container)
    CardView scanResultImageContainer;
    @BindView(R.id.scan_result_image)
    ImageView scanRsultImage;
    @BindView(R.id.item_iv_tag_1)
    ImageView tag1View;
    @BindView(R.id.item_iv_tag_2)
    ImageView tag2View;
    @BindView(R.id.item_iv_tag_3)
    ImageView tag3View;
    @BindView(R.id.item_iv_tag_4)
    ImageView tag4View;
    @BindView(R.id.iv_bookan_tts)
    ImageView ivTtsTag;
    @BindView(R.id.scan_result_name)
    TextView scanResultName;
    /**
     * The two model fields are filled from extras; when both are set, the issue is the one shown
     * and handled first on click.
     */
    private IssueInfo issueInfo;
    private CollectionInfo collectionInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void initView() {
        //Intent是否被破损！！
        if (issueInfo == null && collectionInfo == null) {
            Toast.makeText(this, AppHelper.appContext.getString(R.string.str_qr_exception), Toast.LENGTH_SHORT).show();
            // The finish is delayed 2000 ms through the handler so the toast is seen, and the
            // return skips sizing and display because there is nothing to show.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
            return;
        }
        int weight = getResources().getInteger(R.integer.main_fragment_type_weight);
        // Screen width minus 20 units of spacing per gap, split across weight + 1 columns. For
        // example, with weight 2 and a width of 1080: (1080 - 20 * 4) / 3 = 333.33, and the label
        // later gets (int) 333.
        itemWidth = (AppHelper.getScreenWidth(this) - 20 * (weight + 2))
                / (float) (weight + 1);
        itemHeight = itemWidth * 1.38f;
        showScanResult();
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }


    /**
     * Fills the views from whichever model is present. The audio badge is shown for issue types 5
     * and 10, and always for a collection.
     */
    public void showScanResult() {
        setTitleText(AppHelper.appContext.getString(R.string.scan));

        List<String> coverTags = null;
        if (issueInfo != null) {
            if (issueInfo.getResourceType() == 5 ||
                    issueInfo.getResourceType() == 10) {
                ivTtsTag.setVisibility(View.VISIBLE);
            } else {
                ivTtsTag.setVisibility(View.GONE);
            }
            scanResultImageContainer.setVisibility(View.VISIBLE);
            // Issue covers use a URL built from the issue, while collections use their own cover
            // field directly. Both use the same placeholder and error image.
            String coverUrl = ResourceUrls.coverUrl(issueInfo);
            ImageLoader.getInstance().loadImage(AppHelper.appContext, scanRsultImage, coverUrl,
                    R.drawable.temp, R.drawable.temp, 0);
            scanResultName.setMaxWidth((int) itemWidth);
            scanResultName.setText(issueInfo.getResourceName());
            coverTags = issueInfo.getCoverTags();
        } else if (collectionInfo != null) {
            ivTtsTag.setVisibility(View.VISIBLE);
            scanResultImageContainer.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(AppHelper.appContext, scanRsultImage, collectionInfo.getCover(),
                    R.drawable.temp, R.drawable.temp, 0);
            scanResultName.setMaxWidth((int) itemWidth);
            scanResultName.setText(collectionInfo.getName());
            coverTags = collectionInfo.getCoverTags();
        }
        // With a null or empty tag list, no tag view is touched, so each keeps its layout-defined
        // visibility.
        if (coverTags != null && !coverTags.isEmpty()) {
            if (coverTags.contains("1"))
                tag1View.setVisibility(View.VISIBLE);
            else
                tag1View.setVisibility(View.GONE);

            // The mapping is not in numeric order: "2" toggles tag4View, "208" toggles tag2View
            // and "209" toggles tag3View.
            if (coverTags.contains("2"))
                tag4View.setVisibility(View.VISIBLE);
            else
                tag4View.setVisibility(View.GONE);

            if (coverTags.contains("208"))
                tag2View.setVisibility(View.VISIBLE);
            else
                tag2View.setVisibility(View.GONE);

            if (coverTags.contains("209"))
                tag3View.setVisibility(View.VISIBLE);
            else
                tag3View.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // Either key may be absent, leaving that field null. initView checks that at least one is
        // set.
        issueInfo = extras.getParcelable("scanIssue");
        collectionInfo = extras.getParcelable("catalog_detail_issueinfo_moedl");
    }

    @OnClick({R.id.scan_result_image})
    void imageClick(View view) {

        if (issueInfo != null) {
            //埋点逻辑
            try {
                AliLogHelper aliLogHelper = new AliLogHelper();
                aliLogHelper.logClickCover(LogIds.VId.vid_scan, issueInfo.getResourceType(),
                        issueInfo.getResourceId(), issueInfo.getIssueId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (issueInfo.getResourceType() == 2) {
                navigateWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createSourceArguments(issueInfo, true, false));
                return;
            } else if (issueInfo.getResourceType() == 1 || issueInfo.getResourceType() == 3) {
                navigateWithBundle(DetailActivity.class, DetailActivity.issueBundle(issueInfo, DetailActivity.EnterType.scan));
                return;
            } else if (issueInfo.getResourceType() == 5 || issueInfo.getResourceType() == 10
                    || issueInfo.getResourceType() == 8 || issueInfo.getResourceType() == 9) {
                // The request runs on the io scheduler and delivers on the main thread, so the
                // callbacks can navigate and show messages. Business and request errors both
                // surface as a plain message.
                RetrofitManager.getService().getAlbumByIssId("voice/resource_to_album", FusionField.getBaseInstanceID(), issueInfo.getResourceType(),
                        issueInfo.getResourceId(), issueInfo.getIssueId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<CollectionInfo>>() {
                            @Override
                            protected void onBusinessError(String message) {
                                showMessage(message);
                            }

                            @Override
                            protected void onRequestError(String message) {
                                showMessage(message);
                            }

                            @Override
                            protected void onData(ApiResponse<CollectionInfo> data) {
                                CollectionInfo info = data.data;
                                // Albums whose converted type is 8 or 9 open the magazine info
                                // screen with an AudioInfo carrying the album type and id. Every
                                // other album opens the detail screen in voice mode.
                                if (FusionField.albumTypeConverter(info.getAlbum_type()) == 8
                                        || FusionField.albumTypeConverter(info.getAlbum_type()) == 9) {
                                    AudioInfo item = new AudioInfo();
                                    item.setAlbum_type(info.getAlbum_type());
                                    BaseExtraInfo extraInfo = new BaseExtraInfo();
                                    extraInfo.setAlbum_id(info.getId());
                                    item.setExtra(extraInfo);
                                    navigateWithBundle(MagazineInfoActivity.class, MagazineInfoActivity.createBundle(item, true));
                                } else
                                    navigateWithBundle(DetailActivity.class, DetailActivity.voiceBundle(info, DetailActivity.EnterType.scan));

                            }

                        });
                // Returning here stops the collection branch from also navigating for the same
                // tap.
                return;
            }
        }
        if (collectionInfo != null) {
            //埋点逻辑
            try {
                AliLogHelper aliLogHelper = new AliLogHelper();
                // Collections are logged with the fixed type code 19 and the issue id "0", with
                // the album type in the remark.
                aliLogHelper.logClickCover(LogIds.VId.vid_scan, 19, String.valueOf(collectionInfo.getId()), "0", new ClickResRemark(collectionInfo.getAlbum_type()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the same album-type routing as the network callback, but with the collection
            // already in hand.
            if (FusionField.albumTypeConverter(collectionInfo.getAlbum_type()) == 8
                    || FusionField.albumTypeConverter(collectionInfo.getAlbum_type()) == 9) {
                AudioInfo item = new AudioInfo();
                item.setAlbum_type(collectionInfo.getAlbum_type());
                BaseExtraInfo extraInfo = new BaseExtraInfo();
                extraInfo.setAlbum_id(collectionInfo.getId());
                item.setExtra(extraInfo);
                navigateWithBundle(MagazineInfoActivity.class, MagazineInfoActivity.createBundle(item, true));
            } else
                navigateWithBundle(DetailActivity.class, DetailActivity.voiceBundle(collectionInfo, DetailActivity.EnterType.scan));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the sizes for the new screen width. The name label's max width picks up the
        // new value the next time showScanResult runs.
        int weight = getResources().getInteger(R.integer.main_fragment_type_weight);
        itemWidth = (AppHelper.getScreenWidth(this) - 20 * (weight + 2))
                / (float) (weight + 1);
        itemHeight = itemWidth * 1.38f;


    }

}
