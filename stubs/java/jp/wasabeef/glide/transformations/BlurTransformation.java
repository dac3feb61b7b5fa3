// Stand-in for glide-transformations' BlurTransformation (jp.wasabeef.glide.transformations, Glide 3 line),
// not the vendor's code. Downsamples by `sampling` (block average), then a two-pass box blur of `radius`, in Java.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
        int w = src.getWidth(), h = src.getHeight();
        int sw = Math.max(1, w / sampling), sh = Math.max(1, h / sampling);
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] px = new int[sw * sh];
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                long[] sum = new long[4];
                int n = 0;
                for (int yy = y * sampling; yy < Math.min(h, (y + 1) * sampling); yy++) {
                    for (int xx = x * sampling; xx < Math.min(w, (x + 1) * sampling); xx++) {
                        add(sum, in[yy * w + xx]);
                        n++;
                    }
                }
                px[y * sw + x] = avg(sum, n);
            }
        }
        int[] tmp = new int[px.length];
        blurPass(px, tmp, sw, sh, true);
        blurPass(tmp, px, sw, sh, false);
        Bitmap out = pool.get(sw, sh, Bitmap.Config.ARGB_8888);
        if (out == null) {
            out = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        }
        out.setPixels(px, 0, sw, 0, 0, sw, sh);
        return out;
    }

    /**
     * The library blurs the reduced bitmap with RenderScript where it can and otherwise with a
     * Java stack blur. Here each pass takes a plain mean over a window that is clipped at the
     * edges, so the pixels will not match the library's output exactly.
     */
    private void blurPass(int[] src, int[] dst, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                long[] sum = new long[4];
                int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    add(sum, src[horizontal ? l * w + k : k * w + l]);
                }
                dst[horizontal ? l * w + i : i * w + l] = avg(sum, to - from + 1);
            }
        }
    }

    private static void add(long[] sum, int c) {
        sum[0] += c >>> 24;
        sum[1] += (c >> 16) & 0xff;
        sum[2] += (c >> 8) & 0xff;
        sum[3] += c & 0xff;
    }

    private static int avg(long[] sum, int n) {
        return (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
