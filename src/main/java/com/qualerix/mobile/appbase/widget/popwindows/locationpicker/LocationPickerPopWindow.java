package com.qualerix.mobile.appbase.widget.popwindows.locationpicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.MultiPicker;
import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省市区三级联动选择: picks a province, city and district from the region list in
 * assets/appbase/region.json and hands back the location with them.
 */
public class LocationPickerPopWindow extends BasePopupWindow implements MultiPicker.RelatedDataSource {

    private MultiPicker picker;
    private List<Province> provinces;
    private RKDeviceLocation location;
    private OnLocationPickListener listener;

    public LocationPickerPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_pop_timerpicker;
    }

    @Override
    protected void configureWindow() {
        setHeight(DisplayUtils.dpToPx(285.0F));
        setAnimationStyle(R.style.toggle_dialog_anim);
    }

    @Override
    protected void bindViews() {
        provinces = readRegions(getContext());
        picker = (MultiPicker) rootView.findViewById(R.id.common_time_picker);
        picker.setDataSourceRelate(this);
        picker.setInitialValue(null, null, null);
        picker.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RKDeviceLocation picked = copyLocation();
                picked.setProvince(picker.getFirstValue());
                picked.setCity(picker.getSecondValue());
                picked.setDistrict(picker.getThirdValue());
                if (listener != null) {
                    listener.onLocationPicked(picked);
                }
                dismiss();
            }
        });
        picker.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The picker opens on this location's province, city and district.
     */
    public void setLocation(RKDeviceLocation location) {
        this.location = location;
        if (location != null) {
            picker.setInitialValue(location.getProvince(), location.getCity(), location.getDistrict());
        }
    }

    public void setOnLocationPickListener(OnLocationPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    private RKDeviceLocation copyLocation() {
        if (location != null) {
            try {
                return (RKDeviceLocation) location.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.error("The location can't be copied: " + e.getMessage());
            }
        }
        return new RKDeviceLocation();
    }

    @Override
    public List<String> getFirstItems() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.name);
        }
        return names;
    }

    @Override
    public List<String> getSecondItems(String firstKey) {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            if (province.name.equals(firstKey)) {
                for (City city : province.cities) {
                    names.add(city.name);
                }
            }
        }
        return names;
    }

    @Override
    public List<String> getThirdItems(String firstKey, String secondKey) {
        for (Province province : provinces) {
            if (province.name.equals(firstKey)) {
                for (City city : province.cities) {
                    if (city.name.equals(secondKey)) {
                        return city.districts;
                    }
                }
            }
        }
        return Collections.emptyList();
    }

    private static List<Province> readRegions(Context context) {
        try (InputStream in = context.getAssets().open("appbase/region.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            List<Province> regions = JsonUtils.fromJsonList(out.toString("UTF-8"), Province.class);
            return regions == null ? new ArrayList<Province>() : regions;
        } catch (IOException e) {
            LogUtils.error("The region list can't be read: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    private static class Province {
        String name;
        List<City> cities;
    }

    private static class City {
        String name;
        List<String> districts;
    }

    public interface OnLocationPickListener {
        void onLocationPicked(RKDeviceLocation location);
    }
}
