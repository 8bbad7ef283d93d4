/*
 * Drives a merchant's order-detail screen by checking connectivity, building requests for the
 * use-case controller, and taking the results back as onEvent handlers on a private EventBus; each
 * handler hides the progress bar and updates the view. The controller is given this bus, so the
 * handlers here run only after registerBus has been called. The order status field is shared
 * state: accept, complete and the cancel dialog each set it before sending a change-status
 * request, and the cancel-order response handler reads it back to choose a view callback.
 * showCancelOrderPopup must run before callOnOrderCancel or setCancelEdittextVisibility, since
 * those use the dialog and text field it creates.
 */
package com.elrotra.mone.mvp.presenters;

import android.app.Dialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrotra.domain.MerchantOrderDetailUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.CancelReason;
import com.elrotra.model.entities.ChangeOrderStatusRequest;
import com.elrotra.model.entities.ChatIdResponse;
import com.elrotra.model.entities.GetMerchantOrderDetailRequest;
import com.elrotra.model.entities.GetMerchantOrderDetailResponse;
import com.elrotra.model.entities.MerchantCancelOrderResponse;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.MerchantOrderDetailView;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.MerchantCancelReasonAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MerchantOrderDetailPresenter implements Presenter {

    /**
     * Each presenter creates its own bus and passes it to the controller, so events from other
     * presenters' controllers never arrive here.
     */
    public EventBus mEventBus;
    MerchantOrderDetailUseCaseController controller;
    MerchantOrderDetailView view;
    public String msOrderRefNo;
    /**
     * Holds the last status sent, or 0 until one is sent, and is what the
     * MerchantCancelOrderResponse handler switches on.
     */
    int miOrderStatus;
    int miMerchantId;
    Dialog mdCancelOrderDialog;
    /**
     * Text later handed to onOrderCancel, set only by the cancel dialog's button just before a
     * status-9 request.
     */
    String msCancelReason = "";
    /**
     * Stays null until showCancelOrderPopup assigns it, so setCancelEdittextVisibility must not be
     * called before the dialog exists.
     */
    EditText edCancelReason;

    public MerchantOrderDetailPresenter(MerchantOrderDetailView view, String orderRefNo, int iMerchantId) {
        this.view = view;
        mEventBus = new EventBus();
        controller = new MerchantOrderDetailUseCaseController(mEventBus);
        msOrderRefNo = orderRefNo;
        miMerchantId = iMerchantId;
    }

    public int getOrderStatus() {
        return miOrderStatus;
    }

    public void setOrderStatus(int iOrderStatus) {
        this.miOrderStatus = iOrderStatus;
    }

    /**
     * Only stops the progress indicator; no data from this response is used.
     */
    public void onEvent(ChatIdResponse response) {
        view.hideProgressbar();
    }

    public void getMerchantOrderDetail(String orderRefNo) {
        if (NetworkUtils.getConnectivityStatus(view.getViewActivity())) {
            view.showProgressbar();
            GetMerchantOrderDetailRequest request = new GetMerchantOrderDetailRequest();
            request.setOrderReferenceNumber(orderRefNo);
            controller.getMerchantOrderDetail(request);
        } else {
            // When offline, the view switches to mode 1; the String and ApiError handlers use
            // modes 2 and 3.
            view.setViewFor(1, 0, "", "");
        }
    }

    public void callAcceptOrder() {
        // The status is stored before the request so the response handler can tell which action it
        // answers; no cancel message is sent.
        setOrderStatus(100);
        changeOrderStatus(msOrderRefNo, "", getOrderStatus(), miMerchantId);
    }

    public void callCompletedOrder() {
        setOrderStatus(8);
        changeOrderStatus(msOrderRefNo, "", getOrderStatus(), miMerchantId);
    }


    public void onEvent(ApiError e) {
        view.hideProgressbar();
        view.setViewFor(3, 0, e.getMessage(), "");
    }

    /**
     * Any String posted on this bus lands here and switches the view to mode 2, whatever its
     * content.
     */
    public void onEvent(String event) {
        view.hideProgressbar();
        view.setViewFor(2, 0, "", "");
    }

    public void onEvent(GetMerchantOrderDetailResponse response) {
        view.hideProgressbar();
        view.setMerchantOrderDetails(response);
    }

    /**
     * Statuses other than 100, 8 and 9, including the initial 0, only hide the progress bar.
     */
    public void onEvent(MerchantCancelOrderResponse response) {
        view.hideProgressbar();
        // 100 = accepted, 8 = completed, 9 = cancelled
        if (getOrderStatus() == 100) {
            view.onAcceptOrder(getOrderStatus(), response);
        } else if (getOrderStatus() == 8) {
            view.onDeliveredOrder(getOrderStatus(), response);
        } else if (getOrderStatus() == 9) {
            view.onOrderCancel(msCancelReason, getOrderStatus());
        }
    }

    /**
     * Dismisses only the dialog most recently built by showCancelOrderPopup.
     */
    public void callOnOrderCancel() {
        mdCancelOrderDialog.dismiss();
    }

    public void setCancelEdittextVisibility(boolean visibility) {
        if (visibility) {
            edCancelReason.setVisibility(View.VISIBLE);
        } else {
            edCancelReason.setVisibility(View.GONE);
        }
    }

    public void getMerchantCancelReasons() {
        if (NetworkUtils.getConnectivityStatus(view.getViewActivity())) {
            view.showProgressbar();
            controller.getMerchantCancelReasons();
        } else {
            view.showError(view.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    /**
     * Answer to getMerchantCancelReasons; the list is passed to the view rather than straight to
     * showCancelOrderPopup.
     */
    public void onEvent(CancelReason reason) {
        view.hideProgressbar();
        view.showCancelReasonPopup(reason.getCancelReasons());
    }

    public void showCancelOrderPopup(ArrayList<String> reasons) {
        // Each call builds a new dialog and overwrites the dialog and text-field references kept
        // in fields.
        mdCancelOrderDialog = new Dialog(view.getViewActivity(), R.style.CustomTheme);
        mdCancelOrderDialog.setContentView(R.layout.dialog_cancelorder_layout);
        view.getViewActivity().getLayoutInflater();
        final LinearLayout mDialogView = (LinearLayout) mdCancelOrderDialog.findViewById(R.id.llcancelDialog);
        final Button btnCancelOrder = (Button) mdCancelOrderDialog.findViewById(R.id.btnCancelOrder);
        final RecyclerView rvCancelReasonList = (RecyclerView) mdCancelOrderDialog.findViewById(R.id.rvCancelReasonList);
        edCancelReason = (EditText) mdCancelOrderDialog.findViewById(R.id.ed_cancel_reason);

        rvCancelReasonList.setLayoutManager(new LinearLayoutManager(view.getViewActivity()));
        final MerchantCancelReasonAdapter mCancelReasonAdapter = new MerchantCancelReasonAdapter(reasons, view);
        rvCancelReasonList.setAdapter(mCancelReasonAdapter);

        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A selected reason is needed first. If the text field is showing, its trimmed
                // text must be non-empty but is sent untrimmed; for example, typing "  late "
                // sends "  late " with status 9. If the field is hidden, the selected reason
                // itself is sent.
                String reason = mCancelReasonAdapter.getSelectedReason();
                if (reason != null && !reason.isEmpty()) {
                    if (edCancelReason.getVisibility() == View.VISIBLE) {
                        if (edCancelReason.getText().toString().trim() != null && !"".equalsIgnoreCase(edCancelReason.getText().toString().trim())) {
                            msCancelReason = edCancelReason.getText().toString();
                            setOrderStatus(9);
                            changeOrderStatus(msOrderRefNo, edCancelReason.getText().toString(), getOrderStatus(), miMerchantId);
                        } else {
                            // The dialog stays open and nothing is sent; the snackbar is anchored
                            // to the dialog's root layout.
                            Utility.showSnackBar(mDialogView, view.getViewActivity().getString(R.string.pls_enter_reason_msg), Snackbar.LENGTH_LONG);
                        }
                    } else {
                        msCancelReason = reason;
                        setOrderStatus(9);
                        changeOrderStatus(msOrderRefNo, reason, getOrderStatus(), miMerchantId);

                    }

                } else {
                    Utility.showSnackBar(mDialogView, view.getViewActivity().getString(R.string.pls_select_reason_msg), Snackbar.LENGTH_LONG);
                }


            }
        });
        // Window settings make a full-width, content-high sheet over a half-dimmed background,
        // panned above the soft keyboard.
        mdCancelOrderDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        mdCancelOrderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mdCancelOrderDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mdCancelOrderDialog.getWindow().setDimAmount(0.5f);
        mdCancelOrderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mdCancelOrderDialog.show();
        // Gravity is applied after show, docking the sheet at the bottom.
        mdCancelOrderDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Sends any status with its message and merchant id. When offline it shows an error without a
     * progress bar, but the status stored by the caller is left as set.
     */
    public void changeOrderStatus(String orderRefNo, String orderStatusMessage, int orderStatus, int iMerchantId) {
        if (NetworkUtils.getConnectivityStatus(view.getViewActivity())) {
            view.showProgressbar();
            ChangeOrderStatusRequest request = new ChangeOrderStatusRequest();
            request.setOrderStatus(orderStatus);
            request.setCancelMessage(orderStatusMessage);
            request.setOrderReferenceNumber(orderRefNo);
            request.setMerchantId(iMerchantId);
            controller.callChangeOrderStatus(request);
        } else {
            view.showError(view.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public EventBus getBus() {
        return mEventBus;
    }

    @Override
    public void registerBus() {
        // Must precede any request, or responses posted to the bus find no subscriber here.
        mEventBus.register(this);
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

}
