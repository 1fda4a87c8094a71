// Stand-in for the crash-reporting SDK's uploader (report.Reporter), a service that cannot be
// reached here: attachments are logged, not sent.
package report;

import android.util.Log;

public final class Reporter {
    private static final String TAG = "Reporter";

    private Reporter() {
    }

    public static void postAttachment(ReportAttachment attachment) {
        Log.i(TAG, "attachment not sent (no crash service here): " + attachment);
    }
}
