package com.obvanex.mahua.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
    final ImageCache owner;

    /**
     * The limit i is in the same units that bitmapSize returns, so it is a byte budget, not an
     * entry count.
     */
    BitmapLruCache(ImageCache imageCache, int i) {
        super(i);
        this.owner = imageCache;
    }

    @Override
    protected void entryRemoved(boolean z, Object obj, Object obj2, Object obj3) {
        onEntryRemoved(z, (String) obj, (Bitmap) obj2, (Bitmap) obj3);
    }

    /**
     * Hook that does nothing here; entryRemoved routes every eviction or replacement through it
     * with typed arguments.
     */
    protected void onEntryRemoved(boolean z, String str, Bitmap bitmap, Bitmap bitmap2) {
    }

    @Override
    public int sizeOf(Object obj, Object obj2) {
        return bitmapSize((String) obj, (Bitmap) obj2);
    }

    /**
     * Counts pixel memory in bytes. For example, 400 bytes per row × 50 rows = 20000.
     */
    public int bitmapSize(String str, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
