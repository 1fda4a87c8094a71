/*
 * Subclasses the image loader's RequestOptions so chained calls keep returning
 * CacheRequestOptions: each instance override calls the superclass method and casts its result
 * back, and each static factory starts from a new object and applies one setting through those
 * overrides. The casts hold because the superclass returns either the same object or, once
 * autoClone is on, a clone of it, and cloning keeps the runtime class. The objects kept in the six
 * static fields are auto-cloning, so a setter called on one returns a modified copy and leaves the
 * shared object unchanged.
 */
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options returning this type from every setter; the argument-less factories share one locked instance each.
 */
public final class CacheRequestOptions extends RequestOptions implements Cloneable{

    /**
     * Each field is filled by its matching argument-less factory the first time it is called and
     * is not reassigned afterwards in this class.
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
        // Like every factory that takes an argument, this creates a fresh, unlocked object per
        // call, so callers can chain further setters on it directly.
        return (new CacheRequestOptions()).encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions qualityOf(@IntRange(
            from = 0L,
            to = 100L
    ) int value) {
        // For example qualityOf(80) gives new options whose encode quality is 80; the annotation
        // marks 0 to 100 as the accepted range.
        return (new CacheRequestOptions()).encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions placeholderOf(@DrawableRes int value) {
        // The placeholder is shown while the load runs; this overload takes a resource id and the
        // next one a Drawable object.
        return (new CacheRequestOptions()).placeholder(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions placeholderOf(@Nullable Drawable value) {
        return (new CacheRequestOptions()).placeholder(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions noAnimation() {
        if (cachedDontAnimate == null) {
            // Built once and finished with autoClone() before it is stored. Later calls skip this branch
            // and return the stored object unchanged.
            cachedDontAnimate = (new CacheRequestOptions()).dontAnimate().autoClone();
        }

        return cachedDontAnimate;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions decodeFormatOf(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        // Decode format governs the bitmap config used when reading images in, unlike
        // encodeFormatOf, which governs how bitmaps are compressed when written to the disk cache.
        return (new CacheRequestOptions()).format(format);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions frameTimeOf(@IntRange(
            from = 0L
    ) long value) {
        // The parameter is a long, so the value reaches frame without being narrowed to int.
        return (new CacheRequestOptions()).frame(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions noTransformation() {
        if (cachedDontTransform == null) {
            // Marks transformations as not allowed, which also keeps the loader from deriving one
            // from an ImageView's scale type.
            cachedDontTransform = (new CacheRequestOptions()).dontTransform().autoClone();
        }

        return cachedDontTransform;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions centerCropTransform() {
        if (cachedCenterCrop == null) {
            // Center crop scales until both sides cover the target and cuts off the overflow: a
            // 400x200 image into 100x100 is scaled by 0.5 to 200x100 and its middle 100x100 kept.
            cachedCenterCrop = (new CacheRequestOptions()).centerCrop().autoClone();
        }

        return cachedCenterCrop;
    }

    @CheckResult
    @NonNull
    public static <T> CacheRequestOptions optionOf(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        // The generic T ties the value's type to the option, so a value of the wrong type does not
        // compile.
        return (new CacheRequestOptions()).set(option, value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions overrideOf(@IntRange(
            from = 0L
    ) int value) {
        // One size is used for both width and height, so overrideOf(200) asks for the same size as
        // overrideOf(200, 200).
        return (new CacheRequestOptions()).override(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions overrideOf(@IntRange(
            from = 0L
    ) int width, @IntRange(
            from = 0L
    ) int height) {
        // Width and height replace the size the target would report, so the load does not wait for
        // a view to be measured.
        return (new CacheRequestOptions()).override(width, height);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions errorOf(@DrawableRes int value) {
        // The error image replaces the placeholder when the load fails.
        return (new CacheRequestOptions()).error(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions errorOf(@Nullable Drawable value) {
        return (new CacheRequestOptions()).error(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions transformOf(@NonNull Transformation<Bitmap> value) {
        // A required transformation: a resource type it cannot be applied to makes the load fail,
        // whereas the optional variants skip such types.
        return (new CacheRequestOptions()).transform(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions priorityOf(@NonNull Priority priority) {
        // Priority orders pending loads, so higher-priority requests are started before lower ones
        // that are waiting.
        return (new CacheRequestOptions()).priority(priority);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions fitCenterTransform() {
        if (cachedFitCenter == null) {
            // Fit center scales the whole image to fit inside the target keeping its aspect ratio:
            // 400x200 into 100x100 takes the smaller factor 0.25 and becomes 100x50.
            cachedFitCenter = (new CacheRequestOptions()).fitCenter().autoClone();
        }

        return cachedFitCenter;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions centerInsideTransform() {
        if (cachedCenterInside == null) {
            // Center inside only ever shrinks: 80x40 into 100x100 stays 80x40, while 400x200
            // becomes 100x50 as with fitCenter.
            cachedCenterInside = (new CacheRequestOptions()).centerInside().autoClone();
        }

        return cachedCenterInside;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions signatureOf(@NonNull Key value) {
        // The signature becomes part of the cache key, so changing it makes the same model load
        // anew instead of matching older cache entries.
        return (new CacheRequestOptions()).signature(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions circleCropTransform() {
        if (cachedCircleCrop == null) {
            // Circle crop center-crops to a square and masks it to a circle, leaving the corners
            // transparent.
            cachedCircleCrop = (new CacheRequestOptions()).circleCrop().autoClone();
        }

        return cachedCircleCrop;
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions sizeMultiplierOf(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float value) {
        // The multiplier scales the target size: 0.5F against a 200x100 target requests 100x50.
        return (new CacheRequestOptions()).sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions skipMemoryOf(boolean skipMemoryCache) {
        // Passing true bypasses the in-memory cache for this load; disk caching is set separately
        // through diskCacheStrategyOf.
        return (new CacheRequestOptions()).skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return (new CacheRequestOptions()).decode(clazz);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions timeoutOf(@IntRange(
            from = 0L
    ) int value) {
        return (new CacheRequestOptions()).timeout(value);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        // The strategy decides whether source data, the transformed resource, both or neither are
        // written to and read from the disk cache.
        return (new CacheRequestOptions()).diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static CacheRequestOptions downsampleOf(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy value) {
        // The strategy decides how far a large source is reduced while decoding to match the
        // requested size.
        return (new CacheRequestOptions()).downsample(value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // From here on each override only narrows the return type: the superclass method does the
        // work, including the lock and auto-clone handling, and the result is cast back.
        return (CacheRequestOptions)super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public final CacheRequestOptions encodeQuality(@IntRange(
            from = 0L,
            to = 100L
    ) int value) {
        return (CacheRequestOptions)super.encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions error(@DrawableRes int resId) {
        return (CacheRequestOptions)super.error(resId);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions error(@Nullable Drawable drawable) {
        return (CacheRequestOptions)super.error(drawable);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions fallback(@DrawableRes int errorId) {
        // The fallback is shown when the model is null; without one, a null model shows the error
        // image instead.
        return (CacheRequestOptions)super.fallback(errorId);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions fallback(@Nullable Drawable errorDrawable) {
        return (CacheRequestOptions)super.fallback(errorDrawable);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions fitCenter() {
        return (CacheRequestOptions)super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (CacheRequestOptions)super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions frame(@IntRange(
            from = 0L
    ) long frameTimeMicros) {
        // The time is in microseconds, so frame(1000000) picks the frame at the one second mark of
        // a video.
        return (CacheRequestOptions)super.frame(frameTimeMicros);
    }

    @NonNull
    public final CacheRequestOptions lock() {
        // No @CheckResult here because the same object comes back; once locked, the library
        // rejects further setters on it with an IllegalStateException.
        return (CacheRequestOptions)super.lock();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions onlyRetrieveFromCache(boolean isRequired) {
        // With true the load succeeds only from cached data and fails rather than fetching from
        // the source.
        return (CacheRequestOptions)super.onlyRetrieveFromCache(isRequired);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions optionalCenterCrop() {
        // The optional variants act like their plain counterparts but are skipped, rather than
        // failing the load, for resource types the transformation cannot handle.
        return (CacheRequestOptions)super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions optionalCenterInside() {
        return (CacheRequestOptions)super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions optionalCircleCrop() {
        return (CacheRequestOptions)super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions optionalFitCenter() {
        return (CacheRequestOptions)super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (CacheRequestOptions)super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public final <T> CacheRequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // The class argument pairs the transformation with the resource type it applies to, so one
        // options object can hold one transformation per type.
        return (CacheRequestOptions)super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions override(int size) {
        return (CacheRequestOptions)super.override(size);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions override(int width, int height) {
        return (CacheRequestOptions)super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions placeholder(@DrawableRes int resId) {
        return (CacheRequestOptions)super.placeholder(resId);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions placeholder(@Nullable Drawable drawable) {
        return (CacheRequestOptions)super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions apply(@NonNull RequestOptions options) {
        // Copies the settings that options has set onto this object; settings it leaves unset keep
        // their current value here.
        return (CacheRequestOptions)super.apply(options);
    }

    @NonNull
    public final CacheRequestOptions autoClone() {
        // Turns on clone-before-mutation and locks the object, which is how the cached factory
        // results stay unchanged while being handed to many callers.
        return (CacheRequestOptions)super.autoClone();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions priority(@NonNull Priority signature) {
        return (CacheRequestOptions)super.priority(signature);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions centerCrop() {
        return (CacheRequestOptions)super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final <T> CacheRequestOptions set(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (CacheRequestOptions)super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions centerInside() {
        return (CacheRequestOptions)super.centerInside();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions signature(@NonNull Key strategy) {
        return (CacheRequestOptions)super.signature(strategy);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions circleCrop() {
        return (CacheRequestOptions)super.circleCrop();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        return (CacheRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public final CacheRequestOptions clone() {
        // Returns an unlocked copy with auto-clone turned off, which is how to get a freely
        // mutable version of one of the cached objects.
        return (CacheRequestOptions)super.clone();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (CacheRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions decode(@NonNull Class<?> decodeClass) {
        return (CacheRequestOptions)super.decode(decodeClass);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used when resolving drawable resource ids such as the placeholder and error
        // ids.
        return (CacheRequestOptions)super.theme(theme);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps out of hardware memory, so their pixels can still be read or drawn
        // on software canvases.
        return (CacheRequestOptions)super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions timeout(@IntRange(
            from = 0L
    ) int value) {
        return (CacheRequestOptions)super.timeout(value);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (CacheRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (CacheRequestOptions)super.transform(transformation);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions dontAnimate() {
        // Turns off animation for animated images, so only a still frame is displayed.
        return (CacheRequestOptions)super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public final <T> CacheRequestOptions transform(@NonNull Class<T> request, @NonNull Transformation<T> transformation) {
        return (CacheRequestOptions)super.transform(request, transformation);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions dontTransform() {
        return (CacheRequestOptions)super.dontTransform();
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final CacheRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed only on final, static or private methods; the transformations
        // are applied one after another in the order given.
        return (CacheRequestOptions)super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (CacheRequestOptions)super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions useAnimationPool(boolean flag) {
        // With true, animated resources are decoded on the loader's animation thread pool.
        return (CacheRequestOptions)super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    public final CacheRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // With true, source loads use an unbounded thread pool instead of the bounded one.
        return (CacheRequestOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
