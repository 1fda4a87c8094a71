/*
 * Binds one cover cell per list item and accepts two item shapes: ResMergeInfo entries (a book
 * issue or a voice entry) and ShelfResModel shelf entries. Shelf entries also get download
 * progress and an edit-mode delete mark. onBind pulls a cover URL, a name, an optional issue name
 * and a list of tag strings out of whichever shape it gets, then applies them to views sized from
 * the coverWidth and coverHeight fixed at construction. The flags from setEditable and
 * setShowIssueName, the list from setData and the click listener are all read at bind time, so a
 * change shows only after rows are bound again.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.R;

import com.raldavan.business.DownloadManager;
import com.raldavan.api.ResourceUrls;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.v5.ShelfResModel;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.utils.StringUtils;
import com.raldavan.utils.ViewUtils;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Generic over T, but only ResMergeInfo and ShelfResModel fill the cell; any other item binds with
 * empty strings and a null tag list, so all four tag marks are hidden.
 */
public class CoverAdapter<T> extends SuperAdapter<T> {

    /**
     * Pixel size applied to the cover view on every bind; the voice icon and the four tag marks
     * are sized as fractions of these two values.
     */
    private final int coverWidth;
    private final int coverHeight;
    /**
     * Assigned only by setData. In edit mode onBind calls contains on it for shelf items, so
     * setData has to run before such a bind; membership together with the item's shelf-checked
     * flag picks the delete mark's tint.
     */
    private List<T> data;
    private OnCoverClickListener<T> listener;
    /**
     * When true, shelf items show the delete mark; changing it takes effect only when rows are
     * bound again.
     */
    private boolean editable;
    /**
     * Issue names are shown only when this is on and the issue's resource type is 1 or 2.
     */
    private boolean showIssueName;

