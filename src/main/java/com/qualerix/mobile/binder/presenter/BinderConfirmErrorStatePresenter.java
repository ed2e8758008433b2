/*
 * Builds the choice list for the error confirmation screen. It reads the error code from the
 * launching intent, defaulting to -99, and picks a list of caption and code pairs by device type.
 * It then marks one item selected and hands all items plus the selected index to the activity.
 * Captions come from two string arrays that the companion binding class fills from resources.
 */
package com.qualerix.mobile.binder.presenter;

import android.text.TextUtils;
import android.util.Pair;

import butterknife.BindArray;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.activity.BinderConfirmErrorStateActivity;
import com.qualerix.mobile.binder.adatper.item.ConfirmDeviceStateItem;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BinderConfirmErrorStatePresenter extends BasePresenter<BinderConfirmErrorStateActivity> {

    /**
     * Stays -1 until buildItems picks a row; after that, it points at one row whenever pairs
     * exist.
     */
    private int selectedIndex = -1;
    private List<Pair<String, String>> errorPairs;
    private List<ConfirmDeviceStateItem> confirmItems = new ArrayList<>();

    /**
     * Read by position, so the Pebble array needs at least five entries and the other array at
     * least six.
     */
    @BindArray(R.array.tts_error_pebble)
    String[] pebbleTTS;
    @BindArray(R.array.tts_error_mini_and_me)
    String[] miniAndMeTTS;
    private String errorType;

    public BinderConfirmErrorStatePresenter(BinderConfirmErrorStateActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        errorType = getActivityIntent().getStringExtra("errorType");
        LogUtils.debug("the errorCode = " + errorType);
        if (TextUtils.isEmpty(errorType)) {
            errorType = "-99";
        }
        loadErrorItems();
        buildItems();

    }

    private void loadErrorItems() {
        // Without an activity or a device type no pairs are built, so buildItems returns and the
        // activity receives no items.
        if (getActivity() == null || TextUtils.isEmpty(getActivity().getDeviceType())) return;

        switch (getActivity().getDeviceType()) {
            // Only the exact string Pebble gets the five-entry list; every other type gets the
            // six-entry list.
            case "Pebble":
                loadPebbleErrors();
                break;
            default:
                loadMiniAndMeErrors();
                break;
        }
    }

    private void loadPebbleErrors() {
        errorPairs = new ArrayList<>();
        errorPairs.add(new Pair<>(pebbleTTS[0], "-1000"));
        errorPairs.add(new Pair<>(pebbleTTS[1], "-14"));
        errorPairs.add(new Pair<>(pebbleTTS[2], "-11"));
        errorPairs.add(new Pair<>(pebbleTTS[3], "-1001"));
        errorPairs.add(new Pair<>(pebbleTTS[4], "-99"));
    }

    private void loadMiniAndMeErrors() {
        errorPairs = new ArrayList<>();
        errorPairs.add(new Pair<>(miniAndMeTTS[0], "-1000"));
        errorPairs.add(new Pair<>(miniAndMeTTS[1], "-13"));
        errorPairs.add(new Pair<>(miniAndMeTTS[2], "-14"));
        errorPairs.add(new Pair<>(miniAndMeTTS[3], "-11"));
        errorPairs.add(new Pair<>(miniAndMeTTS[4], "-1001"));
        errorPairs.add(new Pair<>(miniAndMeTTS[5], "-99"));
    }

    private void buildItems() {
        if (errorPairs == null) return;
        for (int index = 0; index < errorPairs.size(); index++) {
            ConfirmDeviceStateItem item;
            // The last row is preselected only when no earlier row matched; Pebble with -14
            // selects index 1, while an unlisted code such as -5 falls to index 4.
            if (errorPairs.size() - 1 == index && selectedIndex < 0) {
                item = new ConfirmDeviceStateItem(errorPairs.get(index), true);
                selectedIndex = index;
            } else
                item = new ConfirmDeviceStateItem(errorPairs.get(index), errorType.equals(errorPairs.get(index).second));

            // A match on the last row also sets the index, so -99 for Pebble selects index 4
            // through either branch.
            if (errorType.equals(errorPairs.get(index).second))
                selectedIndex = index;
            confirmItems.add(item);
        }
        getActivity().setStepItems(confirmItems, selectedIndex);
    }

    public String getErrorType() {
        return errorType;
    }
}
