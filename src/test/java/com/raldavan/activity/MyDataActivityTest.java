/*
 * Drives the profile screen under Robolectric against the local server that each test's fresh
 * AppDriver owns, checking both the screen and the user record that server stores. The first test
 * edits the name, picks a birthday on the wheel dialog and toggles gender through the popup,
 * saving after each change. The second sends the upload SDK's host to that server through a
 * temporary ProxySelector and feeds the screen a camera result. The third opens the screen with a
 * task extra and no task.
 */
package com.raldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.teldadex.R;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.raldavan.AppDriver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile screen: name, gender and birthday (date picker) saved through uc/resetUserInfo; the head image uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {
    /**
     * Recreated in setUp and closed in tearDown, so no server state or started activity carries
     * over between tests.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Pre-order walk that adds the view before its children, so views come out in layout order;
     * the wheels are found in year, month, day order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void nameBirthdayAndGenderAreSaved() throws Exception {
        Activity data = ForgetPasswordActivityTest.myData(driver, "13800000001");
        AppDriver.type(data, R.id.myself_data_nickname_et, "新名字");
        AppDriver.tap(data, R.id.myself_data_birthday_layout);
        List<View> picker = new ArrayList<>();
        // Searches the decor view of the dialog the birthday tap opened, since the picker's wheels
        // and its OK button are not in the activity's own hierarchy.
        collect(AppDriver.dialog().getWindow().getDecorView(), picker);
        List<WheelView> wheels = new ArrayList<>();
        for (View v : picker) {
            if (v instanceof WheelView) {
                wheels.add((WheelView) v);
            }
        }
        wheels.get(0).setCurrentItem(1988 - 1890);
        wheels.get(1).setCurrentItem(4);
        wheels.get(2).setCurrentItem(2);
        for (View v : picker) {
            // Clicks every TextView whose text is "OK", which is how the picker's confirm button
            // is reached without knowing its id.
            if (v instanceof TextView && "OK".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        AppDriver.idle();
        assertEquals("1988-05-03", ((TextView) data.findViewById(R.id.myself_data_birthday_et)).getText().toString());
        AppDriver.tap(data, R.id.btn_resetdata_confirm);
        AppDriver.waitFor(() -> "修改成功".equals(AppDriver.toast()), "the save");
        JsonObject user = driver.server.store().userByPhone("13800000001", 86);
        assertEquals("新名字", user.get("userName").getAsString());
        assertEquals("1988-05-03", user.get("birthday").getAsString());
        // The record's sex is 1 before any gender tap, so a save that only changes the name and
        // birthday must send the existing value back.
        assertEquals("an untouched gender stays", 1, user.get("sex").getAsInt());

        AppDriver.tap(data, R.id.myself_data_gender_layout);
        shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.gender_man).performClick();
        AppDriver.idle();
        assertEquals("男", ((TextView) data.findViewById(R.id.myself_data_gender_tv)).getText().toString());
        AppDriver.tap(data, R.id.btn_resetdata_confirm);
        AppDriver.waitFor(() -> user.get("sex").getAsInt() == 0, "the new gender on the server");

        // tapping the checked box unchecks it and the other gender is saved as shown
        int[][] taps = {{R.id.gender_man, 1}, {R.id.gender_women, 0}};
        // Each row is the radio button to tap and the sex value expected afterwards; the expected
        // screen text follows the mapping seen above, 0 for one gender label and 1 for the other.
        for (int[] tap : taps) {
            AppDriver.tap(data, R.id.myself_data_gender_layout);
            shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(tap[0]).performClick();
            AppDriver.idle();
            assertEquals(tap[1] == 1 ? "女" : "男", ((TextView) data.findViewById(R.id.myself_data_gender_tv)).getText().toString());
            AppDriver.tap(data, R.id.btn_resetdata_confirm);
            AppDriver.waitFor(() -> user.get("sex").getAsInt() == tap[1], "the shown gender on the server");
        }
        // a device's back and the task callback close the screen through finish(); Robolectric's back skips it
        data.finish();
        // Calls finish() directly and checks that the opener would receive result code 1.
        assertEquals("the result the opener gets", 1, shadowOf(data).getResultCode());
    }

    /** The camera writes its photo; the storage SDK's upload host is reached through a proxy at the stand-in server. */
    @Test
    public void headImageUploadsWithTheUploadToken() throws Exception {
        // Kept so the finally block can restore it; ProxySelector.setDefault is JVM-wide and would
        // otherwise leak into later tests.
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only hosts ending in qiniup.com go to an HTTP proxy at the test server's port;
                // every other URI, including the app's own API calls, connects directly.
                return uri.getHost().endsWith("qiniup.com") ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", driver.server.port())))
                        : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Activity data = ForgetPasswordActivityTest.myData(driver, "13800000001");
            AppDriver.tap(data, R.id.myself_data_headimg_tv);
            ((AlertDialog) AppDriver.dialog()).getListView().performItemClick(null, 0, 0);
            // Choosing the dialog's first item must start an activity for result; its intent
            // carries the output Uri the camera would write to.
            Intent camera = shadowOf(data).getNextStartedActivityForResult().intent;
            // the camera writes where the file provider's cache path points
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Strips the leading "/cache/" from the Uri path, so a path of "/cache/x.jpg" writes
            // the PNG to getCacheDir()/x.jpg, where the screen expects the photo.
            Files.copy(Paths.get("stubs/server/data/files/ad_startup_1.png"),
                    new File(driver.app.getCacheDir(), output.getPath().substring("/cache/".length())).toPath());
            // The result carries no data intent, so the screen has to read the photo from the
            // output path it chose.
            shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
            JsonObject user = driver.server.store().userByPhone("13800000001", 86);
            AppDriver.waitFor(() -> user.get("photo").getAsString().length() > 0, "the new head image on the server");
            // The stored photo must be a URL under the server's avatar folder, which shows the
            // upload reached the test server.
            assertTrue(user.get("photo").getAsString().startsWith(driver.server.baseUrl() + "/files/avatar/1001/"));
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    /** Opened for a task that is not handed in, the screen says the step failed. */
    @Test
    public void openedWithoutItsTaskSaysTheStepFailed() throws Exception {
        driver.signIn("13800000001", "abc123");
        // Signs in first so the failure comes from the missing task and not from the missing
        // session.
        driver.start(new Intent(driver.app, MyDataActivity.class).putExtra("from", "task"));
        AppDriver.waitFor(() -> "操作失败，请重试".equals(AppDriver.toast()), "the failure notice");
    }
}
