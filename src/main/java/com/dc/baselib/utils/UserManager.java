package com.dc.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dc.baselib.BaseApplication;
import com.dc.baselib.baseEntiry.User;
import com.google.gson.Gson;

/**
 * The signed-in user and the API token, kept in SharedPreferences (the user as Gson JSON).
 */
public class UserManager {

    private static final String KEY_USER = "user_info";
    private static final String KEY_TOKEN = "user_token";
    private static volatile UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void saveUserInfo(User user) {
        SPUtils.saveData(BaseApplication.getInstance(), KEY_USER, new Gson().toJson(user));
    }

    /** The stored user, or null when nobody is signed in. */
    public User getUserInfo(Context context) {
        String json = SPUtils.getData(context, KEY_USER);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    public void setToken(String token) {
        SPUtils.saveData(BaseApplication.getInstance(), KEY_TOKEN, token);
    }

    /** The API token, or null when nobody is signed in. */
    public String getToken() {
        return SPUtils.getData(BaseApplication.getInstance(), KEY_TOKEN);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /** Signs out: forgets the user and the token. */
    public void clearUser(Context context) {
        SPUtils.saveData(context, KEY_USER, null);
        SPUtils.saveData(context, KEY_TOKEN, null);
    }
}
