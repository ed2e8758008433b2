package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One section of the settings index page.
 */
@Getter
@Setter
public class SettingIndexSection extends BaseBean {
    private List<SettingIndexBean> settingIndexConfigList;
}
