/*
 * Binds the title text and nested RecyclerView of WordSpellItem from an inflated layout and clears
 * both on unbind. Each lookup checks the view's type. unbind drops the stored item first and
 * throws if it was already dropped.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.settings.R;

public class WordSpellItem_ViewBinding implements Unbinder {
  private WordSpellItem target;

  @UiThread
  public WordSpellItem_ViewBinding(WordSpellItem target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.settings_vtword_title, "field 'titleText'", TextView.class);
    // The nested list must be a RecyclerView, because WordSpellItem sets a layout manager and an
    // adapter on it.
    target.valueView = Utils.findRequiredViewAsType(source, R.id.settings_vtword_multi_value, "field 'valueView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordSpellItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.valueView = null;
  }
}
