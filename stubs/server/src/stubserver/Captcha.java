// Stand-in server for the app's remote API hosts: draws the digits of an image captcha (uc/vccaptcha).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Renders digits with a built-in 5x7 dot font (no system fonts needed) into a PNG and returns it
 * Base64-encoded, the form the app decodes with android.util.Base64.
 */
final class Captcha {
    private static final String[] GLYPHS = {
            "01110100011001110101110011000101110", // 0
            "00100011000010000100001000010001110", // 1
            "01110100010000100010001000100011111", // 2
            "11111000100010000010000011000101110", // 3
            "00010001100101010010111110001000010", // 4
            "11111100001111000001000011000101110", // 5
            "00110010001000011110100011000101110", // 6
            "11111000010001000100010000100001000", // 7
            "01110100011000101110100011000101110", // 8
            "01110100011000101111000010001001100", // 9
    };
    private static final int SCALE = 4;

    private Captcha() {
    }

    static String png(String digits) {
        int width = digits.length() * 7 * SCALE + 2 * SCALE;
        int height = 9 * SCALE + 2 * SCALE;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeding the noise with the digits' hash gives the same image for the same digits every
        // time, including the speckle and each digit's vertical offset.
        Random noise = new Random(digits.hashCode());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                img.setRGB(x, y, noise.nextInt(8) == 0 ? 0xd0d0d0 : 0xf4f4f4);
            }
        }
        for (int d = 0; d < digits.length(); d++) {
            String glyph = GLYPHS[digits.charAt(d) - '0'];
            int left = SCALE * 2 + d * 7 * SCALE;
            int top = SCALE * 2 + noise.nextInt(SCALE);
            for (int i = 0; i < 35; i++) {
                if (glyph.charAt(i) == '1') {
                    fill(img, left + (i % 5) * SCALE, top + (i / 5) * SCALE, 0x1a3a7a);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void fill(BufferedImage img, int x0, int y0, int rgb) {
        for (int x = x0; x < x0 + SCALE && x < img.getWidth(); x++) {
            for (int y = y0; y < y0 + SCALE && y < img.getHeight(); y++) {
                img.setRGB(x, y, rgb);
            }
        }
    }
}
