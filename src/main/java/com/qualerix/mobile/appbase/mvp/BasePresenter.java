/*
 * Base presenter that holds its activity only through a WeakReference, so a presenter that
 * outlives its screen does not keep that screen in memory. The lifecycle methods mirror the
 * activity's and only log by default, except that onInit chains to onReady. The intent, URI and
 * string accessors check isActivityAlive first and fall back to null or an empty string once the
 * activity is collected, finishing or detached.
 */
package com.qualerix.mobile.appbase.mvp;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;

import com.qualerix.mobile.lib.base.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * BasePresenter 应基类
 *
 */

public abstract class BasePresenter<A extends QualerixActivity> {

    /**
     * Null after detachView. The garbage collector can also clear the referent.
     */
    private WeakReference<A> activityRef;

    public BasePresenter(A activity) {
        LogUtils.debug("BindActivity: " + (activity != null ? activity.getClass().getSimpleName() : "Null"));
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * A subclass that overrides onInit must call super, or onReady will not run.
     */
    protected void onInit() {
        LogUtils.debug(getClass().getSimpleName());
        onReady();
    }

    protected void onNewIntent() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onStart() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onResume() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onPause() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onStop() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onRestart() {
        LogUtils.debug(getClass().getSimpleName());
    }

    protected void onDestroy() {
        LogUtils.debug(getClass().getSimpleName());
    }

    /**
     * Afterwards getActivity returns null and isActivityAlive is false. Call this only once,
     * because a second call finds the field already null.
     */
    protected void detachView() {
        LogUtils.debug("UnBindActivity: ", (activityRef == null || activityRef.get() == null) ? "Null" : activityRef.get().getClass().getSimpleName());
        activityRef.clear();
        activityRef = null;
    }

    public void onReady() {
        LogUtils.debug(getClass().getSimpleName());
    }

    public A getActivity() {
        LogUtils.debug("BindActivity: ", (activityRef == null || activityRef.get() == null) ? "Null" : activityRef.get().getClass().getSimpleName());
        if (activityRef == null) {
            return null;
        } else {
            return activityRef.get();
        }
    }

    public A getView() {
        return getActivity();
    }

    public boolean isActivityAlive() {
        // The two null checks come first, so isFinishing is reached only after both the reference
        // and its referent have been seen as non-null.
        return activityRef != null && activityRef.get() != null && !getActivity().isFinishing();
    }

    public Intent getActivityIntent() {
        return isActivityAlive() ? activityRef.get().getIntent() : null;
    }

    public Uri getActivityUri() {
        return isActivityAlive() ? activityRef.get().getUri() : null;
    }

    public String getString(@StringRes int stringId) {
        // Returns an empty string instead of throwing when the activity is gone, so callers cannot
        // tell a missing activity from an empty resource.
        return isActivityAlive() ? activityRef.get().getString(stringId) : "";
    }

    public String getFormattedString(@StringRes int stringId, Object... args) {
        return isActivityAlive() ? activityRef.get().getString(stringId, args) : "";
    }
}
