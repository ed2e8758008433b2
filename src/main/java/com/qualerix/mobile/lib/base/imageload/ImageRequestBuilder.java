/*
 * Collects options for one image and applies them to a SimpleImageView. Display options
 * (placeholder, scale type, rounding) go into a GenericDraweeHierarchyBuilder created on first
 * use, while fetch options (resize, blur, rotation, animation) go into plain fields. Nothing loads
 * until into or load is called, which builds a hierarchy and a Fresco request from the state at
 * that moment and sets a new controller on the view. Many short-named methods forward to these
 * setters, and a group of chain methods change nothing and return the same builder.
 */
package com.qualerix.mobile.lib.base.imageload;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * imageload 请求结构
 */
public class ImageRequestBuilder {

    private Uri uri;
    /**
     * Stays null until a display option is set; while it is null, into leaves the view's current
     * hierarchy in place.
     */
    private GenericDraweeHierarchyBuilder hierarchy;
    /**
     * Holds the request built by the most recent into call; it is rebuilt on every call.
     */
    private ImageRequest imageRequest;
    /**
     * Explicit size from resize(width, height); a size found by resizeToView replaces it during
     * into.
     */
    private ResizeOptions resizeOptions;
    /**
     * Blur is applied only when this is above zero, so the default 0 means no blur.
     */
    private int blurRadius;

    private boolean resizeToView = false;
    private boolean autoPlay = false;

