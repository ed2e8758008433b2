package com.qualerix.mobile.appbase.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.dialog.LoadingDialog;
import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * Page status of a BaseActivity or BaseFragment: a layer laid over the page (a loading animation,
 * or a message the user taps to retry) and a loading dialog.
 * <p>
 * Each state method does what the pages expect where they call it: showContent when a request
 * starts (loading animation); showLoading and showNoNetwork when it failed (message, tap to
 * retry); showEmpty, showError and showRetry when the page has its data or reloads (layer hidden);
 * showProgress and showDialogWithMessage open the loading dialog, showTimeout and dismiss close it.
 * An activity shows the layer only with statusViewEnabled; a fragment shows the failure message
 * with loadingEnabled and the loading animation with loadingEnabled or emptyEnabled.
 */
public class StatusViewManager {

    private final Context context;
    private final ViewGroup parent;
    private final boolean loadingEnabled;
    private final boolean contentEnabled;

    private View statusLayer;
    private LottieAnimationView loadingView;
    private TextView messageView;
    private View.OnClickListener retryListener;
    private boolean retryShown;
    private LoadingDialog loadingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private StatusViewManager(Builder builder) {
        this.context = builder.context;
        // An activity hands its layout root: the layer goes beside it, into android.R.id.content.
        ViewGroup content = builder.contentView;
        this.parent = content == null ? builder.parent
                : content.getParent() instanceof ViewGroup ? (ViewGroup) content.getParent() : content;
        this.loadingEnabled = builder.statusViewEnabled && builder.loadingEnabled;
        this.contentEnabled = builder.statusViewEnabled && (builder.loadingEnabled || builder.emptyEnabled);
    }

    /**
     * Activity form.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fragment form; every call gives a new builder.
     */
    public static Builder getInstance() {
        return new Builder();
    }

    public void showContent() {
        if (!contentEnabled) {
            return;
        }
        showLayer(true, 0);
    }

    public void showLoading() {
        if (!loadingEnabled) {
            return;
        }
        showLayer(false, R.string.common_status_retry);
    }

    public void showNoNetwork() {
        if (!loadingEnabled) {
            return;
        }
        showLayer(false, R.string.common_status_no_network);
    }

    public void showEmpty() {
        hideLayer();
    }

    public void showError() {
        hideLayer();
    }

    public void showRetry() {
        hideLayer();
    }

    public void showTimeout() {
        dismiss();
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Opens the loading dialog; with a timeout above 0 it closes by itself after that time.
     */
    public void showProgress(long timeoutMillis, boolean cancelable, @NonNull String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setCancelable(cancelable);
        LogUtils.debug("progress: " + message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        handler.removeCallbacks(dismissTask);
        if (timeoutMillis > 0) {
            handler.postDelayed(dismissTask, timeoutMillis);
        }
    }

    public void showDialogWithMessage(long timeoutMillis, boolean cancelable, @NonNull String message) {
        showProgress(timeoutMillis, cancelable, message);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void release() {
        dismiss();
        hideLayer();
        loadingDialog = null;
        retryListener = null;
    }

    private void showLayer(boolean loading, @StringRes int message) {
        if (parent == null) {
            LogUtils.warn("The status view has no parent.");
            return;
        }
        if (statusLayer == null) {
            statusLayer = LayoutInflater.from(context).inflate(R.layout.common_layout_status, parent, false);
            loadingView = statusLayer.findViewById(R.id.common_loading);
            messageView = statusLayer.findViewById(R.id.common_status_txt);
            statusLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryShown && retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
        if (statusLayer.getParent() == null) {
            parent.addView(statusLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        retryShown = !loading;
        // While loading, touches pass through to the page; a retry message takes them.
        statusLayer.setClickable(retryShown);
        statusLayer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            loadingView.playAnimation();
        } else {
            loadingView.cancelAnimation();
        }
        messageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (!loading) {
            messageView.setText(message);
        }
    }

    private void hideLayer() {
        if (statusLayer == null) {
            return;
        }
        loadingView.cancelAnimation();
        retryShown = false;
        statusLayer.setVisibility(View.GONE);
    }

    public static class Builder {
        private Context context;
        private ViewGroup contentView;
        private ViewGroup parent;
        private boolean statusViewEnabled = true;
        private boolean loadingEnabled = true;
        private boolean emptyEnabled = true;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder contentView(ViewGroup contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder parent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder statusViewEnabled(boolean enabled) {
            this.statusViewEnabled = enabled;
            return this;
        }

        public Builder loadingEnabled(boolean enabled) {
            this.loadingEnabled = enabled;
            return this;
        }

        public Builder emptyEnabled(boolean enabled) {
            this.emptyEnabled = enabled;
            return this;
        }

        public StatusViewManager build() {
            return new StatusViewManager(this);
        }
    }
}
