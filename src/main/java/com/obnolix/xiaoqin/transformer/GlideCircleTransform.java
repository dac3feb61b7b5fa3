/*
 * Crops a bitmap to its centered square and clears every pixel whose center lies outside the
 * inscribed circle. The result is a square ARGB_8888 bitmap, taken from Glide's pool when the pool
 * has one.
 */
package com.obnolix.xiaoqin.transformer;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆形裁剪：取中间的正方形，圆外的像素透明
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side length is the shorter edge; for example, a 100×60 source gives size 60, read
        // from x offset 20 and y offset 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int[] pixels = new int[size * size];
        toTransform.getPixels(pixels, 0, size, (toTransform.getWidth() - size) / 2, (toTransform.getHeight() - size) / 2, size, size);
        float r = size / 2f;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Distances are measured from pixel centers (x + 0.5). With size 60 and r = 30,
                // corner pixel (0,0) has dx = dy = -29.5, so the sum is 1740.5 > 900 and the pixel
                // becomes 0, fully transparent.
                float dx = x + 0.5f - r, dy = y + 0.5f - r;
                if (dx * dx + dy * dy > r * r) {
                    pixels[y * size + x] = 0;
                }
            }
        }
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        result.setHasAlpha(true);
        // setPixels overwrites every pixel, so nothing a reused pooled bitmap held before
        // survives.
        result.setPixels(pixels, 0, size, 0, 0, size, size);
        return result;
    }

    @Override
    public String getId() {
        // The class name is the id, so all instances share one cache identity.
        return getClass().getName();
    }
}
