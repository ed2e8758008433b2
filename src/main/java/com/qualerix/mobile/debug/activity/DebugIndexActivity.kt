/*
 * Debug screen that shows an environment picker, an app-info link and a clear-data action as two
 * sectioned groups in a recycler list. initPage builds the rows and initData wires the title-bar
 * save button and the row clicks. Picking a value only edits the row and enables save. Save
 * applies the value, persists it under APP_ENV_CACHE_KEY, which DebugEnvInitializer reads on the
 * next launch, and then forces a full app exit. Leaving the page shows the floating debug entry
 * again.
 */
package com.qualerix.mobile.debug.activity

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.qualerix.mobile.appbase.mvp.BasePresenter
import com.qualerix.mobile.appbase.mvp.QualerixActivity
import com.qualerix.mobile.appbase.widget.TitleBar
import com.qualerix.mobile.appbase.widget.popwindows.OnePickerPopWindow
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter
import com.qualerix.mobile.debug.R
import com.qualerix.mobile.debug.floating.DebugFloating
import com.qualerix.mobile.debug.helper.EnvStoreHelper
import com.qualerix.mobile.debug.item.DebugHeadItem
import com.qualerix.mobile.debug.item.DebugItem
import com.qualerix.mobile.debug.model.EnvInfo
import com.qualerix.mobile.lib.base.imageload.ImageLoader
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.entity.event.EventUserLogout
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder
import com.qualerix.mobile.lib.xbase.config.EnvProvider
import com.qualerix.mobile.lib.xbase.storage.CacheManager
import org.greenrobot.eventbus.EventBus

class DebugIndexActivity : QualerixActivity<BasePresenter<*>>() {

    companion object {
        /**
         * Shared with DebugEnvInitializer; the value saved under this key is whatever the env row
         * held when save was pressed.
         */
        const val APP_ENV_CACHE_KEY = "Dev_AppEnv"
        /**
         * Section indices that group headers and rows in the adapter.
         */
        const val SECTION_ENV = 0
        const val SECTION_INFO = 1
        /**
         * Row keys stored in EnvInfo.appKey; the item click listener dispatches on them.
         */
        const val KEY_APP_ENV = "appEnv"
        const val KEY_APP_INFO = "appInfo"
        const val KEY_CLEAR_DATA = "clearData"
    }

