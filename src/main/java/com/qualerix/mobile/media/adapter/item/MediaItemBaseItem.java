/*
 * Abstract base for list rows whose data is a MediaItem; it adds nothing beyond fixing that data
 * type.
 */
package com.qualerix.mobile.media.adapter.item;

import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;

public abstract class MediaItemBaseItem extends RecyclerItem<MediaItem> {

    public MediaItemBaseItem(MediaItem bean) {
        super(bean);
    }

}
