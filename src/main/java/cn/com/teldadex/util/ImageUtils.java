package cn.com.teldadex.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collection;

/**
 * 通用方法
 */
public class ImageUtils {

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        // Resources.getSystem() carries the system display metrics, not the app's, so the
        // drawable's density comes from there.
        return createBitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        return TypedValue.applyDimension(unit, value, metrics);

    }

    /**
     * Util method for decode a Base64-encoded String to a
     * Bitmap.
     *
     * @param base64String Base64-encoded String
     * @return decoded Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        try {
            // A malformed Base64 string makes decode throw, and bytes that are not an image make
            // decodeByteArray return null; both end in a null result.
            byte[] rawImageBytes = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(rawImageBytes, 0, rawImageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets a color between two colors, using linear interpolation
     *
     * @param fraction The fraction from the starting to the ending color
     * @param start    Color at the start of the interpolation
     * @param end      Color at the end of the interpolation
     * @return The interpolated color
     */
    public static int interpolateColor(float fraction, int start, int end) {
        // Channels are interpolated separately and truncated toward zero: fraction 0.5 from
        // 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F. A fraction outside 0 to 1 can push a channel
        // out of 0..255 and spill into its neighbour.
        int startA = (start >> 24) & 0xff;
        int startR = (start >> 16) & 0xff;
        int startG = (start >> 8) & 0xff;
        int startB = start & 0xff;

        int endA = (end >> 24) & 0xff;
        int endR = (end >> 16) & 0xff;
        int endG = (end >> 8) & 0xff;
        int endB = end & 0xff;

        return (startA + (int) (fraction * (endA - startA))) << 24
                | (startR + (int) (fraction * (endR - startR))) << 16
                | (startG + (int) (fraction * (endG - startG))) << 8
                | (startB + (int) (fraction * (endB - startB)));
    }

    /**
     * Format number using this pattern
     */
    public static String formatNumber(double number, String pattern,
                                      RoundingMode roundingMode) {
        // An invalid pattern makes the DecimalFormat constructor throw IllegalArgumentException.
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(roundingMode);
        return format.format(number);
    }

    /**
     * 获取文件的父目录路径
     */
    public static String getParentPath(File file) {
        // Returns null when the path has no parent component, such as a bare file name.
        return file.getParent();
    }

    public static String getParentOfPath(String path) {
        return getParentPath(new File(path));
    }

    public static String sha256Hex(InputStream is)
            throws NoSuchAlgorithmException, IOException {
        // The stream is closed here even when reading fails, so the caller hands over ownership of
        // it.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : messageDigest.digest())
                builder.append(String.format("%02x", b & 0xff));
            return builder.toString();
        } finally {
            if (is != null)
                is.close();
        }
    }

    /**
     * 获取View的快照Bitmap
     *
     * @return Bitmap根据View的宽、高以ARGB_4444的格式生成的bitmap
     */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out has zero width or height, which makes createBitmap
        // throw. ARGB_4444 uses two bytes per pixel.
        Bitmap captureBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(captureBitmap);
        view.draw(canvas);
        return captureBitmap;
    }

    public static boolean hasFlag(final int set, final int flag) {
        // True when any bit of flag is set, not only when all of them are.
        return (set & flag) != 0;
    }

    public static boolean isBlank(final CharSequence text) {
        // getTrimmedLength ignores characters up to and including the space, so tabs or newlines
        // alone count as blank; null is blank too.
        return TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0;
    }

    public static boolean isEmptyCollection(final Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isEmptyArray(final T[] arr) {
        return arr == null || arr.length == 0;
    }

    public static
    @ColorInt
    int parseColorOr(final String colorRgb, @ColorInt final int def) {
        // Blank input returns def without reaching parseColor. An unknown name or bad hex makes
        // parseColor throw, which also yields def.
        if (isBlank(colorRgb))
            return def;
        try {
            return Color.parseColor(colorRgb);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public static Double parseDouble(final String number) {
        return parseDoubleOr(number, null);
    }

    public static Double parseDoubleOr(final String number, final Double def) {
        try {
            // A null string makes Double.parseDouble throw NullPointerException, which this catch
            // also covers, so null input yields def.
            return Double.parseDouble(number);
        } catch (final NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    public static Float parseFloat(final String number) {
        return parseFloatOr(number, null);
    }

    public static Float parseFloatOr(final String number, final Float def) {
        try {
            // A null string makes Float.parseFloat throw NullPointerException, which this catch
            // also covers, so null input yields def.
            return Float.parseFloat(number);
        } catch (final NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    public static Integer parseInt(final String number) {
        return parseIntOr(number, null);
    }

    public static Integer parseIntOr(final String number, final Integer def) {
        try {
            // Integer.parseInt reports null as NumberFormatException, so null input yields def.
            return Integer.parseInt(number);
        } catch (final NumberFormatException e) {
            return def;
        }
    }

    public static Long parseLong(final String number) {
        return parseLongOr(number, null);
    }

    public static Long parseLongOr(final String number, final Long def) {
        try {
            return Long.parseLong(number);
        } catch (final NumberFormatException e) {
            return def;
        }
    }

    public static float toPixels(final int unit, final float size, final DisplayMetrics metrics) {

        final int TYPE_PX = 0;
        final int TYPE_DP = 1;
        final int TYPE_SP = 2;
        final int TYPE_PT = 3;
        final int TYPE_IN = 4;
        final int TYPE_MM = 5;
        // Unit codes follow the TypedValue COMPLEX_UNIT_* numbering, and any other code gives 0.
        // The DP case multiplies, so 48 at density 3.0 gives 144.
        switch (unit) {
            case TYPE_MM:
                return size * metrics.xdpi * 0.03937008f;
            case TYPE_PX:
                return size;
            case TYPE_DP:
                return size * metrics.density;
            case TYPE_SP:
                return size * metrics.scaledDensity;
            case TYPE_PT:
                return size * metrics.xdpi * (1.0f / 72);

            case TYPE_IN:
                return size * metrics.xdpi;
            default:
                return 0;
        }
    }

    /**
     * 从Drawable对象中获取Bitmap对象，如果Drawable就是BitmapDrawable对象则直接返回；
     * 其他的Drawable对象，则使用目标宽(drawable.getIntrinsicWidth())、高(
     * drawable.getIntrinsicHeight() )创建空的可绘制的Bitmap，画布为该Bitmap， 交由Drawable进行绘制，最后返回绘制结果
     *
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap then throws.
        return drawableToBitmapSized(drawable, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
    }

    /**
     * 从Drawable对象中获取指定大小(width, height)的Bitmap对象，如果Drawable就是BitmapDrawable对象则直接返回；
     * 其他的Drawable对象，则使用目标宽(width)、高(height) 创建空的可绘制的Bitmap， 交由Drawable进行绘制，最后返回绘制结果
     *
     * @return Bitmap
     */
    public static Bitmap drawableToBitmapSized(Drawable drawable, int width,
                                               int height) {
        return drawToBitmap(drawable, width, height, null);
    }

    /**
     * Returns a Bitmap representation of the drawable with desired width/height.
     * Use config to specify the configuration to convert to.
     */
    public static Bitmap drawToBitmap(Drawable drawable, int width, int height,
                                      Bitmap.Config config) {
        // With a null or matching config the drawable's own Bitmap instance is returned, ignoring
        // width and height, so recycling the result also affects the drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bm = bitmapDrawable.getBitmap();
            if (config != null && config != bm.getConfig()) {
                return Bitmap.createScaledBitmap(bm.copy(config, false), width, height, true);
            } else
                return bm;
        }
        if (config == null) {
            // Opaque drawables need no alpha, so RGB_565 uses two bytes per pixel instead of four.
            if (drawable.getOpacity() == PixelFormat.OPAQUE)
                config = Bitmap.Config.RGB_565;
            else
                config = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // The original bounds are restored after drawing, so the drawable is not left sized to the
        // bitmap.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * Converts a bitmap into a Base64-encoded data-URI.
     *
     * @param bitmap The bitmap that should be converted
     * @return null if there is a problem while converting the bitmap
     */
    public static String bitmapToDataUri(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compress and write to the output stream
        boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                outputStream);

        // compress returns false on failure, and the method then returns null. PNG is lossless, so
        // the quality 100 has no effect.
        if (result) {
            String pre = "data:image/png;base64,";
            // Base64.NO_WRAP keeps the encoding on one line, so no line breaks end up inside
            // the URI.
            String res = Base64.encodeToString(outputStream.toByteArray(),
                    Base64.NO_WRAP);
            return String.format("%s%s", pre, res);
        }

        return null;
    }

    public static Drawable createBitmapDrawable(Resources res, Bitmap bitmap) {
        return new BitmapDrawable(res, bitmap);
    }
}
