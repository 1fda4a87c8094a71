package cn.com.teldadex;

import android.content.Context;

import androidx.annotation.NonNull;

import app.interceptor.HeaderInterceptor;

import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.cache.i_2;
import com.bumptech.glide.load.engine.cache.l_2;
import com.bumptech.glide.m_2;
import com.raldavan.config.AppHelper;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Image loader module: memory and disk cache sizes and an OkHttp based network loader.
 */
public final class MyGlideModule extends com.bumptech.glide.module.a_2 {
    @Override
    public void a(Context context, g_2 builder) {
        // Two separate calculators: one built with 2.0F sizes the cache passed to builder.m, and
        // one built with 3.0F sizes the bitmap_recycle object passed to builder.d.
        l_2 memoryCalculator = new l_2.a_2(context)
                .g(2.0F)
                .a();
        builder.m(new i_2(memoryCalculator.d()));
        l_2 build = new l_2.a_2(context).d(3.0F).a();
        builder.d(new com.bumptech.glide.load.engine.bitmap_recycle.l_2(build.b()));
        // The long literal keeps the product from overflowing int. 10 × 1024³ = 10,737,418,240
        // bytes (10 GiB), which is above Integer.MAX_VALUE of 2,147,483,647.
        builder.h(new com.bumptech.glide.load.engine.cache.d_2(AppHelper.getImageDir(), 10L * 1024 * 1024 * 1024));
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void b(@NonNull Context context, @NonNull f_2 glide, @NonNull m_2 registry) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HeaderInterceptor())
                .build();
        registry.y(com.bumptech.glide.load.model.g_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.b_2.a_2(client));
    }
}
