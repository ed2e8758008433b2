/*
 * Connects AlienActivity's bottom bar to onNextBtnClick when constructed and disconnects it on
 * unbind. The view is kept in a field only so that unbind can clear its listener.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;

public class AlienActivity_ViewBinding implements Unbinder {
  private AlienActivity target;

  private View bottomBar;

  @UiThread
  public AlienActivity_ViewBinding(final AlienActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the quoted text names the target method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.binder_alien_bottomBar, "method 'onNextBtnClick'");
    bottomBar = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not open the
    // next page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextBtnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed; a second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bottomBar.setOnClickListener(null);
    bottomBar = null;
  }
}