    /**
     * Forced rotation in degrees; only values above zero are applied, so 0 keeps the request's
     * default rotation handling.
     */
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
        hierarchy.setPlaceholderImage(resId);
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
        // Setting the placeholder scale type as well keeps the placeholder laid out the same way
        // as the loaded image.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
        hierarchy.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER);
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
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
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
        // Rounding params are replaced, not merged, so whichever of setCircle or setRadius runs
        // last decides the shape.
        hierarchy.setRoundingParams(new RoundingParams().setRoundAsCircle(true));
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
        // The radius goes through DisplayUtils.dpToPx, and the result is applied to all four
        // corners.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dpToPx(radius)));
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
        // Width and height become the decode target size; resizeToView can override them during
        // into.
        resizeOptions = new ResizeOptions(width, height);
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
            // Each view gets a fresh hierarchy built from the builder, so one builder can style
            // several views.
            imageView.setHierarchy(hierarchy.build());
        }

        com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true);
        if (resizeOptions != null) {
            requestBuilder.setResizeOptions(resizeOptions);
        }
        if (blurRadius > 0) {
            // The blur postprocessor runs on the decoded image, using the view's context.
            requestBuilder.setPostprocessor(new BlurPostProcessor(blurRadius, imageView.getContext()));
        }

        if (resizeToView) {
            int imageWidth = imageView.getLayoutParams().width;
            int imageHeight = imageView.getLayoutParams().height;
            LogUtils.debug("Resize the image form view layoutParams, width: " + imageWidth + " ;height: " + imageHeight);
            // Layout sizes of 0 or below (MATCH_PARENT is -1, WRAP_CONTENT is -2) are not pixel
            // sizes, so the measured size is tried instead; before the first layout pass that is
            // usually 0.
            if (imageWidth <= 0 || imageHeight <= 0) {
                imageWidth = imageView.getMeasuredWidth();
                imageHeight = imageView.getMeasuredHeight();
                LogUtils.debug("Resize the image form view measured, width: " + imageWidth + " ;height: " + imageHeight);
            }
            // Only a positive size replaces the resize options. For example, resize(100, 100) with
            // a 200 x 300 layout decodes to 200 x 300, while an unmeasured view keeps 100 x 100.
            if (imageWidth > 0 && imageHeight > 0) {
                requestBuilder.setResizeOptions(new ResizeOptions(imageWidth, imageHeight));
            }
        }

        if (rotation > 0) {
            // forceRotation applies this angle regardless of the image's own orientation data.
            requestBuilder.setRotationOptions(RotationOptions.forceRotation(rotation));
        }

        imageRequest = requestBuilder.build();
        if (imageRequest != null) {
            LogUtils.debug("This config is have a image request, so set it.");
            // Passing the old controller lets Fresco reuse it rather than allocate a new one;
            // autoPlay decides whether animated images start playing.
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(autoPlay)
                    .build());
        } else if (uri != null) {
            imageView.setImageURI(uri);
        }

    }

    /**
     * Blurs the image with the given radius.
     */
    public ImageRequestBuilder blur(int radius) {
        blurRadius = radius;
        return this;
    }

    /**
     * Plays animated images (GIF, WebP); asBitmap() / dontAnimate() show their first frame.
     */
    public ImageRequestBuilder animate() {
        // animate and asBitmap only toggle autoPlay, so the later call in a chain wins.
        autoPlay = true;
        return this;
    }

    public ImageRequestBuilder asBitmap() {
        autoPlay = false;
        return this;
    }

    public ImageRequestBuilder dontAnimate() {
        return asBitmap();
    }

    // The short forms callers use for the setters above.

    public ImageRequestBuilder placeholder(@DrawableRes int resId) {
        return setPlaceholderResId(resId);
    }

    public ImageRequestBuilder placeHolder(@DrawableRes int resId) {
        return setPlaceholderResId(resId);
    }

    /**
     * Despite its name this sets the placeholder image, not the image source; the source was fixed
     * when the builder was created.
     */
    public ImageRequestBuilder loadResource(@DrawableRes int resId) {
        return setPlaceholderResId(resId);
    }

    public ImageRequestBuilder centerCrop() {
        return setScaleTypeCenterCrop();
    }

    public ImageRequestBuilder circle() {
        return setCircle();
    }

    public ImageRequestBuilder radius(float radius) {
        return setRadius(radius);
    }

    public ImageRequestBuilder rounded(float radius) {
        return setRadius(radius);
    }

    public ImageRequestBuilder roundCorner(float radius) {
        return setRadius(radius);
    }

    public ImageRequestBuilder roundedCorners(float radius) {
        return setRadius(radius);
    }

    public ImageRequestBuilder cornerRadius(float radius) {
        return setRadius(radius);
    }

    /**
     * The no-argument resize switches to view-based sizing, unlike resize(width, height).
     */
    public ImageRequestBuilder resize() {
        return resizeToView();
    }

    public void load(@NonNull SimpleImageView imageView) {
        // Same as into; options set after this call do not reach this view.
        into(imageView);
    }

    /**
     * The chained steps that keep the options set so far (the defaults: no placeholder, no
     * scaling, no rounding): build(), defaultOptions(), rounded(), applyRounding() ...
     */
    public ImageRequestBuilder build() {
        // Changes no state and returns this, so it can sit anywhere in a chain; the same holds for
        // every method from here down to applyRounding.
        return this;
    }

    public ImageRequestBuilder defaultOptions() {
        return this;
    }

    public ImageRequestBuilder withDefaults() {
        return this;
    }

    public ImageRequestBuilder withDefaultOptions() {
        return this;
    }

    public ImageRequestBuilder config() {
        return this;
    }

    public ImageRequestBuilder configure() {
        return this;
    }

    public ImageRequestBuilder prepare() {
        return this;
    }

    public ImageRequestBuilder extraOptions() {
        return this;
    }

    public ImageRequestBuilder applyOptions() {
        return this;
    }

    /**
     * Unlike rounded(float), this no-argument form sets no rounding.
     */
    public ImageRequestBuilder rounded() {
        return this;
    }

    public ImageRequestBuilder applyRounding() {
        return this;
    }

    private void ensureHierarchy(){
        // Built from the application resources held by LibInitializer rather than from any view's
        // context.
        if (hierarchy == null) {
            LogUtils.debug("The Hierarchy is empty, so new it.");
            hierarchy = new GenericDraweeHierarchyBuilder(LibInitializer.getInstance().getApplication().getResources());
        }
    }

}
