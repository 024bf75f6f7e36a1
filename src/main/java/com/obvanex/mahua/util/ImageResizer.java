/*
 * Decodes bitmaps from bytes, resources or files at a reduced sample size, so the result comes
 * close to a requested width and height. Each decode clamps small non-zero targets up to the
 * ImageLimits minimums. It then reads only the image bounds, picks a sample size with
 * calculateSampleSize, and decodes the pixels in a second pass. Zero width and height together
 * skip the bounds pass and decode at full size. Instances only store a target size; the decoding
 * is done by the static methods.
 */
package com.obvanex.mahua.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageResizer {
    protected int height;
    protected int width;

    public ImageResizer(Context context, int width, int height) {
        setSize(width, height);
    }

    public ImageResizer(Context context, int size) {
        setSquareSize(size);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSquareSize(int size) {
        setSize(size, size);
    }

    /**
     * The bitmap is round-tripped through PNG bytes so it can use the same sampled decode as
     * encoded data. Sample sizes are whole numbers, so the result is shrunk by an integer factor,
     * not resized to exact dimensions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        return decodeSampledBytes(toPngBytes(bitmap), reqWidth, reqHeight);
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A zero target means no limit on that side, so it is left at zero rather than clamped.
        if (reqWidth != 0 && reqWidth < ImageLimits.minWidth) {
            reqWidth = ImageLimits.minWidth;
        }
        if (reqHeight != 0 && reqHeight < ImageLimits.minHeight) {
            reqHeight = ImageLimits.minHeight;
        }
        if (reqHeight == 0 && reqWidth == 0) {
            options.inSampleSize = 1;
        } else {
            // The bounds pass fills outWidth and outHeight without allocating pixels, and
            // calculateSampleSize needs those values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        }
        // This must be cleared before the second decode, or that decode would again read only the
        // bounds and return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Same steps as decodeSampledBytes; resId is the resource id, reqWidth/reqHeight the targets.
     */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth != 0 && reqWidth < ImageLimits.minWidth) {
            reqWidth = ImageLimits.minWidth;
        }
        if (reqHeight != 0 && reqHeight < ImageLimits.minHeight) {
            reqHeight = ImageLimits.minHeight;
        }
        if (reqHeight == 0 && reqWidth == 0) {
            options.inSampleSize = 1;
        } else {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Holds the class lock for the whole decode, so file decodes run one at a time across threads.
     */
    public static synchronized Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        synchronized (ImageResizer.class) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (reqWidth != 0 && reqWidth < ImageLimits.minWidth) {
                reqWidth = ImageLimits.minWidth;
            }
            if (reqHeight != 0 && reqHeight < ImageLimits.minHeight) {
                reqHeight = ImageLimits.minHeight;
            }
            if (reqHeight == 0 && reqWidth == 0) {
                options.inSampleSize = 1;
            } else {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    /**
     * Takes the larger of the two floor ratios, then raises it until the decoded pixel count is at
     * most 1.5 times the target area. Example: a 1000x1000 source with a 600x600 target has both
     * ratios floor(1.67)=1. Then 1,000,000 pixels exceed 540,000, so the size becomes 2, giving
     * 250,000 pixels, and the loop stops. A 2000x1000 source with a 400x300 target gets
     * max(5,3)=5, and 80,000 pixels is within the 180,000 cap.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        // A zero target is unbounded on that side, so it takes the source's own size there.
        if (reqWidth == 0) {
            reqWidth = width;
        }
        if (reqHeight == 0) {
            reqHeight = height;
        }
        // A source no larger than the target on both sides keeps sample size 1, so images are
        // never upscaled.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = (int) Math.floor((float) height / reqHeight);
            int widthRatio = (int) Math.floor((float) width / reqWidth);
            if (heightRatio > widthRatio) {
                sampleSize = heightRatio;
            } else {
                sampleSize = widthRatio;
            }
            float pixels = width * height;
            float maxPixels = (reqWidth * reqHeight) * 1.5f;
            while (pixels / (sampleSize * sampleSize) > maxPixels) {
                sampleSize++;
            }
        }
        Log.i("ImageResizer", "src w:" + width + " h:" + height + "dst w:" + reqWidth + " h:" + reqHeight + " sample:" + sampleSize);
        return sampleSize;
    }
}
