// Stand-in for the crash-reporting SDK's uploader (report.Reporter), a service that cannot be
// reached here: crash reports and attachments are logged and kept in memory, not sent.
package report;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Reporter {
    private static final String TAG = "Reporter";
    /** What would have been sent, oldest first: crash reports and attachments. */
    public static final List<Object> posted = new ArrayList<>();

    private Reporter() {
    }

    public static void postAttachment(ReportAttachment attachment) {
        Log.i(TAG, "attachment not sent (no crash service here): " + attachment);
        posted.add(attachment);
    }

    /** A crash report stored by an earlier run. */
    public static void postReport(String report) {
        Log.i(TAG, "crash report not sent (no crash service here): " + report);
        posted.add(report);
    }
}