    public CoverAdapter(Context context, List<T> list, int coverWidth, int coverHeight) {
        super(context, list, R.layout.item_cover);
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Rows are recycled, so views shown in one branch are reset in the other, for example the
     * voice icon is hidden first and shown only for voice items. The click listener is replaced on
     * every bind so it carries this bind's position and item.
     */
    @Override
    public void onBind(final SuperViewHolder holder, final int viewType, final int layoutPosition, final T item) {
        ImageView ivCover = holder.findViewById(R.id.item_iv_cover);
        TextView tvName = holder.findViewById(R.id.item_tv_name);
        TextView tvIssue = holder.findViewById(R.id.item_tv_issue);
        ImageView ivPaidMark = holder.findViewById(R.id.item_iv_tag_1);
        ImageView ivUpdateMark = holder.findViewById(R.id.item_iv_tag_2);
        ImageView ivNewMark = holder.findViewById(R.id.item_iv_tag_3);
        ImageView ivTopMark = holder.findViewById(R.id.item_iv_tag_4);
        ImageView ivVoice = holder.findViewById(R.id.item_iv_voice);
        // Hidden up front so a recycled row that last held a voice item drops the icon; only the
        // voice branch turns it back on.
        ivVoice.setVisibility(View.GONE);
        ImageView ivDelete = holder.findViewById(R.id.item_iv_delete);

        // Defaults for items that match neither branch; coverTags stays null, which hides all four
        // marks further down.
        String cover = "", resourceName = "", issueName = "";
        List<String> coverTags = null;
        if (item instanceof ResMergeInfo) {
            ResMergeInfo resMergeInfo = (ResMergeInfo) item;
            coverTags = resMergeInfo.getCoverTags();
            // A ResMergeInfo that is neither book nor voice type keeps the empty cover, name and
            // issue name but still supplies its tags.
            if (resMergeInfo.isBookType()) {
                IssueInfo issueInfo = resMergeInfo.getIssueInfo();
                cover = ResourceUrls.coverUrl(issueInfo);
                resourceName = issueInfo.getResourceName();
                if (showIssueName && (issueInfo.getResourceType() == 1 || issueInfo.getResourceType() == 2)) {
                    issueName = issueInfo.getIssueName();
                }
            } else if (resMergeInfo.isVoiceType()) {
                resourceName = resMergeInfo.getVoiceInfo().getName();
                cover = resMergeInfo.getVoiceInfo().getCover();
                ivVoice.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams voiceLp = ivVoice.getLayoutParams();
                // The voice icon is a quarter of the cover in each dimension by integer division:
                // a 200 x 280 cover gives a 50 x 70 icon.
                voiceLp.width = coverWidth / 4;
                voiceLp.height = coverHeight / 4;
                ivVoice.setLayoutParams(voiceLp);
            }
        } else if (item instanceof ShelfResModel) {
            ShelfResModel shelfResModel = (ShelfResModel) item;
            IssueInfo issueInfo = shelfResModel.getIssueInfo();
            cover = ResourceUrls.coverUrl(issueInfo);
            resourceName = shelfResModel.getIssueInfo().getResourceName();
            if (showIssueName && (issueInfo.getResourceType() == 1 || issueInfo.getResourceType() == 2)) {
                issueName = issueInfo.getIssueName();
            }
            coverTags = issueInfo.getCoverTags();
            // Downloaded shelf items show the download container. The read type picks the
            // indicator drawable: image uses one drawable, and epub and paper share another.
            if (shelfResModel.isDownRes()) {
                holder.setVisibility(R.id.item_ll_download_container, View.VISIBLE);
                if (shelfResModel.getDownloadItemModel().getReadType().equalsIgnoreCase("image")) {
                    holder.setImageResource(R.id.item_download_progress_indicator, R.drawable.ic_download_original);
                } else if (shelfResModel.getDownloadItemModel().getReadType().equalsIgnoreCase("epub") || shelfResModel.getDownloadItemModel().getReadType().equalsIgnoreCase("paper")) {
                    holder.setImageResource(R.id.item_download_progress_indicator, R.drawable.ic_download_text);
                }
                // At 100 or more the download counts as finished, so the text becomes the finish
                // string and the status icon is hidden.
                if (shelfResModel.getDownloadItemModel().progress >= 100) {
                    holder.setText(R.id.item_download_progress, getContext().getText(R
                            .string.download_status_finish));
                    holder.setVisibility(R.id.item_download_progress_downloadStatus, View.GONE);
                } else {
                    // The issue id string is turned into the int key that the DownloadManager
                    // paused and downloading queries take.
                    int issueIdToInt = StringUtils.toInt(shelfResModel.getDownloadItemModel().item.getIssueId());
                    if (shelfResModel.getDownloadItemModel().getReadType().equalsIgnoreCase("image")) {
                        holder.setVisibility(R.id.item_download_progress_downloadStatus, View.VISIBLE);
                        // Paused is checked before downloading, so an issue reported as both gets
                        // the pause icon. The start icon appears only when the issue is
                        // downloading and not paused, and the neither case also falls back to the
                        // pause icon. In every case the text is the downloading format string
                        // filled with the progress, e.g. 42.
                        if (DownloadManager.getInstance().isImagePaused(issueIdToInt)) {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_pause);
                        } else if (DownloadManager.getInstance().isImageDownloading(issueIdToInt)) {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_start);
                        } else {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_pause);
                        }
                    } else if (shelfResModel.getDownloadItemModel().getReadType().equalsIgnoreCase("paper")) {
                        holder.setVisibility(R.id.item_download_progress_downloadStatus, View.VISIBLE);
                        if (DownloadManager.getInstance().isPaperPaused(issueIdToInt)) {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_pause);
                        } else if (DownloadManager.getInstance().isPaperDownloading(issueIdToInt)) {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_start);
                        } else {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_pause);
                        }
                    } else if (shelfResModel.getDownloadItemModel().getReadType().equalsIgnoreCase("epub")) {
                        holder.setVisibility(R.id.item_download_progress_downloadStatus, View.VISIBLE);
                        if (DownloadManager.getInstance().isEpubPaused(issueIdToInt)) {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_pause);
                        } else if (DownloadManager.getInstance().isEpubDownloading(issueIdToInt)) {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_start);
                        } else {
                            holder.setText(R.id.item_download_progress, String.format(AppHelper.appContext.getString(R.string.download_status_downloading), shelfResModel.getDownloadItemModel().progress));
                            holder.setImageResource(R.id.item_download_progress_downloadStatus, R.drawable.ic_download_pause);
                        }
                    }
                }
            } else {
                // Not a downloaded item: both the container and its status icon are hidden so a
                // recycled row does not keep them.
                holder.setVisibility(R.id.item_ll_download_container, View.GONE);
                holder.setVisibility(R.id.item_download_progress_downloadStatus, View.GONE);
            }
            // In edit mode the delete mark gets the skin color when the item is in data and its
            // issue's shelf-checked flag is 1, otherwise the fixed color literal; any exception
            // from the tint builder is caught and ignored.
            if (editable) {
                ivDelete.setVisibility(View.VISIBLE);
                if (data.contains(item) && shelfResModel.getIssueInfo().getIsShelfChecked() == 1) {
                    try {
                        new ViewUtils.ImageTintBuilder(ivDelete, FusionField.skinColor).withColor(FusionField.skinColor).build().apply();
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        new ViewUtils.ImageTintBuilder(ivDelete, "#C2C2C2").withColor("#C2C2C2").build().apply();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }
        // The cover view is resized on every bind from the construction-time dimensions, whatever
        // the item type.
        ViewGroup.LayoutParams lp = ivCover.getLayoutParams();
        lp.width = coverWidth;
        lp.height = coverHeight;
        ivCover.setLayoutParams(lp);

        // Each of the four marks is a square whose side is half the cover width, again by integer
        // division: a 201-pixel-wide cover gives 100 x 100 marks.
        ViewGroup.LayoutParams lParams1 = ivPaidMark.getLayoutParams();
        lParams1.width = coverWidth / 2;
        lParams1.height = coverWidth / 2;
        ivPaidMark.setLayoutParams(lParams1);
        ViewGroup.LayoutParams lParams2 = ivUpdateMark.getLayoutParams();
        lParams2.width = coverWidth / 2;
        lParams2.height = coverWidth / 2;
        ivUpdateMark.setLayoutParams(lParams2);
        ViewGroup.LayoutParams lParams3 = ivNewMark.getLayoutParams();
        lParams3.width = coverWidth / 2;
        lParams3.height = coverWidth / 2;
        ivNewMark.setLayoutParams(lParams3);
        ViewGroup.LayoutParams lParams4 = ivTopMark.getLayoutParams();
        lParams4.width = coverWidth / 2;
        lParams4.height = coverWidth / 2;
        ivTopMark.setLayoutParams(lParams4);

        if (StringUtils.isUrl(cover)) {
            GlideHelper.with(getContext()).load(cover).into(ivCover);
        } else {
            // Clearing also cancels a load still running for the row's previous item.
            GlideHelper.with(getContext()).clear(ivCover);
        }
        tvName.setText(resourceName);
        // An empty issue name hides the issue line and clears its text, so a recycled row shows no
        // earlier issue.
        if (!TextUtils.isEmpty(issueName)) {
            tvIssue.setVisibility(View.VISIBLE);
            tvIssue.setText(issueName);
        } else {
            tvIssue.setVisibility(View.GONE);
            tvIssue.setText("");
        }

        // Tags are matched as exact strings: "1" shows ivPaidMark, "2" ivTopMark, "208"
        // ivUpdateMark and "209" ivNewMark. A null or empty list hides all four.
        if (coverTags != null && !coverTags.isEmpty()) {
            if (coverTags.contains("1")) {
                ivPaidMark.setVisibility(View.VISIBLE);
            } else {
                ivPaidMark.setVisibility(View.GONE);
            }
            if (coverTags.contains("2")) {
                ivTopMark.setVisibility(View.VISIBLE);
            } else {
                ivTopMark.setVisibility(View.GONE);
            }
            if (coverTags.contains("208")) {
                ivUpdateMark.setVisibility(View.VISIBLE);
            } else {
                ivUpdateMark.setVisibility(View.GONE);
            }
            if (coverTags.contains("209")) {
                ivNewMark.setVisibility(View.VISIBLE);
            } else {
                ivNewMark.setVisibility(View.GONE);
            }

        } else {
            ivPaidMark.setVisibility(View.GONE);
            ivUpdateMark.setVisibility(View.GONE);
            ivNewMark.setVisibility(View.GONE);
            ivTopMark.setVisibility(View.GONE);
        }
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the reported position is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(layoutPosition, item);
                }
            }
        });
    }

    /**
     * Only stores the reference; onBind reads it for the delete-mark tint in edit mode.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnCoverClickListener<T> listener) {
        this.listener = listener;
    }


    /**
     * Nothing is redrawn here; delete marks appear or vanish only when rows are next bound.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Like setEditable, this only takes effect on the next bind.
     */
    public void setShowIssueName(boolean showIssueName) {
        this.showIssueName = showIssueName;
    }

    /**
     * Receives the layout position and the item of a tapped cell.
     */
    public interface OnCoverClickListener<T> {

        void onItemClick(int position, T item);
    }
}
