package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;

/**
 * An entry of the home sidebar menu: its title and icon.
 */
@Getter
public class SidebarBean extends BaseBean {
    private String title;
    private String iconUrl;
}
