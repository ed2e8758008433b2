/*
 * Connects each @BindView field of HomeQualerixFragment to its view inside the given root, then
 * clears those fields on unbind. The constructor looks up each id in source through
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. unbind
 * sets the same fields back to null.
 */
package com.qualerix.mobile.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.TitleBar;

public class HomeQualerixFragment_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind; null afterwards marks the bindings as cleared.
   */
  private HomeQualerixFragment fragment;

  @UiThread
  public HomeQualerixFragment_ViewBinding(HomeQualerixFragment fragment, View source) {
    this.fragment = fragment;

    fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.home_qualerix_titleBar, "field 'titleBar'", TitleBar.class);
    fragment.mCardRv = Utils.findRequiredViewAsType(source, R.id.home_qualerix_card_rv, "field 'mCardRv'", RecyclerView.class);
    fragment.editRootLayer = Utils.findRequiredViewAsType(source, R.id.home_qualerix_chat_layout, "field 'editRootLayer'", LinearLayout.class);
    fragment.editRl = Utils.findRequiredViewAsType(source, R.id.home_qualerix_edit_layer, "field 'editRl'", LinearLayout.class);
    fragment.editFrame = Utils.findRequiredViewAsType(source, R.id.home_qualerix_edit_frame_layer, "field 'editFrame'", LinearLayout.class);
    fragment.editText = Utils.findRequiredViewAsType(source, R.id.home_qualerix_editText, "field 'editText'", EditText.class);
    fragment.moreIcon = Utils.findRequiredViewAsType(source, R.id.home_qualerix_icon, "field 'moreIcon'", ImageView.class);
    fragment.changeIcon = Utils.findRequiredViewAsType(source, R.id.home_qualerix_change_icon, "field 'changeIcon'", ImageView.class);
    fragment.customTab = Utils.findRequiredViewAsType(source, R.id.home_qualerix_custom_keyboard_tab_view, "field 'customTab'", TabLayout.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.home_qualerix_custom_keyboard_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeQualerixFragment target = this.fragment;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind takes the throwing path above.
    this.fragment = null;

    target.titleBar = null;
    target.mCardRv = null;
    target.editRootLayer = null;
    target.editRl = null;
    target.editFrame = null;
    target.editText = null;
    target.moreIcon = null;
    target.changeIcon = null;
    target.customTab = null;
    target.viewPager = null;
  }
}
