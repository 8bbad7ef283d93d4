/*
 * Validates a delivery-address form, sends it to the server through the use case controller, and
 * keeps local, encrypted copies of addresses in the database. addUpdateDeliveryAddress stores the
 * form values in fields, validates them, and starts the server request. The result comes back
 * later as an EventBus event, so registerBus must be called before a request and unRegisterBus
 * once the view goes away. A successful add/update event starts an AsyncTask that encrypts those
 * same fields and creates or updates the local row. It then decrypts the saved row and hands it to
 * the view. A full address-list event encrypts each received address and upserts it by server id.
 */
package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elrotra.domain.DeliveryAddress_Edit_AddUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.AddUpdateDeliveryAddressResponse;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.DeliveryAddressInfo;
import com.elrotra.model.entities.GetAllDeliveryAddressResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.DeliveryAddress_Edit_AddView;
import com.elrotra.mone.provider.db.dao.CountryInfoDAO;
import com.elrotra.mone.provider.db.dao.DeliveryAddressInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeliveryAddress_Edit_AddPresenter implements Presenter {

    private static final String TAG = "DeliveryAddress_Edit_AddPresenter";

    /**
     * Its add/update call returns nothing here; the outcome is delivered to this presenter's
     * onEvent methods as a posted event.
     */
    private final DeliveryAddress_Edit_AddUseCaseController mUseCaseController;
    private final DeliveryAddress_Edit_AddView mView;
    private final EventBus mEventBus;

    /**
     * The form fields below hold the values from the latest addUpdateDeliveryAddress call. The
     * background task in storeAddressInDatabase reads them after the server replies, so a second
     * submit before that reply would change what gets saved.
     */
    private String msCountry;
    private String msAddress;
    private String msLandmark;
    private String msCity;
    private String msState;
    /**
     * msCountryCode is used as the default region when parsing the phone number; msCountryISDCode
     * is only stored with the saved address.
     */
    private String msContactNo, msCountryCode;
    private String msZip;
    private String msCustomerId, msCountryISDCode;


    /**
     * Ids of the address being edited: miExtraId is the local row id (0 means a new address) and
     * msExtraServerId is the server's id. The background task writes both back after saving.
     */
    private String msExtraServerId;
    private int miExtraId;

    private DatabaseHelper mdbHelper;
    private DeliveryAddressInfoDAO deliveryAddressInfoDao;
    private PhoneNumberUtil phoneUtil;


    /**
     * Creates the presenter for the given view and database helper.
     */
    public DeliveryAddress_Edit_AddPresenter(final DeliveryAddress_Edit_AddView aDeliveryAddress_Edit_AddView, final DatabaseHelper mdbHelper) {
        mUseCaseController = new DeliveryAddress_Edit_AddUseCaseController();
        mView = aDeliveryAddress_Edit_AddView;
        mEventBus = EventBus.getDefault();
        this.mdbHelper=mdbHelper;

        deliveryAddressInfoDao= new DeliveryAddressInfoDAO(mdbHelper);
        // The customer id is stored encrypted in the "login" preferences and decrypted once here.
        // storeAddressInDatabase saves nothing when it is null.
        msCustomerId= CryptLibUtil.M1Decrypt(MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("customerId", null));

        phoneUtil = PhoneNumberUtil.getInstance();
    }

    /**
     * Validates the entered address and calls the use case controller addUpdateDeliveryAddress method.
     */
    public void addUpdateDeliveryAddress(String aAddress, String aLandmark, String aCity, String aState,String countryCode, String aZip, String aContactNo, String aCountry,String countryISDCode, int extraId, String aExtraServerId) {
        AppLog.i(TAG, "addUpdateDeliveryAddress()");

        msAddress=aAddress;
        msLandmark=aLandmark;
        msCity=aCity;
        msState=aState;
        msContactNo=aContactNo;
        msCountryCode=countryCode;
        msZip=aZip;
        msCountry=aCountry;
        miExtraId=extraId;
        msExtraServerId=aExtraServerId;
        msCountryISDCode=countryISDCode;
        AppLog.i(TAG, "msAddress: " + msAddress);
        AppLog.i(TAG, "msCity: " + msCity);
        AppLog.i(TAG, "msState: " + msState);
        AppLog.i(TAG, "msContactNo: "+msContactNo);
        AppLog.i(TAG, "miCountryCode: "+msCountryCode);
        AppLog.i(TAG, "msZip: " + msZip);
        AppLog.i(TAG, "msCountry: " + msCountry);
        AppLog.i(TAG, "miExtraId: "+miExtraId);
        AppLog.i(TAG, "msExtraServerId: " + msExtraServerId);
        AppLog.i(TAG, "msCountryISDCode: " + msCountryISDCode);
        try {
            // Checks run in order and only the first failing field is reported, so the user fixes
            // one error per submit.
            if(TextUtils.isEmpty(msCountry)) {
                mView.selectCountryError(mView.getViewActivity().getString(R.string.msg_enter_country));
            } else if (TextUtils.isEmpty(msContactNo)) {
                mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_enter_mobile));
            } else {

                // parse throws when the text cannot be read as a number. That exception lands in
                // the catch below and is shown as an invalid-mobile error.
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(msContactNo, msCountryCode);
                if (!phoneUtil.isValidNumber(phoneNumber)) {
                    mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_invalid_mobile));
                } else {
                    // The regex keeps only digits and dots before counting. For example, "+91
                    // 98765-43210" becomes "919876543210", which has 12 characters and passes the
                    // 8-character minimum.
                    if (msContactNo.replaceAll("[^\\d.]", "").length() < 8) {
                        mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_mobile));
                    } else {
                        if (msAddress.equals("")) {
                            mView.addressError(mView.getViewActivity().getString(R.string.msg_enter_address));
                        } else if (msState.equals("")) {
                            mView.stateError(mView.getViewActivity().getString(R.string.msg_enter_state));
                        } else if (msCity.equals("")) {
                            mView.cityError(mView.getViewActivity().getString(R.string.msg_enter_city));
                        } else if (!"MRT22".equals("GRC003") && msZip.equals("")) {
                            mView.zipError(mView.getViewActivity().getString(R.string.msg_enter_zip));
                        } else if (!"MRT22".equals("GRC003") && msZip.length()<4||msZip.length()>8) {
                            mView.zipError(mView.getViewActivity().getString(R.string.msg_zip_length));
                        } else {

                            DeliveryAddressInfo deliveryAddress = new DeliveryAddressInfo();
                            // A nonzero id marks an edit of an existing local row; for a new
                            // address the id is left unset.
                            if (miExtraId != 0) {
                                deliveryAddress.setId(miExtraId);
                            }

                            deliveryAddress.setServerAddressId(msExtraServerId);
                            deliveryAddress.setAddress(msAddress);
                            deliveryAddress.setLandmark(msLandmark);

                            deliveryAddress.setCity(msCity);
                            deliveryAddress.setState(msState);
                            deliveryAddress.setContactNo(msContactNo);
                            deliveryAddress.setZip(msZip);

                            // Values here are sent in plain text; only the copy later written to
                            // the database is encrypted.
                            deliveryAddress.setRegid(msCustomerId);
                            deliveryAddress.setCountry(msCountry);

                            deliveryAddress.setStoreId(getStoreID());

                            // Without connectivity nothing is sent and no progress bar is shown,
                            // so no response event will follow.
                            if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {
                                mView.showProgressbar();

                                mUseCaseController.addUpdateDeliveryAddress(deliveryAddress);
                            } else {
                                mView.showInternetConnectionError();
                            }
                        }
                    }
                }
            }

        }
        catch(Exception e){
            AppLog.e(TAG, e.getLocalizedMessage());
            mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_invalid_mobile));
        }catch (Throwable e){
            AppLog.e(TAG, e.getLocalizedMessage());
        }


    }

    /**
     * The two literals never match, so this always returns AppConfig.STORE_ID and the MoneApp
     * branch is never taken.
     */
    public int getStoreID(){
        if (!"One111".equals("GRC003")){
            return AppConfig.STORE_ID;
        }else{
            return MoneApp.getStaticStoreId();
        }
    }

    /**
     * Method To Register ALL the subscribed events
     */
    @Override
    public void registerBus() {
        // EventBus calls the onEvent overloads below by event type, but only while this presenter
        // is registered.
        mEventBus.register(this);
    }

    /**
     * Method To UnRegister ALL the subscribed events
     */
    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    /**
     * Called when all delivery addresses have been received from the server.
     *
     * @param aGetAllDeliveryAddressResponse the received delivery address list response
     */
    public void onEvent(GetAllDeliveryAddressResponse aGetAllDeliveryAddressResponse) {
        // The progress bar is hidden even when the list is empty.
        mView.hideProgressbar();
        AppLog.i(TAG, "onEvent (GetAllDeliveryAddressResponse aUser)");

        List<DeliveryAddressInfo>deliveryAddressList=aGetAllDeliveryAddressResponse.getDeliveryAddressList();

        // Storing happens only for a non-empty list. The view is refreshed either way, so with a
        // non-empty list getDeliveryAddress runs twice, once inside the helper and once below.
        if(deliveryAddressList!=null&&!deliveryAddressList.isEmpty()) {

            encryptDataOfDeliveryAddressAndInsertInDb(deliveryAddressList);
        }

        mView.getDeliveryAddress();
    }

    /**
     * Called when a delivery address has been added or updated on the server.
     *
     * @param aResp the add/update response
     */
    public void onEvent(AddUpdateDeliveryAddressResponse aResp) {
        mView.hideProgressbar();
        AppLog.i(TAG, "onEvent (AddUpdateDeliveryAddressResponse aUser)");
        // The database write happens on a background thread, so the view is updated later from
        // onPostExecute rather than here.
        storeAddressInDatabase(aResp);
    }

    /**
     * Called when a server error occurs.
     *
     * @param aApiError the server error
     */
    public void onEvent(final ApiError aApiError) {
        mView.hideProgressbar();
        AppLog.i(TAG, "onEvent aApiError: " + aApiError.getStatusCode());
        // The message from the API error is shown as is.
        mView.showError(aApiError.getMessage());
    }

    /**
     * Method will call while getting response and HttpError occur.
     *
     * @param aHttpError
     */
    public void onEvent(final HttpError aHttpError) {
        AppLog.i(TAG, "onEvent httpErrorCode: " + aHttpError.getApiUrlCode());
        mView.hideProgressbar();

        // The message text is built from the HTTP error using the activity as context.
        mView.showError(aHttpError.getHttpErrorMessage(mView.getViewActivity()));

    }


    /**
     * Encrypt data of delivery address and insert in database.
     */
    private void encryptDataOfDeliveryAddressAndInsertInDb(List<DeliveryAddressInfo> deliveryAddressList) {
        AppLog.i(TAG, "encryptDataOfDeliveryAddressAndInsertInDb()");

        DeliveryAddressInfo deliveryAddressInfo;
        // Runs on the calling thread and changes the received objects in place, replacing plain
        // values with encrypted ones.
        CountryInfoDAO countryInfoDAO = new CountryInfoDAO(mdbHelper);
        for (int i = 0; i < deliveryAddressList.size(); i++) {

            deliveryAddressInfo = deliveryAddressList.get(i);

            deliveryAddressInfo.setAddress(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getAddress()));
            deliveryAddressInfo.setLandmark(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getLandmark()));
            deliveryAddressInfo.setCity(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getCity()));
            deliveryAddressInfo.setState(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getState()));
            deliveryAddressInfo.setContactNo(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getContactNo()));
            deliveryAddressInfo.setZip(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getZip()));

            deliveryAddressInfo.setRegid(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getRegid()));
            deliveryAddressInfo.setServerAddressId(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getServerAddressId()));

            // The ISD code lookup must run before the next line, because it needs the plain
            // country name and the next line replaces that name with ciphertext.
            deliveryAddressInfo.setCountryCode(CryptLibUtil.M1Encrypt(countryInfoDAO.getCountryISDCode(deliveryAddressInfo.getCountry())));
            deliveryAddressInfo.setCountry(CryptLibUtil.M1Encrypt(deliveryAddressInfo.getCountry()));
            // Sync status 1 is the same value the add/update path gives rows that match the
            // server.
            deliveryAddressInfo.setSyncStatus(1);

            // The DAO matches rows by server address id, so receiving the same list again updates
            // rows rather than duplicating them.
            deliveryAddressInfoDao.addOrUpdateDataFromServerId(deliveryAddressInfo);
        }

        mView.getDeliveryAddress();
    }


    private void storeAddressInDatabase(AddUpdateDeliveryAddressResponse aResp){

        // doInBackground reads and writes presenter fields and the DAO off the main thread;
        // onPostExecute then runs on the main thread and touches the view.
        AsyncTask<AddUpdateDeliveryAddressResponse, Void, DeliveryAddressInfo> asyncStoreInserUpdate = new AsyncTask<AddUpdateDeliveryAddressResponse, Void, DeliveryAddressInfo>() {

            protected DeliveryAddressInfo doInBackground(AddUpdateDeliveryAddressResponse... params) {
                AppLog.i(TAG, "doInBackground()");
                // With no customer id there is no owner to store the row under, so null is
                // returned and onPostExecute does nothing.
                if(msCustomerId!=null) {
                    AppLog.i(TAG, "msCustomerId: " + msCustomerId);
                    DeliveryAddressInfo deliveryAddress=null;

                    // Only one response is passed in; if several were, the last successful one
                    // would be returned.
                    for (AddUpdateDeliveryAddressResponse addUpdateDeliveryAddressResponse : params) {

                        // When the server reports failure, deliveryAddress stays null and the
                        // local database is left unchanged.
                        if (addUpdateDeliveryAddressResponse.getStatus()) {
                            AppLog.i(TAG, "getStatus(): " + addUpdateDeliveryAddressResponse.getStatus());
                            deliveryAddress = new DeliveryAddressInfo();

                            AppLog.i(TAG, "msCustomerId: " + msCustomerId);
                            AppLog.i(TAG, "msAddress: " + msAddress);
                            AppLog.i(TAG, "msCity: " + msCity);
                            AppLog.i(TAG, "msState: " + msState);
                            AppLog.i(TAG, "msCountry: " + msCountry);
                            AppLog.i(TAG, "msCountryISDCode: " + msCountryISDCode);
                            AppLog.i(TAG, "msContactNo: " + msContactNo);
                            AppLog.i(TAG, "msZip: " + msZip);
                            AppLog.i(TAG, "miExtraId: "+miExtraId);
                            AppLog.i(TAG, "msExtraServerId: " + msExtraServerId);
                            AppLog.i(TAG, "miCountryCode: "+msCountryCode);

                            deliveryAddress.setRegid(CryptLibUtil.M1Encrypt(msCustomerId));
                            deliveryAddress.setAddress(CryptLibUtil.M1Encrypt(msAddress));
                            deliveryAddress.setLandmark(CryptLibUtil.M1Encrypt(msLandmark));
                            deliveryAddress.setCity(CryptLibUtil.M1Encrypt(msCity));
                            deliveryAddress.setState(CryptLibUtil.M1Encrypt(msState));
                            deliveryAddress.setCountry(CryptLibUtil.M1Encrypt(msCountry));
                            deliveryAddress.setCountryCode(CryptLibUtil.M1Encrypt(msCountryISDCode));
                            deliveryAddress.setContactNo(CryptLibUtil.M1Encrypt(msContactNo));
                            deliveryAddress.setZip(CryptLibUtil.M1Encrypt(msZip));
                            deliveryAddress.setSyncStatus(1);


                            // The server id comes from the response rather than the form, so a
                            // newly added address gets its server id here.
                            msExtraServerId=addUpdateDeliveryAddressResponse.getServerAddressId();
                            deliveryAddress.setServerAddressId(CryptLibUtil.M1Encrypt(msExtraServerId));
                            
                            AppLog.i(TAG, "miExtraId      : " + miExtraId);
                            AppLog.i(TAG, "msExtraServerId: "+msExtraServerId);
                            // A zero local id means insert. The new row id is then read back into
                            // miExtraId so the field matches the stored row.
                            if (miExtraId == 0) {

                                deliveryAddressInfoDao.create(deliveryAddress);
                                miExtraId =(int) deliveryAddressInfoDao.getLastInsertedAddressId(msCustomerId);
                            } else {

                                // For edits the existing local id is kept, so update overwrites
                                // that row instead of adding a new one.
                                deliveryAddress.setId(miExtraId);
                                deliveryAddressInfoDao.update(deliveryAddress);
                            }
                        }
                    }


                    return deliveryAddress;
                }
                return null;
            }

            protected void onPostExecute(DeliveryAddressInfo deliveryAddressInfo) {
                AppLog.i(TAG, "onPostExecute() Inside Success");

                // Nothing was stored (no customer id or unsuccessful response)
                if (deliveryAddressInfo == null) {
                    return;
                }

                // The object holds encrypted values from the save step. They are decrypted in
                // place so the view gets readable text; the local id was never encrypted and is
                // left as is.
                deliveryAddressInfo.setRegid(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getRegid()));
                deliveryAddressInfo.setAddress(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getAddress()));
                deliveryAddressInfo.setLandmark(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getLandmark()));
                deliveryAddressInfo.setCity(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getCity()));
                deliveryAddressInfo.setState(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getState()));
                deliveryAddressInfo.setCountry(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getCountry()));
                deliveryAddressInfo.setCountryCode(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getCountryCode()));
                deliveryAddressInfo.setContactNo(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getContactNo()));
                deliveryAddressInfo.setZip(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getZip()));
                deliveryAddressInfo.setServerAddressId(CryptLibUtil.M1Decrypt(deliveryAddressInfo.getServerAddressId()));

                // Only reached after a successful save, so the view gets the stored address with
                // its local and server ids set.
                mView.addUpdateDeliveryAddress(deliveryAddressInfo);




            }
        };

        // Starts the task with the single response; the caller returns before the save finishes.
        asyncStoreInserUpdate.execute(aResp);
    }

}
