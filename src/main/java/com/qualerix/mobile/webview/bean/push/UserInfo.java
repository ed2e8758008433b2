/*
 * Carries the user's login state, token and ID, together with the current device's ID and nickname
 * and the number of bound devices. Values come in through the setters or the package-private
 * all-fields constructor and go out through the getters. builder() returns a UserInfoBuilder,
 * whose shown code keeps its own copies of the six fields and only renders them in toString.
 */
package com.qualerix.mobile.webview.bean.push;

import com.qualerix.mobile.lib.entity.BaseBean;

public class UserInfo extends BaseBean {
    private boolean userIsLogined; //用户登录状态false:未登录 true:已登录
    private String userToken;   //用户Token
    private String userId;      //用户ID
    private String qualerixID;     //当前设备的ID
    private String qualerixNick;   //当前设备的别名
    private int qualerixCount;     //已绑设备的总数

    public void setQualerixCount(int qualerixCount) {
        this.qualerixCount = qualerixCount;
    }

    public void setQualerixID(String qualerixID) {
        this.qualerixID = qualerixID;
    }

    public void setQualerixNick(String qualerixNick) {
        this.qualerixNick = qualerixNick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIsLogined(boolean userIsLogined) {
        this.userIsLogined = userIsLogined;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Leaves the login flag false, the count 0 and every string null until the setters run.
     */
    public UserInfo() {
    }

    /**
     * Package-private, so only classes in this package can fill every field in one call. Arguments
     * are stored as given, with no checks.
     */
    UserInfo(boolean userIsLogined, String userToken, String userId, String qualerixID, String qualerixNick, int qualerixCount) {
        this.userIsLogined = userIsLogined;
        this.userToken = userToken;
        this.userId = userId;
        this.qualerixID = qualerixID;
        this.qualerixNick = qualerixNick;
        this.qualerixCount = qualerixCount;
    }

    public static UserInfoBuilder builder() {
        return new UserInfoBuilder();
    }

    public boolean isUserIsLogined() {
        return userIsLogined;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getQualerixID() {
        return qualerixID;
    }

    public String getQualerixNick() {
        return qualerixNick;
    }

    public int getQualerixCount() {
        return qualerixCount;
    }

    /**
     * Mirrors the six UserInfo fields. Its constructor is package-private, so code outside the
     * package gets one through UserInfo.builder().
     */
    public static class UserInfoBuilder {
        private boolean userIsLogined;
        private String userToken;
        private String userId;
        private String qualerixID;
        private String qualerixNick;
        private int qualerixCount;

        UserInfoBuilder() {
        }

        @Override
        public String toString() {
            // A fresh builder renders as UserInfo.UserInfoBuilder(userIsLogined=false,
            // userToken=null, userId=null, qualerixID=null, qualerixNick=null, qualerixCount=0),
            // and the token is included in the text.
            return "UserInfo.UserInfoBuilder(userIsLogined=" + this.userIsLogined + ", userToken=" + this.userToken + ", userId=" + this.userId + ", qualerixID=" + this.qualerixID + ", qualerixNick=" + this.qualerixNick + ", qualerixCount=" + this.qualerixCount + ")";
        }
    }
}
