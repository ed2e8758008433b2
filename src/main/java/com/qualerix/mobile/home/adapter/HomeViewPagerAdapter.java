/*
 * Supplies a fragment pager with pages from a list of title and fragment pairs, each position
 * reading the pair at the same index.
 */
package com.qualerix.mobile.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    private List<PageItem> items;

    public HomeViewPagerAdapter(FragmentManager fragmentManager, List<PageItem> adapterItems) {
        super(fragmentManager);
        // Stores the caller's list itself, so the count and pages follow that list.
        items = adapterItems;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    /**
     * Fields are package-private, so only classes in this package read them directly.
     */
    public static class PageItem {
        String title;
        Fragment fragment;

        public PageItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
