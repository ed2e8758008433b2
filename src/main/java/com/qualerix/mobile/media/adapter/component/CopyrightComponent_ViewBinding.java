package com.qualerix.mobile.media.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class CopyrightComponent_ViewBinding implements Unbinder
{
    private CopyrightComponent target;

    @UiThread
    public CopyrightComponent_ViewBinding(CopyrightComponent target, View source)
    {
        this.target = target;

        target.copyrightIv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_copyright_iv, "field 'copyrightIv'",
                SimpleImageView.class);
        target.copyrightTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_copyright_txt,
                "field 'copyrightTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CopyrightComponent target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.copyrightIv = null;
        target.copyrightTxt = null;
    }
}
