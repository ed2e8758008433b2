/*
 * Turns template JSON strings from the server into display components for the media pages. Each
 * public static method takes one template string and parses it with JsonUtils into a bean or a
 * list of beans. It checks the result and wraps it in one component type. When the input is empty,
 * unparseable or missing its required data, the method logs an error and returns null instead of
 * throwing, so callers must null-check the result. The methods share no state and can be called in
 * any order. MediaAllInPresenter.buildComponents picks which one to call from each item's type
 * string.
 */
package com.qualerix.mobile.media;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.widget.component.BannerComponent;
import com.qualerix.mobile.appbase.widget.component.BarComponent;
import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.component.RowComponent;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.BannerBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCopyrightTemplate;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeSearchTemplate;
import com.qualerix.mobile.media.adapter.component.CategoryAppleComponent;
import com.qualerix.mobile.media.adapter.component.CategoryComponent;
import com.qualerix.mobile.media.adapter.component.CategoryScrollAppleComponent;
import com.qualerix.mobile.media.adapter.component.CategoryScrollBananaComponent;
import com.qualerix.mobile.media.adapter.component.CopyrightComponent;
import com.qualerix.mobile.media.adapter.component.ListComponent;
import com.qualerix.mobile.media.adapter.component.SearchComponent;
import com.qualerix.mobile.lib.base.json.JsonUtils;

import java.util.List;

/**
 * 从网络数据解析生成组件的工厂
 */
public class TemplateComponentFactory {

    /**
     * 创建search组件
     * @param template 网络数据
     * @param appId    app id
     */
    public static BaseComponent createSearchComponent(String template, String appId) {
        LogUtils.debug("processSearchTemplate is called template=" + template);
        // An empty or null template is rejected before parsing, so JsonUtils is never asked to
        // parse a blank string here.
        if (TextUtils.isEmpty(template)) {
            LogUtils.error("MediaHomeActivityPresenter processSearchTemplate  template null");
            return null;
        }
        MediaHomeSearchTemplate searchTemplate = JsonUtils.fromJson(template, MediaHomeSearchTemplate.class);
        // Both a failed parse and a parsed object without a search section count as invalid,
        // because the next step dereferences that section.
        if (null == searchTemplate || null == searchTemplate.getSearch()) {
            LogUtils.error("MediaHomeActivityPresenter processSearchTemplate  searchTemplate json parse error");
            return null;
        }
        // The caller's app id is written into the parsed search bean, so the component is built
        // from server data plus this id; a null appId is passed through unchanged.
        searchTemplate.getSearch().setAppId(appId);
        return new SearchComponent(searchTemplate);
    }

    /**
     * 创建banner组件
     * @param template 网络数据
     */
    public static BaseComponent createBannerComponent(String template) {
        LogUtils.debug("processBannerTemplate is called template=" + template);
        if (TextUtils.isEmpty(template)) {
            LogUtils.error("MediaHomeActivityPresenter processBannerTemplate  template null");
            return null;
        }
        // Banner templates are parsed as a JSON array of BannerBean. An empty array is rejected
        // the same way as a parse failure, so a banner component always has at least one entry.
        List<BannerBean> bannerList = JsonUtils.fromJsonList(template, BannerBean.class);
        if (CollectionUtils.isEmpty(bannerList)) {
            LogUtils.error("MediaHomeActivityPresenter processBannerTemplate  BannerTemplate json parse error");
            return null;
        }
        return new BannerComponent(bannerList, "media");
    }

    /**
     * 创建Row 组件
     * @param template 网络数据
     */
    public static BaseComponent createRowComponent(String template) {
        LogUtils.debug("processRowTemplate is called template=" + template);

        if (TextUtils.isEmpty(template)) {
            LogUtils.error("MediaHomeActivityPresenter processRowTemplate  template null");
            return null;
        }

        // Row templates are also JSON arrays, here of MediaItem; a row with zero items yields null
        // rather than an empty row component.
        List<MediaItem> mediaItems = JsonUtils.fromJsonList(template, MediaItem.class);
        if (CollectionUtils.isEmpty(mediaItems)) {
            LogUtils.error("MediaHomeActivityPresenter processRowTemplate  RowTemplate json parse error");
            return null;
        }

        return new RowComponent<>(mediaItems);
    }

