/*
 * Shows a brightness slider whose position comes from the item's string data, and writes each new
 * position back into that data before reporting it to an optional listener. The data is expected
 * to hold an integer within the SeekBar's range.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.widget.SeekBar;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsBrightnessItem extends RecyclerItem<String> {

    private BrightnessChangeListener listener;

    @BindView(R2.id.settings_item_brigtness_sb) SeekBar seekBar;

    protected SettingsBrightnessItem() {
        super(null);
    }

    public void setBrightnessChangeListener(BrightnessChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.settings_item_brightness;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemType, int position) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemType, int position) {
        // Null or non-numeric data makes parseInt throw, leaving brightness at 0; for example,
        // "75" gives progress 75 and "abc" gives 0.
        int brightness = 0;
        try {
            brightness = Integer.parseInt(getData());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        seekBar.setProgress(brightness);
        // Attached after setProgress, so this item's listener does not run for the initial value;
        // each bind replaces the slider's previous listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Storing the progress as data lets a later rebind restore the slider; fromUser is
                // not checked, so programmatic changes are also stored and reported.
                setData(String.valueOf(progress));
                if (listener != null) {
                    listener.onBrightnessChanged(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public interface BrightnessChangeListener {
        void onBrightnessChanged(SeekBar seekBar, int progress);
    }
}
