package com.raldavan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import cn.com.teldadex.R;

import com.raldavan.activity.FirstBootActivity;
import com.raldavan.activity.HomeActivity;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in server, points the app at it, launches the
 * manifest's launcher activity in Robolectric and prints what the screen shows, saving a PNG under
 * target/. With -Dstart.agree=true it agrees to the consent dialog and goes on to Home, showing
 * each screen on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        try (AppDriver driver = new AppDriver()) {
            Activity screen = show(driver.launch());
            if (!Boolean.getBoolean("start.agree")) {
                return;
            }
            Dialog consent = AppDriver.dialog();
            if (consent != null) {
                consent.findViewById(R.id.btn_agree).performClick();
                screen = show(driver.next());
            }
            if (screen instanceof FirstBootActivity) {
                ViewPager pages = screen.findViewById(R.id.vp_first);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                AppDriver.idle();
                show(screen);
                pages.findViewById(R.id.bt_ok).performClick();
                screen = show(driver.next());
            }
            while (!(screen instanceof HomeActivity)) {
                screen = show(driver.next());
            }
        }
    }

    private Activity show(Activity activity) throws Exception {
        // let the screen's opening transition finish, as a user would see it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = AppDriver.dialog();
        File png = new File("target/start-" + (++shots) + ".png");
        AppDriver.screenshot(activity, png);
        System.out.println("=== screen " + shots + ": " + activity.getClass().getName()
                + (dialog != null ? " with dialog " + dialog.getClass().getName() : ""));
        for (String text : AppDriver.visibleTexts(activity)) {
            System.out.println("    " + text);
        }
        System.out.println("    (picture: " + png.getPath() + ")");
        return activity;
    }
}
