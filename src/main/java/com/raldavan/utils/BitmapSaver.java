/*
 * Loads an image URL through GlideHelper as a Bitmap, encodes it as JPEG at quality 100, and
 * writes the bytes to dir/filename. The write happens later, inside the Glide target callback, so
 * saveImageFromUrl returns before the file exists. A failed write is only printed as a stack
 * trace.
 */
package com.raldavan.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.teldadex.GlideHelper;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {
    private final Context context; // 上下文

    // 构造方法
    public BitmapSaver(Context context)
    {
        // Keeps the application context rather than the caller's, so the pending Glide request
        // does not hold on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext ();
    }


    public void saveFile(String dir, String filename, byte[] bytes) throws Exception {
        // The path is joined with a plain "/", so dir must already exist; createNewFile is skipped
        // for an existing file, and FileOutputStream then overwrites its contents.
        String path = dir+"/"+filename;
        File file = new File(path);
        if(!file.exists()){
            file.createNewFile();
        }
        FileOutputStream stream = new FileOutputStream(path);
        try {
            stream.write(bytes);
        } finally {
            stream.close();
        }
    }

    public void saveImageFromUrl(final String dir, final String filename, String urlPath) {

        GlideHelper.with(context).asBitmap().load(urlPath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent areas of the bitmap are not kept in
                // the saved file.
                resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                try {
                    saveFile(dir , filename, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
