package com.raldavan.voice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.raldavan.voice.player.VoicePlayer;

/** Steps the voice tests share: a magazine album opened as the shelf opens it, a row tapped. */
final class VoiceScreens {
    private VoiceScreens() {
    }

    /** Opens magazine album 502 from the shelf and waits for its three units. */
    static Activity openMagazine(AppDriver driver) throws ClassNotFoundException {
        AudioInfo album = new AudioInfo();
        album.setAlbum_type(1);
        BaseExtraInfo extra = new BaseExtraInfo();
        extra.setAlbum_id(502);
        album.setExtra(extra);
        Activity screen = driver.start(new Intent(driver.app, MagazineInfoActivity.class)
                .putExtra("catalog_detail_issueinfo_moedl", album));
        RecyclerView units = screen.findViewById(R.id.rlv_news);
        AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 3, "the album's three units");
        return screen;
    }

    /** The row of the unit at position, scrolled into view. */
    static View unitRow(Activity screen, int position) {
        RecyclerView units = screen.findViewById(R.id.rlv_news);
        units.scrollToPosition(position);
        AppDriver.idle();
        return units.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the magazine and plays the unit at position, as a user taps it. */
    static Activity play(AppDriver driver, int position) throws ClassNotFoundException {
        Activity screen = openMagazine(driver);
        unitRow(screen, position).performClick();
        AppDriver.waitFor(() -> VoicePlayer.getInstance().isPlaying(), "the unit to play");
        return screen;
    }

    /** Taps the text view that shows the text, under root. */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            AppDriver.idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
