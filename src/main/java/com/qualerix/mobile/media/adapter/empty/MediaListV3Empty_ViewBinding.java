/*
 * Connects MediaListV3Empty's three view fields to views found in a row layout, and disconnects
 * them again. The constructor looks each view up by id and expected class. Unbind nulls the fields
 * and drops the target, so each binding can be unbound once.
 */
package com.qualerix.mobile.media.adapter.empty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaListV3Empty_ViewBinding implements Unbinder {
	private MediaListV3Empty target;

	@UiThread
	public MediaListV3Empty_ViewBinding(MediaListV3Empty target, View source) {
		this.target = target;

		// The quoted field description goes into the error raised when the view is absent or of
		// another type.
		target.topTipsText = Utils.findRequiredViewAsType(source, R.id.media_item_empty_topTipText, "field 'topTipsText'", TextView.class);
		target.bottomTipsText = Utils.findRequiredViewAsType(source, R.id.media_item_empty_bottomTipText, "field 'bottomTipsText'", TextView.class);
		target.emptyImg = Utils.findRequiredViewAsType(source, R.id.media_item_empty_img, "field 'emptyImg'", SimpleImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MediaListV3Empty target = this.target;
		// A second unbind call throws, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the item from keeping the old row's views alive.
		target.topTipsText = null;
		target.bottomTipsText = null;
		target.emptyImg = null;
	}
}
