package com.raldavan.voice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.R;

import com.raldavan.AppDriver;
import com.raldavan.fragment.BookStoreContainerV5Fragment;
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
        return openMagazine(driver, 502, 3);
    }

    /** Opens the magazine album from the shelf and waits for its units. */
    static Activity openMagazine(AppDriver driver, int albumId, int count) throws ClassNotFoundException {
        AudioInfo album = new AudioInfo();
        album.setAlbum_type(1);
        BaseExtraInfo extra = new BaseExtraInfo();
        extra.setAlbum_id(albumId);
        album.setExtra(extra);
        Activity screen = driver.start(new Intent(driver.app, MagazineInfoActivity.class)
                .putExtra("catalog_detail_issueinfo_moedl", album));
        RecyclerView units = screen.findViewById(R.id.rlv_news);
        AppDriver.waitFor(() -> units.getAdapter().getItemCount() == count, "the album's units");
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

    /** Signs in, sends the store page's bridge the message, as the page's script does, and brings up the screen it opens. */
    static Activity bridge(AppDriver driver, String message) throws Exception {
        Activity home = driver.home("13800000001", "abc123");
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof BookStoreContainerV5Fragment) {
                ((BookStoreContainerV5Fragment) f).send(message);
            }
        }
        return driver.next();
    }

    /** Taps the text view that shows the text, under root (or the nearest parent that takes the tap). */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View view = root;
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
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
