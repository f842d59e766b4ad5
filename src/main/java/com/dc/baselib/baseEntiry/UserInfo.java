package com.dc.baselib.baseEntiry;

/**
 * The sign-in response: {token, user}.
 */
public class UserInfo {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
