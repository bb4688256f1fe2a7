/*
 * Describes one third-party login choice: a title, an int resource id for its icon and the
 * listener to call. All three are fixed in the constructor, and there are no setters.
 */
package com.velritec.bean;

import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 第三方登陆入口：标题、图标资源与登陆监听
 */
public class TPLoginBean {

    private String title;
    private int resourceId;
    private UserListener listener;

    public TPLoginBean(String title, int resourceId, UserListener listener) {
        this.title = title;
        this.resourceId = resourceId;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public UserListener getListener() {
        return listener;
    }
}
