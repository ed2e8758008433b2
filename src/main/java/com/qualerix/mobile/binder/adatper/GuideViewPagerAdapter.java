/*
 * Serves a fixed list of ready-made views as ViewPager pages; each page object is the view itself,
 * so instantiateItem attaches the list entry to the container and isViewFromObject matches by
 * identity.
 */
package com.qualerix.mobile.binder.adatper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Guide viewpager adapter
 * <p>
 */

public class GuideViewPagerAdapter extends PagerAdapter {

    /**
     * The guide pages, one view each; getCount returns 0 while there is no list.
     */
    private List<View> mImageView;

    public GuideViewPagerAdapter(List<View> imageViews) {
        this.mImageView = imageViews;
    }

    @Override
    public int getCount() {
        if (mImageView != null) {
            return mImageView.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at this position rather than the passed object; the two are the same
        // instance because instantiateItem returned the list entry.
        container.removeView(mImageView.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mImageView.get(position));
        return mImageView.get(position);
    }
}
