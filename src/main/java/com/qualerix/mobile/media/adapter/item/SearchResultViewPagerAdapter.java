/*
 * Pages through a list of titled fragments: each PageEntry supplies the fragment for its position
 * and the title shown for that page.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SearchResultViewPagerAdapter extends FragmentPagerAdapter {

    private List<PageEntry> items;

    public SearchResultViewPagerAdapter(FragmentManager fm, List<PageEntry> items) {
        super(fm);
        // The list is kept by reference, so positions index straight into the caller's list and
        // must lie in 0..size()-1.
        this.items = items;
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
        // The title comes from the same entry as the fragment, so the page and its title always
        // stay paired.
        return items.get(position).title;
    }

    public static class PageEntry {

        String title;
        Fragment fragment;

        public PageEntry(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
