/*
 * Starts a payment capture from the view and turns the results posted on the default EventBus back
 * into view calls. capturePayment shows the progress bar and hands the request to the controller.
 * The outcome arrives later as a CapturePaymentResponse, ApiError or HttpError event, and each
 * handler hides the progress bar before reporting. The handlers only run between registerBus and
 * unRegisterBus, so the view must register before calling capturePayment, or the result is lost
 * and the progress bar stays visible.
 */
package com.elrotra.mone.mvp.presenters;

import com.elrotra.domain.CapturePaymentController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.CapturePaymentRequest;
import com.elrotra.model.entities.CapturePaymentResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.mone.mvp.views.CapturePaymentView;

import de.greenrobot.event.EventBus;

public class CapturePaymentPresenter implements Presenter {

    private static final String TAG = "CapturePaymentPresenter";

    // Controller
    private final CapturePaymentController mController;

    // View
    private final CapturePaymentView mView;

    // EventBus
    private final EventBus mEventBus;

    public CapturePaymentPresenter(CapturePaymentView aView) {

        // Each presenter builds its own controller and never passes it the view, so results can
        // only come back through the bus.
        this.mController = new CapturePaymentController();

        this.mView = aView;
        // EventBus calls the methods named onEvent by matching their parameter type, so the class
        // of the posted event picks which handler below runs.
        this.mEventBus = EventBus.getDefault();
    }

    public void capturePayment(CapturePaymentRequest aCapturePaymentRequest) {

        AppLog.i(TAG, "CapturePaymentRequest()");

        mView.showProgressbar();
        mController.capturePayment(aCapturePaymentRequest);
    }

    @Override
    public void registerBus() {
        mEventBus.register(this);
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    public void onEvent(CapturePaymentResponse aCapturePaymentResponse) {

        AppLog.i(TAG, "onEvent (CapturePaymentResponse)");

        mView.hideProgressbar();
        mView.onCapturePaymentResponse(aCapturePaymentResponse);

    }

    public void onEvent(ApiError aApiError) {
        AppLog.i(TAG, "onEvent ApiError()");
        AppLog.i(TAG, "getApiUrlCode(): " + aApiError.getApiUrlCode());
        AppLog.i(TAG, "getStatusCode(): " + aApiError.getStatusCode());
        AppLog.i(TAG, "getMessage(): " + aApiError.getMessage());

        mView.hideProgressbar();

        // 118 is the capture payment request; status 103 asks the user to try again
        if (aApiError.getApiUrlCode() == 118 && aApiError.getStatusCode() == 103) {
            mView.TryAgainDialog();
        }else {
            // Any other refusal of the capture, and errors from other requests that reach this
            // presenter while it is registered, show their message.
            mView.showError(aApiError.getMessage());
        }
    }


    public void onEvent(HttpError aHttpError) {
        AppLog.i(TAG, "onEvent httpError");
        mView.hideProgressbar();

        // The error text is built from the view's activity, so the view must still be attached
        // when this event arrives.
        mView.showError(aHttpError.getHttpErrorMessage(mView.getViewActivity()));
    }
}
