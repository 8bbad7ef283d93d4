package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.elrotra.domain.PaymentController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.ApplyPromoCodeRequest;
import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.CancelOrderResponse;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.GetDeliverySlotsRequest;
import com.elrotra.model.entities.GetDeliverySlotsResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.PlaceOrderInfoRequest;
import com.elrotra.model.entities.PlaceOrderResponse;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.mvp.views.DeliverySlotsView;
import com.elrotra.mone.utils.Utility;

import de.greenrobot.event.EventBus;

/**
 * <h1>DeliverySlotsPresenter</h1>
 * <p/>
 * <p>
 * This Presenter class use for view layer interact to domain layer.</br>
 * As per MVP model all input from view populated to UseCase through Presenter. </br>
 * All the events responsible for all type response:success, failure & error.
 * </p>
 */
public class DeliverySlotsPresenter implements Presenter
{
	private static final String TAG                     = DeliverySlotsPresenter.class
			.getSimpleName();
	/**
	 * A private bus rather than a shared one. Only the controller built below posts to it, so the
	 * handlers here see only this presenter's responses, and only between registerBus and
	 * unRegisterBus.
	 */
	private final EventBus mEventBus                    = new EventBus();
	protected final DeliverySlotsView mView;
	protected final PaymentController mController       = new PaymentController(mEventBus);
	private final UserInfo userInfo;
	private double totalTax;
	/**
	 * Must be set before setTotalTax runs. When it is true the total tax stays 0 and the order is
	 * flagged as tax inclusive.
	 */
	public boolean isTaxInclusive;
	private int customerId;


	public double getTotalTax()
	{
		return totalTax;
	}


	/**
	 * calculate total taxes
	 */
	public void setTotalTax()
	{
		// For each line, the tax is a percentage of its price times quantity plus each attribute
		// price times its quantity. Example: price 10 x 2 with one attribute at 1.5 x 2 gives 23,
		// and a tax of 5 adds 1.15. An empty cart gives 0.
		final Cart myCart = MoneApp.getMyCart();
		// Reset first so that repeated calls recompute the total instead of adding to it.
		totalTax = 0.00d;
		if (!isTaxInclusive)
		{
			for (int i = 0; i < myCart.getMalSelectedProductInfo().size(); i++)
			{
				double tax = 0.00d;
				double productPrice = myCart.getMalSelectedProductInfo().get(i).getPrice() *
						myCart.getMalSelectedProductInfo().get(i).getQuantity();
				for (int k = 0; k < myCart.getMalSelectedProductInfo().get(i)
						.getMalSelectedProductGroupAttrs().size(); k++)
				{
					productPrice += myCart.getMalSelectedProductInfo().get(i)
							.getMalSelectedProductGroupAttrs().get(k).getPrice() *
							myCart.getMalSelectedProductInfo().get(i)
									.getMalSelectedProductGroupAttrs().get(k).getQuantity();
				}

				tax = (productPrice * myCart.getMalSelectedProductInfo().get(i).getTax()) / 100;
				totalTax += tax;

			}
		}
	}


	/**
	 * Constructs a new {@code DeliverySlotsPresenter}.
	 */
	public DeliverySlotsPresenter(DeliverySlotsView mView)
	{
		this.mView = mView;
		// Read only once, at construction. It is 0 when no auto-login details are stored, and it
		// is not assigned anywhere else.
		customerId = Utility.getAutoLoginDetailFromPref() != null ?
				Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;
		userInfo = Utility.getUserDetailsFromPref();
	}


	/**
	 * Method use to apply promo code.
	 */
	public void applyPromoCode(String promoCode, int iBranchId)
	{
		mView.showProgressbar();

		ApplyPromoCodeRequest applyPromoCodeRequest = new ApplyPromoCodeRequest();
		applyPromoCodeRequest.setOrderTotal(MoneApp.getMyCart().getWholeCartTotal());
		applyPromoCodeRequest.setPromoCode(promoCode);
		applyPromoCodeRequest.setBranchId(iBranchId);
		applyPromoCodeRequest.setCustomerId(customerId);
		applyPromoCodeRequest.setOrderDetails(MoneApp.getMyCart().getMalSelectedProductInfo());
		mController.applyPromoCode(applyPromoCodeRequest);
	}


