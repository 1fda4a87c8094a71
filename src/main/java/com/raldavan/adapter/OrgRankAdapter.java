/*
 * Binds one ranking row per entry. The sort value picks either a rank image for sorts 1 to 3 or
 * the rank number as text. The row also shows the user's nickname, a score formatted from a time
 * value and the user's photo loaded through ImageLoader.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teldadex.R;

import com.raldavan.model.OrgRankModel;
import com.raldavan.utils.TimeUtils;

import imageloader.ImageLoader;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class OrgRankAdapter extends SuperAdapter<OrgRankModel.OrgdataBean.OrgDataRankBaseBean> {

    public OrgRankAdapter(Context context, List<OrgRankModel.OrgdataBean.OrgDataRankBaseBean> list) {
        super(context, list, R.layout.item_org_rank);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrgRankModel.OrgdataBean.OrgDataRankBaseBean item) {
        TextView tvRank = holder.findViewById(R.id.tv_rank);
        ImageView ivRank = holder.findViewById(R.id.iv_rank);
        ImageView ivIcon = holder.findViewById(R.id.iv_rank_icon);
        TextView tvName = holder.findViewById(R.id.tv_rank_name);
        TextView tvScore = holder.findViewById(R.id.tv_rank_score);

        // INVISIBLE rather than GONE keeps the hidden view's space, so image rows and numbered
        // rows line up. Both views are set in each case because rows are recycled.
        switch (item.getSort()) {
            case 1:
                tvRank.setVisibility(View.INVISIBLE);
                ivRank.setVisibility(View.VISIBLE);
                ivRank.setImageResource(R.drawable.icon_rank_one);
                break;
            case 2:
                tvRank.setVisibility(View.INVISIBLE);
                ivRank.setVisibility(View.VISIBLE);
                ivRank.setImageResource(R.drawable.icon_rank_two);
                break;
            case 3:
                tvRank.setVisibility(View.INVISIBLE);
                ivRank.setVisibility(View.VISIBLE);
                ivRank.setImageResource(R.drawable.icon_rank_three);
                break;
            default:
                tvRank.setText(String.valueOf(item.getSort()));
                tvRank.setVisibility(View.VISIBLE);
                ivRank.setVisibility(View.INVISIBLE);
                break;
        }

        tvName.setText(item.getUserinfo().getNickName());
        // getS is parsed as a long and multiplied by 1000 before formatting with style 3, so "90"
        // becomes 90000. A null or non-numeric value throws NumberFormatException.
        tvScore.setText(TimeUtils.formatTime(Long.parseLong(item.getS()) * 1000, 3));

        // The same default drawable is passed for both drawable arguments of the photo load.
        new ImageLoader().loadImage(getContext(), ivIcon, item.getUserinfo().getPhoto(), R.drawable.icon_rank_def_icon, R.drawable.icon_rank_def_icon, 3);
    }
}
