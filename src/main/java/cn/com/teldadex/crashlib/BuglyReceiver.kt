/*
 * Handles one custom broadcast action that can run a push check and post up to two report
 * attachments: a recent log bounded by a time range, and a custom file. Each step is driven by its
 * own intent extra and runs on its own, so one broadcast can trigger any combination of them.
 * Broadcasts with any other action are ignored.
 */
package cn.com.teldadex.crashlib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.File
import push.PushChecker
import report.ReportAttachment
import report.ReportConfig
import report.Reporter

class BuglyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive")

        if (intent.action == ACTION_BUGLY_PUSH) {
            // Missing extras read as false or 0L, which the checks below treat as absent.
            val runPush = intent.getBooleanExtra(KEY_CHECK_PUSH, false)
            val extraTimeStart = intent.getLongExtra(KEY_TIME_START, 0L)
            val extraTimeEnd = intent.getLongExtra(KEY_TIME_END, 0L)
            val extraFile = intent.getStringExtra(KEY_FILE)

            if (runPush) {
                Log.d(TAG, "Received bugly broadcast with push status: $runPush")
                try {
                    // prepare runs before check, and a throw from either lands in the catch.
                    PushChecker.prepare()
                    PushChecker.check()
                } catch (e: Throwable) {
                    // Only swallowed when debugging is explicitly off
                    if (ReportConfig.isDebug != false) throw e
                    e.printStackTrace()
                }
            }
            // Both bounds must be nonzero. A range with one end missing, such as start 1000 and
            // end 0, is only logged as missing.
            if (extraTimeStart != 0L && extraTimeEnd != 0L) {
                Log.d(
                    TAG,
                    "Received bugly broadcast with extraTime: $extraTimeStart-$extraTimeEnd"
                )
                val attachment = ReportAttachment("recentLog")
                attachment.startTime = extraTimeStart
                attachment.endTime = extraTimeEnd
                Reporter.postAttachment(attachment)
            } else {
                Log.w(TAG, "Received bugly broadcast with no extraTime")
            }

            // The path must name an existing file; a missing or stale path is only logged.
            if (extraFile != null && File(extraFile).exists()) {
                Log.d(TAG, "Received bugly broadcast with extraFile: $extraFile")
                val attachment = ReportAttachment("customFile")
                val paths = listOf(extraFile)
                // If the new attachment already has extra paths, this throws IllegalStateException
                // and nothing is posted.
                check(attachment.extraPaths == null) { "setExtraPaths or setExtraFiles already called" }
                attachment.extraPaths = paths
                Reporter.postAttachment(attachment)
            } else {
                Log.w(TAG, "Received bugly broadcast with no extraFile")
            }
        }
    }

    companion object {
        private val TAG = BuglyReceiver::class.java.simpleName
        private const val ACTION_BUGLY_PUSH = "cn.com.teldadex.ACTION_BUGlY_PUSH"
        private const val KEY_CHECK_PUSH = "extra_check_push"
        private const val KEY_TIME_START = "extra_time_start"
        private const val KEY_TIME_END = "extra_time_end"
        private const val KEY_FILE = "extra_file"
    }
}
