// Stand-in for the crash-reporting SDK's initializer (minified as androidx.profileinstaller.b_2 in
// CrashProvider; its real name is not known): init records the app's id, key and version and
// starts nothing, since the crash service cannot be reached here.
package report;

import android.content.Context;
import android.util.Log;

public class ReportInitializer {
    private static final String TAG = "ReportInitializer";
    private final int features;

    public ReportInitializer(int features) {
        this.features = features;
    }

    public void init(Context context, String appId, String appKey, String versionName, String versionCode) {
        Log.i(TAG, "crash reporting stand-in for " + context.getPackageName() + " app " + appId
                + " version " + versionName + " (" + versionCode + "), features " + features
                + ": nothing is reported");
    }
}
