/*
 * Shows a bottom sheet of actions for one AudioInfo taken from the fragment arguments and runs the
 * chosen action when a row is tapped. parseArguments stores the item in the audioInfo field,
 * setupRecyclerView builds the rows, and the adapter's bind and click code read that same field. A
 * download tap checks the connection and login state. On Wi-Fi it calls downloadAudio at once;
 * otherwise it goes through showNoWifiDialog, whose confirm callback calls downloadAudio.
 * downloadAudio queues the item with VoiceDownloadManager and sends a download log record through
 * AliLogHelper.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ResBaseRemark;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.event.EventPlayerShare;
import com.raldavan.model.SettingModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.utils.AppLog;
import com.raldavan.voice.manager.VoiceDownloadManager;
import com.raldavan.voice.utils.AudioShareHelper;
import com.raldavan.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtils2;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet of actions for one audio item. Only the download row is built in setupRecyclerView,
 * but the adapter also handles types 2 (share) and 3.
 */
public class VoiceOperationDialog extends BaseDialog {

    private OperationAdapter adapter;
    /**
     * Set by parseArguments and null when the Bundle holds no parcelable under that key, which is
     * why the share branch and downloadAudio both check it.
     */
    private AudioInfo audioInfo;

    /**
     * The Bundle should carry the AudioInfo under the key that parseArguments reads.
     */
    public static VoiceOperationDialog newInstance(Bundle args) {
        VoiceOperationDialog dialog = new VoiceOperationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void setupRecyclerView() {
        // Builds a single type 1 row; its name here is only the starting label, because onBind
        // picks the label again from the download state.
        List<SettingModel> settingList = new ArrayList<>();
        SettingModel downloadItem = new SettingModel();
        downloadItem.setType(1);
        downloadItem.setName(AppHelper.appContext.getString(R.string.reader_bottom_tab_download));
        settingList.add(downloadItem);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider drawable replaces the default list divider between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(AppHelper.appContext.getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new OperationAdapter(getActivity(), settingList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        // The header is hidden and the close view acts only as a dismiss button.
        headerView.setVisibility(View.GONE);
        closeView.setText(AppHelper.appContext.getString(R.string.app_close));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void parseArguments(Bundle savedInstanceState) {
        // savedInstanceState is read without a null check, so it must be non-null; callers must
        // store the item under this exact key.
        audioInfo =  savedInstanceState.getParcelable("voice_moedl");
    }

    private class OperationAdapter extends SuperAdapter<SettingModel> {

        public OperationAdapter(Context context, List<SettingModel> datas) {
            super(context, datas, R.layout.item_bookan_voice_oper);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final SettingModel model) {
            // Rebinds a row from its model: the name, then the icon and (for type 1) the label by
            // type, then a click handler that captures this row's model.
            LinearLayout llContent = holder.findViewById(R.id.ll_bookan_voice_item);
            TextView tvName = holder.findViewById(R.id.tv_bookan_voice_oper_name);
            tvName.setText(model.getName());
            ImageView iconIv = holder.findViewById(R.id.iv_bookan_voice_oper_icon);
            // Only the icon changes for types 2 and 3. Any other type keeps the model's name and
            // the layout's default icon.
            switch (model.getType()) {
                case 1:
                    // isDownloading is true as soon as OkDownload holds any task for this item.
                    // The else branch sets the plain label again, so a reused row never keeps the
                    // other text.
                    if (VoiceDownloadManager.getInstance().isDownloading(audioInfo)) {
                        tvName.setText(AppHelper.appContext.getString(R.string.scan_download_downloaded));
                    }else {
                        tvName.setText(AppHelper.appContext.getString(R.string.reader_bottom_tab_download));
                    }
                    iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audio_download));
                    break;
                case 2:
                    iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_voice));
                    break;
                case 3://投诉建议
                    iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_complain));
                    break;
            }
            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every action needs a connection first; an offline tap only shows a toast and
                    // leaves the sheet open.
                    if(!NetworkUtils2.isConnected(mContext)) {
                        Toast.makeText(mContext, AppHelper.appContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (model.getType() == 1) {
                        // When hasNoLogin returns true the tap stops here and the sheet stays
                        // open.
                        if (FusionField.hasNoLogin(getActivity(), AppHelper.appContext.getString(R.string.no_login))) {
                            return;
                        }

                        // check wifi
                        if (NetworkUtils2.isWifiConnected(mContext)) {
                            // Both the Wi-Fi path and the no-Wi-Fi path dismiss the sheet right
                            // away. On the no-Wi-Fi path, any download happens later through the
                            // confirm callback.
                            downloadAudio(audioInfo);
                            dismiss();
                        } else {
                            showNoWifiDialog(audioInfo);
                            dismiss();
                        }
                    } else if (model.getType() == 3) {
                        // After the login check this action only closes the sheet.
                        if (FusionField.hasNoLogin(getActivity(), AppHelper.appContext.getString(R.string.right_login))) {
                            return;
                        }
                        dismiss();
                    } else if (model.getType() == 2) {
                        // EventPlayerShare is posted on the default EventBus before
                        // AudioShareHelper starts the share. With no item a share-error toast is
                        // shown instead, and the sheet closes in both cases.
                        if(audioInfo != null) {
                            EventBus.getDefault().post(new EventPlayerShare());
                            AudioShareHelper shareHelper = new AudioShareHelper(audioInfo, getActivity(), audioInfo.getId());
                            shareHelper.share();
                        } else {
                            showToast(AppHelper.appContext.getString(R.string.str_share_error));
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Builds a tip dialog with title, warning text, cancel and continue labels. Only its commit
     * callback starts a download, using the info captured here rather than reading the field
     * later.
     */
    private void showNoWifiDialog(final AudioInfo info) {
        CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(getActivity(), AppHelper.appContext.getString(R.string.dialog_title_gentle), AppHelper.appContext.getString(R.string.download_no_wifi_tip), AppHelper.appContext.getString(R.string.btn_text_cancel), AppHelper.appContext.getString(R.string.str_continue));
        captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                                         @Override
                                         public void commit() {
                                             downloadAudio(info);
                                         }
                                     }
        );
    }


    /**
     * A null item is logged and ignored. Otherwise it is queued first, then the toast and the log
     * record follow.
     */
    private void downloadAudio(AudioInfo info) {
        if(info == null) {
            AppLog.logError("download_error: 没有IssueInfo信息，无法下载");
            return;
        }

        VoiceDownloadManager.getInstance().addDownload(info);
        // On the confirm path this runs after the sheet has already been dismissed, so the toast
        // is shown only while the fragment is still attached.
        if (isAdded()) {
            showToast(AppHelper.appContext.getString(R.string.loading_epub));
        }
        ResBaseRemark remark = null;
        // An exception while reading refer or extra, such as a null refer, is printed and dropped;
        // the download queued above carries on.
        try {
            remark = new ResBaseRemark(
                    info.getRefer().getResource_type(), info.getRefer().getResource_id(),
                    info.getRefer().getIssue_id(), info.getRefer().getArticle_id(), info.getAnnouncer_type(),
                    0,info.getAlbum_type());

            AliLogHelper.getInstance().logDownload(info.getExtra().getAlbum_id(), info.getId(), info.getId(), remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
