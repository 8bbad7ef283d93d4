/*
 * Collects the values for a store login after Google sign-in: user name, Google id, display name,
 * time zone, platform, device and app ids, and a profile picture URL. It has only setters, and
 * Gson writes the fields under the keys below. LoginPresenter.doGooglePlusLoginCall passes the
 * built request on to the login use case.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A login of the customer whom Google signed in.
 */
public class SocialGooglePlusLoginRequest {
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("GoogleId")
    @Expose
    private String googleId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("TimeZone")
    @Expose
    private String timeZone;
    @SerializedName("Platform")
    @Expose
    private String platform;
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    @SerializedName("AppId")
    @Expose
    private String appId;
    /**
     * Sent as given; this class does not check that it is a URL.
     */
    @SerializedName("SocialImageUrl")
    @Expose
    private String socialImageUrl;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSocialImageUrl(String socialImageUrl) {
        this.socialImageUrl = socialImageUrl;
    }
}
