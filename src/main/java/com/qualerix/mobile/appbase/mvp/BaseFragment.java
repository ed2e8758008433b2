/*
 * Base fragment that logs each lifecycle step and manages an optional status overlay (loading,
 * empty, error, progress dialog) through a StatusViewManager it builds lazily. Overlay calls reach
 * the UI thread through runOnUiThreadSafely and are silently dropped when no activity is attached.
 * showLoading, showLoadingView and showDialogWithMessage build the overlay on first use, while the
 * empty, error, dismiss and retry calls only warn if it was never built. The fragment also reads
 * the host activity's intent and URI, builds router requests and shows centered toasts, with
 * toasts and dialogs gated on the user-visible hint.
 */
package com.qualerix.mobile.appbase.mvp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerix.mobile.appbase.widget.dialog.RKAlertDialog;
import com.qualerix.mobile.appbase.widget.toast.CenterToast;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.router.Router;

abstract class BaseFragment extends Fragment {

    /**
     * Root view that subclasses assign. initStatusView casts it to ViewGroup and attaches the
     * overlay to it, so it has to be set before the first call that builds the overlay.
     */
    protected View contentView;
    /**
     * Null until initStatusView runs, and null again after onDestroy releases it.
     * isStatusViewAbsent is the only null test.
     */
    private StatusViewManager statusView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug(getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtils.debug(getClass().getSimpleName());
        super.onResume();
    }

    /**
     * Hook for subclasses, called from onHiddenChanged when a show transaction reveals the
     * fragment. It is not called on resume.
     */
    public void onVisible() {
        LogUtils.debug(getClass().getSimpleName());
    }

