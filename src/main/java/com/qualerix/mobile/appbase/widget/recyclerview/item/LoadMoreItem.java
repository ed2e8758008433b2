/*
 * Load-more footer that shows either a Lottie loading animation or an end label, chosen by a
 * status field. Binding caches the views and then replays the current status through startLoadMore
 * or endLoadMore. Calls made before any bind are ignored, and the status those calls set survives
 * rebinding. The view type is the Integer passed in.
 */
package com.qualerix.mobile.appbase.widget.recyclerview.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.annotation.LoadMoreStatus;
import com.qualerix.mobile.lib.base.util.LogUtils;

public class LoadMoreItem extends BaseLoadMoreItem<Integer> {

    /**
     * On bind, status 0 hides the footer, 1 shows the animation and 2 shows the end label. Any
     * other value leaves the views as bindItem set them.
     */
    @LoadMoreStatus
    private int loadMoreStatus;

    private LottieAnimationView loadingView;

    private TextView endTextView;

    private View rootView;

    public LoadMoreItem(Integer integer) {
        super(integer);
    }

    @Override
    public int getItemViewType() {
        // Unboxes the Integer data, so a null value throws NullPointerException here.
        return getData();
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.common_recycler_load_more;
    }

    @Override
    public void bindLoadMoreView(BaseViewHolder viewHolder) {
        LogUtils.debug("onSetViewsData");
        // Views are looked up on each bind and cached; start and stop do nothing until this bind has run.
        rootView = viewHolder.getItemView();
        View boundLoadingView = ((ViewGroup) viewHolder.getItemView()).findViewById(R.id.loading_view);
        // Scale and speed are set only when a new view instance is bound, not on every rebind of
        // the same holder.
        if (loadingView != boundLoadingView) {
            loadingView = (LottieAnimationView) boundLoadingView;
            loadingView.setScale(0.12f);
            loadingView.setSpeed(2f);
        }
        endTextView = (TextView) ((ViewGroup) viewHolder.getItemView()).findViewById(R.id.end_tv);
        switch (loadMoreStatus) {
            case 0:
                // bindItem has just made the root visible, so status 0 overrides that and hides
                // the whole footer.
                viewHolder.getItemView().setVisibility(View.GONE);
                break;
            case 1:
                startLoadMore();
                break;
            case 2:
                endLoadMore();
                break;
            default:
                break;
        }
    }

    @Override
    public void startLoadMore() {
        if (loadingView == null) {
            LogUtils.warn("The animator is empty, so do not start anim.");
            return;
        }
        LogUtils.debug("Start the loading more anim.");
        loadMoreStatus = 1;
        // Checking first avoids restarting an animation that is already playing.
        if (!loadingView.isAnimating()) {
            loadingView.playAnimation();
        }
        rootView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        endTextView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        if (loadingView == null) {
            LogUtils.warn("The animator is empty, so do not stop anim.");
            return;
        }
        LogUtils.debug("Stop the loading more anim.");
        // Only the animation is hidden here. The root view and end label keep their state, and the
        // next bind hides the whole footer because the status is now 0.
        loadMoreStatus = 0;
        if (loadingView.isAnimating()) {
            loadingView.cancelAnimation();
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void endLoadMore() {
        LogUtils.debug("end is called ");
        if (endTextView == null) {
            return;
        }
        loadMoreStatus = 2;
        rootView.setVisibility(View.VISIBLE);
        endTextView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
