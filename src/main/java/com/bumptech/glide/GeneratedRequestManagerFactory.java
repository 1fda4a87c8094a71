/*
 * Glide calls this factory when it needs a request manager for a lifecycle, and it returns the
 * app's own subclass, so the request managers built through it are ImageRequestManager instances.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.com.teldadex.ImageRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Builds the app's {@link ImageRequestManager}, so GlideHelper.with(...) may cast Glide.with(...).
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  @NonNull
  public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    // All four arguments pass unchanged to the subclass constructor.
    return new ImageRequestManager(glide, lifecycle, treeNode, context);
  }
}
