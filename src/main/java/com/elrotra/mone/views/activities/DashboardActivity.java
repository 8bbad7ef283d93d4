/*
 * Shows a merchant the orders of their store and opens one when tapped. The screen uses its own
 * EventBus instance, shared only with its MerchantOrderDetailUseCaseController. Only events that
 * controller posts reach these onEvent handlers: the order list, an ApiError or an HTTP code as
 * text. onResume asks for the orders again each time the screen shows, but only when the device
 * has a connection. Each answer rebuilds the list.
 */
package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrotra.domain.MerchantOrderDetailUseCaseController;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.GetMerchantOrderDetailResponse;
import com.elrotra.model.entities.GetMerchantOrdersResponse;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.HttpUtility;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.TextRowAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The merchant's start (the splash opens it for a merchant): the open orders of the merchant's
 * store, loaded each time the screen shows; a row opens that order.
 */
public class DashboardActivity extends BaseScreen {
    /**
     * A private bus, not the app-wide one, so this screen and other screens never receive each
     * other's events.
     */
    private final EventBus mEventBus = new EventBus();
    private MerchantOrderDetailUseCaseController mController;
    private RecyclerView mrvOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setSupportActionBar(findViewById(R.id.toolbar));
        mrvOrders = findViewById(R.id.rvOrders);
        mrvOrders.setLayoutManager(new LinearLayoutManager(this));
        mController = new MerchantOrderDetailUseCaseController(mEventBus);
        // Registered in onCreate, which always runs before the first onResume sends a request.
        mEventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.getConnectivityStatus(this)) {
            // The merchant is identified by the customer id of the user details saved in
            // preferences.
            mController.getMerchantOrders(Utility.getUserDetailsFromPref().getCustomerId());
        } else {
            showError(getString(R.string.msg_no_internet_message));
        }
    }

    @Override
    protected void onDestroy() {
        mEventBus.unregister(this);
        super.onDestroy();
    }

    public void onEvent(GetMerchantOrdersResponse response) {
        // Declared final so the anonymous adapter can look up the tapped order. The rows are built
        // in the same order, so a row position indexes this list.
        final List<GetMerchantOrderDetailResponse> orders = response.getOrders();
        List<String> rows = new ArrayList<>();
        for (GetMerchantOrderDetailResponse order : orders) {
            rows.add(getString(R.string.merchant_order_row, order.getOrderReferenceNumber(), order.getCustomerName(),
                    order.getOrderStatusName(), Utility.formatPrice(order.getCurrency(), order.getOrderTotal())));
        }
        // A new adapter per response replaces the old rows; onChoose receives the position of the
        // tapped row.
        mrvOrders.setAdapter(new TextRowAdapter(rows, -1, android.R.layout.simple_list_item_1) {
            @Override
            protected void onChoose(int position) {
                startActivity(new Intent(DashboardActivity.this, MerchantOrderDetailActivity.class)
                        .putExtra("orderRefNo", orders.get(position).getOrderReferenceNumber()));
            }
        });
        // The empty-state text shows only when the response holds zero orders.
        findViewById(R.id.tvNoOrders).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onEvent(ApiError error) {
        showError(error.getOnlyMessage());
    }

    /**
     * An HTTP failure, posted as its code.
     */
    public void onEvent(String httpCode) {
        // The status arrives as text; for example "404" is parsed to 404 and mapped to its
        // message.
        showError(HttpUtility.getHttpErrorMessage(this, Integer.parseInt(httpCode)));
    }

    private void showError(String msg) {
        Utility.showSnackBar(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
    }
}
