/*
 * Binds the three views of WordSelectItem from an inflated layout and clears them again. The
 * constructor looks up each id in the source view with a type check and writes the view into the
 * item. unbind nulls the fields and the stored item, and throws if called a second time.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.settings.R;

public class WordSelectItem_ViewBinding implements Unbinder {
  private WordSelectItem target;

  @UiThread
  public WordSelectItem_ViewBinding(WordSelectItem target, View source) {
    this.target = target;

    // All three ids must exist in the layout with these types, or binding fails here.
    target.parentVG = Utils.findRequiredViewAsType(source, R.id.settings_item_spell, "field 'parentVG'", ViewGroup.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.settings_item_spell_icon, "field 'statusView'", IconTextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.settings_item_spell_value, "field 'valueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordSelectItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind fail the check above.
    this.target = null;

    target.parentVG = null;
    target.statusView = null;
    target.valueView = null;
  }
}
