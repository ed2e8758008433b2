package com.qualerix.mobile.lib.base.imageload;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.f.d;
import com.facebook.common.k.f;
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

        com.facebook.drawee.backends.pipeline.b.a(context,
                com.facebook.imagepipeline.b.a.a_2.a(context, HttpClient.getInstance()
                        .getOkHttpClient().newBuilder().build())
                        .a(true)
                        .b(true)
                        .a(new MemoryCacheParamsSupplier((ActivityManager)
                                context.getSystemService(Context.ACTIVITY_SERVICE)))
                        .a(createMemoryTrimmableRegistry())
                        .a(createDiskCacheConfig(context))
                        .a(Bitmap.Config.ARGB_4444)
                        .a());
    }

    /**
     * 清除缓存
     */
    public static void clearCaches() {
        com.facebook.drawee.backends.pipeline.b.c().c();
    }

    /**
     * 传入图片地址（网络图片或本地文件图片）
     *
     * @param url 图片地址
     * @return {@link ImageRequestBuilder}
     */
    public static ImageRequestBuilder loadUri(@NonNull String url) {

        String path = "";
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
        return new ImageRequestBuilder(f.a(resId));
    }

    /**
     * 传入文件
     *
     * @param file 传入文件
     * @return {@link ImageRequestBuilder}
     */
    public static ImageRequestBuilder loadFile(@NonNull File file) {
        return new ImageRequestBuilder(f.a(file));
    }

    /**
     * Creates a memory trimmable registry.
     *
     * @return memory trimmable registry
     */
    private static com.facebook.common.f.c createMemoryTrimmableRegistry() {
        com.facebook.common.f.c memoryTrimmableRegistry = d.a();
        memoryTrimmableRegistry.a(new com.facebook.common.f.b() {});
        return memoryTrimmableRegistry;
    }

    /**
     * 创建磁盘缓存配置
     */
    private static com.facebook.cache.disk.b createDiskCacheConfig(Context context) {
        return com.facebook.cache.disk.b.a(context)
                .a(context.getCacheDir())
                .a("app_base")
                .a(30L * 1024 * 1024)       // 默认缓存的最大大小。
                .b(15L * 1024 * 1024)       // 低磁盘空间时缓存的最大大小。
                .c(5L * 1024 * 1024)        // 缓存的最大大小,当设备极低磁盘空间。
                .a();
    }

}
