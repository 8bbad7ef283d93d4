package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.location.Location;

import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.PlaceOrderInfoRequest;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.mvp.views.PaymentView;
import com.elrotra.mone.utils.Utility;

/**
 * The payment screen's presenter: the delivery-slot presenter, plus the tax a promo code takes
 * off, the order with its billing address, and the cancel of a pending order. A delivery order
 * loads its branch's slots as soon as the screen opens.
 */
public class PaymentPresenter extends DeliverySlotsPresenter {
    /**
     * The tax the applied promo code takes off the order's tax; 0 without a promo.
     */
    public double mPromoCodeTaxAmount;
    private PlaceOrderInfoRequest mOrderRequest;

    public PaymentPresenter(PaymentView view) {
        super(view);
        if ("Delivery".equals(MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getString("pickupOrDelivery", null))) {
            getDeliverySlots(MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getInt("branch_Id", 0));
        }
    }

    @Override
    public double getTotalTax() {
        return super.getTotalTax() - mPromoCodeTaxAmount;
    }

    public void cancelOrderRequest(String orderReferenceNumber) {
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {
            UserInfo user = Utility.getAutoLoginDetailFromPref();
            mView.showProgressbar();
            mController.cancelOrder(orderReferenceNumber, user == null ? 0 : user.getCustomerId());
        } else {
            mView.showInternetConnectionError();
        }
    }

    /**
     * Places the order as the delivery-slot presenter does, with the store's name, the landmark,
     * the address chosen on this screen as billing address, the device and the promo's usage id.
     */
    public void orderPost(Location location, String address1, String address2, String city, String state,
                          String postalCode, String country, String storeName, String landmark, String contactNo,
                          int branchId, String currency, double deliveryCharge, double orderTotal, double promoDiscount,
                          int paymentGatewayOptionId, int storeId, String promoCode, String deliveryDate,
                          String fromTime, String toTime, int paymentGatewayCharge, String billingAddress1,
                          String billingAddress2, String billingCity, String billingPostalCode, String billingState,
                          String billingCountry, String billingLandmark, String billingContactNo, String deviceId,
                          int promocodeUsageId) {
        mOrderRequest = new PlaceOrderInfoRequest();
        mOrderRequest.setStoreName(storeName);
        mOrderRequest.setLandmark(landmark);
        mOrderRequest.setBillingAddress1(billingAddress1);
        mOrderRequest.setBillingAddress2(billingAddress2);
        mOrderRequest.setBillingCity(billingCity);
        mOrderRequest.setBillingPostalCode(billingPostalCode);
        mOrderRequest.setBillingState(billingState);
        mOrderRequest.setBillingCountry(billingCountry);
        mOrderRequest.setBillingLandmark(billingLandmark);
        mOrderRequest.setBillingContactNo(billingContactNo);
        mOrderRequest.setDeviceId(deviceId);
        mOrderRequest.setPromocodeUsageId(promocodeUsageId);
        orderPost(location, address1, address2, city, state, postalCode, country, storeName, contactNo, branchId,
                currency, deliveryCharge, orderTotal, promoDiscount, paymentGatewayOptionId, storeId, promoCode,
                deliveryDate, fromTime, toTime, paymentGatewayCharge);
    }

    @Override
    protected PlaceOrderInfoRequest newOrderRequest() {
        return mOrderRequest != null ? mOrderRequest : super.newOrderRequest();
    }
}
