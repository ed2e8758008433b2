/*
 * Base for page activities. It logs each lifecycle step, reports page start and end to UtTracker
 * on resume and pause using the page URI, passes permission results to PermissionAspect, and
 * offers toast, dialog, routing and status bar helpers. Its main shared state is statusView, a
 * StatusViewManager wrapped around contentView that switches the page between content, loading,
 * empty, error, retry, no-network, timeout and progress states. Subclasses should assign
 * contentView before initContent runs, because buildStatusView passes its current value to the
 * builder. The show methods post to the UI thread, and onDestroy releases the manager.
 */
package com.qualerix.mobile.appbase.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.qualerix.mobile.appbase.permission.PermissionAspect;
import com.qualerix.mobile.appbase.widget.dialog.RKAlertDialog;
import com.qualerix.mobile.appbase.widget.toast.CenterToast;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    /** 内容区 */
    public ViewGroup contentView;
    /** 状态栏主题 */
    public String statusBarTheme = "light";
    /**
     * 页面布局的父容器
     */
    protected ViewGroup contentRoot;
    /**
     * 页面状态管理
     */
    protected StatusViewManager statusView;

    /** 获取页面名称 */
    public abstract String getPageName();

    /**
     * Passed into the StatusViewManager builder, so a subclass returns true to turn on the
     * manager's status views. It is read only when the manager is built, so a later change has no
     * effect on a manager that already exists.
     */
    protected boolean isStatusViewEnabled() {
        return false;
    }

    /** Whether a swipe from the edge closes the page; no page here has the gesture. */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    /** 相当于在setContentView后调用 */
    protected void initContent() {
        // Builds the manager right away, whereas the show methods build it only when it is still
        // null.
        buildStatusView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug(getClass().getSimpleName());
        super.onNewIntent(intent);
        // Stores the new intent so that getUri and getUriSite, and so the tracking calls in
        // onResume and onPause, see the newest data.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onRestart() {
        LogUtils.debug(getClass().getSimpleName());
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtils.debug(getClass().getSimpleName());
        super.onResume();
        // onResume and onPause call the tracker in matching pairs with the same URI site, so any
        // change to how getUriSite builds that string changes both the start key and the end key.
        UtTracker.onUriStart(getUriSite());
        UtTracker.onPageStart(this);
    }

    @Override
    protected void onPause() {
        LogUtils.debug(getClass().getSimpleName());
        super.onPause();
        UtTracker.onUriEnd(getUriSite());
        UtTracker.onPageEnd(this);
    }

    @Override
    protected void onStop() {
        LogUtils.debug(getClass().getSimpleName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug(getClass().getSimpleName());
        super.onDestroy();
        // The guard is needed because the manager may never have been built if initContent was not
        // called and no building show method ran.
        if (!isStatusViewAbsent()) {
            statusView.release();
            statusView = null;
        }
    }

    /**
     * Hands the user's answer to a permission request on to PermissionAspect, which asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionAspect.aspectOf().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public Uri getUri() {
        if (getIntent() == null) {
            LogUtils.debug("The intent is empty.");
            // A null intent gives a null URI, which getUriSite turns into an empty string.
            return null;
        }
        return getIntent().getData();
    }

    public String getUriSite() {
        if (getUri() == null) {
            LogUtils.warn(getClass().getSimpleName() + " ,The Uri is empty.");
            return "";
        }
        String uriSite = getUri().getScheme() + "://" + getUri().getHost() + getUri().getPath();
        LogUtils.debug(getClass().getSimpleName() + " ,UriSite: " + uriSite);
        return uriSite;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        // runOnUiThread runs the work at once when already on the UI thread and queues it
        // otherwise, so background callers can use these methods directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Content, loading, no-network and progress build a missing manager on demand.
                // Empty, error, retry and timeout only warn and return when it is missing.
                if (isStatusViewAbsent()) {
                    buildStatusView();
                }
                statusView.showContent();
            }
        });
    }

    /**
     * 展示空视图
     */
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike showContent, this does not build a missing manager, so the call is
                // dropped with a warning.
                if (isStatusViewAbsent()) {
                    LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
                    return;
                }
                statusView.showEmpty();
            }
        });
    }

    /**
     * 显示加载中...
     */
   public void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    buildStatusView();
                }
                statusView.showLoading();
            }
        });
    }

    /**
     * 展示默认错误页面
     */
    public void showErrorView() {
        runOnUiThread(new Runnable() {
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
     * This runs on the calling thread rather than being posted, so it belongs on the UI thread. It
     * is dropped if the manager does not exist yet, so call it after initContent.
     */
    public void setRetryListener(@NonNull View.OnClickListener listener) {
        if (isStatusViewAbsent()) {
            LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
            return;
        }
        statusView.setRetryListener(listener);
    }


    /**
     * 显示无网络模式
     */
    public void showNoNetworkView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    buildStatusView();
                }
                statusView.showNoNetwork();
            }
        });
    }

    /**
     * 展示重试页面
     */
    public void showRetryView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
                    return;
                }
                statusView.showRetry();
            }
        });
    }

    /**
     * 显示Loading
     */
    public void showProgress() {
        // All progress variants funnel into showProgressWithMessage. This one passes delay 0 and
        // show false, and StatusViewManager.showProgress decides what the flag means.
        showProgressDelayed(0, false);
    }

    public void showProgress(boolean show) {
        showProgressDelayed(0, show);
    }

    public void showProgressRes(boolean show, @StringRes int resId) {
        showProgressWithMessage(0, show, getString(resId));
    }

    public void showProgressDelayed(final long delayMillis, final boolean show) {
        // Passes an empty message rather than null, to keep the @NonNull contract of
        // showProgressWithMessage.
        showProgressWithMessage(delayMillis, show, "");
    }

    /**
     * 显示Loading
     */
    public void showProgressWithMessage(final long delayMillis, final boolean show, @NonNull final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    buildStatusView();
                }
                // The delay, flag and message go to the manager unchanged, so any delayed display
                // happens there.
                statusView.showProgress(delayMillis, show, message);
            }
        });
    }

    /**
     * 展示超时View
     */
    public void showTimeoutView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStatusViewAbsent()) {
                    LogUtils.warn(getClass().getSimpleName() + " ,The status view is empty.");
                    return;
                }
                statusView.showTimeout();
            }
        });
    }

    private boolean isStatusViewAbsent() {
        return statusView == null;
    }

    private void buildStatusView() {
        LogUtils.warn(getClass().getSimpleName() + " ,The status view is initializing.");
        // Takes contentView and isStatusViewEnabled() as they are at this moment. The warning is
        // logged on every build, not only on failure.
        statusView = StatusViewManager.builder().context(this).contentView(contentView)
                .statusViewEnabled(isStatusViewEnabled()).build();
    }

    protected Context getContext() {
        return this;
    }

    protected int getColorCompat(@ColorRes int id) {
        return ContextCompat.getColor(this, id);
    }

    protected Drawable getDrawableCompat(@DrawableRes int id) {
        return ContextCompat.getDrawable(this, id);
    }

    public Router.RouteBuilder openUri(@NonNull final String uri) {
        LogUtils.info(getClass().getSimpleName() + " Begin to start activity Uri: " + uri);
        // The route action comes from the app-wide router info, so every builder made here carries
        // the same action. The caller finishes the route on the returned builder.
        return new Router.RouteBuilder(this, uri).setAction(AppInfoHolder.Companion.getRouterInfo().getRouterAction());
    }

    public void showToastRes(@StringRes int res) {
        showToast(getString(res));
    }

    public void showToastResSafe(@StringRes int res) {
        showToastSafe(getString(res));
    }

    public void showToast(final CharSequence message) {
        LogUtils.info(getClass().getSimpleName() + " The toast context: " + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context rather than the activity for the toast.
                CenterToast.builder(getApplicationContext()).setMessage(message).setDuration(Toast.LENGTH_SHORT).build().show();
            }
        });
    }

    public void showToastSafe(final CharSequence message) {
        LogUtils.info(getClass().getSimpleName() + " The toast context: " + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CenterToast.builder(getApplicationContext()).setMessage(message).setDuration(Toast.LENGTH_SHORT).build().show();
            }
        });
    }

    public AlertDialog.Builder createAlertDialog() {
        return RKAlertDialog.createBuilder(this);
    }

    protected void setupStatusBar(@NonNull View rootView) {
        // The boot page keeps its default window settings. Every other page is set to fit system
        // windows before any flags change.
        if ("boot".equals(getPageName())) {
            return;
        }
        ViewCompat.setFitsSystemWindows(rootView, true);

        // This applies only to API 19 and 20, and the bits are ORed into the current window
        // attributes object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }

        // From API 23, asks for dark status bar icons and lets the layout extend under the status
        // bar. This call replaces any system UI visibility flags already set on the decor view.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The two vendor branches are chosen by the cached room type name and work through
        // reflection. Any exception is caught and only logged, so the page still opens.
        if ("Miui".equals(CacheManager.getInstance().getRoomTypeName())) {
            Class<?> clazz = getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the object passed to getInt is ignored. The same
                // value is passed as both the flag and the mask, which sets exactly that bit.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                LogUtils.warn(getClass().getSimpleName() + " ,This is not Miui");
            }
        } else if ("Flyme".equals(CacheManager.getInstance().getRoomTypeName())) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                // Clears only the dark icon bit in the vendor flags, leaving the other bits as
                // they were, and then writes the attributes back to the window.
                value &= ~bit;
                meizuFlags.setInt(params, value);
                getWindow().setAttributes(params);
            } catch (Exception e) {
                LogUtils.warn(getClass().getSimpleName() + " ,This is not MEIZU");
            }
        }
    }

}
