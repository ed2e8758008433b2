/*
 * Binds DeviceLocationActivity's views by id and wires its listeners. Each of the five America
 * EditTexts gets a TextWatcher whose onTextChanged calls editTextChanged, and the region and
 * country rows get debounced click listeners that call selectRegion and selectCountry. Each view
 * that gets a listener is kept in a field together with its listener, so unbind can remove exactly
 * what was added and then null the activity's view fields. Binding is one-shot: unbind clears
 * target first and throws IllegalStateException if called again.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class DeviceLocationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private DeviceLocationActivity target;

  /**
   * Held as a plain View so unbind can cast it back and remove the watcher added to it.
   */
  private View provinceEditView;

  private View cityEditView;

  private View routeEditView;

  private View streetEditView;

  private View zipEditView;

  @UiThread
  public DeviceLocationActivity_ViewBinding(final DeviceLocationActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception that names the field from the description string if
    // the id is missing or has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_location_titlebar, "field 'titleBar'", TitleBar.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.settings_device_location_country_tv, "field 'countryTv'", TextView.class);
    target.regionTv = Utils.findRequiredViewAsType(source, R.id.settings_device_location_region_tv, "field 'regionTv'", TextView.class);
    // Lookup and cast are split because this one view is both the bound field and the source of
    // the text watcher.
    view = Utils.findRequiredView(source, R.id.settings_device_location_america_province_edit, "field 'americaProvinceEdit' and method 'editTextChanged'");
    target.americaProvinceEdit = Utils.castView(view, R.id.settings_device_location_america_province_edit, "field 'americaProvinceEdit'", EditText.class);
    provinceEditView = view;
    provinceWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards, matching the TEXT_CHANGED callback declared on
        // editTextChanged; the other two callbacks stay empty.
        target.editTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(provinceWatcher);
    view = Utils.findRequiredView(source, R.id.settings_device_location_america_city_edit, "field 'americaCityEdit' and method 'editTextChanged'");
    target.americaCityEdit = Utils.castView(view, R.id.settings_device_location_america_city_edit, "field 'americaCityEdit'", EditText.class);
    cityEditView = view;
    cityWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.editTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cityWatcher);
    view = Utils.findRequiredView(source, R.id.settings_device_location_america_route_edit, "field 'americaRouteEdit' and method 'editTextChanged'");
    target.americaRouteEdit = Utils.castView(view, R.id.settings_device_location_america_route_edit, "field 'americaRouteEdit'", EditText.class);
    routeEditView = view;
    routeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.editTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(routeWatcher);
    view = Utils.findRequiredView(source, R.id.settings_device_location_america_street_edit, "field 'americaStreetEdit' and method 'editTextChanged'");
    target.americaStreetEdit = Utils.castView(view, R.id.settings_device_location_america_street_edit, "field 'americaStreetEdit'", EditText.class);
    streetEditView = view;
    streetWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.editTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(streetWatcher);
    view = Utils.findRequiredView(source, R.id.settings_device_location_america_postalcode_edit, "field 'americaZipEdit' and method 'editTextChanged'");
    target.americaZipEdit = Utils.castView(view, R.id.settings_device_location_america_postalcode_edit, "field 'americaZipEdit'", EditText.class);
    zipEditView = view;
    zipWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.editTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(zipWatcher);
    target.americaLl = Utils.findRequiredViewAsType(source, R.id.settings_device_location_america_ll, "field 'americaLl'", LinearLayout.class);
    // The region row is both a bound field and a click target, so it is kept in regionView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.settings_device_location_region, "field 'regionRl' and method 'selectRegion'");
    target.regionRl = Utils.castView(view, R.id.settings_device_location_region, "field 'regionRl'", RelativeLayout.class);
    regionView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRegion(p0);
      }
    });
    // The country row has no field on the activity, only the click binding.
    view = Utils.findRequiredView(source, R.id.settings_device_location_country, "method 'selectCountry'");
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLocationActivity target = this.target;
    // A second unbind fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so an exception part way through still leaves the
    // binding marked as cleared.
    this.target = null;

    target.titleBar = null;
    target.countryTv = null;
    target.regionTv = null;
    target.americaProvinceEdit = null;
    target.americaCityEdit = null;
    target.americaRouteEdit = null;
    target.americaStreetEdit = null;
    target.americaZipEdit = null;
    target.americaLl = null;
    target.regionRl = null;

    ((TextView) provinceEditView).removeTextChangedListener(provinceWatcher);
    // Removal on the line above needs the same watcher instance, so the reference is nulled only
    // afterwards; the view and watcher pairs follow this order.
    provinceWatcher = null;
    provinceEditView = null;
    ((TextView) cityEditView).removeTextChangedListener(cityWatcher);
    cityWatcher = null;
    cityEditView = null;
    ((TextView) routeEditView).removeTextChangedListener(routeWatcher);
    routeWatcher = null;
    routeEditView = null;
    ((TextView) streetEditView).removeTextChangedListener(streetWatcher);
    streetWatcher = null;
    streetEditView = null;
    ((TextView) zipEditView).removeTextChangedListener(zipWatcher);
    zipWatcher = null;
    zipEditView = null;

    // The click listeners are detached so the rows no longer call into the cleared activity.
    regionView.setOnClickListener(null);
    regionView = null;
    countryView.setOnClickListener(null);
    countryView = null;
  }

  /**
   * Assigned in the constructor and read only by unbind.
   */
  private TextWatcher provinceWatcher;

  private TextWatcher cityWatcher;

  private TextWatcher routeWatcher;

  private TextWatcher streetWatcher;

  private TextWatcher zipWatcher;

  private View regionView;

  private View countryView;
}
