// Stand-in for the crash-reporting SDK's attachment (minified as androidx.compose.animation.core.a2_2
// in crashlib's BuglyReceiver; its real name is not known): a named attachment that carries either
// a time range of recent logs or a list of file paths.
package report;

import java.util.List;

public class ReportAttachment {
    public final String name;
    /** Start and end of the log time range, in ms. */
    public long startTime;
    public long endTime;
    /** Files to attach; set once. */
    public List<String> extraPaths;

    public ReportAttachment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ReportAttachment{" + name + ", " + startTime + "-" + endTime + ", " + extraPaths + "}";
    }
}
