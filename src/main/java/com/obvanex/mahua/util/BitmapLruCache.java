package com.obvanex.mahua.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
    final ImageCache owner;

    /**
     * The limit maxSize is in the same units that bitmapSize returns, so it is a byte budget, not an
     * entry count.
     */
    BitmapLruCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
        this.owner = imageCache;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    /**
     * Hook that does nothing here; entryRemoved routes every eviction or replacement through it
     * with typed arguments.
     */
    protected void onEntryRemoved(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap) {
    }

    @Override
    public int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    /**
     * Counts pixel memory in bytes. For example, 400 bytes per row × 50 rows = 20000.
     */
    public int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
