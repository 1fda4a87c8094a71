package imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

import cn.com.teldadex.GlideHelper;
import cn.com.teldadex.ImageRequestBuilder;

/**
 * Loads an image (url or local file) into an ImageView through Glide, with a placeholder and an
 * error image. type shapes the picture: 1 centre-crop, 2 fit-centre, 3 circle, other values as
 * the image is.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView imageView, String url, int placeholder, int error, int type) {
        into(GlideHelper.with(context).load(url), imageView, placeholder, error, type);
    }

    public void loadImage(Context context, ImageView imageView, File file, int placeholder, int error, int type) {
        into(GlideHelper.with(context).load(file), imageView, placeholder, error, type);
    }

    private static void into(ImageRequestBuilder<?> request, ImageView imageView, int placeholder, int error, int type) {
        request = request.placeholder(placeholder).error(error);
        if (type == 1) {
            request = request.centerCrop();
        } else if (type == 2) {
            request = request.fitCenter();
        } else if (type == 3) {
            request = request.circleCrop();
        }
        request.into(imageView);
    }
}
