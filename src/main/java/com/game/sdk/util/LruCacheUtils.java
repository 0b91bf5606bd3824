/*
 * In-memory bitmap cache keyed by url, shared through one lazily created instance and measured in
 * kilobytes.
 */
package com.game.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存(按url), 占用最大可用内存的 1/8
 */
public class LruCacheUtils {

    private static LruCacheUtils instance;
    private final LruCache<String, Bitmap> mMemoryCache;

    private LruCacheUtils() {
        // The budget in KB is an eighth of the heap limit, e.g. a 256 MB limit gives 262144 / 8 =
        // 32768 KB. A 1080x1920 ARGB_8888 bitmap counts as 8100 KB, so about four fit before the
        // least recently used is evicted.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized LruCacheUtils getInstance() {
        if (instance == null) {
            instance = new LruCacheUtils();
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept, not replaced. A null key or bitmap is ignored.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        return mMemoryCache.get(key);
    }
}
