package com.qualerix.mobile.lib.xbase.account.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Profile of the logged-in user as the app server keeps it, with the third-party accounts linked
 * to it.
 */
@Getter
@Setter
public class UserInfoBean extends BaseBean {
    private String nick;
    private String sex;
    private String birthday;
    private List<ThirdPartyBean> thirdpartys;
}
