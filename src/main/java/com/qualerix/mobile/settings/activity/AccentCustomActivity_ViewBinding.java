/*
 * Wires AccentCustomActivity to its layout. The constructor finds each required view by ID, casts
 * it to the field's type, and attaches debounced click listeners that call delete and
 * tryListening. The delete button is both a field and a click target, while the try button is only
 * a click target, so only its View is kept. unbind works once: it nulls the fields and detaches
 * both listeners.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class AccentCustomActivity_ViewBinding implements Unbinder {
  private AccentCustomActivity target;

  /**
   * These two views are held only so unbind can remove their listeners.
   */
  private View deleteBtnView;

  private View tryBtnView;

  @UiThread
  public AccentCustomActivity_ViewBinding(AccentCustomActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_accent_titleBar, "field 'titleBar'", TitleBar.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.settings_accent_custom_name_edit, "field 'nameEdit'", MultiEditText.class);
    target.speedSb = Utils.findRequiredViewAsType(source, R.id.settings_accent_speed_sb, "field 'speedSb'", SeekBar.class);
    target.formantSb = Utils.findRequiredViewAsType(source, R.id.settings_accent_formant_sb, "field 'formantSb'", SeekBar.class);
    target.toneSb = Utils.findRequiredViewAsType(source, R.id.settings_accent_tone_sb, "field 'toneSb'", SeekBar.class);
    target.vibratoSb = Utils.findRequiredViewAsType(source, R.id.settings_accent_vibrato_sb, "field 'vibratoSb'", SeekBar.class);
    View view;
    // One lookup serves both the field and the method, and the description names both, so a
    // missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.settings_accent_custom_delete_btn, "field 'deleteBtn' and method 'delete'");
    target.deleteBtn = Utils.castView(view, R.id.settings_accent_custom_delete_btn, "field 'deleteBtn'", Button.class);
    deleteBtnView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables, which limits repeated
    // delete calls from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.delete(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_accent_custom_try_btn, "method 'tryListening'");
    tryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tryListening(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccentCustomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.nameEdit = null;
    target.speedSb = null;
    target.formantSb = null;
    target.toneSb = null;
    target.vibratoSb = null;
    target.deleteBtn = null;

    // Detaching the listeners lets the views drop their references to this binding and the
    // activity.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    tryBtnView.setOnClickListener(null);
    tryBtnView = null;
  }
}
