/*
 * Runs when the provider is created during app start-up. Every query, insert, delete, update and
 * getType call does nothing and returns null or 0.
 */
package cn.com.teldadex.crashlib

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import report.ReportInitializer

/**
 * CrashProvider: initializes crash reporting with the app id and key from the
 * manifest meta-data when the provider is created.
 */
internal class CrashProvider : ContentProvider() {
    /**
     * Returns false only when there is no context or the id or key is missing. Any exception
     * inside runCatching is dropped, and true is still returned.
     */
    override fun onCreate(): Boolean {
        context?.let {
            runCatching {
                val packageManager = it.packageManager
                val packageInfo = packageManager.getPackageInfo(it.packageName, 0)
                val app = packageManager.getApplicationInfo(
                    it.packageName,
                    PackageManager.GET_META_DATA
                )
                // A manifest without meta-data leaves metaData null, and the resulting exception
                // is swallowed by runCatching.
                val appId = app.metaData.getString("CRASH_APP_ID")
                val appKey = app.metaData.getString("CRASH_APP_KEY")
                // runCatching's block is inline, so this return leaves onCreate itself with false
                // and skips initialization.
                if (appId.isNullOrEmpty() || appKey.isNullOrEmpty()) return false
                val versionName = packageInfo.versionName ?: "unknown"
                // longVersionCode exists from API 28 (P); older releases fall back to the int
                // versionCode.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    packageInfo.versionCode.toString()
                }
                ReportInitializer(12).init(it, appId, appKey, versionName, versionCode)
            }
            return true
        }
        return false
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
