/*
 * Connects each of the twelve annotated view fields of MediaDetailV3Activity to its view in the
 * inflated layout, and clears them again. The constructor resolves every field from source by id,
 * using a required, type-checked lookup. unbind is the single place that releases these fields, so
 * the binding holds the target only between these two calls.
 */
package com.qualerix.mobile.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.appbase.widget.SubscribeButton;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaDetailV3Activity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which also marks this binding
     * as used up.
     */
    private MediaDetailV3Activity target;

    @UiThread
    public MediaDetailV3Activity_ViewBinding(MediaDetailV3Activity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class stops binding with an
        // error that names the field in the quoted description.
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_backIcon, "field 'backIcon'", IconTextView.class);
        target.titleBarLayer = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_titlebar_layer, "field 'titleBarLayer'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_titleBar, "field 'titleBar'", TitleBar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.mediaItemRv = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_rv, "field 'mediaItemRv'", RecyclerView.class);
        target.infoBgIv = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_info_bgIv, "field 'infoBgIv'", SimpleImageView.class);
        target.infoIv = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_info_iv, "field 'infoIv'", SimpleImageView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_info_titleTxt, "field 'titleTxt'", TextView.class);
        target.subscibeButton = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_control_layer, "field 'subscibeButton'", SubscribeButton.class);
        target.copyrightTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_copyright_txt, "field 'copyrightTxt'", TextView.class);
        target.mediaPlayAlbum = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_playalbum, "field 'mediaPlayAlbum'", MediaPlayAlbum.class);
        target.infoLayer = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_detail_info_layer, "field 'infoLayer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaDetailV3Activity target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so the check above catches any later call.
        this.target = null;

        // Nulling the fields lets the views be collected after teardown, which is what the
        // activity's null checks on titleBarLayer and mediaPlayAlbum guard against.
        target.backIcon = null;
        target.titleBarLayer = null;
        target.titleBar = null;
        target.appBarLayout = null;
        target.mediaItemRv = null;
        target.infoBgIv = null;
        target.infoIv = null;
        target.titleTxt = null;
        target.subscibeButton = null;
        target.copyrightTxt = null;
        target.mediaPlayAlbum = null;
        target.infoLayer = null;
    }
}
