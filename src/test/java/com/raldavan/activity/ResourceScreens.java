package com.raldavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.voice.CollectionInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the resource screens' tests: catalogue records as the app receives them, and every text of a view tree. */
final class ResourceScreens {
    private ResourceScreens() {
    }

    /** The data of a stand-in server answer (path and query on the server). */
    static <T> T fetch(AppDriver driver, String pathAndQuery, Class<T> type) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new URL(driver.server.baseUrl() + "/" + pathAndQuery).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(new Gson().fromJson(in, JsonObject.class).get("data"), type);
        }
    }

    /** An issue as the server's issueInfoList hands it to the app. */
    static IssueInfo issue(AppDriver driver, int resourceType, String issueId) throws IOException {
        return fetch(driver, "resource/issueInfoList?instanceId=17483&resourceType=" + resourceType + "&issueIds=" + issueId, IssueInfo[].class)[0];
    }

    static CollectionInfo album(AppDriver driver, int albumId) throws IOException {
        return fetch(driver, "voice/album/info?instanceId=17483&album_id=" + albumId, CollectionInfo.class);
    }

    /** Every non-empty text of the visible views under the view, on screen or scrolled away. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
