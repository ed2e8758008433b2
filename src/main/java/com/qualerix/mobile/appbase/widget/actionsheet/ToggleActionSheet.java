/*
 * Shows a bottom-anchored dialog with RecyclerItems from a SelectionProvider, a cancel button and
 * a device row. setDataSource must be called before show, which otherwise logs and returns. Every
 * click path here closes through dismissWithResult, which dismisses the dialog, unregisters from
 * EventBus, clears the provider and then reports the clicked item's data or null to the listener.
 */
package com.qualerix.mobile.appbase.widget.actionsheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.SelectionProvider;
import com.qualerix.mobile.appbase.widget.dialog.BaseDialog;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToggleActionSheet<T> extends BaseDialog {

    private static final int itemHeightPx = DisplayUtils.dpToPx(52);

    private RecyclerView recyclerView;
    private LinearLayout deviceLayout;
    private View cancelView;
    private BaseRVAdapter<RecyclerItem> adapter;
    private SelectionProvider<T> dataSource;

    private OnItemSelectedListener<T> listener;

    public ToggleActionSheet(@NonNull Context context) {
        super(context);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setDataSource(SelectionProvider<T> dataSource) {
        this.dataSource = dataSource;
    }

    private void notifyListener(T item) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_layout_toggle_action_sheet;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.common_action_sheet_rv);
        cancelView = contentView.findViewById(R.id.common_action_sheet_cancel_Tv);
        deviceLayout = (LinearLayout) contentView.findViewById(R.id.common_toggle_devic_ll);

        initRecyclerView();
        bindListeners();
        // Undone in dismissWithResult. While registered, device status events redraw the rows.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        Window window = getWindow();
        // The dialog sits at the bottom edge at full width on a transparent background, with 10 dp
        // padding on the top and sides and 15 dp at the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.toggle_dialog_anim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10),
                DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(15));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusChange(EventDeviceStatus event) {
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRVAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int position, int extra) {
                // The provider sees the click first. The item's data is then cast to T without a
                // check and delivered.
                dataSource.onItemClick(item, extra);
                dismissWithResult((T) item.getData());
            }
        });

        // A tap on the content root that no child consumes closes with null, as the cancel and
        // device row clicks do.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(null);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithResult(null);
            }
        });
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(null);
            }
        });
    }

    public void dismissWithResult(T item) {
        // The dialog is closed and the subscription dropped before the provider is cleared and the
        // listener runs, so the listener can set a new data source and call show again.
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dataSource = null;
        notifyListener(item);
    }

    @Override
    public void show() {
        // Needed because item clicks call dataSource.onItemClick, and dismissWithResult sets it
        // back to null after every close.
        if (dataSource == null) {
            LogUtils.error("Action sheet datasource can't be null!");
            return;
        }
        super.show();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item);
    }
}
