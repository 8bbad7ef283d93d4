/*
 * The activity only shows and forwards; the presenter holds the order reference and the customer
 * id and does each request. onCreate builds the presenter, registers it on the bus and asks for
 * the order. The presenter answers through the view methods here: progress, the order, an error
 * view or a snackbar. Accept, complete and the chosen cancel reason go to the presenter, and each
 * change ends in showChange, which reloads the order. The bus stays registered from onCreate to
 * onDestroy.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.elrotra.model.entities.GetMerchantOrderDetailResponse;
import com.elrotra.model.entities.MerchantCancelOrderResponse;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.MerchantOrderDetailPresenter;
import com.elrotra.mone.mvp.views.MerchantOrderDetailView;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.widgets.ErrorView;

import java.util.ArrayList;

/**
 * One order of the merchant's store (reference in the "orderRefNo" extra): its customer, lines
 * and total, and the merchant's accept, complete and cancel with a reason. After each change the
 * order is shown again as the server now has it.
 */
public class MerchantOrderDetailActivity extends BaseScreen implements MerchantOrderDetailView, ErrorView.RetryListener {
    /**
     * Holds msOrderRefNo, the reference read back for the first load, every Retry and every reload
     * after a change.
     */
    private MerchantOrderDetailPresenter mPresenter;
    private View mProgress;
    private View mContent;
    private ErrorView mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_order_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        mProgress = findViewById(R.id.progressLayout);
        mContent = findViewById(R.id.svOrder);
        mErrorView = findViewById(R.id.errorView);
        mErrorView.setOnRetryListener(this);
        findViewById(R.id.btnAcceptOrder).setOnClickListener(this);
        findViewById(R.id.btnCompleteOrder).setOnClickListener(this);
        findViewById(R.id.btnOrderCancel).setOnClickListener(this);
        // The order reference comes from the extra and the customer id from the saved user
        // details; both are fixed for this activity's life.
        mPresenter = new MerchantOrderDetailPresenter(this, getIntent().getStringExtra("orderRefNo"),
                Utility.getUserDetailsFromPref().getCustomerId());
        // Registered before the first request and unregistered only in onDestroy, so it stays
        // registered for the activity's whole life.
        mPresenter.registerBus();
        mPresenter.getMerchantOrderDetail(mPresenter.msOrderRefNo);
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only these three buttons get this listener, so the final else is reached only by
        // btnOrderCancel.
        if (v.getId() == R.id.btnAcceptOrder) {
            mPresenter.callAcceptOrder();
        } else if (v.getId() == R.id.btnCompleteOrder) {
            mPresenter.callCompletedOrder();
        } else {
            // Cancel does not cancel yet: it first asks the presenter for the reasons to choose
            // from.
            mPresenter.getMerchantCancelReasons();
        }
    }

    @Override
    public void onRetry() {
        // The content stays hidden here; only a loaded order makes it visible again.
        mErrorView.setVisibility(View.GONE);
        mPresenter.getMerchantOrderDetail(mPresenter.msOrderRefNo);
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void showProgressbar() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressbar() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), msg, Snackbar.LENGTH_LONG);
    }

    /**
     * viewType: 1 no internet, 2 HTTP error, 3 server error (message); the error view takes the
     * order's place until Retry loads it again.
     */
    @Override
    public void setViewFor(int viewType, int statusCode, String message, String title) {
        // The order view is hidden so the error view stands in its place; setMerchantOrderDetails
        // shows it again after a successful reload.
        mContent.setVisibility(View.GONE);
        mErrorView.setConfigFor(viewType, statusCode, message);
    }

    @Override
    public void setMerchantOrderDetails(GetMerchantOrderDetailResponse order) {
        setText(R.id.tvOrderTitle, getString(R.string.label_order_title, order.getOrderReferenceNumber(), order.getOrderStatusName()));
        setText(R.id.tvOrderInfo, getString(R.string.label_order_info, order.getCustomerName(), order.getOrderType(), order.getOrderDate()));
        StringBuilder lines = new StringBuilder();
        for (SelectedProductInfo line : order.getOrderDetails()) {
            // A line's amount is price times quantity, e.g. price 2.5 and quantity 4 give 10.0,
            // formatted in the order's currency.
            lines.append(getString(R.string.label_order_line, line.getQuantity(), line.getProductName(), line.getSKUName(),
                    Utility.formatPrice(order.getCurrency(), line.getPrice() * line.getQuantity()))).append('\n');
        }
        // Every line ends with a newline; trim drops the last one, and an order with no lines
        // gives an empty text.
        setText(R.id.tvOrderLines, lines.toString().trim());
        setText(R.id.tvOrderTotal, getString(R.string.label_order_total, Utility.formatPrice(order.getCurrency(), order.getOrderTotal())));
        // Made visible only after every text is set, which also brings the order back after an
        // error view.
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onAcceptOrder(int status, MerchantCancelOrderResponse response) {
        showChange(response.getMessage());
    }

    @Override
    public void onDeliveredOrder(int status, MerchantCancelOrderResponse response) {
        showChange(response.getMessage());
    }

    @Override
    public void onOrderCancel(String reason, int status) {
        // The presenter is told first; the message then names the reason chosen, and the order is
        // reloaded.
        mPresenter.callOnOrderCancel();
        showChange(getString(R.string.msg_order_cancelled, reason));
    }

    /**
     * A change is reported by snackbar, then the order is fetched again so the screen shows the
     * status the server now has.
     */
    private void showChange(String msg) {
        showError(msg);
        mPresenter.getMerchantOrderDetail(mPresenter.msOrderRefNo);
    }

    @Override
    public void showCancelReasonPopup(ArrayList<String> reasons) {
        // The view passes the reasons straight back to the presenter, which shows the popup.
        mPresenter.showCancelOrderPopup(reasons);
    }

    @Override
    public void setCancelEdittextVisibility(boolean visibility) {
        mPresenter.setCancelEdittextVisibility(visibility);
    }
}
