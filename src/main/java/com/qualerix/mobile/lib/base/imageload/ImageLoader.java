/*
 * Sets up the Fresco image pipeline once and hands out request builders. init connects Fresco to
 * an OkHttp client built from the shared HttpClient and sizes the bitmap memory cache from the
 * device memory class. It also puts a size-capped disk cache under the app cache directory and
 * decodes bitmaps as ARGB_4444. The load* factory methods only turn a string, resource id or file
 * into a Uri and wrap it in an ImageRequestBuilder; nothing is fetched until that builder is
 * applied to a view. init must run before clearCaches or any builder's into, since both go through
 * the initialized Fresco pipeline.
 */
package com.qualerix.mobile.lib.base.imageload;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.File;

/**
 * {@link ImageLoader} 加载图片工具
 */
public class ImageLoader {

    /**
     * 初始化
     *
     * @param context {@link Context}.
     */
    public static void init(@NonNull Context context) {

        LogUtils.debug("Start to init the ImageLoad.");

        // Downsampling lets decoding scale straight to a request's resize options, and the network
        // flag applies resize and rotation to downloaded images as well. ARGB_4444 stores two
        // bytes per pixel, and native code is switched off through the experiment settings.
        Fresco.initialize(context,
                OkHttpImagePipelineConfigFactory.newBuilder(context, HttpClient.getInstance()
                        .getOkHttpClient().newBuilder().build())
                        .setDownsampleEnabled(true)
                        .setResizeAndRotateEnabledForNetwork(true)
                        .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((ActivityManager)
                                context.getSystemService(Context.ACTIVITY_SERVICE)))
                        .setMemoryTrimmableRegistry(createMemoryTrimmableRegistry())
                        .setMainDiskCacheConfig(createDiskCacheConfig(context))
                        .setBitmapsConfig(Bitmap.Config.ARGB_4444)
                        .experiment().setNativeCodeDisabled(true)
                        .build());
    }

    /**
     * 清除缓存
     */
    public static void clearCaches() {
        // Clears both the memory and the disk caches of the pipeline.
        Fresco.getImagePipeline().clearCaches();
    }

    /**
     * 传入图片地址（网络图片或本地文件图片）
     *
     * @param url 图片地址
     * @return {@link ImageRequestBuilder}
     */
    public static ImageRequestBuilder loadUri(@NonNull String url) {

        String path = "";
        // A null or empty url falls through to Uri.parse(""), so a builder is still returned and
        // no exception reaches the caller.
        if (!TextUtils.isEmpty(url)) path = url;

        Uri imageUri = Uri.parse(path);
        return new ImageRequestBuilder(imageUri);
    }

    /**
     * 传入图片资源Id
     *
     * @param resId 图片资源Id
     * @return {@link ImageRequestBuilder}
     */
    public static ImageRequestBuilder loadResource(@DrawableRes int resId) {
        return new ImageRequestBuilder(UriUtil.getUriForResourceId(resId));
    }

    public static ImageRequestBuilder load(@NonNull String url) {
        return loadUri(url);
    }

    public static ImageRequestBuilder load(@DrawableRes int resId) {
        return loadResource(resId);
    }

    /**
     * 传入文件
     *
     * @param file 传入文件
     * @return {@link ImageRequestBuilder}
     */
    public static ImageRequestBuilder loadFile(@NonNull File file) {
        return new ImageRequestBuilder(UriUtil.getUriForFile(file));
    }

    /**
     * Creates a memory trimmable registry.
     *
     * @return memory trimmable registry
     */
    private static MemoryTrimmableRegistry createMemoryTrimmableRegistry() {
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        // The callback ignores the trim type: every trim clears the pipeline's memory caches and
        // leaves the disk cache alone.
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        });
        return memoryTrimmableRegistry;
    }

    /**
     * 创建磁盘缓存配置
     */
    private static DiskCacheConfig createDiskCacheConfig(Context context) {
        // Cache files go in <cacheDir>/app_base. The L suffix keeps the sizes in long arithmetic,
        // e.g. 30L * 1024 * 1024 = 31,457,280 bytes, shrinking to 15 MB and then 5 MB as free disk
        // space runs low.
        return DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("app_base")
                .setMaxCacheSize(30L * 1024 * 1024)       // 默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(15L * 1024 * 1024)       // 低磁盘空间时缓存的最大大小。
                .setMaxCacheSizeOnVeryLowDiskSpace(5L * 1024 * 1024)        // 缓存的最大大小,当设备极低磁盘空间。
                .build();
    }

}
