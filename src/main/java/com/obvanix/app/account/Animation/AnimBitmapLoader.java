/*
 * Decodes images from the app's assets into Bitmaps, optionally rescaled, and keeps them in one
 * shared LRU cache reached through the lazily created singleton. getBitmap checks the cache first.
 * On a miss it opens and decodes the asset, rescales it if needed, and stores the result under a
 * key made of the asset name and the scale.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读动画用的小图（如等级图标 level_iconN.png），按名字和缩放比例缓存。
 */
public class AnimBitmapLoader {
    private static AnimBitmapLoader instance;
    /**
     * The limit is counted in bytes, not entries, because sizeOf reports each bitmap's byte count;
     * a bitmap of 262144 bytes uses 262144 of the 4194304 available.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private AnimBitmapLoader() {
    }

    /**
     * The method is synchronized so that two threads making the first call at once still create
     * only one instance.
     */
    public static synchronized AnimBitmapLoader getInstance() {
        if (instance == null) {
            instance = new AnimBitmapLoader();
        }
        return instance;
    }

    /**
     * Returns null when the asset can't be read.
     */
    public Bitmap getBitmap(Context context, String assetName, float scale) {
        String key = assetName + "@" + scale;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // decodeStream gives null for data it cannot decode; nothing is cached then, so the next
        // call tries the asset again.
        if (bitmap == null) {
            return null;
        }
        if (scale != 1.0f) {
            // Math.max keeps each side at least 1 pixel: a width of 3 at scale 0.1 rounds to 0 and
            // becomes 1.
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        cache.put(key, bitmap);
        return bitmap;
    }
}
