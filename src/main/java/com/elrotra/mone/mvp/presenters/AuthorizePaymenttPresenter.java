/*
 * Drives a payment screen, where each request method checks connectivity, shows the progress bar
 * and hands the request to the controller. The answer comes back later as an EventBus event to one
 * of the onEvent handlers, which hide the progress bar and pass the result or error to the view.
 * Handlers subscribe on the process-wide default bus and receive events only between registerBus
 * and unRegisterBus, so the view must register before it starts a call.
 */
package com.elrotra.mone.mvp.presenters;

import com.elrotra.domain.AuthorizePaymentController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.AuthorizeDotNetRequest;
import com.elrotra.model.entities.AuthorizeDotNetResponce;
import com.elrotra.model.entities.CapturePaymentRequest;
import com.elrotra.model.entities.CapturePaymentResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.mone.mvp.views.AuthorizePaymentView;

import de.greenrobot.event.EventBus;

/**
 * Presenter for Authorize.Net payment and payment capture
 */
public class AuthorizePaymenttPresenter implements Presenter {
    private static final String TAG = AuthorizePaymenttPresenter.class.getSimpleName();
    private final EventBus mEventBus;
    private final AuthorizePaymentController mController = new AuthorizePaymentController();
    private final AuthorizePaymentView mView;

    public AuthorizePaymenttPresenter(AuthorizePaymentView view) {
        mView = view;
        this.mEventBus = EventBus.getDefault();
    }


    public void callAuthorizeDotNetAPI(AuthorizeDotNetRequest request) {
        AppLog.i(TAG, "callAuthorizeDotNetAPI()");
        // With no connection nothing is sent and no progress bar is shown, so there is no pending
        // response to wait for.
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {
            mView.showProgressbar();
            mController.callAuthorizeDotNet(request);
        } else {
            mView.showInternetConnectionError();
        }
    }


    /**
     * Uses the same connectivity gate as callAuthorizeDotNetAPI, and its answer arrives as a
     * CapturePaymentResponse event.
     */
    public void capturePayment(CapturePaymentRequest capturePaymentRequest) {
        AppLog.i(TAG, "CapturePaymentRequest()");
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {
            mView.showProgressbar();
            mController.capturePayment(capturePaymentRequest);
        } else {
            mView.showInternetConnectionError();
        }
    }

    @Override
    public void registerBus() {
        // EventBus dispatches by the parameter type of each public onEvent method, so each event
        // class posted on the bus maps to one handler here.
        mEventBus.register(this);
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }


    public void onEvent(AuthorizeDotNetResponce response) {
        AppLog.i(TAG, "onEvent (AuthorizeDotNetResponce)");
        mView.hideProgressbar();
        mView.onAuthorizeDotNetResponce(response);
    }

    public void onEvent(CapturePaymentResponse response) {
        AppLog.i(TAG, "onEvent (CapturePaymentResponse)");
        mView.hideProgressbar();
        mView.onCapturePaymentResponse(response);
    }

    public void onEvent(ApiError error) {
        mView.hideProgressbar();
        // API url code 118 with status 103 offers the user a retry
        if (error.getApiUrlCode() == 118 && error.getStatusCode() == 103) {
            mView.TryAgainDialog();
        } else {
            // Any other combination of URL code and status falls through to a plain error message.
            mView.showError(error.getMessage());
        }
    }

    public void onEvent(HttpError httpError) {
        AppLog.i(TAG, "onEvent httpError");
        mView.hideProgressbar();
        // The view's activity serves as the context the HTTP error message is built with.
        mView.showError(httpError.getHttpErrorMessage(mView.getViewActivity()));

    }
}
