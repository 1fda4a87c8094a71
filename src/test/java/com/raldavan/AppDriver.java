package com.raldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.InstanceModel;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.business.DownloadManager;
import com.raldavan.config.FusionField;
import com.raldavan.db.RaldavanDbHelper;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.queue.DialogQueueHolder;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.voice.notification.NotificationHelper;
import com.raldavan.voice.player.PlayService;
import com.raldavan.voice.player.VoicePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import recordcache.RecordManager;

import stubserver.StubServer;

/** Drives the app as a user would: starts the stand-in server, launches activities, follows navigation. */
public final class AppDriver implements AutoCloseable {
    private static final long TIMEOUT_MS = 15_000;

    public final StubServer server;
    public final Application app;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** A fresh stand-in server with its seed data; the app's hosts point at it; state a previous test left in static fields is cleared. */
    public AppDriver() {
        server = StubServer.start(0);
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.baseUrl());
        app = ApplicationProvider.getApplicationContext();
        FusionField.cleanInstance();
        FusionField.loginType = FusionField.LOGINTYPE_OUT;
        FusionField.lastBrowseResourceId = "0";
        dropProcessState();
    }

    /** A new test is a new app process: drop the shelf's record ids, the singletons that hold an earlier test's database, stores, downloads and file roots, and the dialog queue's threads. */
    private static void dropProcessState() {
        ReflectionHelpers.<SparseArray<?>>getStaticField(ShelfPresenter.class, "recordIdCache").clear();
        ReflectionHelpers.setStaticField(RaldavanDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // OkGo kept the last app as its context, its download table and OkDownload the last test's tasks
        ReflectionHelpers.setField(com.lzy.okgo.OkGo.getInstance(), "context", null);
        ReflectionHelpers.setStaticField(com.lzy.okgo.db.DownloadManager.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getField(com.lzy.okserver.OkDownload.getInstance(), "taskMap").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // its 1.5 s watchdog calls SystemClock.sleep in a loop, which would run Robolectric's clock on without end
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.toString(stack).contains("DialogQueueHolder$DialogQueue")) {
                thread.setUncaughtExceptionHandler((t, death) -> { });
                thread.stop();
            }
        });
        ReflectionHelpers.setStaticField(DialogQueueHolder.class, "instance", null);
        // a main-thread post of the last test's bus that its looper dropped would hold back every later one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty(RetrofitManager.SERVER_PROPERTY);
    }

    /** A session of an earlier run: the server's login answer, stored the way the app stores it. */
    public InstanceModel signIn(String phone, String password) throws IOException {
        URL url = new URL(server.baseUrl() + "/uc/login?phone=" + phone + "&password=" + password
                + "&productId=4&passwordType=1&phoneCode=86");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            InstanceModel session = new Gson().fromJson(new Gson().fromJson(in, JsonObject.class).get("data"), InstanceModel.class);
            FusionField.setInstance(session);
            FusionField.loginType = FusionField.LOGINTYPE_PERSON; // as SplashActivity sets it for a stored session
            return session;
        }
    }

    /** Signs in, starts the app as the launcher does (first-boot pages already seen) and brings up Home. */
    public Activity home(String phone, String password) throws Exception {
        KeyValueStore.setCanInit(true);
        KeyValueStore.putBoolean("no_first_boot", true);
        KeyValueStore.putBoolean("first_boot_has_tag", true);
        signIn(phone, password);
        launch();
        return next();
    }

    /** Taps the shown text (or the nearest parent that takes the tap), as a finger on it does. */
    public static void tapText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on " + activity + ": " + visibleTexts(activity));
        }
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Audio plays as on a device: bindService reaches the PlayService, created as the system would, and every source lasts ms. */
    public void audio(int ms) {
        ReflectionHelpers.setStaticField(VoicePlayer.class, "instance", null);
        ReflectionHelpers.setStaticField(VoicePlayer.class, "playService", null);
        ReflectionHelpers.setStaticField(VoicePlayer.class, "serviceBound", false);
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        VoicePlayer.init(app);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
    }

    /** The issue as the server's resource/issueInfoList gives it to Detail and the shelf. */
    public IssueInfo issue(int resourceType, String issueId) throws IOException {
        URL url = new URL(server.baseUrl() + "/resource/issueInfoList?instanceId=" + FusionField.getBaseInstanceID()
                + "&resourceType=" + resourceType + "&issueIds=" + issueId);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(new Gson().fromJson(in, JsonObject.class).getAsJsonArray("data").get(0), IssueInfo.class);
        }
    }

    /** Taps the view with the id on the activity's screen and lets the main looper run. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null && dialog() != null) {
            view = dialog().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        view.performClick();
        idle();
    }

    /** Types the text into the field with the id (on the screen or its dialog), as the keyboard would. */
    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        if (field == null && dialog() != null) {
            field = dialog().findViewById(id);
        }
        field.setText(text);
        idle();
    }

    /** Selects the tab at the index of the TabLayout with the id, as a tap on it does, and lets the pager settle. */
    public static void selectTab(Activity activity, int tabLayoutId, int index) {
        ((TabLayout) activity.findViewById(tabLayoutId)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a pager's smooth scroll moves on as the screen is drawn, which Robolectric's window does not do
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity (or its dialog) shows the text. */
    public static void waitForText(Activity activity, String text) {
        waitFor(() -> visibleTexts(activity).contains(text), "\"" + text + "\" on screen");
    }

    /** Starts the activity that the manifest's launcher intent names, as the launcher does. */
    public Activity launch() throws ClassNotFoundException {
        FusionField.loginType = FusionField.LOGINTYPE_OUT; // a cold start: SplashActivity decides it from the stored session
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Presses back on the screen; when it finishes, it is paused, stopped and destroyed as Android does. */
    public void back(Activity activity) {
        activity.onBackPressed();
        idle();
        if (activity.isFinishing()) {
            controllers.remove(activity).pause().stop().destroy();
            idle();
        }
    }

    /** The user goes to the home screen: the activity is paused and stopped, and the main looper runs. */
    public void home(Activity activity) {
        controllers.get(activity).pause().stop();
        idle();
    }

    /** Waits for the next activity the app starts and brings it up. */
    public Activity next() throws ClassNotFoundException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "an activity to start");
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** Like next(), for screens that move on by themselves: the clock runs on, up to the given time, while the app waits for replies. */
    public Activity nextWithin(Duration clock) throws ClassNotFoundException {
        long[] left = {clock.toMillis()};
        waitFor(() -> {
            if (shadowOf(app).peekNextStartedActivity() != null || left[0] <= 0) {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            left[0] -= 100;
            return false;
        }, "an activity to start within " + clock);
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** The dialog on screen now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies of the server arrive on other threads. */
    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a user sees: visible text views of the activity, then of the open dialog. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        collect(decor, texts, 0, 0, decor.getWidth() > 0 ? decor.getWidth() : 1080, decor.getHeight() > 0 ? decor.getHeight() : 1920);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts, 0, 0, 1080, 1920);
        }
        return texts;
    }

    /** Collects texts of views inside the screen of that width and height (the window's); x and y place the view on it (pages a pager holds off screen are left out). */
    private static void collect(View view, List<String> out, float x, float y, int width, int height) {
        if (view.getVisibility() != View.VISIBLE || x >= width || y >= height
                || (view.getWidth() > 0 && (x + view.getWidth() <= 0 || y + view.getHeight() <= 0))) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                collect(child, out, x + child.getLeft() + child.getTranslationX() - group.getScrollX(),
                        y + child.getTop() + child.getTranslationY() - group.getScrollY(), width, height);
            }
        }
    }

    /** Draws the activity (and the dialog over it) into a PNG, as on a 1080x1920 screen. */
    public static void screenshot(Activity activity, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, 1080, 1920);
        Dialog dialog = dialog();
        if (dialog != null) {
            canvas.drawARGB(0x66, 0, 0, 0);
            View decor = dialog.getWindow().getDecorView();
            int width = Math.min(decor.getWidth() > 0 ? decor.getWidth() : 1080, 1080);
            canvas.save();
            canvas.translate((1080 - width) / 2f, 1920 / 3f);
            draw(decor, canvas, width, 0);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
