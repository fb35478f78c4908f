package com.lorrera.context;

import com.lorrera.model.UserData;
import com.lorrera.model.UserInfo;
import com.lorrera.utils.TextUtil;

/**
 * Holds the logged-in user. The login is kept through AppCookie and read back from it when the
 * instance is first made, so it survives a restart.
 */
public class UserService {
    private static UserService instance;

    private UserData userData;

    private UserService() {
        userData = AppCookie.getUserInfo();
    }

    public static synchronized UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Null logs the user out.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
        AppCookie.saveUserInfo(userData);
    }

    /**
     * Null while logged out.
     */
    public UserInfo getUserInfo() {
        return isLogin() ? userData.userInfo : null;
    }

    public boolean isLogin() {
        return userData != null && TextUtil.isTextValid(userData.token);
    }
}
