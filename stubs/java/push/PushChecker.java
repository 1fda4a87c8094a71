// Stand-in for the crash-reporting SDK's push check (push.PushChecker), a service that cannot run
// here: prepare and check only log that they ran; nothing is fetched or pushed.
package push;

import android.util.Log;

public final class PushChecker {
    private static final String TAG = "PushChecker";
    private static boolean prepared;

    private PushChecker() {
    }

    public static void prepare() {
        prepared = true;
        Log.d(TAG, "prepare");
    }

    public static void check() {
        Log.d(TAG, "check (prepared=" + prepared + "): no push service here");
    }
}
