package com.qualerix.mobile.lib.entity.bean.settings;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A contact that the contact management popup acts on; the popup reads no field of it.
 */
public class ContactBean extends BaseBean {
}
