package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The app config from the app server (binder config) together with the app list kept beside it.
 */
@Getter
@Setter
public class AppConfigBean extends BaseBean {
    private BinderConfig binderConfig;
    private List<InternalAppBean> internalAppList;
}
