/*
 * Base for list rows with a "more" button. All rows of a subclass share one listener field, set
 * through setMoreListener. updateMoreButton either hides the button and removes its click handler,
 * or shows it and sends each click to the listener with the row's data cast to MediaItem.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.NonNull;
import android.view.View;

import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;

public abstract class MediaDetailIndexBaseItem<D> extends RecyclerItem<D> {

    public OnMoreClickListener moreListener;

    public MediaDetailIndexBaseItem(D d) {
        super(d);
    }

    public void setMoreListener(@NonNull OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    public void updateMoreButton(View moreBtn, boolean hide) {
        if (hide) {
            moreBtn.setVisibility(View.GONE);
            moreBtn.setOnClickListener(null);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so a listener set after
                    // updateMoreButton still receives clicks; with none set, the click is only
                    // logged.
                    if (moreListener == null) {
                        LogUtils.error("MediaDetailIndexBaseItem moreClickListener is null");
                        return;
                    }
                    moreListener.onMoreClick((MediaItem) getData());
                }
            });
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick(MediaItem mediaItem);
    }
}
