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

    public ImageResizer(Context context, int i, int i2) {
        setSize(i, i2);
    }

    public ImageResizer(Context context, int i) {
        setSquareSize(i);
    }

    public void setSize(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    public void setSquareSize(int i) {
        setSize(i, i);
    }

    /**
     * Round-trips through lossless PNG bytes so the same sampled decode path applies. This costs a
     * full encode plus a decode.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int i, int i2) {
        return decodeSampledBytes(toPngBytes(bitmap), i, i2);
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * A zero target means no bound on that side. A nonzero target below the ImageLimits minimum is
     * raised to that minimum before sampling.
     */
    public static Bitmap decodeSampledBytes(byte[] bArr, int i, int i2) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (i != 0 && i < ImageLimits.minWidth) {
            i = ImageLimits.minWidth;
        }
        if (i2 != 0 && i2 < ImageLimits.minHeight) {
            i2 = ImageLimits.minHeight;
        }
        // With no bounds at all, the image decodes at full size.
        if (i2 == 0 && i == 0) {
            options.inSampleSize = 1;
        } else {
            // The bounds-only pass fills outWidth/outHeight without allocating pixels. The flag
            // must be cleared below, or the second decode also returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
            options.inSampleSize = calculateSampleSize(options, i, i2);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
    }

    /**
     * Same steps as decodeSampledBytes; i is the resource id and i2/i3 are the targets.
     */
    public static Bitmap decodeSampledResource(Resources resources, int i, int i2, int i3) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (i2 != 0 && i2 < ImageLimits.minWidth) {
            i2 = ImageLimits.minWidth;
        }
        if (i3 != 0 && i3 < ImageLimits.minHeight) {
            i3 = ImageLimits.minHeight;
        }
        if (i3 == 0 && i2 == 0) {
            options.inSampleSize = 1;
        } else {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, i, options);
            options.inSampleSize = calculateSampleSize(options, i2, i3);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, i, options);
    }

    /**
     * Both the synchronized modifier and the block take the class monitor, so file decodes run one
     * at a time.
     */
    public static synchronized Bitmap decodeSampledFile(String str, int i, int i2) {
        Bitmap decodeFile;
        synchronized (ImageResizer.class) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (i != 0 && i < ImageLimits.minWidth) {
                i = ImageLimits.minWidth;
            }
            if (i2 != 0 && i2 < ImageLimits.minHeight) {
                i2 = ImageLimits.minHeight;
            }
            if (i2 == 0 && i == 0) {
                options.inSampleSize = 1;
            } else {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str, options);
                options.inSampleSize = calculateSampleSize(options, i, i2);
            }
            options.inJustDecodeBounds = false;
            decodeFile = BitmapFactory.decodeFile(str, options);
        }
        return decodeFile;
    }

    /**
     * Starts from the larger of the two floor ratios, then raises the factor until the sampled
     * pixel count is at most 1.5× the target area. For example, 1000×1000 to 400×400 gives floor
     * 2; 1e6/4 = 250000 > 240000, so the factor becomes 3. A source within both bounds keeps 1.
     * The decoder may round a non-power-of-two factor down.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int i, int i2) {
        int i3 = options.outHeight;
        int i4 = options.outWidth;
        int i5 = 1;
        // A zero target is unbounded on that side, so it takes the source's own size there.
        if (i == 0) {
            i = i4;
        }
        if (i2 == 0) {
            i2 = i3;
        }
        if (i3 > i2 || i4 > i) {
            int floor = (int) Math.floor((float) i3 / i2);
            int floor2 = (int) Math.floor((float) i4 / i);
            if (floor > floor2) {
                i5 = floor;
            } else {
                i5 = floor2;
            }
            float f = (float) (i4 * i3);
            float f2 = ((float) (i * i2)) * 1.5f;
            while (f / ((float) (i5 * i5)) > f2) {
                i5++;
            }
        }
        Log.i("ImageResizer", "src w:" + i4 + " h:" + i3 + "dst w:" + i + " h:" + i2 + " sample:" + i5);
        return i5;
    }
}
