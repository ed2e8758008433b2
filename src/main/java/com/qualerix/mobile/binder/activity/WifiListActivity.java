/*
 * Lists Wi-Fi networks for the user to pick while binding a device and returns the choice to the
 * caller. A WifiListPresenter is built in createPresenter. showWifiList and showWifiEmptyView may
 * be called from any thread, because each posts its adapter work to the UI thread. Tapping an item
 * sets RESULT_OK with the SSID under "wifiSSID" and finishes. The title bar's right text closes
 * the screen without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.qualerix.mobile.binder.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.bean.EmptyTextBean;
import com.qualerix.mobile.binder.adatper.decoration.ListLastItemDecoration;
import com.qualerix.mobile.binder.adatper.empty.WifiListEmpty;
import com.qualerix.mobile.binder.adatper.item.WifiChooseItem;
import com.qualerix.mobile.binder.presenter.WifiListPresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

public class WifiListActivity extends QualerixActivity {

  /**
   * Coarse and fine location permissions as one public array.
   */
  public static final String[] LOCATION_PERMISSIONS = new String[]{
      Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
  };

  @BindView(R2.id.binder_wifi_list_titleBar)
  TitleBar titleBar;
  @BindView(R2.id.binder_wifi_list_rv)
  RecyclerView wifiRv;

  /**
   * Created in initViews, so initListeners and the show methods depend on that order;
   * clearWifiList checks for null before using it.
   */
  private BaseRVAdapter<WifiChooseItem> wifiAdapter;
  /**
   * Created at most once; a non-null value records that the decoration was already scheduled for
   * adding to the list.
   */
  private ListLastItemDecoration lastItemDecoration;

  @Override
  protected BasePresenter createPresenter() {
    return createWifiPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.binder_activity_wifi_list;
  }

  /**
   * Overridable factory so a subclass can supply another WifiListPresenter; createPresenter
   * returns whatever this gives.
   */
  protected WifiListPresenter createWifiPresenter() {
    return new WifiListPresenter(this);
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return super.isSwipeBackEnabled();
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    titleBar.setLeftIcon("");
    titleBar.setRightText(R.string.binder_titlebar_wifi_input);
    // Color.parseColor turns the hex string into a color int for the right-hand text.
    titleBar.setRightTextColorInt(Color.parseColor("#408CFF"));
    titleBar.setRightTextSize(15);
    wifiAdapter = new BaseRVAdapter<>();
    wifiRv.setLayoutManager(new LinearLayoutManager(this));
    wifiRv.setAdapter(wifiAdapter);
  }

  @Override
  protected void initListeners() {
    wifiAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<WifiChooseItem>() {
      @Override
      public void onItemClick(WifiChooseItem item, int view, int position) {
        // A null item or null data only logs and returns, leaving the screen open.
        if (item == null) {
          LogUtils.error("item is null so do nothing");
          return;
        }
        if (item.getData() == null) {
          LogUtils.error("item data is null so do nothing");
          return;
        }
        LogUtils.info("onItemClick position=" + position + " blueToothName=" + item.getData().getSsid());
        Intent intent = new Intent();
        intent.putExtra("wifiSSID", item.getData().getSsid());
        // The result is set before finish so the caller receives it; the tracker report after
        // finish still runs, because finish only schedules closing.
        setResult(RESULT_OK, intent);
        finish();
        if (getPresenter() != null) {
          // The cast holds because createPresenter always returns the WifiListPresenter from
          // createWifiPresenter.
          UtTracker.reportBindChooseWiFiList(((WifiListPresenter) getPresenter()).getDeviceType());
        }
      }
    });

    // Finishes without setResult, so the caller sees RESULT_CANCELED and no SSID.
    titleBar.setRightOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  public void showWifiList(final List<WifiChooseItem> wifiItemList) {
    LogUtils.debug(new String[]{"wifiItemList size = " + wifiItemList.size()});

    // An empty list returns without clearing the adapter, so items shown earlier stay visible.
    if (CollectionUtils.isEmpty(wifiItemList)) {
      LogUtils.debug(new String[]{"wifiItemList is empty"});
      return;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Clearing and then setting replaces the whole list instead of appending; the decoration
        // call adds its decoration only once across repeated updates.
        clearWifiList();
        LogUtils.debug(new String[]{"wifiItemList size = " + wifiItemList.size()});
        wifiAdapter.setItemViewList(wifiItemList);
        addLastItemDecoration();
      }
    });
  }

  public void showWifiEmptyView() {
    LogUtils.debug(new String[]{"setEmptyItemView "});
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // EmptyTextBean gets the empty-tips string, two numeric arguments and the gray text color
        // resolved from resources.
        WifiListEmpty emptyView2 = new WifiListEmpty(new EmptyTextBean(
            getString(R.string.binder_wifi_empty_tips), 14, 0, getColorCompat(R.color.common_gray_text)
        ));
        wifiAdapter.setEmptyView(emptyView2);
      }
    });
  }

  public void clearWifiList() {
    if (wifiAdapter != null) {
      wifiAdapter.clearAllItemView();
    }
  }

  public void addLastItemDecoration() {
    // The decoration is created on the calling thread but added on the UI thread; the null check
    // keeps repeated showWifiList calls from adding it again.
    if (lastItemDecoration == null) {
      lastItemDecoration = new ListLastItemDecoration(25);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          wifiRv.addItemDecoration(lastItemDecoration);
        }
      });
    }
  }

  @Override
  public String getPageName() {
    return "device";
  }
}
