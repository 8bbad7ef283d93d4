/*
 * Validates a change-password form, builds the request with the stored user name and customer id,
 * and reports the outcome to the view. The constructor reads both values from the "login" shared
 * preferences and decrypts them once. doChangePassword checks connectivity and then each field,
 * and sends the request through the use-case controller only when every check passes. Results come
 * back as ChangePasswordResponse, ApiError or HttpError events on the default EventBus, so
 * registerBus must be called first. Each handler hides the progress bar that a sent request
 * showed.
 */
package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.elrotra.domain.ChangePasswordUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.ChangePasswordRequest;
import com.elrotra.model.entities.ChangePasswordResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.ChangePasswordView;

import de.greenrobot.event.EventBus;

public class ChangePasswordPresenter implements Presenter {

    private static final String TAG = "ChangePasswordPresenter";

    // Controller
    private final ChangePasswordUseCaseController mUseCaseController;

    // View
    private final ChangePasswordView mView;
    private String msUserName;
    /**
     * Zero when no customerId is stored; a stored value that does not decrypt to a whole number
     * makes the constructor throw NumberFormatException.
     */
    private final int customerId;

    // EventBus
    private final EventBus mEventBus;

    public ChangePasswordPresenter(ChangePasswordView aView) {

        this.mUseCaseController = new ChangePasswordUseCaseController();

        this.mView = aView;
        this.mEventBus = EventBus.getDefault();
        // Read once at construction, so a presenter that already exists does not see a later
        // change to the stored login.
        this.msUserName = CryptLibUtil.M1Decrypt(MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("user_name", null));
        String tempCustId = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("customerId", null);
        customerId = tempCustId != null ? Integer.parseInt(CryptLibUtil.M1Decrypt(tempCustId)) : 0;
    }

    public void doChangePassword(String aSOldPassword, String aSNewPassword, String aSConfirmPassword) {

        // Without a connection no field is checked, and the view only gets the connection error.
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {

            // Checks run in order and only the first failing one is reported, each to the field it
            // concerns; an empty old password together with a too-short new one reports only the
            // old password.
            if (TextUtils.isEmpty(aSOldPassword)) {
                mView.oldPassword(mView.getViewActivity().getString(R.string.msg_enter_old_pass));
            } else if (TextUtils.isEmpty(aSNewPassword)) {
                mView.newPassword(mView.getViewActivity().getString(R.string.msg_enter_new_pass));
            } else if (TextUtils.isEmpty(aSConfirmPassword)) {
                mView.confirmPassword(mView.getViewActivity().getString(R.string.msg_enter_confirm_pass));
            } else if (aSNewPassword.length() < 6 || aSNewPassword.length() > 20) {
                mView.newPassword(mView.getViewActivity().getString(R.string.msg_new_password_length));
            } else if (aSNewPassword.contains(" ")) {
                mView.newPassword(mView.getViewActivity().getString(R.string.msg_password_space));
            } else if (aSOldPassword.equals(aSNewPassword)) {
                mView.oldPassword(mView.getViewActivity().getString(R.string.msg_old_new_password_same));
            } else if (!aSNewPassword.equals(aSConfirmPassword)) {
                mView.confirmPassword(mView.getViewActivity().getString(R.string.msg_new_and_confirm_pass_should_match));
            } else {
                // The progress bar shown here is hidden by whichever of the three handlers
                // receives the result.
                mView.showProgressbar();
                ChangePasswordRequest aChangePasswordRequest = new ChangePasswordRequest();
                aChangePasswordRequest.setOldPassword(aSOldPassword);
                aChangePasswordRequest.setNewPassword(aSNewPassword);
                aChangePasswordRequest.setUserName(msUserName);
                aChangePasswordRequest.setCustomerId(customerId);

                mUseCaseController.doChangePassword(aChangePasswordRequest);
            }
        } else {
            mView.showInternetConnectionError();
        }
    }


    @Override
    public void registerBus() {
        mEventBus.register(this);
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    public void onEvent(ChangePasswordResponse aChangePasswordResponse) {
        mView.hideProgressbar();
        AppLog.i(TAG, "onEvent (ChangePasswordResponse aUser)");
        mView.onChangePasswordSuccess(aChangePasswordResponse.getMessage());
    }

    public void onEvent(ApiError aApiError) {
        mView.hideProgressbar();
        // Any ApiError posted while this presenter is registered lands here, whatever request
        // caused it, and its message is shown as is.
        AppLog.i(TAG, "onEvent aApiError: " + aApiError.getStatusCode());
        mView.showError(aApiError.getMessage());
    }

    public void onEvent(HttpError aHttpError) {
        AppLog.i(TAG, "onEvent httpErrorCode: " + aHttpError.getApiUrlCode());
        mView.hideProgressbar();

        mView.showError(aHttpError.getHttpErrorMessage(mView.getViewActivity()));
    }
}
