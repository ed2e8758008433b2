/*
 * Runs the device location screen: the user picks a country from a two-entry picker, and the
 * screen swaps between a China region row and five free-text America address fields. The presenter
 * owns the RKDeviceLocation being edited. Picker callbacks write back into it through setCountry
 * or setLocation, while updateLocation and setSaveEnabled are public entry points that push a
 * location or a save state in from outside this class. The title bar's right button is the save
 * action. Its enabled state comes from isAmericaMode, americaEdited and the region text, and
 * pressing it runs submit, which branches on the country shown.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.util.KeyboardUtils;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.popwindows.OnePickerPopWindow;
import com.qualerix.mobile.appbase.widget.popwindows.locationpicker.LocationPickerPopWindow;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.presenter.DeviceLocationPresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceLocationActivity extends QualerixActivity {

    @BindView(R2.id.settings_location_titlebar)
    public TitleBar titleBar;

    @BindView(R2.id.settings_device_location_country_tv)
    TextView countryTv;
    @BindView(R2.id.settings_device_location_region_tv)
    TextView regionTv;

    @BindView(R2.id.settings_device_location_america_province_edit)
    public EditText americaProvinceEdit;
    @BindView(R2.id.settings_device_location_america_city_edit)
    public EditText americaCityEdit;
    @BindView(R2.id.settings_device_location_america_route_edit)
    public EditText americaRouteEdit;
    @BindView(R2.id.settings_device_location_america_street_edit)
    public EditText americaStreetEdit;
    @BindView(R2.id.settings_device_location_america_postalcode_edit)
    public EditText americaZipEdit;

    @BindView(R2.id.settings_device_location_america_ll)
    LinearLayout americaLl;

    @BindView(R2.id.settings_device_location_region)
    RelativeLayout regionRl;

    /**
     * Gates editTextChanged so that America field changes count only while America is shown;
     * updateCountry sets it true or false, and fillAmericaFields sets it true.
     */
    private boolean isAmericaMode = false;
    /**
     * Once any America field changes in America mode this stays true, and updateCountry restores
     * the save button from it on every switch back to America.
     */
    private boolean americaEdited = false;

    @Override
    protected BasePresenter initStatusView() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_location;
    }

    protected DeviceLocationPresenter newPresenter() {
        return new DeviceLocationPresenter(this);

    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.settings_location_title));
        titleBar.setRightText(getString(R.string.settings_save));
        // Save starts disabled until a picked region, an America edit or an outside call enables
        // it.
        titleBar.setRightEnable(false);
    }

    @Override
    protected void initData() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                submit();
            }
        });
    }

    @OnClick(R2.id.settings_device_location_country)
    public void selectCountry(View view) {
        KeyboardUtils.hideSoftKeyboard(this, view);
        // The list order is China then America; whichever display string is picked goes to
        // updateCountry and into the presenter's location country.
        List<String> dataList = new ArrayList<>();
        dataList.add(getString(R.string.settings_location_china));
        dataList.add(getString(R.string.settings_location_america));
        OnePickerPopWindow onePickerPopWindow = new OnePickerPopWindow(this);
        onePickerPopWindow.setDataSource(dataList);
        onePickerPopWindow.setOnValueSelectedListener(new OnePickerPopWindow.ValueSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                // Views are switched first, then the presenter's location gets the same display
                // string that submit later compares against countryTv.
                updateCountry(value);
                ((DeviceLocationPresenter) getPresenter()).getLocation().setCountry(value);
            }
        });
        // Preselects the picker on the country currently shown, so reopening it starts from the
        // present choice.
        onePickerPopWindow.showWithValue(countryTv.getText().toString());
    }

    @OnClick(R2.id.settings_device_location_region)
    public void selectRegion(View view) {
        KeyboardUtils.hideSoftKeyboard(this, view);
        LocationPickerPopWindow locationPickerPopWindow = new LocationPickerPopWindow(this);
        // The picker is seeded with the presenter's current location, so it opens on the last
        // saved or picked province, city and district.
        locationPickerPopWindow.setLocation(((DeviceLocationPresenter) getPresenter()).getLocation());
        locationPickerPopWindow.setOnLocationPickListener(new LocationPickerPopWindow.OnLocationPickListener() {
            @Override
            public void onLocationPicked(RKDeviceLocation location) {
                // Passing true leaves save enabled after any region pick, because the final
                // setRightEnable in updateLocation overrides the branch checks.
                updateLocation(location, true);
                ((DeviceLocationPresenter) getPresenter()).setLocation(location);
            }
        });
        locationPickerPopWindow.show();
    }

    @OnTextChanged(value = {
            R2.id.settings_device_location_america_province_edit
            , R2.id.settings_device_location_america_city_edit
            , R2.id.settings_device_location_america_route_edit
            , R2.id.settings_device_location_america_street_edit
            , R2.id.settings_device_location_america_postalcode_edit
    }, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void editTextChanged() {
        // In China mode, text changes in the hidden America fields neither enable save nor mark
        // them edited.
        if (!isAmericaMode) {
            return;
        }
        titleBar.setRightEnable(true);
        americaEdited = true;
    }

    public void setSaveEnabled(final boolean enabled) {
        // Posted to the UI thread so callers on other threads can toggle the button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setRightEnable(enabled);
            }
        });
    }

    /**
     * Normalises English country names to the localised display strings by mutating the passed
     * location, then shows the China or America layout; a country matching neither only updates
     * countryTv.
     */
    public void updateLocation(RKDeviceLocation deviceLocation, final boolean enabled) {
        if (getString(R.string.settings_location_china_en).equals(deviceLocation.getCountry())) {
            deviceLocation.setCountry(getString(R.string.settings_location_china));
        } else if (getString(R.string.settings_location_america_en).equals(deviceLocation.getCountry())) {
            deviceLocation.setCountry(getString(R.string.settings_location_america));
        }
        countryTv.setText(deviceLocation.getCountry());
        if (getString(R.string.settings_location_china).equals(deviceLocation.getCountry())) {
            americaLl.setVisibility(View.GONE);
            regionRl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deviceLocation.getProvince())) {
                regionTv.setText(getString(R.string.settings_account_no_content));
            } else {
                // The region label is the three parts joined with no separator, e.g. "A", "B", "C"
                // gives "ABC".
                updateRegionText(deviceLocation.getProvince(), deviceLocation.getCity(), deviceLocation.getDistrict());
            }
            if (TextUtils.isEmpty(regionTv.getText())) {
                titleBar.setRightEnable(false);
            }
        }
        // A separate if rather than else: after normalisation at most one branch can match the
        // country.
        if (getString(R.string.settings_location_america).equals(deviceLocation.getCountry())) {
            americaLl.setVisibility(View.VISIBLE);
            regionRl.setVisibility(View.GONE);
            // When isAmericaMode is still false, these setText calls fire the watchers without
            // marking the fields edited, because the mode flag is set only after the fields are
            // filled.
            fillAmericaFields(deviceLocation);
        }
        // The caller's flag has the last word on the save button, overriding any state set in the
        // branches above.
        titleBar.setRightEnable(enabled);
    }

    private void updateCountry(String value) {
        countryTv.setText(value);
        // Both the localised and the English name select a mode, so values from either source
        // switch the layout.
        if (getString(R.string.settings_location_china).equals(value) || getString(R.string.settings_location_china_en).equals(value)) {
            americaLl.setVisibility(View.GONE);
            regionRl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(regionTv.getText())) {
                titleBar.setRightEnable(false);
            }
            isAmericaMode = false;
        }
        if (getString(R.string.settings_location_america).equals(value) || getString(R.string.settings_location_america_en).equals(value)) {
            americaLl.setVisibility(View.VISIBLE);
            regionRl.setVisibility(View.GONE);
            // Returning to America re-enables save only if the America fields were edited earlier
            // in this screen.
            titleBar.setRightEnable(americaEdited);
            isAmericaMode = true;
            // Moves the cursor to the end of a focused EditText so typing appends to its current
            // text.
            if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
                ((EditText) getCurrentFocus()).setSelection(((EditText) getCurrentFocus()).getText().length());
            }

        }
    }

    /**
     * Copies all five address parts into the America fields; route, street and postal code appear
     * only in this mode.
     */
    private void fillAmericaFields(RKDeviceLocation deviceLocation) {
        americaProvinceEdit.setText(deviceLocation.getProvince());
        americaCityEdit.setText(deviceLocation.getCity());
        americaRouteEdit.setText(deviceLocation.getRoute());
        americaStreetEdit.setText(deviceLocation.getStreet());
        americaZipEdit.setText(deviceLocation.getPostalCode());
        isAmericaMode = true;
    }

    private void updateRegionText(String province, String city, String district) {
        regionTv.setText(province + city + district);
    }

    /**
     * The America path sends the location with no field checks, while the China path must pass the
     * region check before the presenter is called.
     */
    private void submit() {
        // 美版地址上传
        if (getString(R.string.settings_location_america).equals(countryTv.getText())) {
            ((DeviceLocationPresenter) getPresenter()).submitLocation();
        } else {
            // 国内判空
            if (TextUtils.isEmpty(regionTv.getText()) || getString(R.string.settings_account_no_content).equals(regionTv.getText())) {
                // An empty or placeholder region stops here with the empty view and a toast, and
                // the presenter is not called.
                showEmptyView();
                showToastRes(R.string.settings_location_china_region_empty_error);
                return;
            }
            ((DeviceLocationPresenter) getPresenter()).clearAddress();
        }
    }

    @Override
    public String getPageName() {
        // The same page name is returned by the other activities in this package.
        return "settings";
    }
}