    public void onInvisible() {
        LogUtils.debug(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        LogUtils.debug(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug(getClass().getSimpleName());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(getClass().getSimpleName());
        super.onDestroy();
        // The manager is released after super.onDestroy, and the field is nulled so that a later
        // building call creates a new manager instead of reusing the released one.
        if (!isStatusViewAbsent()) {
            statusView.release();
            statusView = null;
        }
    }

    @Override
    public void onDetach() {
        LogUtils.debug(getClass().getSimpleName());
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.info(getClass().getSimpleName() + " onHiddenChanged: " + hidden);
        super.onHiddenChanged(hidden);
        // The hidden flag changes only through FragmentTransaction hide/show, so these hooks
        // follow that switch rather than pause and resume.
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void showLoading() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                // The first overlay request builds the manager, and later calls reuse it.
                if (isStatusViewAbsent()) {
                    initStatusView();
                }
                statusView.showLoading();
            }
        });
    }

    public void showEmptyView() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                // This path does not build the overlay: before any building call it only warns.
                if (isStatusViewAbsent()) {
                    LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
                    return;
                }
                statusView.showEmpty();
            }
        });
    }

    public void showLoadingView() {
        if (getActivity() == null) return;
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    initStatusView();
                }
                statusView.showContent();
            }
        });
    }

    /**
     * Ends the state that showLoadingView started.
     */
    public void hideLoadingView() {
        showEmptyView();
    }

    public void showError() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
                    return;
                }
                statusView.showError();
            }
        });
    }

    /**
     * Unlike the other overlay methods, this runs on the caller's thread rather than through
     * runOnUiThreadSafely. The listener is lost if the overlay has not been built yet.
     */
    public void setRetryListener(@NonNull View.OnClickListener listener) {
        if (isStatusViewAbsent()) {
            LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
            return;
        }
        statusView.setRetryListener(listener);
    }

    /**
     * The time and delay values are passed to StatusViewManager unchanged, together with an empty
     * message.
     */
    public void showDialog(final long time, final boolean delay) {
        showDialogWithMessage(time, delay, "");
    }

    /**
     * Skipped while the user visible hint is false. This posts through runOnUiThreadSafely, so it
     * is dropped when the fragment has no activity.
     */
    public void showDialogWithMessage(final long time, final boolean delay, @NonNull final String message) {
        // The visible hint is true by default. Pagers set it to false for pages that are off
        // screen.
        if (!this.getUserVisibleHint()) {
            LogUtils.warn(getClass().getSimpleName() + " ,This fragment is invisible to user, so can't show the dialog.");
            return;
        }
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    initStatusView();
                }
                statusView.showDialogWithMessage(time, delay, message);
            }
        });
    }

    /**
     * Posts through runOnUiThreadSafely, so it is dropped when the fragment has no activity.
     */
    public void dismissStatus() {
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
                    return;
                }
                statusView.dismiss();
            }
        });
    }

    private boolean isStatusViewAbsent() {
        return statusView == null;
    }

    /**
     * The builder is bound to the host activity, so call this only while the fragment is attached.
     */
    public AlertDialog.Builder createDialogBuilder() {
        return RKAlertDialog.createBuilder(getActivity());
    }

    public Intent getActivityIntent() {
        LogUtils.debug(getClass().getSimpleName());
        if (getActivity() == null) {
            LogUtils.warn("The activity is empty.");
            return null;
        }
        return getActivity().getIntent();
    }

    public Uri getActivityUri() {
        LogUtils.debug(getClass().getSimpleName());
        // getActivityIntent runs again to produce the return value, which repeats its debug log.
        if (getActivity() == null || getActivityIntent() == null) {
            LogUtils.warn("The activity or intent is empty.");
            return null;
        }
        return getActivityIntent().getData();
    }

    public String getUriSite() {
        LogUtils.debug(getClass().getSimpleName());
        if (getActivityUri() == null) {
            LogUtils.warn(getClass().getSimpleName() + " ,The uri is empty.");
            return "";
        }

        // Each getActivityUri call reads the intent again, so the URI is fetched three more times
        // on this line.
        String uriSite = getActivityUri().getScheme() + "://" + getActivityUri().getHost() + getActivityUri().getPath();
        LogUtils.debug(getClass().getSimpleName() + " ,UriSite: " + uriSite);
        return uriSite;
    }

    public int getColorCompat(@ColorRes int id) {
        // Needs an attached activity, because getActivity returns null after detach.
        return ContextCompat.getColor(getActivity(), id);
    }

    public Router.RouteBuilder routeTo(@NonNull String uri) {
        LogUtils.info(getClass().getSimpleName() + " ,The Router : " + uri);
        // The action comes from the app-wide router info in AppInfoHolder, so every route started
        // from a fragment carries the same action.
        return new Router.RouteBuilder(getActivity(), uri).setAction(AppInfoHolder.Companion.getRouterInfo().getRouterAction());
    }

    public void showToastRes(@StringRes int msgId) {
        showToast(getString(msgId));
    }

    /**
     * The parameter named context is the toast text. The visibility check runs on the calling
     * thread, while the toast is built and shown on the UI thread.
     */
    public void showToast(final CharSequence context) {
        if (!this.getUserVisibleHint()) {
            LogUtils.warn(getClass().getSimpleName() + " ,This fragment is invisible to user, so can't show the toast.");
            return;
        }
        LogUtils.info(getClass().getSimpleName() + " ,The toast context: " + context);
        runOnUiThreadSafely(new Runnable() {
            @Override
            public void run() {
                CenterToast.builder(getActivity().getApplicationContext())
                        .setMessage(context)
                        .setDuration(Toast.LENGTH_SHORT)
                        .build().show();
            }
        });
    }

    protected void initStatusView() {
        LogUtils.warn(getClass().getSimpleName() + " ,The status view is initializing.");
        // The loading and empty flags are read once, when the overlay is built. Changing what the
        // overrides return afterwards does not affect an overlay that already exists.
        statusView = StatusViewManager.getInstance()
                .context(getContext())
                .parent((ViewGroup) contentView)
                .loadingEnabled(isLoadingEnabled())
                .emptyEnabled(isEmptyEnabled())
                .build();
    }

    /**
     * Activity.runOnUiThread runs the action at once when already on the UI thread and posts it
     * otherwise. When no activity is attached, the action is dropped without a log.
     */
    protected void runOnUiThreadSafely(Runnable action) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Both flags default to false. Subclasses override them to enable the overlay's loading and
     * empty states.
     */
    protected boolean isLoadingEnabled() {
        return false;
    }

    protected boolean isEmptyEnabled() {
        return false;
    }
}