    /**
     * 创建分类 组件
     * @param template 网络数据
     * @param style    分类样式
     */
    public static BaseComponent createStyledCategoryComponent(String template, String style) {
        // Unlike its siblings, this method does no empty-template check of its own; its only
        // caller in this document, buildComponents, already skips items whose template is empty.
        MediaHomeCategoryTemplate mediaHomeCategoryTemplate =
                JsonUtils.fromJson(template, MediaHomeCategoryTemplate.class);
        if (null == mediaHomeCategoryTemplate) {
            LogUtils.error(
                    "MediaAllInFragmentPresenter processCategoryTemplate  "
                            + "CategoryTemplate json parse error");
            return null;
        }

        // The category wrapper alone is not enough: a template that parses but has a missing or
        // empty items list is also treated as invalid.
        List<MediaItem> items = mediaHomeCategoryTemplate.getItems();
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.error(
                    "MediaAllInFragmentPresenter processCategoryTemplate "
                            + "CategoryTemplate item List is empty so data is invalid");
            return null;
        }

        // The style is checked only after the data is validated, so an invalid template returns
        // null whatever the style. For example, style "scroll_apple" with two items yields a
        // CategoryScrollAppleComponent, while style "" or any unlisted value yields null.
        if (TextUtils.isEmpty(style)) {
            return null;
        }
        switch (style) {
            case "apple":
                return new CategoryAppleComponent(mediaHomeCategoryTemplate);
            case "scroll_apple":
                return new CategoryScrollAppleComponent(mediaHomeCategoryTemplate);
            case "scroll_banana":
                return new CategoryScrollBananaComponent(mediaHomeCategoryTemplate);
            default:
                return null;
        }
    }

    /**
     * 创建bar组件
     * @param template 网络数据
     */
    public static BaseComponent createBarComponent(String template) {
        // A bar template is a single BannerBean object, not an array as in createBannerComponent.
        // Only a null parse result is rejected, and no field of the bean is checked.
        BannerBean bean = JsonUtils.fromJson(template, BannerBean.class);
        if (bean == null) {
            return null;
        }
        return new BarComponent(bean);
    }

    /**
     * CardSlider 组件
     * @param template 网络数据
     */
    public static BaseComponent createCardSliderComponent(String template) {
        // The card slider reuses the category template shape and its non-empty items rule, but
        // wraps the data in a ListComponent; buildComponents calls this for the "list" type.
        MediaHomeCategoryTemplate mediaHomeCategoryTemplate =
                JsonUtils.fromJson(template, MediaHomeCategoryTemplate.class);
        if (null == mediaHomeCategoryTemplate) {
            LogUtils.error(
                    "MediaAllInFragmentPresenter processCardSliderTemplate  "
                            + "CategoryTemplate json parse error");
            return null;
        }

        List<MediaItem> items = mediaHomeCategoryTemplate.getItems();
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.error(
                    "MediaAllInFragmentPresenter processCardSliderTemplate "
                            + "CategoryTemplate item List is empty so data is invalid");
            return null;
        }

        // Validation is the same as in createStyledCategoryComponent, so a ListComponent always
        // receives a template with at least one item.
        return new ListComponent(mediaHomeCategoryTemplate);
    }

    /**
     * 创建分类组件
     * @param template 网络数据
     */
    public static BaseComponent createCategoryComponent(String template) {
        LogUtils.debug("processCategoryTemplate is called template=" + template);

        if (TextUtils.isEmpty(template)) {
            LogUtils.error("MediaHomeActivityPresenter processCategoryTemplate  template null");
            return null;
        }

        // Same validation chain as the styled variant, with the empty-template check added. The
        // result is always the single CategoryComponent type, with no style selection.
        MediaHomeCategoryTemplate mediaHomeCategoryTemplate =
                JsonUtils.fromJson(template, MediaHomeCategoryTemplate.class);
        if (null == mediaHomeCategoryTemplate) {
            LogUtils.error(
                    "MediaHomeActivityPresenter processCategoryTemplate  "
                            + "CategoryTemplate json parse error");
            return null;
        }

        List<MediaItem> items = mediaHomeCategoryTemplate.getItems();
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.error(
                    "MediaHomeActivityPresenter processCategoryTemplate "
                            + "CategoryTemplate item List is empty so data is invalid");
            return null;
        }

        return new CategoryComponent(mediaHomeCategoryTemplate);
    }

    /**
     * 创建版权信息组件
     * @param template 网络数据
     */
    public static BaseComponent createCopyrightComponent(String template) {
        LogUtils.debug("processCopyRightTemplate is called template=" + template);
        if (TextUtils.isEmpty(template)) {
            LogUtils.error("MediaHomeActivityPresenter processCopyRightTemplate  template null");
            return null;
        }
        MediaHomeCopyrightTemplate copyrightTemplate = JsonUtils.fromJson(template,
                                                                   MediaHomeCopyrightTemplate.class);
        if (null == copyrightTemplate) {
            LogUtils.error(
                    "MediaHomeActivityPresenter processCopyRightTemplate  CopyRightTemplate json parse error");
            return null;
        }
        return new CopyrightComponent(copyrightTemplate);
    }

}
