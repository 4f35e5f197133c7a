/*
 * Holds the uid, phone and display name it is built with.
 */
package com.huawei.agconnect.auth;

/**
 * Stand-in for the sign-in service's user.
 */
public class AGConnectUser {

    private final String uid, phone, displayName;

    public AGConnectUser(String uid, String phone, String displayName) {
        this.uid = uid;
        this.phone = phone;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getDisplayName() {
        return displayName;
    }
}
