/*
 * Shows a group of apps as one list row: an optional title, a clickable icon and a nested vertical
 * list with one MediaIndexItem per app in the bean's app list. bindView sets the row's visibility,
 * the title and the icon, then bindAppList builds a new nested adapter. Each child is put in group
 * mode and gets a divider unless it is the last one. The app whose native or cloud id equals the
 * group's default skill id is flagged as the default source. Icon clicks reach the
 * OnAppSelectListener if one is set, and nested row clicks reach the item click listener, so both
 * setters should be called before the row is bound.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.adapter.bean.MediaGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个应用，放在群组位置的Item类型
 */
public class MediaGroupItem extends RecyclerItem<MediaGroupBean> {

    @BindView(R2.id.media_group_item_title)
    TextView titleTxt;
    @BindView(R2.id.media_group_item_icon)
    ImageView icon;
    @BindView(R2.id.media_group_item_rv)
    RecyclerView rv;

    private OnAppSelectListener listener;

    private BaseRVAdapter.OnItemClickListener<RecyclerItem> itemListener;

    private MediaIndexItem defaultItem;

    /**
     * Built with no data, while bindView reads getData() at every step, so a bean has to be in
     * place before the row is bound.
     */
    protected MediaGroupItem() {
        super(null);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_item_group;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        // Hides the title and icon so a recycled view does not keep the previous group's title;
        // bindView shows the title again only when it is non-empty.
        titleTxt.setText("");
        titleTxt.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {


        // An empty app list hides the whole row, but binding still continues below.
        if (CollectionUtils.isEmpty(getData().getAppBeanList())) {
            LogUtils.error("app list is empty");
            holder.getItemView().setVisibility(View.GONE);
        } else {
            holder.getItemView().setVisibility(View.VISIBLE);
        }


        // An empty title leaves the title view hidden, as unbindView left it.
        if (!TextUtils.isEmpty(getData().getTitle())) {
            titleTxt.setText(getData().getTitle());
            titleTxt.setVisibility(View.VISIBLE);
        }

        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(getData().getIcon());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data is read at click time, so the listener gets the domain id, default
                // skill id and full app list of the group currently bound to this item.
                notifyGroupClick(getData().getDomainId(), getData().getDefaultSkillId(), getData().getAppBeanList());
            }
        });

        bindAppList(getData().getAppBeanList(), holder);
    }

    /**
     * Builds a fresh adapter on every bind. Example: default skill id "x" and three apps whose ids
     * are "a", "x" and "b": the second bean gets defaultSource true and becomes defaultItem, the
     * other two get false, and the first two items show a divider.
     */
    private void bindAppList(List<InternalAppBean> list, BaseViewHolder holder) {
        BaseRVAdapter adapter = new BaseRVAdapter();
        //获取该群组的默认音源技能id
        String defaultSkillId = getData().getDefaultSkillId();
        List<RecyclerItem> items = new ArrayList<>();
        for (InternalAppBean bean : list) {
            MediaIndexItem item = new MediaIndexItem(bean);
            String nativeAppId = bean.getNativeAppId();
            String cloudAppId = bean.getCloudAppId();
            // A match on either id counts. With an empty default skill id no app matches, so the
            // flag is cleared on each bean.
            if (!TextUtils.isEmpty(defaultSkillId) &&
                    (defaultSkillId.equals(nativeAppId) || defaultSkillId.equals(cloudAppId))) {
                LogUtils.debug(" appName=" + bean.getTitle() + " is default source in " + getData().getTitle());
                // If several apps match, the last one in the list stays as defaultItem; each
                // matching bean still gets the flag.
                defaultItem = item;
                // The flag is written onto the bean itself, and MediaIndexItem reads it from its
                // data to show the default-source label.
                bean.setDefaultSource(true);
            } else {
                bean.setDefaultSource(false);
            }
            // Group mode makes the child use the group background with zero padding.
            item.setGroupMode(true);
            //如果不是最后一个跟应用，则显示分割线
            if (list.indexOf(bean) != list.size() - 1) {
                item.setShowDivider(true);
            }
            items.add(item);
        }

        adapter.setData(items);
        // The layout manager and adapter are replaced on each bind, so a recycled row does not
        // show the previous group's children.
        rv.setLayoutManager(new LinearLayoutManager(holder.getContext()));
        rv.setAdapter(adapter);

        // The listener is read from the field at bind time, so setting it later only takes effect
        // on the next bind.
        adapter.setOnItemClickListener(itemListener);
    }

    public void setListener(OnAppSelectListener listener) {
        this.listener = listener;
    }

    public void setItemListener(BaseRVAdapter.OnItemClickListener<RecyclerItem> itemListener) {
        this.itemListener = itemListener;
    }

    private void notifyGroupClick(String domainId, String skillId, List<InternalAppBean> appBeans) {
        if (listener != null)
            listener.onAppSelect(domainId, skillId, appBeans);
    }

    @Override
    public int getItemType() {
        // View type of this row, distinct from 21, which MediaIndexItem returns for its child
        // rows.
        return 20;
    }

    /**
     * Callback for a click on the group icon, receiving the group's domain id, its default skill
     * id and its app list.
     */
    public interface OnAppSelectListener {
        void onAppSelect(String domainId, String skillId, List<InternalAppBean> appBeens);
    }
}
