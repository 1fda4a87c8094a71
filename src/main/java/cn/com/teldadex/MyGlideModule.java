package cn.com.teldadex;

import android.content.Context;

import androidx.annotation.NonNull;

import app.interceptor.HeaderInterceptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.Registry;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Image loader module: memory and disk cache sizes and an OkHttp based network loader.
 */
public final class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Two separate calculators: one built with 2.0F sizes the cache passed to builder.setMemoryCache, and
        // one built with 3.0F sizes the bitmap_recycle object passed to builder.setBitmapPool.
        MemorySizeCalculator memoryCalculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2.0F)
                .build();
        builder.setMemoryCache(new LruResourceCache(memoryCalculator.getMemoryCacheSize()));
        MemorySizeCalculator build = new MemorySizeCalculator.Builder(context).setBitmapPoolScreens(3.0F).build();
        builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(build.getBitmapPoolSize()));
        // The long literal keeps the product from overflowing int. 10 × 1024³ = 10,737,418,240
        // bytes (10 GiB), which is above Integer.MAX_VALUE of 2,147,483,647.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(AppHelper.getImageDir(), 10L * 1024 * 1024 * 1024));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder()
                // image hosts move with the app's server setting, like the API hosts
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(RetrofitManager.resolve(chain.request().url().toString())).build()))
                .addNetworkInterceptor(new HeaderInterceptor())
                .build();
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
    }
}
