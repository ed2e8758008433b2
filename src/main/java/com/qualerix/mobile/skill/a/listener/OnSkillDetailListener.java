/*
 * Receives the result of a skill detail request: one skill item on success, or an error code with
 * a description.
 */
package com.qualerix.mobile.skill.a.listener;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;

public interface OnSkillDetailListener {
    /**
     * @param skillDetail get skill detail succeed.
     */
    void onGetSkillDetailSucceed(SkillItemBean skillDetail);

    void onError(String code, String desc);
}
