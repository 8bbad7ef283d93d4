/*
 * Fetches the category list for the filter screen and hands it to the view. The constructor reads
 * the customer id from the "login" preferences through CryptLibUtil.M1Decrypt, and setCityId
 * supplies the city id (0 until set), so it should be called before getCategories. getCategories
 * checks connectivity, shows progress, subscribes to MoneApp's shared event bus and asks the
 * controller. The result comes back on that bus through one of the three onEvent overloads, chosen
 * by event type.
 */
package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elrotra.domain.FilterUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.FilterModel;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.mvp.views.FilterView;

import java.util.ArrayList;

public class FilterPresenter implements Presenter
{
	private static final String TAG                             = "FilterPresenter";
	private final FilterView mFilterView;
	private int miCityId;
	private final int miCustomerId;
	private final FilterUseCaseController mFilterUseCaseController = new FilterUseCaseController();


	public FilterPresenter(FilterView aFilterView)
	{
		mFilterView = aFilterView;

		/**
		 * get customerId from app
		 */
		final SharedPreferences pref =
				MoneApp
						.getSharedPreference("login", Context.MODE_PRIVATE);
		String msCustomerId = pref.getString("customerId", null);
		// A missing preference gives 0; a stored value that does not decrypt to a decimal int
		// makes Integer.parseInt throw from the constructor.
		miCustomerId = msCustomerId != null ? Integer.parseInt(CryptLibUtil.M1Decrypt
				(msCustomerId)) : 0;
	}


	public void setCityId(int aiCityId)
	{
		miCityId = aiCityId;
	}


	/**
	 * Method use to fetch categories list
	 */
	public void getCategories()
	{
		if (NetworkUtils.getConnectivityStatus(mFilterView.getViewActivity()))
		{
			// Exceptions from the progress call, registration or the request are logged here and
			// not rethrown to the caller.
			try
			{
				mFilterView.showProgressbar();
				// Subscribing just before the request makes sure a handler is in place when the
				// controller posts its result; registerBus skips repeat registration.
				registerBus();
				mFilterUseCaseController.getCategories(miCustomerId, miCityId);
			}
			catch (Exception ex)
			{
				Log.e("caught exception", String.valueOf(ex));
			}
		}
		else
		{
			// Offline, no request is sent and the view gets mode 1 with empty text.
			mFilterView.setViewFor(1, 0, "", "");
		}
	}


	/**
	 * Method use to register all events to EventBus
	 */
	@Override
	public void registerBus()
	{
		// greenrobot EventBus throws if the same subscriber registers twice, so repeated
		// getCategories calls need this check.
		if (!MoneApp.getEventBus().isRegistered(FilterPresenter.this))
		{
			MoneApp.getEventBus().register(FilterPresenter.this);
		}
	}


	/**
	 * Method use to un-register all events from EventBus
	 */
	@Override
	public void unRegisterBus()
	{
		MoneApp.getEventBus().unregister(this);
	}


	/**
	 * This event receive from mFilterUseCaseController.getCategories()
	 */
	public void onEvent(ArrayList<FilterModel> aCategory)
	{
		mFilterView.hideProgressbar();
		mFilterView.loadFilterData(aCategory);
		// Stops this list from reaching later subscribers on the shared bus.
		MoneApp.getEventBus().cancelEventDelivery(aCategory);
	}


	/**
	 * This event receive from mFilterUseCaseController.getCategories()
	 */
	public void onEvent(ApiError aApiError)
	{
		mFilterView.hideProgressbar();
		mFilterView.setViewFor(3, 0, aApiError.getMessage(), "");
	}


	/**
	 * This event receive from mFilterUseCaseController.getCategories()
	 */
	public void onEvent(Integer aHttpError)
	{
		mFilterView.hideProgressbar();
		// The posted Integer is passed on as the second argument with mode 2.
		mFilterView.setViewFor(2, aHttpError, "", "");
	}
}
