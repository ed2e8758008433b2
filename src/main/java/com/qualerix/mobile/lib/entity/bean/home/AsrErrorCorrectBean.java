package com.qualerix.mobile.lib.entity.bean.home;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One ASR correction rule of the account: what was heard and what was meant.
 */
@Getter
@Setter
public class AsrErrorCorrectBean extends BaseBean {

    private long id;
    private String originText;
    private String targetText;
}
