/*
 * Builds an Intent for an in-app route and starts the activity that handles it. RouteBuilder's
 * constructor turns the url into a Uri. The add and set methods fill the Intent and may extend the
 * Uri. build, start and startForResult all go through canResolve, which copies the current Uri and
 * a default action into the Intent and asks the package manager whether any activity matches. The
 * scheme, default action and webview wrapper come from AppInfoHolder's router info, which is read
 * at each use. When nothing matches, start and startForResult show a short "page not found" toast
 * instead of launching.
 */
package com.qualerix.mobile.lib.xbase.router;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description : Router facade.
 *
 * </p>
 */
public final class Router {
    /**
     * Chainable builder. The uri field can still change after construction through
     * appendQueryParameter, but the intent gets its data only in canResolve, so the Intent that is
     * launched carries the latest Uri.
     */
    public static class RouteBuilder {

        private Context context;
        private Intent intent;
        private Uri uri;
        /**
         * Only the value "present" has an effect: it selects the custom enter and exit animations
         * in start.
         */
        private String transition;

        /**
         * The url is resolved before context is stored, because resolveUri reads only the router
         * info and not the context.
         */
        public RouteBuilder(@NonNull Context context, @NonNull String url) {
            resolveUri(url);
            this.context = context;
            intent = new Intent();
        }

        /**
         * Non-router urls are wrapped into the router's webview uri.
         */
        private void resolveUri(@NonNull String url) {
            // Only the first "qualerix" prefix is rewritten to the configured scheme; when the scheme
            // already is "qualerix" the url is left unchanged.
            if (!"qualerix".equals(AppInfoHolder.Companion.getRouterInfo().getRouterScheme()) && url.startsWith("qualerix")) {
                url = url.replaceFirst("qualerix",
                        AppInfoHolder.Companion.getRouterInfo().getRouterScheme());
            }
            if (!url.startsWith(AppInfoHolder.Companion.getRouterInfo().getRouterScheme())) {
                LogUtils.debug("This Uri not is qualerix url.so append the webView.");
                uri = Uri.parse(AppInfoHolder.Companion.getRouterInfo().getRouterWebviewUri());
                uri = uri.buildUpon().appendQueryParameter("url", url).build();
            } else {
                LogUtils.debug("This Uri is qualerix uri.");
                uri = Uri.parse(url);
            }
        }

        /**
         * The boolean from canResolve is ignored here, so the Intent is returned even when no
         * activity matches. It still gains the data Uri and, if its action was unset, the default
         * action.
         */
        public Intent build() {
            ensureIntent();
            canResolve();
            return intent;
        }

        /**
         * An action set here wins over the router's default, because canResolve applies the
         * default only when the action is empty.
         */
        public RouteBuilder setAction(@NonNull String action) {
            ensureIntent();
            intent.setAction(action);
            return this;
        }

        public RouteBuilder addBooleanExtra(@NonNull String key, boolean value) {
            ensureIntent();
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder addStringExtra(@NonNull String key, String value) {
            ensureIntent();
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder addCharSequenceExtra(@NonNull String key, CharSequence value) {
            ensureIntent();
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder addParcelableExtra(@NonNull String key, Parcelable value) {
            ensureIntent();
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder addParcelableArrayListExtra(@NonNull String key,
                                                        ArrayList<? extends Parcelable> value) {
            ensureIntent();
            intent.putParcelableArrayListExtra(key, value);
            return this;
        }

        /**
         * Each call adds one more query parameter, so a repeated key appears twice in the Uri.
         */
        public RouteBuilder appendQueryParameter(@NonNull String key, @NonNull String value) {
            if (uri == null) {
                throw new RouteException("The uri can't be Null.");
            }
            uri = uri.buildUpon().appendQueryParameter(key, value).build();
            return this;
        }

        public void start() {
            if (context != null && canResolve()) {
                // A non-Activity context cannot start an activity without a new task, so
                // FLAG_ACTIVITY_NEW_TASK is set here. setFlags replaces any flags that were set
                // before.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                LogUtils.info(String.format("Start the %1$s Activity.", uri.toString()));
                context.startActivity(intent);
                // The animation resources are looked up by name in the app's own package, and
                // getIdentifier returns 0 when a name is missing.
                if ("present".equals(transition)) {
                    if (context instanceof Activity) {
                        int ani_in = context.getResources().getIdentifier("common_activity_in", "anim", context.getPackageName());
                        int ani_out = context.getResources().getIdentifier("common_activity_out", "anim", context.getPackageName());
                        ((Activity) context).overridePendingTransition(ani_in, ani_out);
                    }
                }
            } else {
                // The not-found toast is posted to the main thread rather than shown inline.
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "未找到对应页面", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * Requires an Activity context, because results are delivered to an Activity. Any other
         * context, or a route with no match, falls through to the toast, which is shown directly
         * on the calling thread rather than posted to the main thread as in start.
         */
        public void startForResult(int reqCode) {
            if (context != null && canResolve() && context instanceof Activity) {
                LogUtils.info(String.format("Start the %1$s Activity by requestCode: %2$s.",
                        uri.toString(), reqCode));
                ((Activity) context).startActivityForResult(intent, reqCode);
            } else {
                Toast.makeText(context, "未找到对应页面", Toast.LENGTH_SHORT).show();
            }
        }

        private void ensureIntent() {
            if (intent == null) {
                intent = new Intent();
                LogUtils.info("Creates a new Intent.");
            }
        }

        /**
         * Changes the Intent as a side effect: it sets the default action when the action is
         * empty, then sets the data to the current Uri. Returns true only when the package manager
         * lists at least one matching activity.
         */
        @SuppressLint("WrongConstant")
        private boolean canResolve() {
            if (intent == null || uri == null) {
                LogUtils.debug("The Intent can't be null.");
                return false;
            }

            if (TextUtils.isEmpty(intent.getAction())) {
                intent.setAction(AppInfoHolder.Companion.getRouterInfo().getRouterAction());
            }
            intent.setData(uri);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 32);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                return true;
            }
            LogUtils.info(String.format("Not Found the %1$s activity. so can't start.", uri.toString()));
            return false;
        }
    }
}
