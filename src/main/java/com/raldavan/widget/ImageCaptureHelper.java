package com.raldavan.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.com.teldadex.R;

import java.io.File;

/**
 * Takes a photo with the system camera into a given file. The host activity passes its
 * onActivityResult on; a photo that arrived is handed to the CaptureCallback, a cancelled capture
 * leaves no result.
 */
public class ImageCaptureHelper {

    public interface CaptureCallback {
        void onError(String message);

        void onResult(File file);
    }

    private static final int REQUEST_CAPTURE = 0x1101;

    private File outputFile;
    private CaptureCallback callback;
    private long previousModified;

    public void takePhoto(Activity activity, String path, CaptureCallback callback) {
        this.callback = callback;
        this.outputFile = new File(path);
        this.previousModified = outputFile.lastModified();
        File dir = outputFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            // The camera app writes through a content uri of the app's file provider.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".myprovider", outputFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            // No camera app, no camera permission, or a path outside the provider's folders.
            e.printStackTrace();
            callback.onError(activity.getString(R.string.str_camera_open_fail));
        }
    }

    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE || callback == null || outputFile == null) {
            return;
        }
        if (outputFile.exists() && outputFile.length() > 0
                && outputFile.lastModified() != previousModified) {
            callback.onResult(outputFile);
        }
    }
}
