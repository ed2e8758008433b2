/*
 * Connects the play screen's views to MediaPlayV3Activity's fields and sends taps on its five icon
 * buttons to the activity's matching click methods. The constructor looks up each required view in
 * source and assigns it to the activity. For each icon it also keeps a private reference so that
 * the listener can be detached later. unbind() reverses all of this in one pass: it nulls the
 * activity fields, removes the icon listeners and drops the held views. It may run only once per
 * binding.
 */
package com.qualerix.mobile.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class MediaPlayV3Activity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It becomes null in unbind(), which is how a second
   * unbind() call is detected.
   */
  private MediaPlayV3Activity target;

  /**
   * These icon views are held only so that unbind() can remove their click listeners. The
   * activity's own fields for the same views are nulled separately.
   */
  private View leftIconView;
  private View centerLeftIconView;
  private View pauseIconView;
  private View nextIconView;
  private View rightIconView;

  /**
   * Must run on the UI thread. Utils throws if any id is absent from source or has another view
   * type, so a layout that drops one of these ids fails at bind time rather than on first use.
   */
  @UiThread
  public MediaPlayV3Activity_ViewBinding(MediaPlayV3Activity target, View source) {
    this.target = target;

    // Reused for each clickable icon: the view is found once, cast into the activity field,
    // remembered, and then given its listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.media_play_titleBar, "field 'titleBar'", TitleBar.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.media_play_coverIv, "field 'coverIv'", SimpleImageView.class);
    target.songNameTv = Utils.findRequiredViewAsType(source, R.id.media_play_songName, "field 'songNameTv'", TextView.class);
    target.artistNameTv = Utils.findRequiredViewAsType(source, R.id.media_play_artistName, "field 'artistNameTv'", TextView.class);
    target.positionSb = Utils.findRequiredViewAsType(source, R.id.media_play_positionSb, "field 'positionSb'", SeekBar.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.media_play_positionTv, "field 'positionTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.media_play_durationTv, "field 'durationTv'", TextView.class);
    target.copyrightTv = Utils.findRequiredViewAsType(source, R.id.media_play_copyright, "field 'copyrightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.media_play_leftIcon, "field 'leftIcon' and method 'leftIconClick'");
    target.leftIcon = Utils.castView(view, R.id.media_play_leftIcon, "field 'leftIcon'", IconTextView.class);
    leftIconView = view;
    // DebouncingOnClickListener ignores further taps until the current click has been handled on
    // the main thread, so a quick double tap calls leftIconClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftIconClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_centerLeftIcon, "field 'centerLeftIcon' and method 'centerLeftIconClick'");
    target.centerLeftIcon = Utils.castView(view, R.id.media_play_centerLeftIcon, "field 'centerLeftIcon'", IconTextView.class);
    centerLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.centerLeftIconClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_pauseIcon, "field 'pauseIcon' and method 'pauseIconClick'");
    target.pauseIcon = Utils.castView(view, R.id.media_play_pauseIcon, "field 'pauseIcon'", IconTextView.class);
    pauseIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pauseIconClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_nextIcon, "field 'nextIcon' and method 'nextIconClick'");
    target.nextIcon = Utils.castView(view, R.id.media_play_nextIcon, "field 'nextIcon'", IconTextView.class);
    nextIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextIconClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_play_rightIcon, "field 'rightIcon' and method 'rightIconClick'");
    target.rightIcon = Utils.castView(view, R.id.media_play_rightIcon, "field 'rightIcon'", IconTextView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightIconClick(v);
      }
    });
    // The volume bar is bound last and gets no listener here, so unbind() only nulls its field.
    target.volumeSb = Utils.findRequiredViewAsType(source, R.id.media_play_volumeSb, "field 'volumeSb'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayV3Activity target = this.target;
    // A repeated call throws rather than doing nothing, because the target reference is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.coverIv = null;
    target.songNameTv = null;
    target.artistNameTv = null;
    target.positionSb = null;
    target.positionTv = null;
    target.durationTv = null;
    target.copyrightTv = null;
    target.leftIcon = null;
    target.centerLeftIcon = null;
    target.pauseIcon = null;
    target.nextIcon = null;
    target.rightIcon = null;
    target.volumeSb = null;

    // Each listener is removed before its view is dropped, because the anonymous listeners capture
    // target and would otherwise keep it reachable from the views.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    centerLeftIconView.setOnClickListener(null);
    centerLeftIconView = null;
    pauseIconView.setOnClickListener(null);
    pauseIconView = null;
    nextIconView.setOnClickListener(null);
    nextIconView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
  }
}
