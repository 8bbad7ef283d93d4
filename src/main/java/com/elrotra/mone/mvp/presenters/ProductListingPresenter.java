/*
 * Drives a product listing screen. It fetches a store's category menu, caches it in the local
 * database and turns it into a horizontal row of radio buttons. It then requests pages of products
 * for the chosen category, with the current sort order and the selected filter values. Requests go
 * through a use case controller that posts its results on this presenter's own EventBus, and the
 * onEvent methods hand responses and errors back to the ProductListingView, so registerBus must
 * have run for any of them to arrive. Filter choices live in static lists shared by every
 * instance, and sort options open either as a bottom-anchored dialog or as a bottom sheet.
 */
package com.elrotra.mone.mvp.presenters;

import android.app.Dialog;
import android.location.Location;
import android.support.annotation.IdRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrotra.domain.ProductListingUsercaseController;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.AddRemoveWishlistRequest;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.GetMenuRequest;
import com.elrotra.model.entities.GetMenuResponse;
import com.elrotra.model.entities.GetProductListingRequest;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.ProductCatForCategory;
import com.elrotra.model.entities.ProductFilters;
import com.elrotra.model.entities.StoreDetail;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.ProductListingView;
import com.elrotra.mone.provider.db.dao.CatagoriesDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.ProductSortingAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProductListingPresenter extends MarketCumInboxPresenter {

    /**
     * Static, so these lists are shared by every presenter instance and outlive any one of them;
     * getFilters reads malOriginalFilter but works on a copy and leaves it unchanged.
     */
    public static ArrayList<ProductFilters> malOriginalFilter = new ArrayList<>();
    public static ArrayList<ProductFilters> malFilteredList = new ArrayList<>();
    private static final String TAG = "ProductListingPresenter";
    /**
     * mPageIndex starts at 1 and is advanced by callers, not here; getAllProducts shows the full
     * progress bar only while it is 1, and each request asks for mPageSize (100) items.
     * miLoadmorePosition keeps the last category id passed to getAllProducts.
     */
    public int miApiUrlCode, miLoadmorePosition, mPageIndex = 1, mPageSize = 100;
    public boolean isFilter = true;
    public int customerId;
    int SortingType;
    /**
     * Overwritten by every checked change of any category button, so it tells only whether the
     * latest change came from a press.
     */
    boolean isPressed = false;
    RadioButton[] rb;
    Dialog mdProductSortDialog;
    private final ProductListingView mProductListingView;
    /**
     * A private bus rather than an app-wide one; it is handed to the use case controller below, so
     * that controller's posts reach only subscribers registered on this instance.
     */
    private final EventBus mEventBus = new EventBus();
    protected final ProductListingUsercaseController mProductListingUseCaseController = new ProductListingUsercaseController(mEventBus);
    /** GetProductsBy of getAllProducts: 1, a category's products. */
    int miProductsBy = 1;
    /**
     * createRadioButton sets each button's id to its index, so the checked id passed on here is
     * the category's position in the list. Only changes made in touch mode are forwarded, and
     * hideShowRadio detaches this listener while it checks "All" itself.
     */
    RadioGroup.OnCheckedChangeListener rbListter = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            if (radioGroup.isInTouchMode()) {
                mProductListingView.onCategorySelected(radioGroup.getCheckedRadioButtonId());
            }
        }
    };
    private BottomSheetDialog bottomSheetDialog;
    private UserInfo userInfo;
    private Location mLastLocation;
    private boolean isQrCodeScanned;
    Dialog mdSKUDialog;
    RadioGroup categoryRadioGroup;


    /**
     * Preferences are read once here, so later changes to the stored user or login details are not
     * seen; customerId falls back to 0 when no auto-login details are stored.
     */
    public ProductListingPresenter(final ProductListingView pProductListingView) {
        this.mProductListingView = pProductListingView;
        userInfo = Utility.getUserDetailsFromPref();
        customerId = Utility.getAutoLoginDetailFromPref() != null ? Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;
    }

    public void setIsQrCodeScanned(boolean isQrCodeScanned) {
        this.isQrCodeScanned = isQrCodeScanned;
    }

    public int getSortingType() {
        return SortingType;
    }

    public void setSortingType(int sortingType) {
        SortingType = sortingType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Offline, only the no-internet message is shown and nothing is sent; online, the progress bar
     * is shown and the menu result comes back through onEvent(GetMenuResponse).
     */
    public void getProductCatagories(int storeID) {
        if (NetworkUtils.getConnectivityStatus(mProductListingView.getViewActivity())) {
            mProductListingView.showProgressbar();
            miApiUrlCode = 151;
            GetMenuRequest getMenuRequest = new GetMenuRequest();
            getMenuRequest.setStoreId(storeID);
            mProductListingUseCaseController.getMenu(getMenuRequest);
        } else {
            mProductListingView.showError(mProductListingView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    /**
     * Builds one button per category in list order and checks the first. The buttons are wrapped
     * in a new horizontal RadioGroup that is added to the scroll view, and rb and
     * categoryRadioGroup are kept for hideShowRadio. A HorizontalScrollView accepts only one
     * direct child, so calling this twice on the same scroll view throws.
     */
    public void createRadioButton(HorizontalScrollView horizontalScrollView, List<ProductCatForCategory> categoryArrayList) {
        rb = new RadioButton[categoryArrayList.size()];
        LayoutInflater inflater = mProductListingView.getViewActivity().getLayoutInflater();
        categoryRadioGroup = new RadioGroup(mProductListingView.getViewActivity());
        categoryRadioGroup.setOrientation(RadioGroup.HORIZONTAL);

        for (int i = 0; i < categoryArrayList.size(); i++) {
            rb[i] = (RadioButton) inflater.inflate(R.layout.common_radio, null);
            rb[i].setText(categoryArrayList.get(i).getName());
            rb[i].setId(i);
            // Margins set on LayoutParams are in pixels, so the 5 here is not scaled for screen
            // density.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            rb[i].setLayoutParams(lp);
            if (i == 0) {
                rb[i].setSelected(true);
                rb[i].setChecked(true);
            }
            rb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isPressed = buttonView.isPressed();
                }
            });
            categoryRadioGroup.addView(rb[i]);
        }
        // The group listener is attached only after every button is added and the first is
        // checked, so building the row reports no selection to the view.
        categoryRadioGroup.setOnCheckedChangeListener(rbListter);
        horizontalScrollView.addView(categoryRadioGroup);
    }

    /**
     * Needs createRadioButton to have run on a list of the same size, because rb is indexed by
     * position in categoryArrayList. With a null or empty check list nothing changes. Otherwise a
     * button stays visible only if check contains its category (by the entity's equals), and the
     * first button is visible in every case. Example: with [All, Fruit, Dairy] and check [Dairy],
     * All and Dairy stay visible and Fruit is gone. The result is always 0.
     */
    public int hideShowRadio(List<ProductCatForCategory> categoryArrayList, List<ProductCatForCategory> check, boolean isChecked, int pos) {
        if (check != null && check.size() > 0) {
            for (int i = 0; i < categoryArrayList.size(); i++) {
                // The text is matched ignoring case, and the group listener is removed around
                // setChecked so this programmatic check never reaches onCategorySelected.
                if (isChecked && rb[i].getText().toString().equalsIgnoreCase("All")) {
                    rb[i].setSelected(true);
                    categoryRadioGroup.setOnCheckedChangeListener(null);
                    rb[i].setChecked(true);
                    categoryRadioGroup.setOnCheckedChangeListener(rbListter);
                }
                if (check.contains(categoryArrayList.get(i))) {
                    rb[i].setVisibility(View.VISIBLE);
                } else {
                    rb[i].setVisibility(View.GONE);
                }
            }
            rb[0].setVisibility(View.VISIBLE);
        }
        return 0;
    }

    public ProductListingView getmProductListingView() {
        return mProductListingView;
    }


    public void dismissSKUDialog() {
        if (mdSKUDialog != null) {
            if (mdSKUDialog.isShowing()) {
                mdSKUDialog.dismiss();
            }
        }
    }


    /**
     * If dataUpdate throws UnsupportedEncodingException, the stack trace is printed and the view
     * receives no categories for this response.
     */
    public void onEvent(GetMenuResponse getMenuResponse) {
        try {
            dataUpdate(getMenuResponse.getMenuCategoryArrayList());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * This handles the AddRemoveWishlistResponse event post by the usecase, i.e. add/remove the sku in wishlist
     *
     * @param addRemoveWishlistResponse {@link AddRemoveWishlistResponse}
     **/
    public void onEvent(AddRemoveWishlistResponse addRemoveWishlistResponse) {
        // Closes the default progress bar that addRemoveWishlist opened before the result is
        // passed on.
        mProductListingView.hideDefaultProgressbar();
        mProductListingView.onAddRemoveToWishlist(addRemoveWishlistResponse);

    }

    /**
     * Writes each category through CatagoriesDAO as an add or update, closes the DAO, stamps the
     * catalog time with the current clock and then passes the same list to the view. An empty list
     * writes nothing but still refreshes the timestamp and notifies the view.
     */
    private void dataUpdate(List<ProductCatForCategory> categoryArrayList) throws UnsupportedEncodingException {
        DatabaseManager<DatabaseHelper> dbManager = new DatabaseManager();
        DatabaseHelper helper = dbManager.getHelper(mProductListingView.getViewActivity());
        CatagoriesDAO catagoriesDAO = new CatagoriesDAO(helper);
        for (ProductCatForCategory categories : categoryArrayList) {


            categories.setId(categories.getId());
            categories.setName(categories.getName());
            categories.setProductCategoryId(categories.getProductCategoryId());

            catagoriesDAO.addOrUpdateCategory(categories);
        }
        catagoriesDAO.close();
        /**
         * Set expiry time of m1 store catalog
         * */
        MoneApp.setCatalogExpiryTime(System.currentTimeMillis());

        mProductListingView.getAllCatagories(categoryArrayList);


    }

    /**
     * Returns a copy of malOriginalFilter in which each filter keeps only its selected values. The
     * Gson round trip builds new objects, so the removals below leave the static list intact. A
     * null or empty original gives an empty list.
     */
    public ArrayList<ProductFilters> getFilters() {

        ArrayList<ProductFilters> listFilters;

        if (null != malOriginalFilter && malOriginalFilter.size() > 0) {
            listFilters = ModelApp.getGsonWithExpose().fromJson(ModelApp.getGsonWithExpose().toJson(malOriginalFilter), new TypeToken<ArrayList<ProductFilters>>() {
            }.getType());

        } else {
            listFilters = new ArrayList<>();
        }

        for (int i = 0; i < listFilters.size(); i++) {

            List<String> values = listFilters.get(i).getValues();
            List<ProductFilters.ValuesClass> valuesClass = listFilters.get(i).getValuesList();

            // Walks backwards so that removing index j does not shift entries still to be checked.
            // values and valuesList are read as parallel lists, so valuesList needs at least as
            // many entries as values. Example: with values [Red, Blue, Green] and selection flags
            // [true, false, true], j=2 is kept, j=1 removes Blue and j=0 is kept, leaving [Red,
            // Green].
            for (int j = values.size() - 1; j >= 0; j--) {
                if (!valuesClass.get(j).isSelected()) {
                    values.remove(j);
                }
            }

        }

        return listFilters;
    }

    /**
     * Needs non-null user info holding at least one store detail; only the first entry is read.
     */
    public int getMerchantStoreId() {
        return userInfo.getStoreDetails().get(0).getStoreId();
    }


    //call to get SKU List
    public void getAllProducts(int pIntCatageoryId, boolean filterRequired) {
        // The category id and filter flag are stored before the connectivity check, so they keep
        // the latest values even when offline. The request carries the sort type, page, customer,
        // the selected values from getFilters and miProductsBy, and its result arrives through
        // onEvent(GetProductListingResponse).
        this.miLoadmorePosition = pIntCatageoryId;
        this.isFilter = filterRequired;
        if (NetworkUtils.getConnectivityStatus(mProductListingView.getViewActivity())) {
            // Later pages load without the full progress bar, so the list already shown stays in
            // view.
            if (mPageIndex == 1) {
                mProductListingView.showProgressbar();
            }
            final GetProductListingRequest pGetProductListingRequest = new GetProductListingRequest();
            if ("One111".equals("GRC003")) {
                pGetProductListingRequest.setStoreId(MoneApp.getStaticStoreId());
            } else {
                pGetProductListingRequest.setStoreId(getStoreID());
            }
            pGetProductListingRequest.setCatagoryId(pIntCatageoryId);
            pGetProductListingRequest.setSortOrder(getSortingType());
            pGetProductListingRequest.setPageIndex(mPageIndex);
            pGetProductListingRequest.setPageSize(mPageSize);
            pGetProductListingRequest.setCustomerId(customerId);
            pGetProductListingRequest.setCustomFields(getFilters());
            pGetProductListingRequest.setFilterRequired(isFilter);
            pGetProductListingRequest.setGetProductsBy(miProductsBy);
            miApiUrlCode = 139;
            mProductListingUseCaseController.getProducts(pGetProductListingRequest);
        } else {
            mProductListingView.showInternetConnectionError();

        }
    }

    /**
     * This adds or removes the sku from wishlist
     *
     * @param SKUId         sku id
     * @param IsAddToWishlist add(true)/remove(false) from wishlist
     **/
    public void addRemoveWishlist(int SKUId, boolean IsAddToWishlist) {
        // Sends a single-SKU change with remove-all off; offline, the connection error is shown
        // and no request is made.
        if (NetworkUtils.getConnectivityStatus(mProductListingView.getViewActivity())) {
            mProductListingView.showDefaultProgressbar();
            AddRemoveWishlistRequest addRemoveWishlistRequest = new AddRemoveWishlistRequest();
            addRemoveWishlistRequest.setCustomerId(customerId);
            addRemoveWishlistRequest.setIsAddToWishlist(IsAddToWishlist);
            addRemoveWishlistRequest.setIsRemoveAll(false);
            addRemoveWishlistRequest.setSKUId(SKUId);
            mProductListingUseCaseController.addRemoveWishlist(addRemoveWishlistRequest);
        } else {
            mProductListingView.showInternetConnectionError();
        }
    }

    /**
     * Needs openBottomSheet to have run first, because bottomSheetDialog is only assigned there.
     */
    public void dismissDialog() {
        bottomSheetDialog.dismiss();
    }

    /**
     * Returns the store id from the app configs, or the static store id for the "GRC003" location.
     */
    public int getStoreID() {
        if ("One111".equals("GRC003")) {
            return MoneApp.getStaticStoreId();
        } else {
            return AppConfig.STORE_ID;
        }
    }

    /**
     * Returns the store id from the app configs, or the static branch id for the "GRC003" location.
     */
    public int getBranchID() {

        if ("One111".equals("GRC003")) {
            return MoneApp.getStaticBranchId();
        } else {
            return AppConfig.STORE_ID;
        }


    }

    public String getStoreName() {
        // Same precondition as getMerchantStoreId: user info with at least one store detail.
        return userInfo.getStoreDetails().get(0).getStoreName();
    }

    @Override
    public void registerBus() {
        // The isRegistered check lets this run on every resume without registering the same
        // subscriber twice.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    /**
     * The progress bar is hidden even when the response is null and nothing is loaded.
     */
    public void onEvent(GetProductListingResponse pGetProductListingResponse) {
        if (pGetProductListingResponse != null) {
            mProductListingView.loadCatalog(pGetProductListingResponse);
        }
        mProductListingView.hideProgressbar();


    }

    /**
     * Routing goes first by API url code: 160 goes to setViewFor with view code 18 and the short
     * message, and 150, 151 or 141 go to showError. Any other code is split by status: 122 gives
     * view code 18, everything else gives 3. Example: url code 139 with status 500 leads to
     * setViewFor(3, 500, message, "").
     */
    public void onEvent(ApiError apiError) {
        mProductListingView.hideProgressbar();
        if (apiError.getApiUrlCode() == 160) {
            mProductListingView.setViewFor(18, apiError.getStatusCode(), apiError.getOnlyMessage(), "");
        } else if (apiError.getApiUrlCode() == 150 || apiError.getApiUrlCode() == 151 || apiError.getApiUrlCode() == 141) {
            mProductListingView.showError(apiError.getMessage());
        } else {
            if (apiError.getStatusCode() == 122) {
                mProductListingView.setViewFor(18, apiError.getStatusCode(), apiError.getMessage(), "");
            } else {
                mProductListingView.setViewFor(3, apiError.getStatusCode(), apiError.getMessage(), "");
            }
        }
    }

    /**
     * Http error i.e if the error is not of BR level then this method will provide the error
     * <p>
     *
     * @param pHttpError {@link HttpError}
     */

    public void onEvent(HttpError pHttpError) {
        // Url codes 150, 151 and 141 show the message through showError; every other code goes to
        // setViewFor with view code 2 and status 0. The text is resolved from the HttpError
        // against the view's activity.
        mProductListingView.hideProgressbar();
        if (pHttpError.getApiUrlCode() == 150 || pHttpError.getApiUrlCode() == 151 || pHttpError.getApiUrlCode() == 141) {
            mProductListingView.showError(pHttpError.getHttpErrorMessage(mProductListingView.getViewActivity()));
        } else {
            mProductListingView.setViewFor(2, 0, pHttpError.getHttpErrorMessage(mProductListingView.getViewActivity()), "");
        }
    }

    public void scanQr() {
        // Connectivity is checked before the scanner opens; IntentIntegrator starts the scan from
        // the view's activity, which receives the result in its onActivityResult.
        if (NetworkUtils.getConnectivityStatus(mProductListingView.getViewActivity())) {
            IntentIntegrator integrator = new IntentIntegrator(mProductListingView.getViewActivity());
            integrator.setPrompt(mProductListingView.getViewActivity().getString(R.string.scan_m1_qrcode));
            integrator.initiateScan();
        } else {
            mProductListingView.showInternetConnectionError();
        }
    }

    /**
     * Shows the sort options in a full-width dialog; the adapter gets the view and pos, so a pick
     * is reported straight to the view. The window dims what lies behind by half and pans for the
     * soft keyboard, and its gravity is set to the bottom after show.
     */
    public void showProductSortPopup(ArrayList<String> sortingArray, int pos) {
        mdProductSortDialog = new Dialog(mProductListingView.getViewActivity(), R.style.CustomTheme);
        mdProductSortDialog.setContentView(R.layout.dialog_product_sorting);

        LayoutInflater inflater = mProductListingView.getViewActivity().getLayoutInflater();

        LinearLayout llCancelDialog = mdProductSortDialog.findViewById(R.id.llcancelDialog);
        RecyclerView rvSortingOptions = mdProductSortDialog.findViewById(R.id.rvCancelReasonList);
        rvSortingOptions.setLayoutManager(new LinearLayoutManager(mProductListingView.getViewActivity()));
        ProductSortingAdapter sortingAdapter = new ProductSortingAdapter(sortingArray, mProductListingView, pos);
        rvSortingOptions.setAdapter(sortingAdapter);
        mdProductSortDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        mdProductSortDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mdProductSortDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mdProductSortDialog.getWindow().setDimAmount(0.5F);
        mdProductSortDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mdProductSortDialog.show();
        mdProductSortDialog.getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Uses the same layout inside a bottom sheet. The sheet is kept in a field so dismissDialog
     * can close it, and each call replaces the previous reference.
     */
    public void openBottomSheet(ArrayList<String> sortingArray, int pos) {
        bottomSheetDialog = new BottomSheetDialog(mProductListingView.getViewActivity());
        View view = mProductListingView.getViewActivity().getLayoutInflater().inflate(R.layout.dialog_product_sorting, null);
        RecyclerView rvSortingOptions = view.findViewById(R.id.rvCancelReasonList);
        rvSortingOptions.setLayoutManager(new LinearLayoutManager(mProductListingView.getViewActivity()));
        ProductSortingAdapter sortingAdapter = new ProductSortingAdapter(sortingArray, mProductListingView, pos);
        rvSortingOptions.setAdapter(sortingAdapter);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }
}