	/**
	 * Method use to get delivery slots.
	 */
	public void getDeliverySlots(int iBranchId)
	{
		mView.showDefaultProgressbar();

		GetDeliverySlotsRequest getDeliverySlotsRequest = new GetDeliverySlotsRequest();
		getDeliverySlotsRequest.setBranchId(iBranchId);
		mController.getDeliverySlots(getDeliverySlotsRequest);
	}


	/**
	 * Method use to receive delivery slots response.
	 */
	public void onEvent(GetDeliverySlotsResponse aGetDeliverySlotsResponse)
	{
		// A null response skips the view update, but the default progress bar is still hidden.
		if (aGetDeliverySlotsResponse != null)
		{
			mView.onDeliverySlotsRecieved(aGetDeliverySlotsResponse);
		}
		mView.hideDefaultProgressbar();
	}


	/**
	 * Method use to get response for apply promo code.
	 */
	public void onEvent(ApplyPromoCodeResponse aApplyPromoCodeResponse)
	{
		if (aApplyPromoCodeResponse != null)
		{
			mView.applyPromoCode(aApplyPromoCodeResponse);
		}
		mView.hideProgressbar();
	}


	/**
	 * Method use to post order.
	 *
	 * @param msAddress1             : address line 1.
	 * @param msAddress2             : address line 2.
	 * @param country                : country name.
	 * @param msPayment              : payment method.
	 * @param currency               : currency name.
	 * @param deliveryCharge         : order delivery charge.
	 * @param paymentGatewayOptionId : selected payment gateway option.
	 */
	public void orderPost(Location maLocation, String msAddress1, String msAddress2, String
			city, String state, String postal, String country, String msPayment, String phoneNo,
			int miBranchId, String currency, double deliveryCharge, double orderTotalAmount,
			double msPromoDiscount, int paymentGatewayOptionId,
			int miStoreId, String promoCode, String deliveryDate, String fromTime, String
			toTime, int paymentGatewayCharge
	)
	{
		// Sends the order only when connected. The promo code and slot requests above send without
		// this check.
		AppLog.e("msAddress1", msAddress1);
		AppLog.e("msAddress2", msAddress2);
		AppLog.e("miStoreId", miStoreId + "");
		if (NetworkUtils.getConnectivityStatus(mView.getViewActivity()))
		{
			final Cart myCart = MoneApp.getMyCart();
			final SharedPreferences userInfoPreferences = MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE);
			// Order type and customer note come from the "user_info" preferences and are sent as
			// null when they were never stored.
			final String orderType = userInfoPreferences.getString("pickupOrDelivery", null);

			final String customerNote = userInfoPreferences.getString("remark", null);
			AppLog.i(TAG, "orderType: " + orderType);
			AppLog.i(TAG, "customerNote: " + customerNote);
			AppLog.i(TAG, "customerId: " + customerId);

			PlaceOrderInfoRequest orderInfoRequest = newOrderRequest();
			orderInfoRequest.setAddress1(msAddress1);
			orderInfoRequest.setAddress2(msAddress2);
			orderInfoRequest.setDeliveryDate(deliveryDate);
			orderInfoRequest.setDeliveryToTime(toTime);
			orderInfoRequest.setDeliveryFromTime(fromTime);
			orderInfoRequest.setBranchId(miBranchId);
			orderInfoRequest.setCity(city);
			orderInfoRequest.setCountry(country);
			orderInfoRequest.setCurrency(currency);
			orderInfoRequest.setCustomerId(customerId);
			orderInfoRequest.setCustomerNote(customerNote);
			orderInfoRequest.setPaymentGatewayCharge(paymentGatewayCharge);

			if (maLocation == null)
			{
				// out-of-range coordinates mark an unknown location
				orderInfoRequest.setDeliveryAddressLatitude(1000.0);
				orderInfoRequest.setDeliveryAddressLongitude(1000.0);
			}
			else
			{
				orderInfoRequest.setDeliveryAddressLatitude(maLocation.getLatitude());
				orderInfoRequest.setDeliveryAddressLongitude(maLocation.getLongitude());
			}

			orderInfoRequest.setDeliveryCharge(deliveryCharge);

			// Uses the tax from the last setTotalTax call, so that call must come first. Example:
			// total 100, discount 10, gateway charge 2 and tax 5 give 97.0. That value passes
			// through Utility.formatTwoDecimals as text and must still parse as a double.
			orderInfoRequest.setOrderTotal(Double.parseDouble(Utility.formatTwoDecimals
					(String.valueOf(orderTotalAmount - msPromoDiscount + paymentGatewayCharge +
							getTotalTax()))));
			orderInfoRequest.setDeliveryContactNo(phoneNo);
			orderInfoRequest.setOrderType(orderType);
			orderInfoRequest.setPaymentGatewayOptionId(paymentGatewayOptionId);
			orderInfoRequest.setPostalCode(postal);
			orderInfoRequest.setState(state);
			orderInfoRequest.setStoreId(miStoreId);
			// The same delivery charge is sent as both the charge and the verified charge.
			orderInfoRequest.setVerifiedDeliveryCharge(deliveryCharge);
			orderInfoRequest.setOrderDetails(myCart.getMalSelectedProductInfo());
			orderInfoRequest.setPromoCode(promoCode);
			orderInfoRequest.setDiscount(msPromoDiscount);
			orderInfoRequest.setTaxInclusive(isTaxInclusive);

			// Shown only once the request is actually sent. The order, cancel and error handlers
			// below all hide it.
			mView.showProgressbar();
			mController.orderPost(orderInfoRequest);
		}
		else
		{
			mView.showInternetConnectionError();
		}

	}


	/**
	 * The request orderPost fills; a subclass may hand one that carries more fields.
	 */
	protected PlaceOrderInfoRequest newOrderRequest()
	{
		return new PlaceOrderInfoRequest();
	}


	@Override
	public void registerBus()
	{
		mEventBus.register(this);
	}


	@Override
	public void unRegisterBus()
	{
		mEventBus.unregister(this);
	}


	/**
	 * <p>
	 * This event receive from mController.orderPost()
	 * </p>
	 */
	public void onEvent(PlaceOrderResponse aPlaceOrderResponse)
	{
		mView.hideProgressbar();
		AppLog.i(TAG, "onEvent (PlaceOrderResponse aUser): " + aPlaceOrderResponse.getOrderReferenceNumber());
		// A non-empty stock list goes to onInvalidStock instead of the success callback. A null or
		// empty list counts as success.
		if (aPlaceOrderResponse.getMalStockInfo() != null && aPlaceOrderResponse.getMalStockInfo().size() > 0)
		{
			mView.onInvalidStock(aPlaceOrderResponse.getMalStockInfo());
		}
		else
		{
			mView.orderPostSuccessfuly(aPlaceOrderResponse);
		}

	}


	/**
	 * <p>
	 * This event receives the cancel order response.
	 * </p>
	 */
	public void onEvent(CancelOrderResponse aCancelOrderResponse)
	{
		mView.hideProgressbar();
		AppLog.i(TAG, "onEvent (CancelOrderResponse aUser): " + aCancelOrderResponse.getOrderReferenceNumber());
		mView.cancelOrderSuccessfuly();
	}


	/**
	 * <p>
	 * This method used to handle business validation error like :wrong input, duplicated data etc.
	 * Only subscribed when validation error occurred.
	 * </p>
	 */
	public void onEvent(ApiError aApiError)
	{
		// Validation failures arrive here instead of a response event, so this handler must also
		// hide the progress bar.
		AppLog.i(TAG,
				"ApiError getStatusCode: " + aApiError.getStatusCode() + ",getMessage: " +
						aApiError.getMessage()
		);
		mView.hideProgressbar();
		mView.hideDefaultProgressbar();
		mView.showError(aApiError.getMessage());

	}


	/**
	 * <p>
	 * This method used to handle Network error like :Time out, no Internet etc.
	 * </p>
	 */
	public void onEvent(HttpError httpError)
	{
		AppLog.i(TAG, "HttpError httpError");
		mView.hideProgressbar();
		mView.hideDefaultProgressbar();
		mView.showError(httpError.getHttpErrorMessage((mView.getViewActivity())));
	}

}
