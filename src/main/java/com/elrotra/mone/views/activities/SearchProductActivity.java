/*
 * Shows a product search screen for one store and branch. Typing three or more characters, or
 * returning a voice result, asks SearchProductPresenter for page one of matches, and
 * loadSearchResult fills the shared list malSearchProduct with category rows, a header row and
 * products before redrawing the adapter. Scrolling near the end requests further pages until a
 * short page arrives. Row callbacks open detail screens, switch the selected SKU, add to or change
 * the app-wide cart, and toggle wishlist entries, sending a guest to login first. Row quantities
 * are copied from the cart after each load and on resume, and the last error mode decides what
 * Retry does.
 */
package com.elrotra.mone.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.model.entities.Product;
import com.elrotra.model.entities.SKUList;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.SearchProductPresenter;
import com.elrotra.mone.mvp.views.SearchProductView;
import com.elrotra.mone.utils.HttpUtility;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.ProductListingAdapter;
import com.elrotra.mone.views.fragments.SkuListFragment;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;
import com.elrotra.mone.views.widgets.ErrorView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchProductActivity extends BaseScreen implements SearchProductView, OnProductListItemClickListener
        , ErrorView.RetryListener {
    /**
     * Row index of the product whose wishlist call is pending; onAddRemoveToWishlist uses it to
     * find the SKU to update.
     */
    int currentWIshlistPostion;
    /**
     * Last mode passed to setViewFor (1, 2, 3 or 18); onRetry switches on it.
     */
    int miCurrentView;
    private SearchProductViewHolder viewHolder;
    private SearchProductPresenter mPresenter;
    /**
     * The one list behind the adapter: category rows, at most one header row, then products. It is
     * cleared and refilled in place, never replaced while the adapter holds it.
     */
    private ArrayList<Product> malSearchProduct = new ArrayList<>();
    private SkuListFragment skuFragment;
    /**
     * mIsLoading blocks the scroll listener from asking for another page until loadSearchResult
     * clears it; mbNextPageAvailable is false once a page comes back shorter than the page size.
     */
    private boolean mIsLoading, mbNextPageAvailable;
    private Cart myCart;
    /**
     * SKU kept across the login screen so the wishlist call can be repeated in onActivityResult.
     */
    int wishedSKUid;
    private SearchView mSearchView;
    private AutoCompleteTextView searchTextView;
    private static final int REQ_CODE_SPEECH_INPUT = 1;
    private static final int MY_PERMISSIONS_RECORD_AUDIO = 2;


    @Override
    public void onResume() {
        super.onResume();
        // Resets every product's quantity from the cart, using 0 when the product is absent, and
        // its SKUs' to 0. Changes made on other screens then show when returning here.
        for (int iProdIndex = 0; iProdIndex < malSearchProduct.size(); iProdIndex++) {
            if (!malSearchProduct.get(iProdIndex).isCatalog() && !malSearchProduct.get(iProdIndex).isHeader()) {
                if (myCart.isProductExist(malSearchProduct.get(iProdIndex).getProductId())) {
                    malSearchProduct.get(iProdIndex).setQuantity((myCart.getProductQtyIfExist(malSearchProduct.get(iProdIndex).getProductId())));
                } else {
                    malSearchProduct.get(iProdIndex).setQuantity(0);
                }
                if (malSearchProduct.get(iProdIndex).getSKUList() != null) {
                    for (SKUList skuList : malSearchProduct.get(iProdIndex).getSKUList()) {
                        skuList.setQuantity(0);
                    }
                }
            }
        }
        // Second pass restores SKU quantities, but only for products still in the cart and only
        // for SKUs the cart holds; every other SKU keeps the 0 set above.
        for (int iProdIndex = 0; iProdIndex < malSearchProduct.size(); iProdIndex++) {
            if (!malSearchProduct.get(iProdIndex).isCatalog() && !malSearchProduct.get(iProdIndex).isHeader()) {
                if (myCart.isProductExist(malSearchProduct.get(iProdIndex).getProductId())) {
                    malSearchProduct.get(iProdIndex).setQuantity((myCart.getProductQtyIfExist(malSearchProduct.get(iProdIndex).getProductId())));
                    if (malSearchProduct.get(iProdIndex).getSKUList() != null && !malSearchProduct.get(iProdIndex).getSKUList().isEmpty()) {
                        for (int iSKUIndex = 0; iSKUIndex < malSearchProduct.get(iProdIndex).getSKUList().size(); iSKUIndex++) {
                            SKUList skuList = malSearchProduct.get(iProdIndex).getSKUList().get(iSKUIndex);
                            if (myCart.isSKUExist(skuList.getSKUId()))
                                malSearchProduct.get(iProdIndex).getSKUList().get(iSKUIndex).setQuantity(myCart.getSKUQtyIfExist(skuList.getSKUId()));
                        }
                    }
                }
            }
        }
        // One full redraw after both passes, since any row may have changed.
        viewHolder.mLocationSuggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry() {
        // For modes 1, 2 and 3 the search is repeated with the presenter's current term and page
        // index; mode 18 has no retry button and any other value does nothing.
        switch (miCurrentView) {
            case 1:
                mPresenter.searchProduct();
                break;
            case 2:
                mPresenter.searchProduct();
                break;
            case 3:
                mPresenter.searchProduct();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        // The holder must be built after setContentView, because binding looks up views in the
        // layout just set, and before anything touches viewHolder.
        viewHolder = new SearchProductViewHolder(this);
        viewHolder.toolbar.setTitle("");
        // Cart shared through the application; every cart change below writes back through
        // MoneApp.setCart.
        myCart = MoneApp.getMyCart();

        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (viewHolder.toolbar != null) {
            viewHolder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        mPresenter = new SearchProductPresenter(this);
        // Missing extras give 0 for the ids and null for the store name.
        mPresenter.setBranchId(getIntent().getIntExtra("BranchId", 0));
        mPresenter.setStoreId(getIntent().getIntExtra("StoreId", 0));
        mPresenter.setMsStoreName(getIntent().getStringExtra("StoreName"));
        // Registered here and unregistered in onDestroy, so the presenter's results arrive only
        // while the activity exists.
        mPresenter.registerBus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_expanded_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Opening the action view at once means the search field is active as soon as the screen
        // shows.
        searchItem.expandActionView();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setQueryHint(getString(R.string.search_products));

        // The field inside the support SearchView; the voice flow writes results into it so they
        // pass through the query listener.
        searchTextView = mSearchView.findViewById(R.id.search_src_text);
        // custom cursor drawable for the search field, set via reflection
        try {
            // If the field is absent on the running platform, the exception is dropped and the
            // default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor_searchbar);
        } catch (Exception e) {
        }

        mSearchView.onActionViewExpanded();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit action; searching already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Searches start at three characters and always from page 1, so "ab" does nothing
                // and "abc" shows the progress dialog and loads the first page. One or two
                // characters leave the current results on screen.
                if (newText.length() > 2) {
                    mPresenter.setProductSearchTerm(newText);
                    mPresenter.mPageIndex = 1;
                    showDefaultProgressbar();
                    mPresenter.searchProduct();
                } else if (newText.length() == 0) {
                    // Clearing the field cancels scheduled work in the presenter and empties the
                    // list so old matches vanish.
                    mPresenter.shutDownSchedulerAndCreateNew();
                    malSearchProduct.clear();
                    viewHolder.mLocationSuggestionAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.action_voice) {
            return super.onOptionsItemSelected(item);
        } else {
            // Emptying the text fires the query listener with length 0, which clears the results
            // before the voice screen opens.
            searchTextView.setText("");

            // Request code 22 is handled in onActivityResult, which puts the spoken text back into
            // the search field.
            startActivityForResult(new Intent(this, VoiceSearchActivity.class), 22);
            return true;
        }
    }

    private void requestAudioPermissions() {
        if (ContextCompat.checkSelfPermission(SearchProductActivity.this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(SearchProductActivity.this, android.Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(SearchProductActivity.this, "Please grant permissions to record audio", Toast.LENGTH_LONG).show();

                ActivityCompat.requestPermissions(SearchProductActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            } else {

                ActivityCompat.requestPermissions(SearchProductActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            }
        } else {
            ContextCompat.checkSelfPermission(SearchProductActivity.this, android.Manifest.permission.RECORD_AUDIO);

        }
    }

    /**
     * This method gets called, when user replies for permissions acceptance
     * i.e GRANTED or NOT GRANTED
     *
     * @param requestCode  Constant value of permission type
     * @param permissions  String array of permissions
     * @param grantResults Integer array of grantResults for permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only the RECORD_AUDIO request code is handled; a grant needs no action here, and a
        // denial or cancelled request (empty results) just shows a toast.
        switch (requestCode) {
            case MY_PERMISSIONS_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(SearchProductActivity.this, "Permissions Denied to record audio", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void showError(String lsMessage) {
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, lsMessage, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInternetConnectionError() {
        hideDefaultProgressbar();
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, getResources().getString(R.string.msg_no_internet_message),
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void loadSearchResult(GetProductListingResponse getProductListingResponse) {
        // Hides both the bottom paging spinner and the full-screen dialog, since either may have
        // started this load.
        hideProgressbar();
        hideDefaultProgressbar();
        Utility.hideKeyboard(this);
        if (malSearchProduct == null)
            malSearchProduct = new ArrayList<>();

        // Page 1 starts a fresh list: the presenter's matching categories first, then a
        // "Product(s)" header only when this page has products. Later pages are simply appended
        // after them.
        if (mPresenter.mPageIndex == 1) {
            malSearchProduct.clear();
            malSearchProduct.addAll(mPresenter.getSearchedCatagory());
            if (getProductListingResponse.getProducts().size() > 0) {
                Product header = new Product();
                header.setHeader(true);
                header.setMsHeaderLabel("Product(s)");
                malSearchProduct.add(header);
            }

        }
        // A short page ends paging. With a page size of 20, a page of 20 products allows another
        // request while a page of 12 does not.
        if (getProductListingResponse.getProducts().size() < mPresenter.mPageSize) {
            mbNextPageAvailable = false;

        } else {
            mbNextPageAvailable = true;
        }
        malSearchProduct.addAll(getProductListingResponse.getProducts());
        // Every product row in the list, including those from earlier pages, gets its quantity
        // from the cart; catalog and header rows are skipped. Rows not in the cart keep the
        // quantity they arrived with.
        for (int iIndex = 0; iIndex < malSearchProduct.size(); iIndex++) {

            if (!malSearchProduct.get(iIndex).isCatalog() && !malSearchProduct.get(iIndex).isHeader()) {
                if (myCart.isProductExist(malSearchProduct.get(iIndex).getProductId())) {
                    malSearchProduct.get(iIndex).setQuantity((myCart.getProductQtyIfExist(malSearchProduct.get(iIndex).getProductId())));
                    if (malSearchProduct.get(iIndex).getSKUList() != null && !malSearchProduct.get(iIndex).getSKUList().isEmpty()) {
                        for (int iSKUIndex = 0; iSKUIndex < malSearchProduct.get(iIndex).getSKUList().size(); iSKUIndex++) {
                            SKUList skuList = malSearchProduct.get(iIndex).getSKUList().get(iSKUIndex);
                            if (myCart.isSKUExist(skuList.getSKUId()))
                                malSearchProduct.get(iIndex).getSKUList().get(iSKUIndex).setQuantity(myCart.getSKUQtyIfExist(skuList.getSKUId()));
                        }
                    }
                }
            }
        }
        // Empty only when there were no categories and no products; mode 18 shows the no-product
        // message without a retry button.
        if (malSearchProduct.size() <= 0) {

            setViewFor(18,
                    0,
                    getString(R.string.no_product_found), "");
        } else {
            viewHolder.mCoordinatorLayout.setVisibility(View.VISIBLE);
            viewHolder.mErrorView.setVisibility(View.GONE);
            viewHolder.rvProductList.setVisibility(View.VISIBLE);
            viewHolder.mrvSearchProducts.setVisibility((View.VISIBLE));
            viewHolder.mLocationSuggestionAdapter.notifyDataSetChanged();
            // Reset only when rows exist, which re-enables the scroll listener for the next page.
            mIsLoading = false;
            MoneApp.getCartCount();
        }
    }

    @Override
    public void onAddRemoveToWishlist(AddRemoveWishlistResponse addRemoveWishlistResponse) {
        hideProgressbar();
        hideDefaultProgressbar();
        // Updates the selected SKU of the row saved by addToWishList or removeFromWishList, using
        // the added flag from the response, then redraws only that row.
        malSearchProduct.get(currentWIshlistPostion).getSKUList().get(malSearchProduct.get(currentWIshlistPostion).getSelectedSku()).setWishlistProduct(addRemoveWishlistResponse.isAdded());
        viewHolder.mLocationSuggestionAdapter.notifyItemChanged(currentWIshlistPostion);


    }

    @Override
    public void showDefaultProgressbar() {
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideDefaultProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void afterSkuChanged(int selectedSku, int position) {
        // Stores the new SKU index on the row; later cart and wishlist actions read this index.
        malSearchProduct.get(position).setSelectedSku(selectedSku);
        mPresenter.dismissSKUDialog();
        // skuFragment is created in onChangeSKU, so this callback must only follow that dialog.
        skuFragment.dismiss();
        viewHolder.mLocationSuggestionAdapter.notifyItemChanged(position);

    }

    @Override
    public void hideProgressbar() {
        viewHolder.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDialog(int errorCode, String errorMsg) {
        Utility.hideKeyboard(this);
        // The list is emptied and redrawn on any error, so stale results never sit beside the
        // message.
        if (malSearchProduct != null && !malSearchProduct.isEmpty()) {
            malSearchProduct.clear();
            viewHolder.mLocationSuggestionAdapter.notifyDataSetChanged();
        }
        // The error text goes to a snackbar while the error view stays hidden and the list
        // container stays visible.
        viewHolder.mErrorView.setVisibility(View.GONE);
        viewHolder.rvProductList.setVisibility(View.VISIBLE);
        showError(errorMsg);
    }

    @Override
    public void setViewFor(int currentView, int errorCode, String errorMsg, String errorTitle) {
        // Every mode first removes both progress indicators.
        hideDefaultProgressbar();
        hideProgressbar();
        switch (currentView) {
            case 1:
                viewHolder.mErrorView.setConfig(ErrorView.Config.create()
                        .subtitle(getString(R.string.msg_no_internet_message))
                        .retryText(getString(R.string.btn_retry))
                        .retryVisible(true)
                        .image(R.drawable.ic_no_internet)
                        .build());
                viewHolder.mErrorView.setVisibility(View.VISIBLE);
                viewHolder.rvProductList.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // Mode 2 maps errorCode to a message through HttpUtility.
                viewHolder.mErrorView.setConfig(ErrorView.Config.create()
                        .title(getResources().getString(R.string.msg_http_title))
                        .subtitle(HttpUtility.getHttpErrorMessage(getViewActivity(), errorCode))
                        .retryText(getString(R.string.btn_retry))
                        .retryVisible(true)
                        .image(R.drawable.ic_something_wrong)
                        .build());
                viewHolder.mErrorView.setVisibility(View.VISIBLE);
                viewHolder.rvProductList.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Mode 3 falls back to a generic server message when errorMsg is null or empty.
                String errorMessage = TextUtils.isEmpty(errorMsg) ? getString(R.string.msg_server_error_message1) : errorMsg;
                viewHolder.mErrorView.setConfig(ErrorView.Config.create()
                        .title(getResources().getString(R.string.msg_http_error))
                        .subtitle(errorMessage)
                        .retryText(getString(R.string.btn_retry))
                        .retryVisible(true)
                        .image(R.drawable.ic_something_wrong)
                        .build());
                viewHolder.mErrorView.setVisibility(View.VISIBLE);
                viewHolder.rvProductList.setVisibility(View.INVISIBLE);
                break;
            case 18:
                // Mode 18 is the empty-result screen; retry is hidden because repeating the same
                // search would give the same result.
                String errorMessage2 = TextUtils.isEmpty(errorMsg) ? getString(R.string.msg_server_error_message1) : errorMsg;
                viewHolder.mErrorView.setConfig(ErrorView.Config.create()
                        .title(getResources().getString(R.string.msg_title_oops))
                        .subtitle(errorMessage2)
                        .retryVisible(false)
                        .image(R.drawable.ic_something_wrong)
                        .build());
                viewHolder.rvProductList.setVisibility(View.INVISIBLE);
                viewHolder.mErrorView.setVisibility(View.VISIBLE);
                break;
        }
        // Recorded for every value, even one no case matches, and onRetry reads it later.
        this.miCurrentView = currentView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(int iPos) {
        Product searchProduct = malSearchProduct.get(iPos);
        // Catalog rows open the category listing, using the row's product id and name as the
        // category id and name; the flags clear activities above an existing
        // ProductListingActivity in the task.
        if (searchProduct.isCatalog()) {

            Intent intent = new Intent(this, ProductListingActivity.class);
            intent.putExtra("catagory_id", searchProduct.getProductId());
            intent.putExtra("catagory_name", searchProduct.getProductName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (searchProduct.isHaveSKU()) {
            Intent intent = new Intent(getViewActivity(), ProductSKUActivity.class);
            intent.putExtra("StoreId", mPresenter.getStoreID());
            intent.putExtra("BranchId", mPresenter.getBranchID());
            intent.putExtra("productId", searchProduct.getProductId());
            intent.putExtra("is_inquiry", searchProduct.getPurchaseAction());
            intent.putExtra("add_more", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getViewActivity(), ProductAttributeActivity.class);
            intent.putExtra("StoreName", mPresenter.getMsStoreName());
            intent.putExtra("StoreId", mPresenter.getStoreID());
            intent.putExtra("BranchId", mPresenter.getBranchID());
            intent.putExtra("productId", searchProduct.getProductId());
            intent.putExtra("add_more", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onAddtoCart(int iPos, float x, float y) {
        // The row must have a SKU list with an entry at its selected index, or the lookups below
        // throw before the try block.
        Product product = malSearchProduct.get(iPos);
        int iSKUPosition = product.getSelectedSku();
        int iSKuID = product.getSKUList().get(iSKUPosition).getSKUId();
        int iCartPos = myCart.getIndexOfProductSKU(iSKuID);
        try {
            // A SKU absent from the cart (index below 0) gets a new entry with quantity 1;
            // otherwise the existing entry is added again at its index.
            if (iCartPos < 0) {//not in cart yet, so create a new entry
                Product searchedproduct = malSearchProduct.get(iPos);
                createMyCart(product.getPurchaseAction(), searchedproduct, 1, false);
            } else {//so add to cart
                SelectedProductInfo selectedProductObject = myCart.getSKUFromCart(iSKuID);
                myCart.addToCart(selectedProductObject, product.getPurchaseAction(), true, iCartPos, true);
            }
            // The cart is saved to preferences and pushed back to the app before the menu is
            // rebuilt.
            MoneApp.setCartDate();
            myCart.saveCartToSharedPreference();
            MoneApp.setCart(myCart);
            invalidateOptionsMenu();
        } catch (Exception ex) {
            //something went wrong so remove from the cart
            int position = myCart.getIndexOfProduct(product.getProductId());
            myCart.removeFromCart(position);
            myCart.saveCartToSharedPreference();
            MoneApp.setCart(myCart);
            invalidateOptionsMenu();
        }
    }


    @Override
    public void onQuantityChanged(int iPos, int qty) {
        Product product = malSearchProduct.get(iPos);
        int iSKUPosition = product.getSelectedSku();
        // The new quantity is read from the row's selected SKU rather than from qty, so the
        // adapter must update the SKU before calling this.
        int iSKuID = product.getSKUList().get(iSKUPosition).getSKUId();
        SelectedProductInfo productObject = myCart.getSKUFromCart(iSKuID);
        // Nothing happens for a SKU that is not in the cart yet.
        if (productObject != null) {
            productObject.setQuantity(product.getSKUList().get(iSKUPosition).getQuantity());
            MoneApp.setCartDate();
            // A quantity of 0 or less removes the cart entry; any positive value rewrites the
            // entry at its current index.
            if (product.getSKUList().get(iSKUPosition).getQuantity() <= 0) {
                myCart.removeFromCart(myCart.getIndexOfProductSKU(iSKuID));
            } else {
                myCart.addToCart(productObject, product.getPurchaseAction(), true, myCart.getIndexOfProductSKU(iSKuID), true);
            }
            myCart.saveCartToSharedPreference();
            MoneApp.setCart(myCart);
            invalidateOptionsMenu();
        }
    }


    public SearchProductView getSearchProductView() {
        return mPresenter.getmProductListingView();
    }


    @Override
    public void onBuyNow(int position) {

    }

    @Override
    public void onChangeSKU(int position) {
        // The product is sent to the dialog as JSON with only exposed fields; position comes back
        // in afterSkuChanged so the right row is updated.
        Product product = malSearchProduct.get(position);
        skuFragment = new SkuListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("product", ModelApp.getGsonWithExpose().toJson(product));
        skuFragment.setArguments(args);
        skuFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void checkOrderType(int position) {
        // Shown when an adapter action would put an inquiry and a normal order in the same cart.
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, getString(R.string.error_msg_inquiry_order_merge),
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void addToWishList(int skuId, int position) {

        // Saved first, so the response can find its row whether the call runs now or after login.
        currentWIshlistPostion = position;
        // A customer id of 0 sends the user to login with request code 20; the add is repeated in
        // onActivityResult after a successful login.
        if (mPresenter.customerId == 0) {
            wishedSKUid = skuId;
            MoneApp.setPreviousActivity(this);
            startActivityForResult(new Intent(this, LoginRegisterActivity.class), 20);

        } else {
            mPresenter.addRemoveWishlist(skuId, true);
        }
    }

    @Override
    public void removeFromWishList(int skuId, int position) {
        currentWIshlistPostion = position;
        // Same as adding, but with request code 21 so the repeated call removes the item.
        if (mPresenter.customerId == 0) {
            wishedSKUid = skuId;
            MoneApp.setPreviousActivity(this);
            startActivityForResult(new Intent(this, LoginRegisterActivity.class), 21);
        } else {
            mPresenter.addRemoveWishlist(skuId, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 20:
                if (resultCode == RESULT_OK) {
                    // A new presenter is built so it carries the logged-in customer, keeping the
                    // store, term and page of the old one; it is registered before the wishlist
                    // call so the reply is received.
                    mPresenter = presenterAfterLogin();
                    mPresenter.registerBus();
                    mPresenter.addRemoveWishlist(wishedSKUid, true);
                } else {
                    // Leaving login without success closes this search screen as well.
                    finish();
                }
                break;
            case 21:
                if (resultCode == RESULT_OK) {
                    mPresenter = presenterAfterLogin();
                    mPresenter.registerBus();
                    mPresenter.addRemoveWishlist(wishedSKUid, false);
                } else {
                    finish();
                }
                break;
            case 22:
                // A result without data, such as a cancelled voice screen, leaves the field empty.
                // Setting text runs the query listener, so three or more characters start a
                // search.
                if (data != null) {
                    String searchQuery = data.getStringExtra("SEARCH_STRING");
                    searchTextView.setText(searchQuery);

                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * A presenter for the customer who just logged in, on this screen's store and search.
     */
    private SearchProductPresenter presenterAfterLogin() {
        SearchProductPresenter presenter = new SearchProductPresenter(this);
        // Copying the term and page index lets retries and later paging continue the same search.
        presenter.setBranchId(mPresenter.getBranchId());
        presenter.setStoreId(mPresenter.getStoreId());
        presenter.setMsStoreName(mPresenter.getMsStoreName());
        presenter.setProductSearchTerm(mPresenter.productSearchTerm);
        presenter.mPageIndex = mPresenter.mPageIndex;
        return presenter;
    }

    @Override
    public void playServiceNotAvailable(int iErrorCode) {

    }

    @Override
    public void showProgressbar() {

    }

    @Override
    public void unableToConnectPlayService() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no presenter result reaches a destroyed activity.
        mPresenter.unRegisterBus();
        super.onDestroy();

    }

    @Override
    public void setView(int viewType) {

    }

    private void createMyCart(int mnPurchaseWay, Product searchProduct, int iItemQty, boolean toReplaceQty) {
        SelectedProductInfo selectedProductObject;
        // The price is the selected SKU's discounted price when a discount applies, otherwise its
        // list price; the image is the first one of that SKU, so the image list must not be empty.
        selectedProductObject = new SelectedProductInfo(searchProduct.getCurrency(),
                searchProduct.getSKUList().get(searchProduct.getSelectedSku()).isDiscountApplied() ? searchProduct.getSKUList().get(searchProduct.getSelectedSku()).getDiscountedPrice() : searchProduct.getSKUList().get(searchProduct.getSelectedSku()).getPrice(),
                searchProduct.getProductId(), searchProduct.getProductName(), iItemQty, searchProduct.getSKUList().get(searchProduct.getSelectedSku()).getImage().get(0));
        // The entry's quantity is then set from the product row's quantity.
        selectedProductObject.setQuantity(searchProduct.getQuantity());
        selectedProductObject.setHaveSKU(searchProduct.isHaveSKU());
        selectedProductObject.setSKUName(searchProduct.getSKUList().get(searchProduct.getSelectedSku()).getSKUName());
        selectedProductObject.setSKUId(searchProduct.getSKUList().get(searchProduct.getSelectedSku()).getSKUId());
        selectedProductObject.setStock(searchProduct.getSKUList().get(searchProduct.getSelectedSku()).getStock());
        selectedProductObject.setAllowOutOfStock(searchProduct.getSKUList().get(searchProduct.getSelectedSku()).isAllowOutOfStock());
        selectedProductObject.setTax(searchProduct.getTax());
        // Written at cart index 0, then stamped, saved, and the product's currency stored under
        // "user_info" in shared preferences.
        myCart.addToCart(selectedProductObject, mnPurchaseWay, toReplaceQty, 0, true);
        MoneApp.setCartDate();
        myCart.saveCartToSharedPreference();
        MoneApp.getSharedPreferenceEditor("user_info", 0).
                putString("currency", searchProduct.getCurrency()).apply();
        MoneApp.setCart(myCart);
    }


    /**
     * Inner class so it can reach the activity's list, presenter and paging flags; ButterKnife
     * fills the annotated fields when it is constructed.
     */
    class SearchProductViewHolder {
        @BindView(R.id.ivBrand)
        ImageView mIvBranding;
        @BindView(R.id.coordinatorLayout)
        CoordinatorLayout mCoordinatorLayout;
        @BindView(R.id.toolbar)
        Toolbar toolbar;
        @BindView(R.id.errorViewSearch)
        ErrorView mErrorView;
        @BindView(R.id.rvSearchProducts)
        RecyclerView mrvSearchProducts;

        @BindView(R.id.progressLayout)
        RelativeLayout progressLayout;

        @BindView(R.id.rvProductList)
        LinearLayout rvProductList;
        /**
         * Adapter over malSearchProduct; every change to that list in the activity is followed by
         * a notify call on this adapter.
         */
        public ProductListingAdapter mLocationSuggestionAdapter;
        private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
        private final GridLayoutManager mGridLayoutManager;
        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int visibleThreshold = 2;
        @BindView(R.id.layout_speech_prompt)
        ConstraintLayout layout_speech_prompt;
        @BindView(R.id.iv_close_prompt)
        ImageView iv_close_prompt;
        @BindView(R.id.iv_recordingBtn)
        ImageView iv_recordingBtn;

        @BindView(R.id.iv_circle)
        ImageView iv_circle;
        @BindView(R.id.tv_result_text)
        TextView tv_result_text;
        @BindView(R.id.tv_microphone_text)
        TextView tv_microphone_text;

        public SearchProductViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);

            // The results list stays hidden until loadSearchResult makes it visible.
            mrvSearchProducts.setVisibility(View.GONE);
            mErrorView.setOnRetryListener(SearchProductActivity.this);
            // Rows report clicks, cart, SKU and wishlist actions back to the activity through its
            // listener interface.
            mLocationSuggestionAdapter = new ProductListingAdapter(malSearchProduct, getViewActivity(), SearchProductActivity.this);
            // A one-column grid, so rows stack as a vertical list.
            mGridLayoutManager = new GridLayoutManager(getViewActivity(), 1);
            mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mGridLayoutManager.setSpanCount(1);
            mrvSearchProducts.setLayoutManager(mGridLayoutManager);
            mLocationSuggestionAdapter.setViewType(1);
            mrvSearchProducts.setAdapter(mLocationSuggestionAdapter);

            mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = recyclerView.getChildCount();

                    int totalItemCount = mGridLayoutManager.getItemCount();
                    int pastVisibleItems = mGridLayoutManager.findFirstVisibleItemPosition();

                    // load the next page when the end of the list comes near
                    if (!mIsLoading && pastVisibleItems > 0 && (totalItemCount - visibleItemCount) <= (pastVisibleItems + visibleThreshold) && mbNextPageAvailable) {
                        progressLayout.setVisibility(View.VISIBLE);
                        mIsLoading = true;
                        mPresenter.mPageIndex++;
                        mPresenter.searchProduct();
                    }
                }
            };
            mrvSearchProducts.addOnScrollListener(mRecyclerViewOnScrollListener);

        }

    }
}
