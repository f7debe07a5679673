/*
 * Loads local image files as bitmaps scaled down toward a target size, through one shared
 * instance. A lookup checks an in-memory LRU cache keyed by path. On a miss it decodes on a single
 * background thread, caches the result and posts a callback to the main thread, so a caller gets
 * the bitmap either as the return value or later by callback, never both.
 */
package com.news.today.ui.activity.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：在后台线程按目标尺寸缩小解码，内存缓存，结果回到主线程
 */
public class NativeImageLoader {
    private static NativeImageLoader mInstance;
    private final LruCache<String, Bitmap> mMemoryCache;
    /**
     * One worker thread, so decodes run one at a time in submission order.
     */
    private final ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // 最多用八分之一的内存
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // The limit is one eighth of the maximum heap in kilobytes, and sizeOf also returns
        // kilobytes. Example: a 256 MB heap gives 262144 / 8 = 32768 KB.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Example: a bitmap with 1600 bytes per row and 300 rows counts as 1600*300/1024 =
                // 468 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static synchronized NativeImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new NativeImageLoader();
        }
        return mInstance;
    }

    /**
     * 缓存里有就直接返回，否则返回null，解码完成后回调mCallBack
     */
    public Bitmap loadNativeImage(final String path, final Point mPoint, final NativeImageCallBack mCallBack) {
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        // Each miss queues a new decode, so two requests for the same path made before the first
        // finishes both decode the file.
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap mBitmap = decodeThumbBitmapForFile(path,
                        mPoint == null ? 0 : mPoint.x, mPoint == null ? 0 : mPoint.y);
                if (mBitmap != null) {
                    mMemoryCache.put(path, mBitmap);
                }
                // Always posted, even when decoding returned null, so the callback must handle a
                // null bitmap.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onImageLoader(mBitmap, path);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 尺寸未测量时按200像素缩小
        int width = viewWidth > 0 ? viewWidth : 200;
        int height = viewHeight > 0 ? viewHeight : 200;
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at or above the
        // target. Example: a 4000x3000 file with a 200x200 target passes at 2000x1500, 1000x750
        // and 500x375, then stops at 250x187, so the sample is 8.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
