/*
 * Shows OtherDepartPersionRankFragment inside a CommonActivity titled with the department person
 * ranking string. rankType, departId and seasonId come from the launch extras and are public
 * fields for other code to read.
 */
package com.raldavan.activity;

import android.os.Bundle;

import cn.com.teldadex.R;

import com.raldavan.base.BaseFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.fragment.OtherDepartPersionRankFragment;

public class OtherDepartPersionRankActivity extends CommonActivity {


    public int rankType;
    public String departId;
    public String seasonId;


    @Override
    public BaseFragment createContentFragment() {
        return new OtherDepartPersionRankFragment();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        super.handleIntentExtras(extras);
        // With no extras the fields keep their defaults: rankType 0, departId and seasonId null; a
        // missing "rankType" key also gives 0.
        if(extras!=null){
            this.seasonId=extras.getString("seasonId");
            this.departId=extras.getString("departId");
            this.rankType=extras.getInt("rankType");
        }
    }

    @Override
    public String getTitleText() {
        return AppHelper.appContext.getString(R.string.app_score_depart_persion_ranking);
    }
}
