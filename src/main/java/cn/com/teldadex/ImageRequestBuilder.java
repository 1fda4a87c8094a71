/*
 * Wraps Glide's request builder so that each option method of this class leaves the builder's
 * requestOptions field holding a CacheRequestOptions. It also keeps load, thumbnail, listener,
 * error, transition, apply and clone returning this subclass so that chains keep going. Every
 * option method has the same two branches. If the options from getMutableOptions() are already
 * CacheRequestOptions, the setter runs on them. Otherwise a new CacheRequestOptions is filled from
 * the current requestOptions and then given the setter. Both branches store the setter's result
 * back into requestOptions and return this same builder, so chained calls act on one options
 * object in the order they are written.
 */
package cn.com.teldadex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose option methods keep the request options as {@link CacheRequestOptions},
 * converting the current options first when they are of another type.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

  /**
   * Package-private. ImageRequestManager.as creates builders through this constructor and passes
   * itself as the request manager.
   */
  ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Builds a builder for another transcode class from an existing one. getDownloadOnlyRequest uses
   * it to derive a File builder from this builder.
   */
  ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
      @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * The load overloads only narrow the return type. The superclass records the model and returns
   * the same builder, so the unchecked cast back to this class holds.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(string);
  }

  /**
   * Deprecated like the superclass overload it forwards to. The URL, null included, is passed on
   * unchanged.
   */
  @CheckResult
  @Deprecated
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable URL url) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(url);
  }

  /**
   * A bitmap model goes straight to the superclass. Nothing is copied or checked here.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(file);
  }

  /**
   * The Integer may be a raw or a drawable resource id, as the annotations say. A null Integer is
   * forwarded as is.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  /**
   * Catch-all overload for models that have no dedicated load method. The superclass picks how to
   * load them.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * A byte array model is handed to the superclass as is. This method makes no copy.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean isSkip){
    // The instanceof test guards the cast. Casting a plain RequestOptions to CacheRequestOptions
    // would throw ClassCastException.
    if (getMutableOptions() instanceof CacheRequestOptions){
      // The setter's return value is stored rather than dropped, because the options method may
      // hand back a different instance than the one it was called on (see autoClone).
      requestOptions = ((CacheRequestOptions) getMutableOptions()).skipMemoryCache(isSkip);
      return this;
    }
    // Conversion path. apply copies the current options into the new CacheRequestOptions before
    // the setter runs, so earlier settings such as a placeholder or a disk cache strategy carry
    // over instead of being lost. The other option methods below convert the same way.
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).skipMemoryCache(isSkip);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> centerCrop(){
    // centerCrop, centerInside, fitCenter and circleCrop differ only in which options method they
    // call.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).centerCrop();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).centerCrop();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> centerInside(){
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).centerInside();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).centerInside();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> fitCenter(){
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).fitCenter();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).fitCenter();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> circleCrop(){
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).circleCrop();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).circleCrop();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation){
    // Takes a bitmap transformation only. For other resource types use the Class-typed overload,
    // and for several bitmap transformations in one call use transforms.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).transform(transformation);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).transform(transformation);
    return this;
  }

  /**
   * Forwards to transform(Class, Transformation) on the options; optionalTransform below calls the
   * options' own optionalTransform instead.
   */
  @NonNull
  @CheckResult
  public <T> ImageRequestBuilder<TranscodeType> transform(@NonNull Class<T> clazz,@NonNull Transformation<T> transformation){
    // The class and the transformation share the type parameter T, so the compiler rejects a pair
    // whose types do not match.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).transform(clazz,transformation);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).transform(clazz,transformation);
    return this;
  }

  /**
   * Forwards to placeholder(int); placeholderResource below does the same.
   */
  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> placeholder(int resourceId){
    // resourceId goes through unchecked. This overload has no @DrawableRes annotation, so lint
    // will not flag a non-drawable id passed here.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).placeholder(resourceId);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).placeholder(resourceId);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> override(int width, int height){
    // Asks for a fixed load size in place of the target's measured size. The values are forwarded
    // width first: override(200, 100) passes 200 as the width and 100 as the height.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).override(width, height);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).override(width, height);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> placeholderResource(@DrawableRes int resourceId){
    // Carries @DrawableRes, so lint checks that callers pass a drawable id.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).placeholder(resourceId);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).placeholder(resourceId);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable){
    // The drawable may be null and is forwarded as is. Whatever a null placeholder means is left
    // to the options.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).placeholder(drawable);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).placeholder(drawable);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority){
    // Non-null by annotation and forwarded unchanged.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).priority(priority);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).priority(priority);
    return this;
  }

  @NonNull
  @CheckResult
  public <T> ImageRequestBuilder<TranscodeType> set(@NonNull Option<T> option, @NonNull T t){
    // General setter for any Glide Option. The type parameter ties the value's type to the
    // option's, so a value of the wrong type does not compile.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).set(option,t);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).set(option,t);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> signature(@NonNull Key key){
    // The key is forwarded unchanged. In Glide the signature is part of the cache key, so changing
    // it keeps a newer image from being served from an older cache entry.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).signature(key);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).signature(key);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy){
    // Non-null by annotation and forwarded unchanged.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).diskCacheStrategy(diskCacheStrategy);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0f, to = 1.0f) float sizeMultiplier){
    // @FloatRange marks 0 to 1 as the accepted range. This method does no range check of its own,
    // so any check happens in the options method.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).sizeMultiplier(sizeMultiplier);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean status){
    // With true, Glide serves the load only from its caches and fails it when nothing is cached.
    // The flag reaches the options unchanged.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).onlyRetrieveFromCache(status);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).onlyRetrieveFromCache(status);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme){
    // A null theme is allowed and forwarded. The options use it for theme-dependent resources.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).theme(theme);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).theme(theme);
    return this;
  }


  /**
   * Unlike the option setters, the thumbnail, listener, apply and transition overrides do not
   * touch requestOptions here. They delegate to the superclass and only cast the returned builder
   * back to this type.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * A null thumbnail request is passed through. The thumbnail builder itself does not have to be
   * an ImageRequestBuilder.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  /**
   * Adds to any listeners already set, whereas listener at the end of the class replaces them.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener){
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.addListener(listener);
  }

  @SafeVarargs
  @NonNull
  @CheckResult
  @Override
  public final ImageRequestBuilder<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
  }

  /**
   * Merges the given options in the superclass. getDownloadOnlyRequest relies on this override so
   * that its result keeps the ImageRequestBuilder type.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int interval){
    // @IntRange(from = 0) rules out negative values for lint. Glide reads this timeout in
    // milliseconds for its HTTP loads.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).timeout(interval);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).timeout(interval);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> dontTransform(){
    // In Glide this removes the transformations set by earlier calls such as centerCrop. Order
    // therefore matters: a transform call made after dontTransform adds a transformation again.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).dontTransform();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).dontTransform();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation){
    // Unlike transform, an optional transformation is skipped for resource types it cannot be
    // applied to, instead of failing the load.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).optionalTransform(transformation);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).optionalTransform(transformation);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> dontAnimate(){
    // Takes no argument and goes through the same two branches as dontTransform.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions)getMutableOptions()).dontAnimate();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).dontAnimate();
    return this;
  }

  @NonNull
  @CheckResult
  public <T> ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<T> resourceType, @NonNull Transformation<T> transformation){
    // Class-typed optional form. resourceType and transformation share T, so the pair must agree
    // at compile time.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).optionalTransform(resourceType, transformation);
      return this;
    }
    requestOptions =  new CacheRequestOptions().apply(this.requestOptions).optionalTransform(resourceType, transformation);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> disallowHardwareConfig(){
    // Keeps Glide from decoding this request into hardware bitmaps.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).disallowHardwareConfig();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).disallowHardwareConfig();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations){
    // All the given bitmap transformations reach the options in one call, in the array order the
    // caller passed.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).transforms(transformations);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).transforms(transformations);
    return this;
  }

  /**
   * The cast relies on the superclass copy keeping this runtime class. In Glide the copy gets its
   * own options, so later option calls on it leave this builder alone.
   */
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> clone() {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * The transition options are stored by the superclass. Only the return type is narrowed here.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
    // Sets the resource class to decode into. It takes Class<?>, so any class compiles here,
    // unlike the typed transform methods.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).decode(resourceClass);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions)
        .decode(resourceClass);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean status){
    // The flag is forwarded unchanged. With true, Glide runs this load on its animation executor.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).useAnimationPool(status);
      return this;
    }
    requestOptions =  new CacheRequestOptions().apply(this.requestOptions).useAnimationPool(status);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> optionalCenterCrop(){
    // Optional counterpart of centerCrop. optionalFitCenter and optionalCircleCrop below follow
    // the same pattern with their own options method.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).optionalCenterCrop();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).optionalCenterCrop();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useDefault){
    // The boolean reaches the options unchanged. True selects Glide's unlimited source executor
    // for this load.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(useDefault);
      return this;
    }
    requestOptions =  new CacheRequestOptions().apply(this.requestOptions).useUnlimitedSourceGeneratorsPool(useDefault);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> optionalFitCenter(){
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).optionalFitCenter();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).optionalFitCenter();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> optionalCircleCrop(){
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).optionalCircleCrop();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).optionalCircleCrop();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy){
    // Non-null by annotation and forwarded unchanged.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).downsample(downsampleStrategy);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).downsample(downsampleStrategy);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat compressFormat){
    // Compress format Glide uses when it writes transformed bitmaps. It is paired with
    // encodeQuality below.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).encodeFormat(compressFormat);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).encodeFormat(compressFormat);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0,to = 100) int quality){
    // @IntRange marks 0 to 100 as valid. For example, 90 asks for quality 90 out of 100 when the
    // format is lossy.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).encodeQuality(quality);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).encodeQuality(quality);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId){
    // In Glide a fallback is shown when the model is null, while error covers a load that fails.
    // Both int forms take drawable ids.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).fallback(resourceId);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).fallback(resourceId);
    return this;
  }

  /**
   * A null drawable is passed on to fallback unchanged, just as for error
   * below.
   */
  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable){
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).fallback(drawable);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).fallback(drawable);
    return this;
  }

  @NonNull
  @Override
  public ImageRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorRequestBuilder) {
    // Takes a whole request to start when this one fails, rather than a single image. The
    // superclass stores it, and the result is cast back like the load overloads.
    return (ImageRequestBuilder<TranscodeType>) super.error(errorRequestBuilder);
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> error(@DrawableRes int resourceId){
    // Drawable id shown when the load fails. It is forwarded through the usual two branches.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).error(resourceId);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).error(resourceId);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> error(@Nullable Drawable drawable){
    // A null drawable is forwarded unchanged.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).error(drawable);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).error(drawable);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> autoClone(){
    // In Glide this locks the options and makes later setters act on a copy. Because every branch
    // here stores the setter's return value, those copies replace requestOptions instead of being
    // lost.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).autoClone();
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).autoClone();
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> format(@NonNull DecodeFormat decodeFormat){
    // Non-null by annotation. Chooses the preferred bitmap format for decoding.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions) getMutableOptions()).format(decodeFormat);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).format(decodeFormat);
    return this;
  }

  @NonNull
  @CheckResult
  public ImageRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTime){
    // Glide reads this time in microseconds to pick which video frame to decode. @IntRange rules
    // out negative values.
    if (getMutableOptions() instanceof CacheRequestOptions){
      requestOptions = ((CacheRequestOptions)getMutableOptions()).frame(frameTime);
      return this;
    }
    requestOptions = new CacheRequestOptions().apply(this.requestOptions).frame(frameTime);
    return this;
  }

  @NonNull
  @CheckResult
  @Override
  protected ImageRequestBuilder<File> getDownloadOnlyRequest() {
    // The new File builder takes this builder's state, and DOWNLOAD_ONLY_OPTIONS are then merged
    // through apply, so download-only requests stay ImageRequestBuilder.
    return new ImageRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * Replaces any listeners set before, unlike addListener, which adds to them.
   */
  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
    //noinspection unchecked
    return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

}
