/*
 * Forwards each call to the matching static method of the image loader's Glide class. The with
 * overloads cast the request manager Glide returns to ImageRequestManager; the cast holds only
 * when the loader is set up to create that type, and otherwise throws ClassCastException.
 */
package cn.com.teldadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points of the image loader, returning the app's request manager type.
 */
public final class GlideHelper {

    private GlideHelper() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Null when no cache directory can be obtained, so callers have to check before use.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String key) {
        // The key names a subdirectory inside the cache directory.
        return Glide.getPhotoCacheDir(context, key);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context,
        @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }
    @Deprecated
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide){
        Glide.init(glide);
    }
    @SuppressWarnings({"unused"})
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Releases the shared loader, so a later call creates a fresh one.
        Glide.tearDown();
    }
    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        // Requests from this manager follow the activity's lifecycle, pausing and clearing with
        // it.
        return (ImageRequestManager) Glide.with(activity);
    }
    @NonNull
    @Deprecated
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // An application context gives a manager tied to the app's lifetime, while an activity
        // context is treated like the activity overloads.
        return (ImageRequestManager) Glide.with(context);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull View view) {
        // The view is used to find its hosting fragment or activity, whose lifecycle then applies.
        return (ImageRequestManager) Glide.with(view);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
