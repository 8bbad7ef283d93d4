/*
 * Presenter for product search. Typed terms are debounced through a one-thread scheduled executor:
 * each searchProduct call replaces the executor, which drops any pending run, and schedules
 * getAllProducts one second later on the UI thread. getAllProducts and getProductSearch send
 * requests through CatalogProductUseCaseController on this presenter's EventBus. The onEvent
 * handlers then pass results or errors to SearchProductView using setViewFor codes 1 for offline,
 * 2 for HTTP error and 3 for API error. Separately, getSearchedCatagory searches the local
 * category database synchronously and returns a header row followed by one row per match. The
 * class also shows the SKU bottom sheet and toggles wishlist entries.
 */
package com.elrotra.mone.mvp.presenters;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrotra.domain.CatalogProductUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.AddRemoveWishlistRequest;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.GetProductListingRequest;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.Product;
import com.elrotra.model.entities.ProductCatForCategory;
import com.elrotra.model.entities.ProductSearchRequest;
import com.elrotra.model.entities.SKUList;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.SearchProductView;
import com.elrotra.mone.provider.db.dao.CatagoriesDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.SKUListAdapter;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SearchProductPresenter implements Presenter {
    private static final String TAG = BranchCatalogPresenter.class.getSimpleName();
    private final SearchProductView searchProductView;
    private final EventBus mEventBus = new EventBus();
    private UserInfo userInfo;
    private final CatalogProductUseCaseController mCatalogProductUseCaseController;
    private boolean isQrCodeScanned;
    private int branchId;
    private int storeId;
    /**
     * Each search asks for up to 100 products of the current page. miApiUrlCode is set whenever
     * getAllProducts sends a request.
     */
    public int mPageIndex = 1, mPageSize = 100, customerId, miApiUrlCode;
    private String msStoreName;
    public String productSearchTerm;
    /**
     * A single thread is enough because at most one delayed search should be pending at a time. It
     * is swapped for a new executor rather than reused once shut down.
     */
    private ScheduledExecutorService searchScheduler = Executors.newScheduledThreadPool(1);
    private BottomSheetDialog mdSKUListDialog;

    public SearchProductPresenter(SearchProductView searchProductView) {
        this.searchProductView = searchProductView;
        mCatalogProductUseCaseController = new CatalogProductUseCaseController(mEventBus);
        userInfo = Utility.getUserDetailsFromPref();
        customerId = Utility.getAutoLoginDetailFromPref() != null ? Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;
    }

    public void setIsQrCodeScanned(boolean isQrCodeScanned) {
        this.isQrCodeScanned = isQrCodeScanned;
    }

    public SearchProductView getmProductListingView() {
        return searchProductView;
    }

    public void onEvent(AddRemoveWishlistResponse addRemoveWishlistResponse) {
        searchProductView.hideDefaultProgressbar();
        searchProductView.onAddRemoveToWishlist(addRemoveWishlistResponse);
    }

    public void dismissSKUDialog() {
        // The guard lets the method be called before any sheet was created, or after it was
        // already closed.
        if (mdSKUListDialog != null && mdSKUListDialog.isShowing()) {
            mdSKUListDialog.dismiss();
        }
    }

    /**
     * Shows the SKU options of a product in a bottom sheet
     */
    public void showSKUListDialog(ArrayList<SKUList> malSKUList, int miProductSKUId, Product mdCurrentItem) {
        // Each call creates a new sheet and overwrites the field, so dismissSKUDialog only closes
        // the most recent one.
        mdSKUListDialog = new BottomSheetDialog(searchProductView.getViewActivity());
        View skuListLayout = searchProductView.getViewActivity().getLayoutInflater().inflate(R.layout.dialog_skulist_layout, null);
        RecyclerView skuList = (RecyclerView) skuListLayout.findViewById(R.id.rvCancelReasonList);
        skuList.setLayoutManager(new LinearLayoutManager(searchProductView.getViewActivity()));
        // The adapter receives the view, the current SKU id, and the product's selected SKU and
        // currency for rendering the options.
        SKUListAdapter skuListAdapter = new SKUListAdapter(searchProductView.getViewActivity(), malSKUList, searchProductView, miProductSKUId, mdCurrentItem.getSelectedSku(), mdCurrentItem.getCurrency());
        skuList.setAdapter(skuListAdapter);
        mdSKUListDialog.setContentView(skuListLayout);
        mdSKUListDialog.show();
    }

    public void addRemoveWishlist(int miSKUId, boolean isAddToWishlist) {
        if (NetworkUtils.getConnectivityStatus(searchProductView.getViewActivity())) {
            searchProductView.showDefaultProgressbar();
            AddRemoveWishlistRequest addRemoveWishlistRequest = new AddRemoveWishlistRequest();
            addRemoveWishlistRequest.setCustomerId(customerId);
            addRemoveWishlistRequest.setIsAddToWishlist(isAddToWishlist);
            // Only the given SKU is added or removed, never the whole wishlist.
            addRemoveWishlistRequest.setIsRemoveAll(false);
            addRemoveWishlistRequest.setSKUId(miSKUId);
            mCatalogProductUseCaseController.addRemoveWishlist(addRemoveWishlistRequest);
        } else {
            searchProductView.showInternetConnectionError();
        }
    }

    public void searchProduct() {
        // Shutting down the old executor cancels a search still waiting on its delay. For example,
        // typing "s", "sh", "sho" within one second produces a single request, sent one second
        // after the last call.
        if (!searchScheduler.isShutdown() || !searchScheduler.isTerminated()) {
            searchScheduler.shutdownNow();
            searchScheduler = Executors.newScheduledThreadPool(1);
        }
        searchScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // The delayed task runs on the executor thread, but getAllProducts touches views,
                // so it is posted back to the UI thread.
                searchProductView.getViewActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAllProducts();
                    }
                });
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /*Searches the local categories matching the search term*/
    public ArrayList<Product> getSearchedCatagory() {
        // The header row is only added when at least one category matches. So no match, or an
        // encoding exception, yields an empty list rather than a lone header.
        Product category = new Product();
        category.setHeader(true);
        category.setMsHeaderLabel("Category(s)");
        ArrayList<ProductCatForCategory> productCatForCategories = new ArrayList<>();
        ArrayList<Product> products = new ArrayList<>();
        DatabaseManager<DatabaseHelper> dbManager = new DatabaseManager<>();
        DatabaseHelper databaseHelper = dbManager.getHelper(searchProductView.getViewActivity());
        CatagoriesDAO catagoriesDAO = new CatagoriesDAO(databaseHelper);
        try {
            productCatForCategories = (ArrayList<ProductCatForCategory>) catagoriesDAO.searchCatgories(productSearchTerm);
            if (productCatForCategories.size() > 0) {
                products.add(category);
                // With two matching categories, the result has three items: the header, then two
                // rows marked as catalog entries carrying each category's id and name.
                for (int jj = 0; jj < productCatForCategories.size(); jj++) {
                    Product product = new Product();
                    product.setProductId(productCatForCategories.get(jj).getId());
                    product.setProductName(productCatForCategories.get(jj).getName());
                    product.setCatalog(true);
                    products.add(product);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Requests the products matching the search term
     */
    public void getAllProducts() {
        if (NetworkUtils.getConnectivityStatus(searchProductView.getViewActivity())) {
            searchProductView.showProgressbar();
            GetProductListingRequest getProductListingRequest = new GetProductListingRequest();
            // The store id here follows the same choice as getStoreID, not the storeId field.
            if (!"One111".equals("GRC003")) {
                getProductListingRequest.setStoreId(AppConfig.STORE_ID);
            } else {
                getProductListingRequest.setStoreId(MoneApp.getStaticStoreId());
            }
            // Category 0 with a search term makes the request a store-wide term search rather than
            // a category listing.
            getProductListingRequest.setCatagoryId(0);
            getProductListingRequest.setProductSearchTerm(productSearchTerm);
            getProductListingRequest.setPageIndex(mPageIndex);
            getProductListingRequest.setPageSize(mPageSize);
            getProductListingRequest.setCustomerId(customerId);
            getProductListingRequest.setGetProductsBy(3);
            miApiUrlCode = 139;
            mCatalogProductUseCaseController.getProducts(getProductListingRequest);
        } else {
            searchProductView.showInternetConnectionError();
        }
    }

    /**
     * Unlike getAllProducts, this request uses the storeId field (0 unless setStoreId was called).
     * When offline it shows setViewFor code 1 instead of the connection-error view.
     */
    public void getProductSearch() {
        if (NetworkUtils.getConnectivityStatus(searchProductView.getViewActivity())) {
            ProductSearchRequest productSearchRequest = new ProductSearchRequest();
            productSearchRequest.setCustomerId(customerId);
            productSearchRequest.setStoreId(storeId);
            productSearchRequest.setPageSize(mPageSize);
            productSearchRequest.setPageIndex(mPageIndex);
            productSearchRequest.setProductSearchTerm(productSearchTerm);
            searchProductView.showProgressbar();
            mCatalogProductUseCaseController.getProductSearch(productSearchRequest);
        } else {
            searchProductView.setViewFor(1, 0, "", "");
        }
    }

    @Override
    public void registerBus() {
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    public void onEvent(GetProductListingResponse getProductListingResponse) {
        searchProductView.hideProgressbar();
        // A null response still hides the progress bar but leaves the current results untouched.
        if (getProductListingResponse != null) {
            searchProductView.loadSearchResult(getProductListingResponse);
        }
        mEventBus.cancelEventDelivery(getProductListingResponse);
    }

    public void onEvent(ApiError apiError) {
        searchProductView.hideProgressbar();
        // Code 3 carries the API status code and message to the view.
        searchProductView.setViewFor(3, apiError.getStatusCode(), apiError.getMessage(), "");
    }

    public void onEvent(HttpError httpError) {
        searchProductView.hideProgressbar();
        // Code 2 carries an HTTP error message resolved with the activity.
        searchProductView.setViewFor(2, 0, httpError.getHttpErrorMessage(searchProductView.getViewActivity()), "");
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getBranchId() {
        return branchId;
    }

    /**
     * Returns whatever setStoreId stored, while getStoreID computes the id from configuration.
     */
    public int getStoreId() {
        return storeId;
    }

    public String getMsStoreName() {
        return msStoreName;
    }

    public void setMsStoreName(String msStoreName) {
        this.msStoreName = msStoreName;
    }

    public void setProductSearchTerm(String productSearchTerm) {
        this.productSearchTerm = productSearchTerm;
    }

    public int getStoreID() {
        int storeId;
        if (!"One111".equals("GRC003")) {
            storeId = AppConfig.STORE_ID;
        } else {
            storeId = MoneApp.getStaticStoreId();
        }
        return storeId;
    }

    public int getBranchID() {
        int branchId;
        if (!"One111".equals("GRC003")) {
            // Returns 0 without user info. Otherwise it reads the first store detail's branch and
            // assumes that list is present and non-empty.
            branchId = userInfo != null ? userInfo.getStoreDetails().get(0).getBranchId() : 0;
        } else {
            branchId = MoneApp.getStaticBranchId();
        }
        return branchId;
    }

    public void shutDownSchedulerAndCreateNew() {
        // Unlike searchProduct, this always ends with a fresh executor and schedules nothing, so a
        // pending delayed search is cancelled and the next searchProduct call starts cleanly.
        if (!searchScheduler.isShutdown() || !searchScheduler.isTerminated()) {
            searchScheduler.shutdownNow();
        }
        searchScheduler = Executors.newScheduledThreadPool(1);
    }
}
