/*
 * Offers a fixed list of media collections with one selected entry, both given at construction.
 * createItems wraps each bean in an ActionSwitchMediaItem that points back here. Those items
 * highlight the bean that is the same instance as selectedMedia.
 */
package com.qualerix.mobile.appbase.widget.actionsheet.provider;

import com.qualerix.mobile.appbase.widget.actionsheet.MediaCollectionBean;
import com.qualerix.mobile.appbase.widget.actionsheet.item.ActionSwitchMediaItem;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectionProvider implements SelectionProvider<MediaCollectionBean> {

    private List<RecyclerItem> items;
    private List<MediaCollectionBean> mediaList;
    private MediaCollectionBean selectedMedia;

    /**
     * 单选提供器
     * @param mediaList 数据源
     * @param selectedMedia 选中项
     */
    public MediaSelectionProvider(List<MediaCollectionBean> mediaList, MediaCollectionBean selectedMedia){
        this.mediaList = mediaList;
        this.selectedMedia = selectedMedia;
    }

    @Override
    public List<RecyclerItem> createItems() {
        // Builds a new item list on every call, reusing the same beans.
        items = new ArrayList<>();
        for (MediaCollectionBean collectionBean :mediaList){
            ActionSwitchMediaItem actionSwitchMediaItem = new ActionSwitchMediaItem(collectionBean);
            actionSwitchMediaItem.setProvider(this);
            items.add(actionSwitchMediaItem);
        }
        return items;
    }

    @Override
    public List<MediaCollectionBean> getItems() {
        return mediaList;
    }

    @Override
    public MediaCollectionBean getSelected() {
        return getSelectedMedia();
    }

    public MediaCollectionBean getSelectedMedia(){
        return selectedMedia;
    }

    @Override
    public void onItemClick(RecyclerItem item, int position) {
        if (!(item instanceof ActionSwitchMediaItem)) {
            return;
        }
        // A tap is only reported to tracking. selectedMedia doesn't change, so rebinding keeps the
        // original highlight.
        MediaCollectionBean bean = (MediaCollectionBean) item.getData();
        UtTracker.reportMediaSwitchSource(bean.getMediaName(), bean.getAppId());
    }
}
