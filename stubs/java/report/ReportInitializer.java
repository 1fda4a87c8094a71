// Stand-in for the crash-reporting SDK's initializer (minified as androidx.profileinstaller.b_2 in
// CrashProvider; its real name is not known). The crash service cannot be reached here: init hands
// the reports that an earlier run stored to the Reporter stand-in, then records each uncaught
// exception of a thread as a report file under files/crash_reports before the previous handler runs.
package report;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReportInitializer {
    private static final String TAG = "ReportInitializer";
    private final int features;

    public ReportInitializer(int features) {
        this.features = features;
    }

    public void init(Context context, String appId, String appKey, String versionName, String versionCode) {
        Log.i(TAG, "crash reporting stand-in for " + context.getPackageName() + " app " + appId
                + " version " + versionName + " (" + versionCode + "), features " + features);
        File dir = new File(context.getFilesDir(), "crash_reports");
        File[] stored = dir.listFiles();
        if (stored != null) {
            for (File report : stored) {
                try {
                    Reporter.postReport(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
                    report.delete();
                } catch (IOException e) {
                    Log.w(TAG, "unreadable report " + report, e);
                }
            }
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                out.println("app " + appId + " " + versionName + " (" + versionCode + ") thread " + thread.getName());
                error.printStackTrace(out);
            } catch (IOException e) {
                Log.w(TAG, "report not stored", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
