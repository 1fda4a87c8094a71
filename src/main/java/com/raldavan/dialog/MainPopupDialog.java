/*
 * Shows an image popup described by a MainPopupModel and turns a tap on the image into navigation.
 * The close button records the popup id with the current time in KeyValueStore and dismisses. An
 * image tap reads gotoType and gotoResource: type 1 fetches issue info over the network and opens
 * a reader or detail screen, type 3 opens a web page. Every image tap then dismisses. The
 * constructor's context must be a BaseActivity, because messages and navigation go through casts
 * to it.
 */
package com.raldavan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.DetailActivity;
import com.raldavan.activity.PaperReaderSimpleActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.MainPopupModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.KeyValueStore;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPopupDialog extends GrayscaleDialog implements View.OnClickListener {

    /**
     * Used for screen-size lookups and image loading, and cast to BaseActivity to show messages
     * and start screens.
     */
    private Context context;
    private MainPopupModel popupModel;

    public MainPopupDialog(@NonNull Context context,MainPopupModel model) {
        super(context, R.style.ProgressDialog);
        this.context = context;
        this.popupModel = model;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if(id == R.id.ib_close){
            // Only the close button stores the time; dismissing after an image tap stores nothing.
            KeyValueStore.saveMainPopupIdTime(popupModel.getId(),System.currentTimeMillis());
            this.dismiss();
        }else if(id == R.id.iv_img){
            //点图片
            Integer gotoType = popupModel.getGotoType();
            String gotoResource = popupModel.getGotoResource();
            // An empty resource, a null type or a type other than 1 or 3 does nothing here except
            // the dismiss below.
            if(!TextUtils.isEmpty(gotoResource) && gotoType != null){
                if(gotoType == 1){//1:指定期刊，gotoResource 以&分隔，第一段为资源类型，第二段为期刊id
                    try{
                        // The resource must have exactly three &-separated key=value segments. The
                        // first value is the resource type and the second is the issue id, e.g.
                        // "t=3&i=42&x=0" gives type 3 and issue "42". Any other segment count is
                        // ignored without a message.
                        String[] split = gotoResource.split("&");
                        if(split.length == 3){
                            // A segment without '=' or a non-numeric type throws here and ends in
                            // the catch below.
                            int resourceType = Integer.parseInt(split[0].split("=")[1]);
                            String issueId = split[1].split("=")[1];
                            if(resourceType  == 1 || resourceType  == 3){
                                // The request runs on an io thread and its result arrives on the
                                // main thread. By then this dialog is already dismissed, so the
                                // callbacks act only on the context.
                                RetrofitManager.getService().getIssueInfoByIssId("resource/issueInfoList",
                                                FusionField.getBaseInstanceID(), resourceType, issueId, 1).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ApiSubscriber<ApiResponse<List<IssueInfo>>>() {
                                            @Override
                                            protected void onBusinessError(String message) {
                                                ((BaseActivity)context).showMessage(message);
                                            }

                                            @Override
                                            protected void onRequestError(String message) {
                                                ((BaseActivity)context).showMessage(message);
                                            }

                                            @Override
                                            protected void onData(ApiResponse<List<IssueInfo>> data) {
                                                // Only the first returned issue is used. Its own
                                                // resource type, not the requested one, picks the
                                                // screen: 2 opens the paper reader, 1 or 3 the
                                                // detail screen, anything else nothing.
                                                IssueInfo issueInfo = data.data.get(0);
                                                if(issueInfo.getResourceType() == 2){
                                                    ((BaseActivity)context).navigateWithBundle(PaperReaderSimpleActivity.class, PaperReaderSimpleActivity.createArguments(issueInfo));
                                                }else if(issueInfo.getResourceType() == 1 || issueInfo.getResourceType() == 3
                                                ){
                                                    Bundle args = DetailActivity.issueBundle(issueInfo);
                                                    ((BaseActivity)context).navigateWithBundle(DetailActivity.class, args);
                                                }
                                            }
                                        });
                            }else{
                                ((BaseActivity)context).showMessage(context.getString(R.string.str_res_no_support));
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else if(gotoType == 3){//3:web地址
                    ((BaseActivity)context).navigateWithBundle(DefaultWebViewActivity.class, DefaultWebViewActivity.buildArgs(gotoResource));
                }
            }
            // Runs on every image tap, whether or not navigation was started.
            this.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_popup);
        // The popup is 70% of the screen width, and the image below is capped at 70% of the screen
        // height. For example, a 1080x1920 screen gives 756 px wide and at most 1344 px tall.
        int screenWidth = (int) (AppHelper.getScreenWidth(context) * 0.7);
        Window window = this.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.ib_close).setOnClickListener(this);
        ImageView iv_img = findViewById(R.id.iv_img);
        iv_img.setOnClickListener(this);
        iv_img.setMaxHeight((int)(AppHelper.getScreenHeight(context)*0.7));
        // The placeholder shows while the image loads, and the error drawable replaces it if
        // loading fails.
        GlideHelper.with(context).asBitmap().placeholder(R.drawable.bg_read).load(popupModel.getImgUrl()).error(R.drawable.splash_center_img).into(iv_img);
    }
}
