/*
 * Pager adapter over a prebuilt list of views: each page is the view at its position, added to the
 * pager on demand and removed when destroyed. Any data-set change makes the pager rebuild every
 * page.
 */
package com.qualerix.mobile.appbase.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.List;

/**
 * Description: 轮播图适配器
 */
public class CommonBannerAdapter extends PagerAdapter {

    private List<View> items;

    public CommonBannerAdapter(List<View> itemsList) {
        items = itemsList;
    }

    @Override
    public int getCount() {
        // Null or empty lists count as zero pages, so instantiateItem is never reached with no
        // items.
        if(CollectionUtils.isEmpty(items)) return 0;
        return items.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.debug("DestroyItem : "+position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.debug("InstantiateItem : "+position);
        View item = items.get(position);
        ViewParent parent = item.getParent();
        // A View can have only one parent, and addView throws if it already has one, so it is
        // detached first.
        if(parent!=null) {
            ViewGroup group = (ViewGroup)parent;
            group.removeView(item);
        }
        container.addView(item);
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity is the match.
        return view == object;
    }
}
