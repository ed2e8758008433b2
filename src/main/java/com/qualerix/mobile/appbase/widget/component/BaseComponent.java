/*
 * Base for the recycler list components here. It holds the module, page, card and section names
 * that subclasses pass to tracking calls, plus an optional listener for item clicks. The setters
 * store the names as given; dispatchClick forwards a bean to the listener and does nothing when no
 * listener is set.
 */
package com.qualerix.mobile.appbase.widget.component;

import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.BaseBean;

public abstract class BaseComponent<D> extends RecyclerItem<D> {

    private BeanClickListener listener;
    protected String moduleName;
    protected String pageName;
    public  String cardName;
    protected String sectionName;

    public void setListener(BeanClickListener listener) {
        this.listener = listener;
    }

    public BaseComponent(D data) {
        super(data);
    }

    public void dispatchClick(BaseBean bean) {
        if(listener != null) {
            listener.onBeanClick(bean);
        }
    }

    public void setModuleName(String moduleName){
        this.moduleName = moduleName;
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setSectionName(String sectionName){
        this.sectionName = sectionName;
    }

    public interface BeanClickListener {
        void onBeanClick(BaseBean bean);
    }

}
