// Stand-in for the crash-reporting SDK's settings (report.ReportConfig): only the debug flag,
// unset (null) until someone sets it.
package report;

public final class ReportConfig {
    public static Boolean isDebug;

    private ReportConfig() {
    }
}
