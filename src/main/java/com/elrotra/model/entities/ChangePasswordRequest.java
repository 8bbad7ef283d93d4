/*
 * Request body for a password change. It names the account by user name and customer id and
 * carries the old and new passwords as plain strings. The setters fill it, and Gson writes the
 * server's names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A logged-in customer's new password, given with the old one.
 */
public class ChangePasswordRequest {
    @SerializedName("OldPassword")
    @Expose
    private String oldPassword;
    @SerializedName("NewPassword")
    @Expose
    private String newPassword;
    @SerializedName("UserName")
    @Expose
    private String userName;
    /**
     * Unset, it goes out as 0, since an int field cannot be null.
     */
    @SerializedName("CustomerId")
    @Expose
    private int customerId;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
