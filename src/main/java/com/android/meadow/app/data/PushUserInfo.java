package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

/**
 * Request body registering this device's push channel for a user (api/User/PushInfo).
 */
public class PushUserInfo extends HttpRequest.PostObject {
    private String userId;
    private String channelId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
