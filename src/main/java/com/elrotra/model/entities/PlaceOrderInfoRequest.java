/*
 * Request body for placing an order, filled field by field through setters and sent as one JSON
 * object. It has no getters, so values are read only by serialization. Ids, charges, discount and
 * total are primitives that go out as 0 when never set, while unset strings are left out under
 * Gson's default settings. Delivery and billing addresses are separate groups of keys, each filled
 * on its own.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order to place: the customer's lines, where it goes, its slot, charges, promo and total.
 */
public class PlaceOrderInfoRequest {
    /**
     * Customer, store and branch ids are ints; BranchId has the same int type as the branch
     * records' BranchId.
     */
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    @SerializedName("StoreName")
    @Expose
    private String storeName;
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    /**
     * OrderType is a free string, and this class enforces no list of allowed values.
     */
    @SerializedName("OrderType")
    @Expose
    private String orderType;
    @SerializedName("CustomerNote")
    @Expose
    private String customerNote;
    /**
     * Currency is sent as a plain string beside the totals, and nothing here ties the two
     * together.
     */
    @SerializedName("Currency")
    @Expose
    private String currency;
    /**
     * Delivery address group. The postal code stays a String here, as in the branch records.
     */
    @SerializedName("Address1")
    @Expose
    private String address1;
    @SerializedName("Address2")
    @Expose
    private String address2;
    @SerializedName("Landmark")
    @Expose
    private String landmark;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("PostalCode")
    @Expose
    private String postalCode;
    @SerializedName("Country")
    @Expose
    private String country;
    @SerializedName("DeliveryContactNo")
    @Expose
    private String deliveryContactNo;
    /**
     * The billing group mirrors the delivery keys with a Billing prefix. Setting the delivery
     * fields does not fill these, so a billing address equal to the delivery one needs each setter
     * called twice.
     */
    @SerializedName("BillingAddress1")
    @Expose
    private String billingAddress1;
    @SerializedName("BillingAddress2")
    @Expose
    private String billingAddress2;
    @SerializedName("BillingLandmark")
    @Expose
    private String billingLandmark;
    @SerializedName("BillingCity")
    @Expose
    private String billingCity;
    @SerializedName("BillingState")
    @Expose
    private String billingState;
    @SerializedName("BillingPostalCode")
    @Expose
    private String billingPostalCode;
    @SerializedName("BillingCountry")
    @Expose
    private String billingCountry;
    @SerializedName("BillingContactNo")
    @Expose
    private String billingContactNo;
    /**
     * Coordinates are doubles; if never set, they are sent as 0.0 and 0.0.
     */
    @SerializedName("DeliveryAddressLatitude")
    @Expose
    private double deliveryAddressLatitude;
    @SerializedName("DeliveryAddressLongitude")
    @Expose
    private double deliveryAddressLongitude;
    /**
     * Slot date and times are strings passed on as given, with no format check.
     * GetDeliverySlotsResponse also hands slot dates as strings, so they can be copied across
     * unchanged.
     */
    @SerializedName("DeliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("DeliveryFromTime")
    @Expose
    private String deliveryFromTime;
    @SerializedName("DeliveryToTime")
    @Expose
    private String deliveryToTime;
    /**
     * Two delivery charges are sent side by side. The class applies no rule between them and sends
     * whatever each setter received.
     */
    @SerializedName("DeliveryCharge")
    @Expose
    private double deliveryCharge;
    @SerializedName("VerifiedDeliveryCharge")
    @Expose
    private double verifiedDeliveryCharge;
    /**
     * The payment option id is an int, unlike the string gateway id in PaymentDetails.
     */
    @SerializedName("PaymentGatewayOptionId")
    @Expose
    private int paymentGatewayOptionId;
    /**
     * The gateway charge is an int, the same type PaymentDetails and PaymentGrid carry.
     */
    @SerializedName("PaymentGatewayCharge")
    @Expose
    private int paymentGatewayCharge;
    @SerializedName("PromoCode")
    @Expose
    private String promoCode;
    /**
     * PromocodeUsageId is a separate int from the PromoCode string and is sent as 0 when its
     * setter is not called.
     */
    @SerializedName("PromocodeUsageId")
    @Expose
    private int promocodeUsageId;
    /**
     * Discount and OrderTotal are doubles the caller computes. The class does no arithmetic, so
     * whatever total the caller sets is what goes out.
     */
    @SerializedName("Discount")
    @Expose
    private double discount;
    /**
     * Sent as false unless set; the checkout answer's isTaxInclusive gives the store's value.
     */
    @SerializedName("IsTaxInclusive")
    @Expose
    private boolean taxInclusive;
    @SerializedName("OrderTotal")
    @Expose
    private double orderTotal;
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    /**
     * Lines reuse SelectedProductInfo, the type the merchant order detail response returns.
     */
    @SerializedName("OrderDetails")
    @Expose
    private ArrayList<SelectedProductInfo> orderDetails;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeliveryContactNo(String deliveryContactNo) {
        this.deliveryContactNo = deliveryContactNo;
    }

    public void setBillingAddress1(String billingAddress1) {
        this.billingAddress1 = billingAddress1;
    }

    public void setBillingAddress2(String billingAddress2) {
        this.billingAddress2 = billingAddress2;
    }

    public void setBillingLandmark(String billingLandmark) {
        this.billingLandmark = billingLandmark;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingPostalCode(String billingPostalCode) {
        this.billingPostalCode = billingPostalCode;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public void setBillingContactNo(String billingContactNo) {
        this.billingContactNo = billingContactNo;
    }

    public void setDeliveryAddressLatitude(double deliveryAddressLatitude) {
        this.deliveryAddressLatitude = deliveryAddressLatitude;
    }

    public void setDeliveryAddressLongitude(double deliveryAddressLongitude) {
        this.deliveryAddressLongitude = deliveryAddressLongitude;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryFromTime(String deliveryFromTime) {
        this.deliveryFromTime = deliveryFromTime;
    }

    public void setDeliveryToTime(String deliveryToTime) {
        this.deliveryToTime = deliveryToTime;
    }

    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setVerifiedDeliveryCharge(double verifiedDeliveryCharge) {
        this.verifiedDeliveryCharge = verifiedDeliveryCharge;
    }

    public void setPaymentGatewayOptionId(int paymentGatewayOptionId) {
        this.paymentGatewayOptionId = paymentGatewayOptionId;
    }

    public void setPaymentGatewayCharge(int paymentGatewayCharge) {
        this.paymentGatewayCharge = paymentGatewayCharge;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromocodeUsageId(int promocodeUsageId) {
        this.promocodeUsageId = promocodeUsageId;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setTaxInclusive(boolean taxInclusive) {
        this.taxInclusive = taxInclusive;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Keeps the caller's list reference, not a copy, so changes made to that list before
     * serialization appear in the JSON.
     */
    public void setOrderDetails(ArrayList<SelectedProductInfo> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
