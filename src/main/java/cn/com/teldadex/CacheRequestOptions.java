package cn.com.teldadex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.request.g_2;

/**
 * Request options returning this type from every setter; the argument-less factories share one locked instance each.
 */
public final class CacheRequestOptions extends g_2 implements Cloneable{

    /**
     * These six are filled lazily by their factories and then reused, so every caller after the
     * first gets the same object. Change a copy from clone(), not the shared one.
     */
    private static CacheRequestOptions cachedDontAnimate;
    private static CacheRequestOptions cachedCenterInside;
    private static CacheRequestOptions cachedFitCenter;
    private static CacheRequestOptions cachedCircleCrop;
    private static CacheRequestOptions cachedCenterCrop;
    private static CacheRequestOptions cachedDontTransform;

    @CheckResult
    @NonNull
    public static CacheRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        // Each factory that takes an argument starts from a fresh instance, so unlike the
        // argument-less ones its result is never shared between callers.
        return (new CacheRequestOptions()).t(format);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions qualityOf(@IntRange(
            from = 0L,
            to = 100L
    ) int value) {
        // The 0 to 100 range is a lint annotation only. Nothing here checks the value at run time,
        // so out-of-range numbers reach the superclass as given.
        return (new CacheRequestOptions()).v(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions placeholderOf(@DrawableRes int value) {
        return (new CacheRequestOptions()).x(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions placeholderOf(@Nullable Drawable value) {
        // A null Drawable is accepted and forwarded unchanged; what it means is left to the
        // superclass.
        return (new CacheRequestOptions()).y(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions dontAnimate() {
        if (cachedDontAnimate == null) {
            // Built once and finished with b() before it is stored. Later calls skip this branch
            // and return the stored object unchanged.
            cachedDontAnimate = (new CacheRequestOptions()).D().b();
        }

        return cachedDontAnimate;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions decodeFormatOf(@NonNull com.bumptech.glide.load.b_2 format) {
        return (new CacheRequestOptions()).F(format);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions frameTimeOf(@IntRange(
            from = 0L
    ) long value) {
        // The parameter is a long, so the value reaches H without being narrowed to int.
        return (new CacheRequestOptions()).H(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions dontTransform() {
        if (cachedDontTransform == null) {
            cachedDontTransform = (new CacheRequestOptions()).p().b();
        }

        return cachedDontTransform;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions centerCrop() {
        if (cachedCenterCrop == null) {
            cachedCenterCrop = (new CacheRequestOptions()).q().b();
        }

        return cachedCenterCrop;
    }

    @CheckResult
    @NonNull
    public static <T> CacheRequestOptions optionOf(@NonNull com.bumptech.glide.load.j_2<T> option, @NonNull T value) {
        // The type parameter ties value to the option's own type, so a mismatch fails to compile
        // instead of reaching the superclass.
        return (new CacheRequestOptions()).P0(option, value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions overrideOf(@IntRange(
            from = 0L
    ) int value) {
        // Takes a single int. The overload below takes width and height as two values, each
        // annotated as not negative.
        return (new CacheRequestOptions()).C0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions overrideOf(@IntRange(
            from = 0L
    ) int width, @IntRange(
            from = 0L
    ) int height) {
        return (new CacheRequestOptions()).D0(width, height);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions errorOf(@DrawableRes int value) {
        // Like placeholderOf, there is an int resource overload and a nullable Drawable overload.
        // @DrawableRes on the int is checked by lint only.
        return (new CacheRequestOptions()).G0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions errorOf(@Nullable Drawable value) {
        return (new CacheRequestOptions()).H0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions transformOf(@NonNull n_2<Bitmap> value) {
        return (new CacheRequestOptions()).Z0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions signatureOf(@NonNull l_2 signature) {
        return (new CacheRequestOptions()).K0(signature);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions fitCenter() {
        if (cachedFitCenter == null) {
            cachedFitCenter = (new CacheRequestOptions()).d().b();
        }

        return cachedFitCenter;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions centerInside() {
        if (cachedCenterInside == null) {
            cachedCenterInside = (new CacheRequestOptions()).f().b();
        }

        return cachedCenterInside;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions downsampleOf(@NonNull h_2 value) {
        return (new CacheRequestOptions()).Q0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions circleCrop() {
        if (cachedCircleCrop == null) {
            cachedCircleCrop = (new CacheRequestOptions()).h().b();
        }

        return cachedCircleCrop;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions sizeMultiplierOf(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float value) {
        // As with quality, the 0.0 to 1.0 range is only annotated and is not enforced here.
        return (new CacheRequestOptions()).S0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions skipMemoryOf(boolean skipMemoryCache) {
        return (new CacheRequestOptions()).U0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return (new CacheRequestOptions()).k(clazz);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions timeoutOf(@IntRange(
            from = 0L
    ) int value) {
        return (new CacheRequestOptions()).X0(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions diskCacheStrategyOf(@NonNull i_2 strategy) {
        return (new CacheRequestOptions()).n(strategy);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions downsampleOf(@NonNull com.bumptech.glide.load.resource.bitmap.n_2 value) {
        // This is the second downsampleOf overload. Java picks between them by the argument's
        // static type, so the two parameter types must stay distinct.
        return (new CacheRequestOptions()).r(value);
    }

    /**
     * Every override below narrows the superclass return type with a cast. The cast succeeds only
     * while the superclass returns an object of this runtime class; otherwise it throws
     * ClassCastException.
     */
    @NonNull
    @CheckResult
    public final CacheRequestOptions t(@NonNull Bitmap.CompressFormat format) {
        return (CacheRequestOptions)super.t(format);
    }

    @CheckResult
    @NonNull
    public final CacheRequestOptions v(@IntRange(
            from = 0L,
            to = 100L
    ) int value) {
        return (CacheRequestOptions)super.v(value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions x(@DrawableRes int resId) {
        return (CacheRequestOptions)super.x(resId);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions y(@Nullable Drawable drawable) {
        return (CacheRequestOptions)super.y(drawable);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions B(@DrawableRes int errorId) {
        return (CacheRequestOptions)super.B(errorId);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions C(@Nullable Drawable errorDrawable) {
        return (CacheRequestOptions)super.C(errorDrawable);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions D() {
        return (CacheRequestOptions)super.D();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions F(@NonNull com.bumptech.glide.load.b_2 decodeFormat) {
        return (CacheRequestOptions)super.F(decodeFormat);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions H(@IntRange(
            from = 0L
    ) long frameTimeMicros) {
        return (CacheRequestOptions)super.H(frameTimeMicros);
    }

    @NonNull
    public final CacheRequestOptions p0() {
        return (CacheRequestOptions)super.p0();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions s0(boolean isRequired) {
        return (CacheRequestOptions)super.s0(isRequired);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions u0() {
        return (CacheRequestOptions)super.u0();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions v0() {
        return (CacheRequestOptions)super.v0();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions w0() {
        return (CacheRequestOptions)super.w0();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions x0() {
        return (CacheRequestOptions)super.x0();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions z0(@NonNull n_2<Bitmap> transformation) {
        return (CacheRequestOptions)super.z0(transformation);
    }

    @NonNull
    @CheckResult
    public final <T> CacheRequestOptions B0(@NonNull Class<T> resourceClass, @NonNull n_2<T> transformation) {
        return (CacheRequestOptions)super.B0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions C0(int size) {
        return (CacheRequestOptions)super.C0(size);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions D0(int width, int height) {
        return (CacheRequestOptions)super.D0(width, height);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions G0(@DrawableRes int resId) {
        return (CacheRequestOptions)super.G0(resId);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions H0(@Nullable Drawable drawable) {
        return (CacheRequestOptions)super.H0(drawable);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions a(@NonNull g_2 options) {
        return (CacheRequestOptions)super.a(options);
    }

    @NonNull
    public final CacheRequestOptions b() {
        return (CacheRequestOptions)super.b();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions K0(@NonNull l_2 signature) {
        return (CacheRequestOptions)super.K0(signature);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions d() {
        return (CacheRequestOptions)super.d();
    }

    @NonNull
    @CheckResult
    public final <T> CacheRequestOptions P0(@NonNull com.bumptech.glide.load.j_2<T> option, @NonNull T value) {
        return (CacheRequestOptions)super.P0(option, value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions f() {
        return (CacheRequestOptions)super.f();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions Q0(@NonNull h_2 strategy) {
        return (CacheRequestOptions)super.Q0(strategy);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions h() {
        return (CacheRequestOptions)super.h();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions S0(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        return (CacheRequestOptions)super.S0(sizeMultiplier);
    }

    @CheckResult
    public final CacheRequestOptions clone() {
        return (CacheRequestOptions)super.clone();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions U0(boolean skipMemoryCache) {
        return (CacheRequestOptions)super.U0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions k(@NonNull Class<?> decodeClass) {
        return (CacheRequestOptions)super.k(decodeClass);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions W0(@Nullable Resources.Theme theme) {
        return (CacheRequestOptions)super.W0(theme);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions m() {
        return (CacheRequestOptions)super.m();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions X0(@IntRange(
            from = 0L
    ) int value) {
        return (CacheRequestOptions)super.X0(value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions n(@NonNull i_2 diskCacheStrategy) {
        return (CacheRequestOptions)super.n(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions Z0(@NonNull n_2<Bitmap> transformation) {
        return (CacheRequestOptions)super.Z0(transformation);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions p() {
        return (CacheRequestOptions)super.p();
    }

    @NonNull
    @CheckResult
    public final <T> CacheRequestOptions c1(@NonNull Class<T> request, @NonNull n_2<T> transformation) {
        return (CacheRequestOptions)super.c1(request, transformation);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions q() {
        return (CacheRequestOptions)super.q();
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final CacheRequestOptions e1(@NonNull n_2<Bitmap>... transformations) {
        return (CacheRequestOptions)super.e1(transformations);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions r(@NonNull com.bumptech.glide.load.resource.bitmap.n_2 strategy) {
        return (CacheRequestOptions)super.r(strategy);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions f1(boolean flag) {
        return (CacheRequestOptions)super.f1(flag);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions g1(boolean flag) {
        return (CacheRequestOptions)super.g1(flag);
    }
}
