/*
 * Lists the "more" apps. loadData shows the content and fetches the app list, and the success
 * callback turns every app whose category is not "app" into a MediaIndexItem for the view. A
 * failed fetch switches the view to its loading view while the activity lives.
 */
package com.qualerix.mobile.media.presenter;

import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.InternalAppListCallback;
import com.qualerix.mobile.media.activity.MediaMoreActivity;
import com.qualerix.mobile.media.adapter.item.MediaIndexItem;

import java.util.ArrayList;
import java.util.List;

public class MediaMorePresenter extends MediaBaseActivityPresenter<MediaMoreActivity> {

    public MediaMorePresenter(MediaMoreActivity v) {
        super(v);
    }

    @Override
    protected void loadData() {
        getView().showContent();
        syncDeviceApps();
    }

    public void syncDeviceApps() {
        MediaManager.getPlaybackManager().loadMoreMediaList(new InternalAppListCallback() {
            @Override
            public void onSucceed(List<InternalAppBean> appBeans) {
                if (!isActivityAlive()) {
                    return;
                }
                getView().showEmptyView();
                List<MediaIndexItem> moreItems = new ArrayList<>();
                // Entries whose category equals "app" are skipped; a null category is kept,
                // because equals is called on the literal.
                for (InternalAppBean appBean : appBeans) {
                    if ("app".equals(appBean.getCategory())) {
                        continue;
                    }
                    moreItems.add(new MediaIndexItem(appBean));
                }
                getView().showItems(moreItems);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    return;
                }
                // Failures are ignored once the activity is gone.
                getView().showLoadingView();
            }
        });
    }

    @Override
    protected boolean allowEmptyAppBean() {
        return true;
    }

}
