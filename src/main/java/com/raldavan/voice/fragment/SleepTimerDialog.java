/*
 * Shows a dialog listing five fixed sleep-timer choices and passes the chosen one to the voice
 * player. The choice is stored under the "player_clock" key so that the matching row appears
 * selected the next time the list binds. The title view doubles as a cancel button that writes 0
 * to that key and to the player timer.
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
import com.raldavan.model.SettingModel;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SleepTimerDialog extends BaseDialog {

    private TimerAdapter timerAdapter;

    @Override
    public void setupRecyclerView() {
        // Each SettingModel pairs a localized label with a type value, and that type value is both
        // stored as the selection and used to set the timer. The list order here is the order
        // shown.
        List<SettingModel> timerList = new ArrayList<>();
        SettingModel settingModel = new SettingModel();
        settingModel.setName(AppHelper.appContext.getString(R.string.str_timer_15));
        settingModel.setType(PlayerConstants.CLOCK_15_MIN);

        SettingModel settingModel2 = new SettingModel();
        settingModel2.setName(AppHelper.appContext.getString(R.string.str_timer_30));
        settingModel2.setType(PlayerConstants.CLOCK_30_MIN);

        SettingModel settingModel3 = new SettingModel();
        settingModel3.setName(AppHelper.appContext.getString(R.string.str_timer_60));
        settingModel3.setType(PlayerConstants.CLOCK_60_MIN);

        SettingModel settingModel4 = new SettingModel();
        settingModel4.setName(AppHelper.appContext.getString(R.string.str_timer_90));
        settingModel4.setType(PlayerConstants.CLOCK_90_MIN);

        SettingModel settingModel5 = new SettingModel();
        settingModel5.setName(AppHelper.appContext.getString(R.string.str_timer_120));
        settingModel5.setType(PlayerConstants.CLOCK_120_MIN);

        timerList.add(settingModel);
        timerList.add(settingModel2);
        timerList.add(settingModel3);
        timerList.add(settingModel4);
        timerList.add(settingModel5);

        // Vertical list with a custom divider drawable between the timer rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(divider);

        timerAdapter = new TimerAdapter(getActivity(), timerList);
        recyclerView.setAdapter(timerAdapter);
    }

    @Override
    public void bindListeners() {
        // The title view acts as the cancel action rather than a plain heading.
        titleView.setText(AppHelper.appContext.getString(R.string.clock_close));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored value of 0 matches no row's type, so no timer row will bind as selected
                // after cancelling.
                KeyValueStore.putFloat("player_clock", 0.0F);
                VoicePlayer.getInstance().setPauseTimer(0);
                SleepTimerDialog.this.dismiss();
            }
        });

        closeView.setText(AppHelper.appContext.getString(R.string.app_close));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SleepTimerDialog.this.dismiss();
            }
        });
    }

    /**
     * Binds each timer choice to a row of item_player_setting and handles its tap.
     */
    private class TimerAdapter extends SuperAdapter<SettingModel> {
        public TimerAdapter(Context context, List<SettingModel> items) {
            super(context, items, R.layout.item_player_setting);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int position, final SettingModel item) {
            final TextView tvName = holder.findViewById(R.id.tv_player_setting_name);
            tvName.setText(item.getName());
            // A row is selected only when the stored float equals its type exactly; with nothing
            // stored, the default 0 is used.
            tvName.setSelected(KeyValueStore.getFloatOrDefault("player_clock", 0.0F) == item.getType());
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored value is written before the rebind so the tapped row binds as
                    // selected.
                    KeyValueStore.putFloat("player_clock", item.getType());
                    TimerAdapter.this.notifyDataSetChanged();

                    // The player receives the type multiplied by 60, so a type of 15 would pass
                    // 900. The dialog then closes.
                    VoicePlayer.getInstance().setPauseTimer(item.getType() * 60);
                    SleepTimerDialog.this.dismiss();
                }
            });
        }
    }
}