    override fun getLayoutId(): Int {
        return R.layout.debug_activity_index
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate in every path; a non-debug build then closes the page.
        super.onCreate(savedInstanceState)
        if (!AppInfoHolder.appInfo.debug) {
            showToast("您无权操作此界面")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The floating entry is shown again only if DebugFloating.getInstance returns one.
        DebugFloating.getInstance()?.show()
    }

    /**
     * initPage
     *
     * @param savedInstanceState statesV
     */
    override fun initPage(savedInstanceState: Bundle?) {
        val titleBar: TitleBar = findViewById(R.id.debug_titleBar)
        titleBar.setTitle("调试模式")
        titleBar.setRightText("保存")
        // Save stays disabled until a value is chosen in onEnvPickerRequested.
        titleBar.setRightEnable(false)
        initViews()
    }

    /**
     * 初始化 View。
     */
    private fun initViews() {
        val recyclerView: RecyclerView = findViewById(R.id.debug_recyclerview)
        // mAdapter and appEnvItem are lateinit and are assigned here, so initData and the click
        // handlers depend on this running before any of their uses.
        mAdapter = BaseRVAdapter()
        recyclerView.run {
            this.layoutManager = LinearLayoutManager(this@DebugIndexActivity)
            this.adapter = mAdapter
        }
        val headItem = DebugHeadItem("调试")
        val appEnv = EnvInfo().apply {
            envName = "APP 环境"
            // The row starts with the environment currently active in EnvProvider, and the picker
            // later opens on this value.
            envValue = EnvProvider.getAppEnv().env
            appKey = KEY_APP_ENV
            enabled = true
        }
        // Kept as a field because the picker callback and applySelectedEnv both read and change
        // this row's EnvInfo.
        appEnvItem = DebugItem(appEnv)

        val infoHeadItem = DebugHeadItem("信息")
        val appInfoEnv = EnvInfo().apply {
            envName = "应用信息"
            appKey = KEY_APP_INFO
            enabled = true
        }
        val appInfoItem = DebugItem(appInfoEnv)

        val clearDataEnv = EnvInfo().apply {
            envName = "清除应用数据"
            appKey = KEY_CLEAR_DATA
        }
        val clearDataItem = DebugItem(clearDataEnv)

        // Rows show in insertion order per section: SECTION_ENV gets a header and one row,
        // SECTION_INFO a header and two rows.
        mAdapter.addHeader(SECTION_ENV, headItem)
        mAdapter.addItem(SECTION_ENV, appEnvItem)
        mAdapter.addHeader(SECTION_INFO, infoHeadItem)
        mAdapter.addItem(SECTION_INFO, appInfoItem)
        mAdapter.addItem(SECTION_INFO, clearDataItem)
    }

    /**
     * initData
     */
    override fun initData() {
        val titleBar: TitleBar = findViewById(R.id.debug_titleBar)
        titleBar.setRightOnClickListener {
            // The environment is applied and saved before the dialog appears, so it is already
            // persisted when the process is killed.
            applySelectedEnv()
            // The dialog cannot be dismissed, and its only button ends the whole app through
            // ExitAppClickListener.
            AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("APP 将彻底退出，请手动打开。")
                    .setNegativeButton("确定", ExitAppClickListener)
                    .show()
        }

        mAdapter.setOnItemClickListener(object : BaseRVAdapter.OnItemClickListener<DebugItem> {
            override fun onItemClick(debugItem: DebugItem?, section: Int, position: Int) {
                // A null row or a row without data is logged and ignored; a row with an unknown
                // key is ignored without a log.
                if (debugItem != null && debugItem.getData() != null) {
                    val appKey = debugItem.getData().appKey
                    when (appKey) {
                        KEY_APP_ENV -> onEnvPickerRequested()
                        KEY_APP_INFO -> onAppInfoClicked()
                        KEY_CLEAR_DATA -> onClearDataClicked()
                        else -> {}
                    }
                    return
                }
                LogUtils.warn("The item is empty.")
            }
        })
    }

    /**
     * initPresenter
     *
     * @return BasePresenter
     */
    override fun initStatusView(): BasePresenter<*>? {
        return null
    }

    /**
     * @return 页面名称
     */
    override fun getPageName(): String {
        return "debug"
    }

    private fun onEnvPickerRequested() {
        val popWindow = OnePickerPopWindow(this)
        // Exactly the three strings that applySelectedEnv and DebugEnvInitializer map to their own
        // environments.
        val sources = listOf("release", "pre", "dev")
        popWindow.setDataSource(sources)
        popWindow.setOnValueSelectedListener(object : OnePickerPopWindow.ValueSelectedListener {
            override fun onValueSelected(newValue: String) {
                val titleBar = findViewById<TitleBar>(R.id.debug_titleBar)
                titleBar.setRightEnable(true)
                // Only the in-memory row changes here; nothing reaches EnvProvider or storage
                // until save is pressed.
                appEnvItem.getData().envValue = newValue
                mAdapter.updateItem(SECTION_ENV, appEnvItem)
            }
        })
        // The picker opens with the row's current value preselected.
        popWindow.showWithValue(appEnvItem.getData().envValue)
    }

    private fun onAppInfoClicked() {
        openUri("qualerix://settings/app/info").start()
    }

    private fun onClearDataClicked() {
        val builder = createAlertDialog()
                .setCancelable(false)
                .setMessage("是否确定清除全部数据？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Clears image caches, stored cards, key pairs, preferences, app cache,
                        // the device list and the user database, then posts a logout event and
                        // closes the page.
                        ImageLoader.clearCaches()
                        CacheManager.getInstance().clearCards()
                        CacheManager.getInstance().clearKeyPairs()
                        CacheManager.getInstance().clearPrefs()
                        CacheManager.getInstance().clearAppCache()
                        CacheManager.getDeviceCache().clearDeviceList()
                        CacheManager.getInstance().clearUserDb()
                        EventBus.getDefault().post(EventUserLogout())
                        this@DebugIndexActivity.finish()
                        showToastSafe("数据清除完成")
                    }
                })
        // The builder is shown through runOnUiThread, so the dialog is created on the main thread.
        runOnUiThread(ShowDialogRunnable(builder))
    }

    /**
     * itemRVAdapter
     */
    private lateinit var mAdapter: BaseRVAdapter<DebugItem>

    /**
     * appEnv
     */
    private lateinit var appEnvItem: DebugItem

    /**
     * appEnv
     */
    private fun applySelectedEnv() {
        // An unrecognized value is applied as "release" while the raw value is still saved, and
        // DebugEnvInitializer maps it to "release" again on the next start.
        when (appEnvItem.getData().envValue) {
            "pre" -> EnvProvider.getAppEnv().setEnv("pre")
            "dev" -> EnvProvider.getAppEnv().setEnv("dev")
            "release" -> EnvProvider.getAppEnv().setEnv("release")
            else -> EnvProvider.getAppEnv().setEnv("release")
        }
        EnvStoreHelper.instance.saveString(APP_ENV_CACHE_KEY, appEnvItem.getData().envValue)
    }

}
