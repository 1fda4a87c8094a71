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

import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;

import java.io.File;

/**
 * Static entry points of the image loader, returning the app's request manager type.
 */
public final class GlideHelper {

    /**
     * Static entry points only; the private constructor keeps the class from being instantiated.
     */
    private GlideHelper() {
    }

    @NonNull
    public static f_2 get(@NonNull Context context) {
        return f_2.d(context);
    }

    /**
     * May return null, so callers must check before using the directory.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return f_2.k(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String key) {
        return f_2.l(context, key);
    }

    /**
     * Test hooks: these pass straight through and are not meant for regular app code.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context,
        @NonNull g_2 builder) {
        f_2.p(context, builder);
    }
    @Deprecated
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(f_2 glide){
        f_2.q(glide);
    }
    @SuppressWarnings({"unused"})
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        f_2.x();
    }
    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        // The cast holds only if the returned manager is an ImageRequestManager. Any other type
        // throws ClassCastException here and in the overloads below.
        return (ImageRequestManager) f_2.B(activity);
    }
    @NonNull
    @Deprecated
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        // Deprecated. It takes the platform Fragment, unlike the androidx overload below.
        return (ImageRequestManager) f_2.C(fragment);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        return (ImageRequestManager) f_2.D(context);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull View view) {
        return (ImageRequestManager) f_2.E(view);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) f_2.F(fragment);
    }
    @NonNull
    public static ImageRequestManager with(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) f_2.G(activity);
    }
}
