/*
 * Glide request manager whose builders are ImageRequestBuilder instances and whose stored request
 * options are kept as CacheRequestOptions. as() creates each builder directly and passes this
 * manager to it. The other factory and load methods cast whatever the superclass returns, which
 * holds because the superclass builds its requests through as(). Options that arrive at
 * setRequestOptions are wrapped when they are of another type.
 */
package cn.com.teldadex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {

  /**
   * Stores the options as {@link CacheRequestOptions}, converting them when they are of another type.
   */
  @Override
  protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
    // Options of the right type are stored as is, without a copy.
    if (requestOptions instanceof CacheRequestOptions){
      super.setRequestOptions(requestOptions);
    }else {
      // Any other RequestOptions is copied into a new CacheRequestOptions through apply, so its
      // settings are kept.
      super.setRequestOptions(new CacheRequestOptions().apply(requestOptions));
    }
  }

  public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    // All arguments go straight to the superclass, which handles the lifecycle and the tree node.
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * 覆盖{@link RequestManager#applyDefaultRequestOptions(RequestOptions)}.
   * <P>返回值的ImageRequestManager</P>
   */
  @Override
  @NonNull
  public ImageRequestManager applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // The superclass returns this manager, so the cast narrows the type without changing the
    // object.
    return (ImageRequestManager) super
        .applyDefaultRequestOptions(requestOptions);
  }

  /**
   * 覆盖{@link RequestManager#setDefaultRequestOptions(RequestOptions)}.
   * <P>返回值的ImageRequestManager</P>
   */
  @Override
  @NonNull
  public ImageRequestManager setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // In Glide this goes through setRequestOptions, so the override above converts the new
    // defaults.
    return (ImageRequestManager) super.setDefaultRequestOptions(requestOptions);
  }


  @NonNull
  @CheckResult
  @Override
  public <ResourceType> ImageRequestBuilder<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Creates the builder for any resource class. asBitmap, asDrawable, asFile, asGif and the load
    // methods reach this through the superclass.
    return new ImageRequestBuilder<>(glide, this, resourceClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Bitmap> asBitmap() {
    // The superclass calls as(Bitmap.class) and applies its bitmap decode options. The cast holds
    // because as() is overridden here.
    return (ImageRequestBuilder<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> asDrawable() {
    return (ImageRequestBuilder<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<File> asFile() {
    return (ImageRequestBuilder<File>) super.asFile();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<GifDrawable> asGif() {
    return (ImageRequestBuilder<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<File> download(@Nullable Object model) {
    // Builds a File request through the superclass and loads the model into it. The cast follows
    // the same rule as asBitmap.
    return (ImageRequestBuilder<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<File> downloadOnly() {
    return (ImageRequestBuilder<File>) super.downloadOnly();
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable String string) {
    // Each load overload starts a Drawable request through asDrawable and then loads the model, so
    // the result is an ImageRequestBuilder<Drawable>.
    return (ImageRequestBuilder<Drawable>) super.load(string);
  }

  @CheckResult
  @Deprecated
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable URL url) {
    // Deprecated like the superclass overload. The URL is forwarded unchanged.
    return (ImageRequestBuilder<Drawable>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    return (ImageRequestBuilder<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return (ImageRequestBuilder<Drawable>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return (ImageRequestBuilder<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable File file) {
    return (ImageRequestBuilder<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
    return (ImageRequestBuilder<Drawable>) super.load(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
    // Catch-all overload for any model, cast the same way as the others.
    return (ImageRequestBuilder<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public ImageRequestBuilder<Drawable> load(@Nullable byte[] model) {
    return (ImageRequestBuilder<Drawable>) super.load(model);
  }

}
