/*
 * Shows a network error item whose error image acts as a retry button. setRetryListener stores the
 * handler, and bindContent attaches it to the image when it is non-null; a null listener leaves
 * whatever click handler the view already had.
 */
package com.qualerix.mobile.appbase.widget.component;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.R2;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeStringItem;

/**
 * 网络报错的item
 */
public class CommonSearchNetworkError extends RandomViewTypeStringItem {

    @BindView(R2.id.common_search_error_iv)
    ImageView searchErrorIv;

    private View.OnClickListener retryListener;

    public CommonSearchNetworkError() {
        // The item carries an empty string as its data, and bindContent never reads it, so what
        // the item shows comes from its layout.
        super("");
    }

    @Override
    public void bindContent(BaseViewHolder holder) {
        if (retryListener != null) {
            searchErrorIv.setOnClickListener(retryListener);
        }
    }

    public void setRetryListener(@Nullable View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_item_search_error;
    }

}
