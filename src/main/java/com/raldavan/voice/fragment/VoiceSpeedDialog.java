/*
 * Lists seven playback speeds and marks the one stored under the "player_speed" key. A tap saves
 * the chosen speed, applies it to VoicePlayer and closes the dialog. The stored float is compared
 * with each row's speed by exact equality, with 1.0F used when nothing is stored. So a row is
 * marked only when the stored value matches its constant exactly; a value saved from elsewhere
 * that matches none of them leaves every row unmarked.
 */
package com.raldavan.voice.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.teldadex.R;

import com.raldavan.voice.player.PlayerConstants;
import com.raldavan.config.AppHelper;
import com.raldavan.model.SettingSpeedModel;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class VoiceSpeedDialog extends BaseDialog {

    private SpeedAdapter adapter;

    @Override
    public void setupRecyclerView() {
        // The order of the add calls below is the order shown on screen. Each label string is
        // paired by hand with its speed constant, so a new speed needs both a string and a model.
        List<SettingSpeedModel> settingList = new ArrayList<>();
        SettingSpeedModel model1 = new SettingSpeedModel();
        model1.setName(AppHelper.appContext.getString(R.string.str_speed_1));
        model1.setSpeed(PlayerConstants.SPEED_075);

        SettingSpeedModel model2 = new SettingSpeedModel();
        model2.setName(AppHelper.appContext.getString(R.string.str_speed_2));
        model2.setSpeed(PlayerConstants.SPEED_100);

        SettingSpeedModel model3 = new SettingSpeedModel();
        model3.setName(AppHelper.appContext.getString(R.string.str_speed_3));
        model3.setSpeed(PlayerConstants.SPEED_125);

        SettingSpeedModel model4 = new SettingSpeedModel();
        model4.setName(AppHelper.appContext.getString(R.string.str_speed_4));
        model4.setSpeed(PlayerConstants.SPEED_150);

        SettingSpeedModel model5 = new SettingSpeedModel();
        model5.setName(AppHelper.appContext.getString(R.string.str_speed_5));
        model5.setSpeed(PlayerConstants.SPEED_175);

        SettingSpeedModel model6 = new SettingSpeedModel();
        model6.setName(AppHelper.appContext.getString(R.string.str_speed_6));
        model6.setSpeed(PlayerConstants.SPEED_200);

        SettingSpeedModel model7 = new SettingSpeedModel();
        model7.setName(AppHelper.appContext.getString(R.string.str_speed_7));
        model7.setSpeed(PlayerConstants.SPEED_300);

        settingList.add(model1);
        settingList.add(model2);
        settingList.add(model3);
        settingList.add(model4);
        settingList.add(model5);
        settingList.add(model6);
        settingList.add(model7);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SpeedAdapter(getActivity(), settingList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        // The header is hidden and the close view only dismisses.
        headerView.setVisibility(View.GONE);
        closeView.setText(AppHelper.appContext.getString(R.string.app_close));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class SpeedAdapter extends SuperAdapter<SettingSpeedModel> {

        public SpeedAdapter(Context context, List<SettingSpeedModel> datas) {
            // Every row uses the same layout; only the text and the selected state differ.
            super(context, datas, R.layout.item_player_setting);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final SettingSpeedModel model) {
            TextView nameTv = holder.findViewById(R.id.tv_player_setting_name);
            nameTv.setText(model.getName());
            // setSelected carries the highlight. Example: with nothing stored, 1.0F is compared
            // against each row, so only a row whose speed equals exactly 1.0F is marked.
            nameTv.setSelected(KeyValueStore.getFloatOrDefault("player_speed", 1.0F) == model.getSpeed());
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The speed is written before notifyDataSetChanged so the rebind reads the new
                    // value and moves the mark. After that the player is switched and the dialog
                    // closes.
                    KeyValueStore.putFloat("player_speed", model.getSpeed());
                    notifyDataSetChanged();
                    VoicePlayer.getInstance().setSpeed(model.getSpeed());
                    dismiss();
                }
            });
        }
    }
}
