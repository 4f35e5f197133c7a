package com.huawei.agconnect.auth;

/**
 * Stand-in for the sign-in service, which no registry here serves: it holds the signed-in user.
 * Nobody is signed in until a test calls setCurrentUser.
 */
public class AGConnectAuth {

    private static final AGConnectAuth INSTANCE = new AGConnectAuth();

    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    public AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(AGConnectUser user) {
        currentUser = user;
    }
}
