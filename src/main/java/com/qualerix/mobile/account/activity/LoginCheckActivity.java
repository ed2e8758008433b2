/*
 * Shows a slider that must be dragged all the way to its end. Reaching the maximum returns
 * RESULT_OK to the caller and closes the screen. Touch dispatch lets a gesture start only on the
 * thumb, and releasing short of the end snaps the bar back to zero, so the result needs a full
 * drag. Once unlocked, later touches are dropped while the activity finishes.
 */
package com.qualerix.mobile.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.SeekBar;

import butterknife.BindView;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.R2;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;

public class LoginCheckActivity extends QualerixActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(R2.id.account_login_check_seek_bar)
    SeekBar seekBar;
    /**
     * Set just before finishing; dispatchTouchEvent reads it to drop all later touches.
     */
    private boolean unlocked;

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.account_activity_login_check;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getPageName() {
        return "account";
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads the bar's own progress rather than the parameter, so any change that lands on the
        // maximum, from the user or not, ends the check.
        if(seekBar.getProgress() == seekBar.getMax()) {
            unlocked = true;
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(seekBar.getProgress() != seekBar.getMax()) {
            seekBar.setProgress(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(unlocked) {
            return false;
        } else {
            if (ev.getAction() == ev.ACTION_DOWN) {
                int[] location = new int[2];
                seekBar.getLocationInWindow(location);
                // Converts the window x into a position along the track: subtract the bar's left
                // edge and padding, then add the thumb offset. Example: bar at 100, padding 20,
                // offset 30, touch at 150 gives 60.
                float x = ev.getX() - location[0] - seekBar.getPaddingLeft() + seekBar.getThumbOffset();
                if (x > seekBar.getThumb().getBounds().left && x < seekBar.getThumb().getBounds().right) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    return false;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

}
