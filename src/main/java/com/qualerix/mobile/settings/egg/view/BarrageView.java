/*
 * Runs an endless stream of scrolling text. While the window is visible, a Handler ticks every 0
 * to 999 ms. Each tick adds a TextView with a random message, size, colour, duration and row, then
 * slides it from the right edge until its text is off the left edge, and removes it when the slide
 * ends. Row height and row count are measured on each tick until they give a non-zero count, and
 * are then kept.
 */
package com.qualerix.mobile.settings.egg.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.lib.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout {

    private RefreshHandler handler = new RefreshHandler();
    private int itemCount;
    private Random random = new Random(System.currentTimeMillis());
    private Context context;
    // 最大动画时长
    private int maxDuration = 10000;
    // 最小动画时长
    private int minDuration = 6000;
    // 最大字体，单位SP
    private int maxTextSize = 30;
    // 最小字体
    private int minTextSize = 15;
    // 测量的高度
    private int measuredHeight = 0;
    // 行高
    private int lineHeight = 0;
    // 行数
    private int lineCount = 0;
    private List<String> messages = new ArrayList<>();

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * An empty list is ignored, and messages and itemCount keep their old values; the list is held
     * by reference.
     */
    public void setData(List<String> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        this.messages = messages;
        this.itemCount = messages.size();
    }

    private void addRandomBarrage() {
        BarrageItem barrageItem = new BarrageItem();

        // 随机取一个
        String message = messages.get((int) (Math.random() * itemCount));
        // 随机文字大小
        int textSize = (int) (minTextSize + (maxTextSize - minTextSize) * Math.random());
        TextView textView = new TextView(context);
        textView.setText(message);
        barrageItem.textView = textView;
        // The size must be set before measuring, because measureTextWidth reads this TextView's
        // paint.
        barrageItem.textView.setTextSize(textSize);
        barrageItem.textView.setTextColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        //测量文本宽度,以获取动画移动距离
        barrageItem.distance = (int) measureTextWidth(barrageItem, message, textSize);
        // 随机动画时长
        barrageItem.duration = (int) (minDuration + (maxDuration - minDuration) * Math.random());

        // For example, a 600 px tall view with 40 px lines gives 15 rows, which are then cached.
        if (lineCount == 0) {
            measuredHeight = getMeasuredHeight();
            lineHeight = getLineHeight();
            // Before layout, or with an empty first message, there are no lines yet: the message
            // goes to the top and the lines are measured again next time.
            lineCount = lineHeight > 0 ? measuredHeight / lineHeight : 0;
        }
        System.out.println(lineCount + " " + lineHeight);
        // 随机Top值
        barrageItem.topOffset = random.nextInt(Math.max(lineCount, 1)) * lineHeight;

        addBarrageView(barrageItem);
    }

    private void addBarrageView(final BarrageItem barrageItem) {
        // This is the view's width minus its left padding; a 1080 px view with no padding starts
        // the text at x = 1080, just past the right edge.
        int remainWidth = getRight() - getLeft() - getPaddingLeft();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = barrageItem.topOffset;
        addView(barrageItem.textView, layoutParams);
        startAnimation(barrageItem, remainWidth);
    }

    private void startAnimation(final BarrageItem barrageItem, int startX) {
        // The text ends at minus its own width, so all of it has left the view;
        // DecelerateInterpolator makes it move fast at first and slow down near the end.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(barrageItem.textView, "translationX", startX,
                -barrageItem.distance).setDuration(barrageItem.duration);
        xAnimator.setInterpolator(new DecelerateInterpolator());
        xAnimator.start();
        xAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                barrageItem.textView.clearAnimation();
                removeView(barrageItem.textView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public float measureTextWidth(BarrageItem barrageItem, String message, float textSize) {
        Rect rect = new Rect();
        // getTextBounds gives the tight box around the drawn glyphs, so the TextView's padding is
        // not included.
        barrageItem.textView.getPaint().getTextBounds(message, 0, message.length(), rect);
        return rect.width();
    }

    /**
     * Measures the first message at the largest size, 30 sp, so the row spacing fits the biggest
     * text; the box height still depends on which glyphs that one message has.
     */
    private int getLineHeight() {
        BarrageItem barrageItem = new BarrageItem();
        String message = messages.get(0);
        TextView textView = new TextView(context);
        textView.setText(message);
        barrageItem.textView = textView;
        barrageItem.textView.setTextSize(maxTextSize);
        Rect rect = new Rect();
        barrageItem.textView.getPaint().getTextBounds(message, 0, message.length(), rect);
        return rect.height();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE drops the pending ticks and VISIBLE posts one to start the chain; INVISIBLE changes
        // nothing, and a VISIBLE with no GONE before it starts a second chain.
        if (visibility == View.GONE) {
            handler.removeMessages(0);
        } else if (visibility == View.VISIBLE) {
            handler.sendEmptyMessage(0);
        }
    }

    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next tick is posted 0 to 999 ms later, so messages appear at an uneven rate.
            int randomInterval = (int) (Math.random() * 1000);
            addRandomBarrage();
            sendEmptyMessageDelayed(0, randomInterval);
        }
    }
}
