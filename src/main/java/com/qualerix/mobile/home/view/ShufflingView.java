/*
 * Rotates the content of a list of home banners through a TextSwitcher, advancing every 5000 ms
 * with slide animations, and opens a banner's linked route when the view is tapped.
 * setShufflingData stores the list and starts rotation; attaching starts it, detaching stops it,
 * and a touch pauses it until the finger lifts. Each start stops the previous run and builds a
 * fresh single-thread scheduled executor. The scheduled task hops to the UI thread to advance
 * currentIndex and set the text. currentIndex is shared between that UI step and the click
 * handler, which reads the banner at that index.
 */
package com.qualerix.mobile.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.robot.HomeBannerBean;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ShufflingView extends RelativeLayout {

    private Context context;
    private TextSwitcher textSwitcher;
    private List<HomeBannerBean> banners;
    /**
     * Starts at -1 so the first tick advances to index 0; with three banners the sequence is 0, 1,
     * 2, 0.
     */
    private int currentIndex = -1;

    private ScheduledExecutorService executor;

    public ShufflingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        setupClickListener();
    }

    public ShufflingView(Context context) {
        this(context, null);
    }

    public ShufflingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("not CurrentIndex is " + currentIndex);
                if (CollectionUtils.isEmpty(banners)) {
                    return;
                }
                // currentIndex names the banner whose text was set last, so the tap targets the
                // text on screen.
                HomeBannerBean homeBannerBean = banners.get(currentIndex);

                if (homeBannerBean == null) {
                    return;
                }

                new Router.RouteBuilder(context, homeBannerBean.getLinkedUrl())
                        .setAction(AppInfoHolder.Companion.getRouterInfo().getRouterAction())
                        .start();

                // The index is reported as a string, together with the link, under the fixed home
                // page route.
                UtTracker.reportCardBannerList("qualerix://home/index", String.valueOf(currentIndex),homeBannerBean.getLinkedUrl());
            }
        });
    }

    private void initView() {
        View container = View.inflate(context, R.layout.home_layout_shuffling, this);
        this.textSwitcher =
                container.findViewById(R.id.home_layout_shuffling_txtSwitch);

        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // TextSwitcher calls this factory for each of its two alternating children, so
                // both get identical styling.
                TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(Color.parseColor("#0B0F1B"));
                tv.setSingleLine(true);//单行显示
                tv.setEllipsize(TextUtils.TruncateAt.END);//设置超多以省略号显示
                return tv;
            }
        });
        textSwitcher.setInAnimation(context, R.anim.slide_bottom_in);
        textSwitcher.setOutAnimation(context, R.anim.slide_top_out);
        // Stays hidden until setShufflingData receives a non-empty list.
        setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Touching pauses the rotation and lifting or cancelling the gesture restarts it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.info("ShufflingView received ACTION_DOWN");
                stopShuffling();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.info("ShufflingView received ACTION_UP");
                startShuffling();
                break;

            default:
                break;
        }

        // The gesture is still passed on after pausing or restarting, so taps reach the click
        // listener.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug(" ShufflingView detached to the window");
        stopShuffling();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug(" ShufflingView attach to the window");
        // Does nothing until banners is set, because startShuffling returns early on an empty
        // list.
        startShuffling();
    }

    public void setShufflingData(List<HomeBannerBean> list) {
        LogUtils.debug("setShufflingData " + list.toString());

        if (CollectionUtils.isEmpty(list)) {
            LogUtils.error("setShufflingData list  is empty");
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // The list is kept by reference and currentIndex is not reset; if the index is past the
        // new size, the next tick wraps it to 0.
        this.banners = list;

        startShuffling();
    }

    public void startShuffling() {

        if (CollectionUtils.isEmpty(banners)) {
            return;
        }

        // 先结束一下轮播控制
        stopShuffling();

        // A new executor is needed on every start because a shut-down executor cannot be reused.
        // The zero initial delay advances the text at once, so lifting a finger moves straight to
        // the next banner.
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "bannerThread");
            }
        });
        // 周期性执行任务
        executor.scheduleAtFixedRate(autoScrollTask, 0, 5000, TimeUnit.MILLISECONDS);
    }

    public void stopShuffling() {
        LogUtils.debug("ShufflingView  stopShuffling is called ");
        // Returns early when nothing is running, so repeated calls from detach and touch have no
        // effect.
        if (executor == null) {
            return;
        }
        executor.shutdownNow();
        executor = null;
    }

    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Runs on bannerThread; this check avoids posting work to the UI thread when there is
            // nothing to show.
            if (CollectionUtils.isEmpty(banners)) {
                return;
            }

            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Incrementing and wrapping on the UI thread keeps every currentIndex change
                    // on the same thread as the click handler that reads it.
                    currentIndex++;
                    if (currentIndex > banners.size() - 1) {
                        currentIndex = 0;
                    }
                    textSwitcher.setText(banners.get(currentIndex).getContent());
                }
            });
        }
    };
}
