/*
 * Gson-mapped skill record whose builder, constructors and accessors come from Lombok. Several
 * fields also accept older key names on input through alternate names, and they are always written
 * back under the primary name. The JSON key sampleWords maps either to a list or to a single
 * string, depending on the version Gson is configured with.
 */
package com.qualerix.mobile.lib.entity.bean.skill.discovery;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class SkillItemBean extends BaseBean {

    @SerializedName(value = "id", alternate = {"skillId"})
    private String id;

    @SerializedName(value = "name", alternate = {"skillName"})
    private String name;

    @SerializedName(value = "iconUrl", alternate = {"skillIcon"})
    private String iconUrl;

    private String summary;

    /**
     * 技能标题
     */
    private String title;

    /**
     * 技能描述
     */
    private String description;

    @SerializedName(value = "accountId", alternate = {"developerId"})
    private String accountId;

    @SerializedName(value = "accountName", alternate = {"developerName"})
    private String accountName;

    /**
     * Gson includes this field only when its configured version is 2.0 or higher.
     */
    @Since(2.0)
    @SerializedName(value = "sampleWords")
    private List<String> sampleWordList;

    /**
     * This string form is used only when Gson's configured version is below 1.9.
     */
    @Until(1.9)
    @SerializedName(value = "sampleWords")
    private String sampleWordsAll;

    private String linkUrl;
}
