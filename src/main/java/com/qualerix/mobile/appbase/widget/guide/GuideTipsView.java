/*
 * Draws a dimming mask over an activity, clears the highlight shape out of it so the target shows
 * through, and places a tips layout under that area. The builder creates the view and records
 * target, text and flags. build adds a RoundRectShape highlight, and show adds the view to the
 * activity's decor view and marks it ready. The first layout pass in which the highlight's center
 * y is non-zero positions the tips layout once. Down and up touches are always consumed, and
 * dismissal is posted to the main thread.
 */
package com.qualerix.mobile.appbase.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.guide.shape.HighlightShape;
import com.qualerix.mobile.appbase.widget.guide.shape.RoundRectShape;
import com.qualerix.mobile.appbase.widget.guide.target.Target2;
import com.qualerix.mobile.appbase.widget.guide.target.ViewTarget;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

/**
 * 引导页Views
 */
public class GuideTipsView extends RelativeLayout {

    //背景遮罩图层画笔
    private Paint paint;
    //背景 Bitmap
    private Bitmap bitmap;
    //绘制背景图层的画布
    private Canvas canvas;
    //组件的宽高
    private int measuredWidth, measuredHeight;
    //背景Mask的颜色
    private int maskColor = 0x70000000;
    //主线程 handler
    private Handler handler;
    //提示文字和指向图层View
    private RelativeLayout tipsLayout;
    //提示文字View
    private TextView tipsText;
    //图层准备状态
    public boolean ready;
    //任意位置点击关闭
    private boolean dismissOnTouch;
    //是否已经定下了位置
    private boolean positioned;
    //目标View是否可以被点击
    private boolean targetClickable;
    //目标View的高亮形状
    private HighlightShape highlight;
    private int padding = DisplayUtils.dpToPx(5f);
    /**
     * Set only through Builder.setTarget and handed to the shape in build, so setTarget must be
     * called before build.
     */
    private Target2 target;

    private OnDismissListener dismissListener;


    public GuideTipsView(Context context) {
        this(context, null);
    }

    public GuideTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A RelativeLayout skips onDraw by default. Turning that off is what lets the mask be
        // painted.
        setWillNotDraw(false);
        setVisibility(INVISIBLE);
        handler = new Handler(Looper.getMainLooper());
        ready = false;
        dismissOnTouch = false;
        positioned = false;
        targetClickable = false;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        // With CLEAR mode, whatever the highlight draws with this paint erases mask pixels, so the
        // white color has no visible effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tipsLayout = (RelativeLayout) (LayoutInflater.from(getContext()).inflate(R.layout.common_guide_tips, null));
        tipsText = tipsLayout.findViewById(R.id.common_guide_tips_text);

        //布局完成后，根据高亮区域定位提示文字
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //刷新 HighlightShape 数据
                highlight.refresh();

                if (highlight != null) {
                    // A center y of 0 counts as not yet positioned, so positioning waits for a
                    // later layout pass.
                    if (highlight.getCenter().y != 0) {
                       if(!positioned) {
                           showTipsLayout();
                           removeLayoutListener(GuideTipsView.this, this);
                       }
                    }
                }

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 移除帧布局监听器
     */
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }

        //绘制背景遮罩图层
        if (bitmap == null || canvas == null) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            // Sized to the screen width and height from DisplayUtils, not this view's measured
            // size. The bitmap is made on the first ready draw and kept for later draws.
            bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }

        // 清空画布
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 全屏覆盖颜色
        this.canvas.drawColor(maskColor);
        // The highlight has to be cleared after the mask fill. Swapping these two steps would
        // leave the target covered.
        highlight.draw(this.canvas, paint, padding);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        // Computed before the switch for every event, so touches need build to have set the
        // highlight.
        boolean isInside = highlight.contains(curX, curY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://判断是否点击在高亮区域内
                if (isInside && targetClickable) {
                    target.getView().setPressed(true);
                    target.getView().invalidate();
                }
                // Returning true on down is what makes this view receive the matching up. It also
                // keeps the touch from reaching the activity underneath.
                return true;

            case MotionEvent.ACTION_UP://判断是否点击在高亮区域内
                // Example: with dismissOnTouch false, a release outside the highlight keeps the
                // guide up, while a release inside dismisses it whether or not the target is
                // clickable.
                if (isInside || dismissOnTouch) {
                    dismiss(false);
                }
                if (isInside && targetClickable) {
                    // The dismiss above is only posted, so this click runs first. The pressed
                    // true-then-false pair refreshes the target's press state after the click.
                    target.getView().performClick();
                    target.getView().setPressed(true);
                    target.getView().invalidate();
                    target.getView().setPressed(false);
                    target.getView().invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 添加到Window视图
     */
    private void attachToWindow(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
        // onDraw paints nothing until ready is set. Visibility changes in a posted runnable, so
        // the view appears on a later main-thread pass.
        setReady(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 设置 view 状态
     */
    private void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 隐藏并从 Window 视图中移除
     *
     * @param removeFromWindow false 时通知消失监听
     */
    public void dismiss(final boolean removeFromWindow) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                removeFromParent();
                // A true argument removes the view silently. False also calls the dismiss
                // listener, which is what touch dismissal passes.
                if (!removeFromWindow) {
                    notifyDismiss();
                }
            }
        });
    }

    /**
     * 通知消失
     */
    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 从父控件中移除
     */
    private void removeFromParent() {
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    //Builder模式
    public static class Builder {
        private Activity activity;//绑定的Activity对象
        private GuideTipsView tipsView;

        private Builder() {
        }

        /**
         * Creates the view here, so setActivity must come first. Every other setter writes into
         * this instance and would hit a null tipsView otherwise.
         */
        public Builder setActivity(Activity ac) {
            this.activity = ac;
            tipsView = new GuideTipsView(ac);
            return this;
        }

        public Builder setTarget(View view) {
            tipsView.target = new ViewTarget(view);
            return this;
        }

        public Builder setText(String text) {
            tipsView.tipsText.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            tipsView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTargetClickable(boolean targetClickable) {
            tipsView.targetClickable = targetClickable;
            return this;
        }

        public Builder setMaskColor(@ColorInt int color) {
            tipsView.maskColor = color;
            return this;
        }

        public GuideTipsView build() {
            // The shape is built from the target at this moment, so a target set after build is
            // not used by the highlight.
            RoundRectShape shape = new RoundRectShape(tipsView.target, tipsView.padding);
            tipsView.highlight = shape;
            return tipsView;
        }

        public GuideTipsView show() {
            GuideTipsView tipsView = build();
            tipsView.attachToWindow(activity);
            return tipsView;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 显示提示文字和引导指向图片的 Layout
     */
    private void showTipsLayout() {
        positioned = true;
        // addView below throws if the layout already has a parent, so it is detached first.
        if (tipsLayout.getParent() != null) {
            ((ViewGroup) tipsLayout.getParent()).removeView(tipsLayout);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The top margin places the layout just under the highlight (center y plus half its
        // height). The right margin ends it 25 dp, converted by dpToPx, right of the highlight
        // center. Example: center (900, 400), height 100, 75 px for 25 dp and a 1080 px screen
        // give a top margin of 450 and a right margin of 105.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0
                , highlight.getCenter().y + highlight.getHeight() / 2
                , DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(25f) - highlight.getCenter().x
                , 0);
        tipsLayout.setLayoutParams(params);
        tipsLayout.postInvalidate();

        addView(tipsLayout);
        tipsLayout.setVisibility(View.VISIBLE);
    }
}
