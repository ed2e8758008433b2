/*
 * Abstract PagerAdapter base that gives subclasses a protected SparseArray of views keyed by int.
 */
package com.qualerix.mobile.appbase.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;

public abstract class BasePagerAdapter extends PagerAdapter {

    protected SparseArray<View> views = new SparseArray<>();


}
