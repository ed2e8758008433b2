/*
 * Shows a load-more indicator as a list row backed by a Lottie animation. startLoadingAnim and
 * stopLoadingAnim record the wanted state in loadMoreStatus and act on the current animation view
 * if one is bound. onSetViewsData finds the view in the row, configures each newly seen view, and
 * replays the recorded state, so a call made before binding still takes effect later.
 * onReleaseViews hides the row.
 */
package com.qualerix.mobile.home.adapter.item;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.annotation.LoadMoreStatus;
import com.qualerix.mobile.lib.base.util.LogUtils;

public class LoadingItem extends RecyclerItem {
    @LoadMoreStatus
    private int loadMoreStatus;
    /**
     * Refers to the view of whatever holder this item was last bound to, and is kept after
     * release.
     */
    private LottieAnimationView loadingView;

    public LoadingItem(Object bean) {
        super(bean);
    }

    @Override
    public int getViewType() {
        return 110;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.home_item_loading;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int payload) {
        holder.getItemView().setVisibility(View.GONE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int payload) {
        holder.getItemView().setVisibility(View.VISIBLE);
        // The animation view is looked up on each bind and configured when the holder changes,
        // scale 0.12 and speed 2.0.
        ViewGroup viewGroup = (ViewGroup) holder.getItemView();
        View boundLoadingView = viewGroup.findViewById(R.id.loading_view);
        // Comparing references means a rebind to the same holder skips reconfiguration.
        if (loadingView != boundLoadingView) {
            loadingView = (LottieAnimationView) boundLoadingView;
            loadingView.setScale(0.12f);
            loadingView.setSpeed(2.0f);
        }
        switch (loadMoreStatus) {
            case 0:
                stopLoadingAnim();
                break;
            case 1:
                startLoadingAnim();
                break;
            case 2:
                stopLoadingAnim();
                break;
            default:
                break;
        }
    }

    public void startLoadingAnim() {
        // The status is stored before the null check so the next bind starts the animation even if
        // no view exists yet.
        this.loadMoreStatus = 1;
        if (loadingView == null) {
            LogUtils.warn("The animator is empty, so do not stop anim.");
            return;
        }
        LogUtils.debug("Start the loading more anim.");
        // The isAnimating checks keep a repeated start from restarting playback and a repeated
        // stop from cancelling twice.
        if (!loadingView.isAnimating()) {
            loadingView.playAnimation();
        }
    }

    public void stopLoadingAnim() {
        this.loadMoreStatus = 0;
        if (loadingView == null) {
            LogUtils.warn("The animator is empty, so do not stop anim.");
            return;
        }
        LogUtils.debug("Stop the loading more anim.");
        if (loadingView.isAnimating()) {
            loadingView.cancelAnimation();
        }
    }
}
