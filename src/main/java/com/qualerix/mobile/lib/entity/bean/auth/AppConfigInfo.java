/*
 * Describes app-level configuration: the app's name, icon and a wake-up word for each device type,
 * plus a list of pages, each with a name, icon and type string. The nested beans are plain holders
 * with setters and getters and no checks, so any field or list stays null if it is never set.
 * PAGE_TYPE groups the page type names as string constants.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AppConfigInfo extends BaseBean {

    /**
     * App identity and wake-up words; null until setAppInfo is called.
     */
    private AppInfoBean appInfo;
    /**
     * Pages in the order supplied; the list is stored and returned as given, without copying.
     */
    private List<PageBasicInfosBean> pageBasicInfos;

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setPageBasicInfos(List<PageBasicInfosBean> pageBasicInfos) {
        this.pageBasicInfos = pageBasicInfos;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public List<PageBasicInfosBean> getPageBasicInfos() {
        return pageBasicInfos;
    }

    public static class AppInfoBean extends BaseBean {

        private String name;
        private String iconUrl;
        /**
         * One entry per device type, each pairing that type's id and name with its wake-up word.
         */
        private List<WakeUpWordsBean> wakeUpWords;

        public void setName(String name) {
            this.name = name;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setWakeUpWords(List<WakeUpWordsBean> wakeUpWords) {
            this.wakeUpWords = wakeUpWords;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<WakeUpWordsBean> getWakeUpWords() {
            return wakeUpWords;
        }

        /**
         * createTime is kept as a raw string; no parsing or format is applied here.
         */
        public static class WakeUpWordsBean extends BaseBean {

            private String deviceTypeId;
            private String deviceTypeName;
            private String wakeUpWord;
            private String createTime;

            public void setDeviceTypeId(String deviceTypeId) {
                this.deviceTypeId = deviceTypeId;
            }

            public void setDeviceTypeName(String deviceTypeName) {
                this.deviceTypeName = deviceTypeName;
            }

            public void setWakeUpWord(String wakeUpWord) {
                this.wakeUpWord = wakeUpWord;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDeviceTypeId() {
                return deviceTypeId;
            }

            public String getDeviceTypeName() {
                return deviceTypeName;
            }

            public String getWakeUpWord() {
                return wakeUpWord;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }

    /**
     * One page entry; pageType is a free string that the bean does not check against PAGE_TYPE.
     */
    public static class PageBasicInfosBean extends BaseBean {

        private String pageName;
        private String pageIconUrl;
        private String pageType;

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPageIconUrl(String pageIconUrl) {
            this.pageIconUrl = pageIconUrl;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageIconUrl() {
            return pageIconUrl;
        }

        public String getPageType() {
            return pageType;
        }
    }

    /**
     * Source retention means the annotation itself is dropped at compile time. Its five members
     * are implicitly public static final String constants, usable as PAGE_TYPE.CHAT_PAGE and so
     * on, and each constant's value equals its name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PAGE_TYPE {
        String CHAT_PAGE = "CHAT_PAGE";
        String USER_PAGE = "USER_PAGE";
        String DISCOVERY_PAGE  = "DISCOVERY_PAGE";
        String IOT_PAGE = "IOT_PAGE";
        String CONTENT_PAGE = "CONTENT_PAGE";
    }
}
