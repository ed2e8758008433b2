package com.qualerix.mobile.lib.base.imageload;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.d;
import com.facebook.drawee.d.n;
import com.facebook.drawee.e.e;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * imageload 请求结构
 */
public class ImageRequestBuilder {

    private Uri uri;
    private com.facebook.drawee.e.b hierarchy;
    private com.facebook.imagepipeline.request.b imageRequest;

    private boolean resizeToView = false;
    private boolean autoPlay = false;

    private int rotation;

    public ImageRequestBuilder(@NonNull Uri uri) {
        this.uri = uri;
    }

    /**
     * 设置图片请求加载前默认展示的图片显示
     *
     * @param resId @DrawableRes.
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder setPlaceholderResId(@DrawableRes int resId) {
        LogUtils.debug("Set the PlaceholderImage by resourceId: " + resId);
        ensureHierarchy();
        hierarchy.b(resId);
        return this;
    }

    /**
     * 设置图片展示在组件中的展示样式是剧中
     *
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder setScaleTypeCenter() {
        LogUtils.debug("Set the scaleType: center");
        ensureHierarchy();
        hierarchy.a(n.b.e_3);
        hierarchy.e(n.b.e_3);
        return this;
    }

    /**
     * 设置图片展示在组件中的展示样式是剧中，同时裁剪居中的部分内容。
     *
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder setScaleTypeCenterCrop() {
        LogUtils.debug("Set the scaleType: centerCrop");
        ensureHierarchy();
        hierarchy.a(n.b.g_2);
        hierarchy.e(n.b.g_2);
        return this;
    }

    /**
     * 设置为圆形图片。
     *
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder setCircle() {
        LogUtils.debug("The image is Circle");
        ensureHierarchy();
        hierarchy.a(new e().a(true));
        return this;
    }

    /**
     * 圆角图片
     *
     * @param radius 设置圆角大小
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder setRadius(float radius) {
        LogUtils.debug("The image is radius: " + radius);
        ensureHierarchy();
        hierarchy.a(e.b(DisplayUtils.dpToPx(radius)));
        return this;
    }

    /**
     * 以imageView的原始尺寸为参数加载图片
     *
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder resizeToView() {
        LogUtils.debug("Set resize form self size.");
        resizeToView = true;
        return this;
    }

    /**
     * 设置resize 参数
     *
     * @param width  图片宽
     * @param height 图片高
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder resize(@IntRange(from = 1) int width,
                                      @IntRange(from = 1) int height) {
        LogUtils.debug("Set resize form resize options, width: " + width + " ;height: " + height);
        imageRequest = com.facebook.imagepipeline.request.c.a(uri)
                .a(new com.facebook.imagepipeline.common.e(width, height)).b(true)
                .o();
        return this;
    }

    /**
     * 设置旋转
     *
     * @param rotation 旋转角度
     * @return ImageRequestBuilder. {@link ImageRequestBuilder}
     */
    public ImageRequestBuilder setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * 开始给定的{@link SimpleImageView}按照之前的请求进行加载
     *
     * @param imageView {@link SimpleImageView}
     */
    public void into(@NonNull SimpleImageView imageView) {

        LogUtils.debug("Set the config the imageView: " + imageView.toString());

        if (hierarchy != null) {
            LogUtils.debug("This config is have a hierarchy, so set it.");
            imageView.setHierarchy(hierarchy.s());
        }

        com.facebook.imagepipeline.request.c requestBuilder = com.facebook.imagepipeline.request.c.a(uri).b(true);

        if (resizeToView) {
            int imageWidth = imageView.getLayoutParams().width;
            int imageHeight = imageView.getLayoutParams().height;
            LogUtils.debug("Resize the image form view layoutParams, width: " + imageWidth + " ;height: " + imageHeight);
            if (imageWidth <= 0 || imageHeight <= 0) {
                imageWidth = imageView.getMeasuredWidth();
                imageHeight = imageView.getMeasuredHeight();
                LogUtils.debug("Resize the image form view measured, width: " + imageWidth + " ;height: " + imageHeight);
            }
            if (imageWidth > 0 && imageHeight > 0) {
                requestBuilder.a(new com.facebook.imagepipeline.common.e(imageWidth, imageHeight));
            }
        }

        if (rotation > 0) {
            requestBuilder.a(new com.facebook.imagepipeline.k.a_2(rotation));
        }

        imageRequest = requestBuilder.o();
        if (imageRequest != null) {
            LogUtils.debug("This config is have a image request, so set it.");
            imageView.setController(
                    ((d)((d)((d)com.facebook.drawee.backends.pipeline.b.a()
                            .a(imageView.getController()))
                            .b(imageRequest))
                            .a(autoPlay))
                            .k());
        } else if (uri != null) {
            imageView.setImageURI(uri);
        }

    }

    private void ensureHierarchy(){
        if (hierarchy == null) {
            LogUtils.debug("The Hierarchy is empty, so new it.");
            hierarchy = new com.facebook.drawee.e.b(LibInitializer.getInstance().getApplication().getResources());
        }
    }

}
