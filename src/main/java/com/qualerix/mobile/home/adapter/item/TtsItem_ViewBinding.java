/*
 * Sets TtsItem's text field from the row view by id and clears it on unbind; the item may use that
 * field only while bound, and unbinding twice throws.
 */
package com.qualerix.mobile.home.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.R;

public class TtsItem_ViewBinding implements Unbinder {
  private TtsItem target;

  @UiThread
  public TtsItem_ViewBinding(TtsItem target, View source) {
    this.target = target;

    // A missing view, or one that is not a TextView, makes this lookup throw.
    target.chatTts = Utils.findRequiredViewAsType(source, R.id.home_item_chat_tts_tv, "field 'chatTts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TtsItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTts = null;
  }
}
