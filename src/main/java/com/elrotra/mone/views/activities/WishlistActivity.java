/*
 * Shows either a wishlist or a shopping list on one screen, chosen by the boolean "is_wishlist"
 * intent extra, and lets the user open products, switch SKUs, add to the cart and toggle wishlist
 * state. onCreate reads the extra and builds ProductListViewHolder, which binds the layout and
 * picks the adapter and paging listener for the mode. WishlistPresenter then loads pages and calls
 * back through ProductListingView methods such as loadCatalog, setViewFor and
 * onAddRemoveToWishlist. malSearchProduct is the list given to the adapter, and every
 * position-based handler indexes into it. Cart edits go to the cart held by MoneApp and are saved
 * to shared preferences after each change.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.model.entities.Product;
import com.elrotra.model.entities.ProductCatForCategory;
import com.elrotra.model.entities.SKUList;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.presenters.WishlistPresenter;
import com.elrotra.mone.mvp.views.ProductListingView;
import com.elrotra.mone.utils.HttpUtility;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.ProductListingAdapter;
import com.elrotra.mone.views.adapters.WishlistAdapter;
import com.elrotra.mone.views.fragments.SkuListFragment;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;
import com.elrotra.mone.views.widgets.ErrorView;
import com.elrotra.mone.views.widgets.decorators.SimpleDividerItemDecoration;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

public class WishlistActivity extends BaseScreen implements ProductListingView,
        OnProductListItemClickListener, ErrorView.RetryListener {

    /**
     * Request code for the login screen that is started when a guest adds to the wishlist. On
     * RESULT_OK, onActivityResult repeats the add with wishedSKUid.
     */
    private final static int REQUEST_CODE_ADD_TO_WISHLIST = 20;
    /**
     * Request code for the login screen that is started when a guest removes from the wishlist. On
     * RESULT_OK, onActivityResult repeats the removal with wishedSKUid.
     */
    private final static int REQUEST_CODE_DELETE_FROM_WISHLIST = 21;
    /**
     * Built in initViews, and built again each time getIntentData runs.
     */
    private ProductListViewHolder viewHolder;
    /**
     * Created in onCreate and replaced by a new instance in onActivityResult after a login round
     * trip.
     */
    public WishlistPresenter mProductListingPresenter;
    /**
     * Rows shown by the adapter. loadCatalog changes this list in place and then notifies the
     * adapter, and adapter positions index into it.
     */
    private ArrayList<Product> malSearchProduct = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu and hidden there when MoneApp reports catalog-only mode.
     */
    MenuItem menuCart;
    List<ProductCatForCategory> malCatagories = new ArrayList<>();

    private String msCatagoryName;
    /**
     * Category id passed to the getAllProducts calls in this class.
     */
    private int miCurrentCategory;
    /**
     * Used by sortProductOrder only when isNoCategory is true.
     */
    private int miSortCategory;
    private int miCatagoryId;
    /**
     * Set by loadCatalog from the size of the last page. The scroll listeners request another page
     * only while this is true.
     */
    private boolean mbNextPageAvailable;
    /**
     * Set to true by a scroll listener before it requests the next page, and cleared by
     * loadCatalog when rows arrive, so only one page request is in flight at a time.
     */
    private boolean mIsLoading;
    private boolean isNoCategory = false;
    /**
     * Defaults to wishlist mode. getIntentData overwrites it from the intent before any views are
     * built.
     */
    private boolean isWishlist = true;
    /**
     * Cart taken from MoneApp in onCreate. Each change is saved to shared preferences and handed
     * back through MoneApp.setCart.
     */
    private Cart myCart;
    /**
     * Last view id passed to setViewFor. onRetry switches on it to decide what the retry button
     * does.
     */
    private int miCurrentView;
    Animation.AnimationListener animL = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * SKU id kept while a guest is sent to log in, so the wishlist call can be repeated
     * afterwards.
     */
    int wishedSKUid;
    /**
     * Adapter position saved by addToWishList and removeFromWishList. onAddRemoveToWishlist reads
     * it to know which row to update or remove.
     */
    int currentWIshlistPostion;
    /**
     * Held so that afterSkuChanged can dismiss the dialog that onChangeSKU opened.
     */
    SkuListFragment skuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Android requires requestFeature before content is added, so this runs ahead of
        // super.onCreate and setContentView. Content transitions exist only from Lollipop (API 21)
        // onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        Utility.doEnterExtiAnimation(getWindow());
        setContentView(R.layout.activity_wishlist);
        // Must come after setContentView, because getIntentData builds the view holder and Butter
        // Knife looks up the views in the inflated layout. After this line, viewHolder is
        // non-null.
        getIntentData(getIntent());
        mProductListingPresenter = new WishlistPresenter(this);
        // loadCatalog needs the cart to copy quantities into the rows, so it must be set before
        // the first page arrives.
        myCart = MoneApp.getMyCart();
        if (viewHolder.toolbar != null) {
            viewHolder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // First page request for both modes. In shopping-list mode, onResume requests page 1
        // again.
        mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

     @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_listing, menu);
        menuCart = menu.findItem(R.id.action_cart);
        // The shared product-listing menu is used here with its search action hidden.
        menu.findItem(R.id.action_search_product).setVisible(false);
        // Puts a counter badge layout into the cart action view. Each invalidateOptionsMenu call
        // reruns this method, which is how the badge is refreshed after cart edits.
        Utility.setBadgeView((FrameLayout) menu.findItem(R.id.action_cart).getActionView(), getLayoutInflater().inflate(R.layout.cart_counter_menuitem_layout, null), this);
        if (MoneApp.isCatalogOnly()) {
            menuCart.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_cart:
                // A non-empty cart opens OrderListActivity with CLEAR_TOP and closes this screen.
                // An empty cart only shows a dialog.
                if (MoneApp.getCartCount() > 0) {
                    Intent intent = new Intent(getViewActivity(), OrderListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(intent);
                } else {
                    Utility.showDialogWithHandleButtonClick(getViewActivity(), getString(R.string.app_name_mone), getString(R.string.empty_cart), getString(R.string.btn_ok), 130, new MyOnClick() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
                break;

            case R.id.action_sort_product:
                ArrayList<String> sort_options = new ArrayList<>();
                sort_options.add(getString(R.string.atoz));
                sort_options.add(getString(R.string.ztoa));
                sort_options.add(getString(R.string.price_low));
                sort_options.add(getString(R.string.price_hight));
                // The bottom sheet takes a zero-based index, so the presenter's sorting type is
                // shifted down by one. Sorting type 1 preselects index 0, the first option added
                // above.
                mProductListingPresenter.openBottomSheet(sort_options, (mProductListingPresenter.getSortingType() - 1));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * isWishlist must be set before initViews, because initViews and the view holder constructor
     * both branch on it.
     */
    private void getIntentData(Intent intent) {
        isWishlist = intent.getBooleanExtra("is_wishlist",true);
        initViews();
    }

    private void initViews() {
        viewHolder = new ProductListViewHolder(this);
        // In wishlist mode, Clear All is routed to onClick. In shopping-list mode, the button is
        // hidden.
        if (isWishlist) {
            viewHolder.btnClearAll.setOnClickListener(this);
        } else{
            viewHolder.btnClearAll.setVisibility(View.GONE);
        }
        // getSupportActionBar returns null until a toolbar is set as the action bar, so this call
        // must come first.
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isWishlist){
        getSupportActionBar().setTitle("Wishlist");
        } else{
            getSupportActionBar().setTitle("Shopping List");
        }
        viewHolder.errorViewSearch.setOnRetryListener(this);
        setSupportActionBar(viewHolder.toolbar);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerBus in onResume, so presenter events are handled only while the
        // screen is in the foreground.
        mProductListingPresenter.unRegisterBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProductListingPresenter.registerBus();
        // The shopping list reloads from its first page on every resume so changes made on other
        // screens show up. The wishlist is loaded only once, in onCreate.
        if (!isWishlist){
            mProductListingPresenter.mPageIndex = 1;
            mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Utility.showSnackBar(viewHolder.coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showErrorDialog(int errorCode, String msg) {
    }
    @Override
    public void showInternetConnectionError() {
        // View id 1 is the no-internet screen in setViewFor.
        setViewFor(1, 0, "", "");
    }
    @Override
    public void showProgressbar() {
        viewHolder.progressLayout.setVisibility(View.VISIBLE);
        // Rebuilds the options menu, which reruns onCreateOptionsMenu.
        this.invalidateOptionsMenu();
    }
    @Override
    public void hideProgressbar() {
        viewHolder.progressLayout.setVisibility(View.GONE);
        viewHolder.aplListLoader.setVisibility(View.GONE);
        this.invalidateOptionsMenu();
    }
    @Override
    public void loadCatalog(GetProductListingResponse productListResponse) {
        Utility.hideKeyboard(WishlistActivity.this);
        if (malSearchProduct == null) {
            malSearchProduct = new ArrayList<>();
        }
        // Page 1 replaces the rows. Any later page is appended.
        if (mProductListingPresenter.mPageIndex == 1) {
            malSearchProduct.clear();
        }
        // The next page is inferred from a full page. With a page size of 10, a page of 7 stops
        // paging, while a page of exactly 10 allows one more request, which may come back empty.
        if (productListResponse.getProducts().size() < mProductListingPresenter.mPageSize) {
            mbNextPageAvailable = false;
        } else {
            mbNextPageAvailable = true;
        }
        malSearchProduct.addAll(productListResponse.getProducts());
        // Walks every row, not only the new page, and copies the cart quantity onto each product
        // found in the cart and onto each of its SKUs that are in the cart. Rows not in the cart
        // keep the quantity they arrived with.
        for (int i = 0; i < malSearchProduct.size(); i++) {
            if (myCart.isProductExist(malSearchProduct.get(i).getProductId())) {
                malSearchProduct.get(i).setQuantity(myCart.getProductQtyIfExist(malSearchProduct.get(i).getProductId()));
                if (malSearchProduct.get(i).getSKUList() != null && malSearchProduct.get(i).getSKUList().size() > 0) {
                    for (int j = 0; j < malSearchProduct.get(i).getSKUList().size(); j++) {
                        SKUList skuList = malSearchProduct.get(i).getSKUList().get(j);
                        if (myCart.isSKUExist(skuList.getSKUId())) {
                            malSearchProduct.get(i).getSKUList().get(j).setQuantity(myCart.getSKUQtyIfExist(skuList.getSKUId()));
                        }
                    }
                }
            }
        }

        // In wishlist mode, each product of this page with more than one SKU gets one clone per
        // extra SKU, selected at index 1 to n-1. The clones are appended after the page's
        // originals. A product with 3 SKUs yields the original plus 2 clones. Every product here
        // must carry a non-null SKU list.
        if (isWishlist){
            ArrayList<Product> malSkuCopies = new ArrayList<>();
            for (int i = 0; i < productListResponse.getProducts().size(); i++) {
                if (productListResponse.getProducts().get(i).getSKUList().size()>1){
                    for (int j = 0; j <productListResponse.getProducts().get(i).getSKUList().size() ; j++) {
                        Product product=new Product();
                        product.clone(productListResponse.getProducts().get(i));
                        if (j!=0){
                            product.setSelectedSku(j);
                            malSkuCopies.add(product);
                        }
                    }
                }
            }
            // Across pages, the order becomes page 1 originals, page 1 clones, page 2 originals,
            // page 2 clones, and so on.
            malSearchProduct.addAll(malSkuCopies);
        }

        // An empty result shows the empty-list screen (view id 18), with a message that depends on
        // the mode.
        if (malSearchProduct.size() <= 0) {
            if (isWishlist){
            setViewFor(18, 0, getString(R.string.no_wishlist_found), "");
            } else{
                setViewFor(18, 0, getString(R.string.label_no_purchase), "");

            }
        } else {
            viewHolder.coordinatorLayout.setVisibility(View.VISIBLE);
            viewHolder.errorViewSearch.setVisibility(View.GONE);
            viewHolder.rvProductList.setVisibility(View.VISIBLE);
            viewHolder.aplLLProductList.setVisibility(View.VISIBLE);
            viewHolder.mrvSearchProducts.setVisibility(View.VISIBLE);
            if (isWishlist){
                viewHolder.mProductListAdapter.notifyDataSetChanged();
                viewHolder.btnClearAll.setVisibility(View.VISIBLE);
            } else{
                viewHolder.mShoppingListAdapter.notifyDataSetChanged();
                viewHolder.btnClearAll.setVisibility(View.GONE);
            }
            // Only a fresh first page scrolls back to the top. Appended pages keep the scroll
            // position.
            if (mProductListingPresenter.mPageIndex == 1) {
                viewHolder.mGridLayoutManager.scrollToPosition(0);
            }
            // Clearing this lets the scroll listener ask for the next page again.
            mIsLoading = false;
        }
    }

    @Override
    public void getAllCatagories(List<ProductCatForCategory> productList) {
        getIntentData(getIntent());
        viewHolder.mrvSearchProducts.setVisibility(View.GONE);
        mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
    }

    @Override
    public void sortProductOrder(int sortType) {
        mProductListingPresenter.dismissDialog();
        // Resets to page 1 so loadCatalog clears the old rows before adding the rows sorted the
        // new way.
        mProductListingPresenter.mPageIndex = 1;
        mProductListingPresenter.setSortingType(sortType);
        viewHolder.mrvSearchProducts.setVisibility(View.GONE);
        if (isNoCategory) {
            mProductListingPresenter.getAllProducts(miSortCategory, isWishlist);
        } else {
            mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
        }
    }

    public ProductListingView getSearchProductView() {
        return mProductListingPresenter.getmProductListingView();
    }

    @Override
    public void onAddRemoveToWishlist(AddRemoveWishlistResponse addRemoveWishlistResponse) {
        hideProgressbar();
        hideDefaultProgressbar();
        // The shopping list keeps its row and shows the selected SKU's new wishlist state.
        if (!isWishlist) {
            Product product = malSearchProduct.get(currentWIshlistPostion);
            // The flag goes on the SKU currently selected for that row, and only that row is
            // redrawn.
            product.getSKUList().get(product.getSelectedSku()).setWishlistProduct(addRemoveWishlistResponse.isAdded());
            viewHolder.mShoppingListAdapter.notifyItemChanged(currentWIshlistPostion);
            return;
        }
        // Removes the row at the position saved by removeFromWishList. When the last row is
        // removed, the screen closes.
        malSearchProduct.remove(currentWIshlistPostion);
        if (malSearchProduct.size() <= 0) {
            finish();
        } else {
            viewHolder.mProductListAdapter.notifyDataSetChanged();
        }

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
    public void setViewFor(int ViewId, int statusCode, String sMessage, String sTitle) {

        switch (ViewId) {
            // http response error
            case 2:
                viewHolder.errorViewSearch.setConfig(ErrorView.Config.create()
                        .title(getResources().getString(R.string.msg_http_title))
                        .subtitle(HttpUtility.getHttpErrorMessage(getViewActivity(), statusCode))
                        .retryText(getString(R.string.btn_retry))
                        .retryVisible(true)
                        .image(R.drawable.ic_something_wrong)
                        .build());
                viewHolder.errorViewSearch.setVisibility(View.VISIBLE);
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                break;

            // no internet connection
            case 1:
                viewHolder.errorViewSearch.setConfig(ErrorView.Config.create()
                        .subtitle(getString(R.string.msg_no_internet_message))
                        .retryText(getString(R.string.btn_retry))
                        .image(R.drawable.ic_no_internet)
                        .retryVisible(true)
                        .build());
                viewHolder.errorViewSearch.setVisibility(View.VISIBLE);
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                break;

            // server error
            case 3:
                // With no message from the caller, the generic server error text is shown.
                if (TextUtils.isEmpty(sMessage)) {
                    sMessage = getString(R.string.msg_server_error_message1);
                }
                viewHolder.errorViewSearch.setConfig(ErrorView.Config.create()
                        .title(getResources().getString(R.string.msg_http_title))
                        .subtitle(sMessage)
                        .retryText(getString(R.string.btn_retry))
                        .image(R.drawable.ic_something_wrong)
                        .retryVisible(true)
                        .build());
                viewHolder.errorViewSearch.setVisibility(View.VISIBLE);
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                break;

            // empty list
            case 18:
                // The retry button here is labelled as a shop-now action. For this view id,
                // onRetry leaves the screen for the banner list instead of reloading.
                viewHolder.errorViewSearch.setConfig(ErrorView.Config.create()
                        .title("")
                        .subtitle(sMessage)
                        .image(R.drawable.ic_no_favorites)
                        .retryVisible(true)
                        .retryText(getString(R.string.shop_now_label))
                        .build());
                viewHolder.errorViewSearch.setVisibility(View.VISIBLE);
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                break;
            // store deactivated
            case 20:
                if (TextUtils.isEmpty(sMessage)) {
                    sMessage = getString(R.string.msg_server_error_message1);
                }
                viewHolder.errorViewSearch.setConfig(ErrorView.Config.create()
                        .title(getResources().getString(R.string.msg_title_oops))
                        .subtitle(sTitle)
                        .retryText(getString(R.string.add_new_store))
                        .retryVisible(false)
                        .image(R.drawable.ic_something_wrong)
                        .build());
                viewHolder.errorViewSearch.setVisibility(View.VISIBLE);
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                break;
        }

        // Recorded even for ids with no case, and read back by onRetry.
        miCurrentView = ViewId;
    }

    @Override
    public void changeListItemView() {

    }

    @Override
    public void onRetry() {

        // The error view is always hidden first. For ids 1, 2 and 3, the list is reloaded with the
        // presenter's current page index. For any other id except 18, nothing else happens.
        viewHolder.errorViewSearch.setVisibility(View.GONE);

        switch (miCurrentView) {
            case 2:
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                break;

            case 1:
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                break;

            case 3:
                viewHolder.mrvSearchProducts.setVisibility(View.GONE);
                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                break;
            case 18:
                finish();
                redirectToBannerListActivity();
                break;
        }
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
        super.onDestroy();
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClearAll:
                // Clear All is the only view routed to this handler. The work is done by the
                // presenter's addRemoveAll.
                mProductListingPresenter.addRemoveAll();
                break;
        }

    }

    /**
     * Holds the bound views and the per-mode list setup. Only one adapter is created:
     * WishlistAdapter when isWishlist is true at construction, ProductListingAdapter otherwise.
     * Both adapters are built over malSearchProduct with the activity as their listener. The
     * layout manager and scroll listener are final and chosen in the same branch.
     */
    class ProductListViewHolder {
        @BindView(R.id.coordinatorLayout)
        CoordinatorLayout coordinatorLayout;
        @BindView(R.id.toolbar)
        Toolbar toolbar;
        @BindView(R.id.collapsing_toolbar)
        CollapsingToolbarLayout collapsingToolbar;
        @BindView(R.id.appBar)
        AppBarLayout appBar;
        @BindView(R.id.rvSearchProducts)
        RecyclerView mrvSearchProducts;
        @BindView(R.id.rvProductList)
        LinearLayout rvProductList;
        @BindView(R.id.errorViewSearch)
        ErrorView errorViewSearch;
        @BindView(R.id.progressLayout)
        RelativeLayout progressLayout;
        @BindView(R.id.aplListLoader)
        ProgressBar aplListLoader;
        @BindView(R.id.aplLLProductList)
        LinearLayout aplLLProductList;
        @BindView(R.id.btnClearAll)
        Button btnClearAll;
        public WishlistAdapter mProductListAdapter;
        public ProductListingAdapter mShoppingListAdapter;
        private final GridLayoutManager mGridLayoutManager;
        private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
        /**
         * Number of rows before the end at which the next page is requested.
         */
        private int visibleThreshold = 2;

        ProductListViewHolder(Activity activity) {
            // Every @BindView field is null until this call, so it must come before any view is
            // touched.
            ButterKnife.bind(this,activity);
            mrvSearchProducts.setVisibility(View.GONE);
            errorViewSearch.setOnRetryListener(WishlistActivity.this);
            if (isWishlist) {
                mProductListAdapter = new WishlistAdapter(malSearchProduct, WishlistActivity.this, WishlistActivity.this);
                mGridLayoutManager = new GridLayoutManager(getViewActivity(), 2);
                mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // The view type is set to 2 just above, so only the second branch below runs,
                // giving one column and no divider. Both branches set one column, so the grid acts
                // as a vertical list.
                mProductListAdapter.setViewType(2);
                if (mProductListAdapter.getViewType() == 1) {
                    mGridLayoutManager.setSpanCount(1);
                    mrvSearchProducts.addItemDecoration(new SimpleDividerItemDecoration(getResources().getDrawable(R.drawable.line_seperater_gray)));
                } else if (mProductListAdapter.getViewType() == 2) {
                    mGridLayoutManager.setSpanCount(1);
                }
                mrvSearchProducts.setLayoutManager(mGridLayoutManager);
                mrvSearchProducts.setAdapter(mProductListAdapter);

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
                        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                        // Paging rule, for example with 20 rows, 6 on screen and the first visible
                        // at 13: 20 - 6 = 14 is at most 13 + 2 = 15, so the next page loads. With
                        // the first visible at 11, 14 > 13, so nothing loads. At the very top
                        // (first visible 0), no page is ever requested.
                        if (!mIsLoading
                                && firstVisibleItem > 0
                                && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)
                                && mbNextPageAvailable) {
                            mIsLoading = true;
                            // Raising the page index before the request makes loadCatalog append
                            // instead of clearing.
                            mProductListingPresenter.mPageIndex++;
                            if (miCurrentCategory == 0) {
                                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                            } else {
                                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                            }
                        }
                    }
                };
                mrvSearchProducts.addOnScrollListener(mRecyclerViewOnScrollListener);
            } else {
                mShoppingListAdapter = new ProductListingAdapter(malSearchProduct, WishlistActivity.this, WishlistActivity.this);
                mGridLayoutManager = new GridLayoutManager(getViewActivity(), 2);
                mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // View type 1 is set just above, so the first branch runs, giving one column with
                // a gray divider between rows.
                mShoppingListAdapter.setViewType(1);
                if (mShoppingListAdapter.getViewType() == 1) {
                    mGridLayoutManager.setSpanCount(1);
                    mrvSearchProducts.addItemDecoration(new SimpleDividerItemDecoration(getResources().getDrawable(R.drawable.line_seperater_gray)));
                } else if (mShoppingListAdapter.getViewType() == 2) {
                    mGridLayoutManager.setSpanCount(1);
                }
                mrvSearchProducts.setLayoutManager(mGridLayoutManager);
                mrvSearchProducts.setAdapter(mShoppingListAdapter);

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
                        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                        // Same paging rule and threshold as the wishlist listener above.
                        if (!mIsLoading
                                && firstVisibleItem > 0
                                && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)
                                && mbNextPageAvailable) {
                            mIsLoading = true;
                            mProductListingPresenter.mPageIndex++;
                            if (miCurrentCategory == 0) {
                                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                            } else {
                                mProductListingPresenter.getAllProducts(miCurrentCategory,isWishlist);
                            }
                        }
                    }
                };
                mrvSearchProducts.addOnScrollListener(mRecyclerViewOnScrollListener);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {

        switch (requestCode) {

            case REQUEST_CODE_ADD_TO_WISHLIST:
                if (responseCode == Activity.RESULT_OK) {
                    // Android delivers activity results before onResume, so the onResume that
                    // follows registers the bus on this new presenter. Any result other than OK
                    // closes the screen.
                    mProductListingPresenter = new WishlistPresenter(this);
                    mProductListingPresenter.addRemoveWishlist(wishedSKUid,true);
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_DELETE_FROM_WISHLIST:
                if (responseCode == Activity.RESULT_OK) {
                    mProductListingPresenter = new WishlistPresenter(this);
                    mProductListingPresenter.addRemoveWishlist(wishedSKUid,false);
                } else {
                    finish();
                }
                break;
            // Result of a barcode scan started through the ZXing IntentIntegrator. Only a scan
            // with non-null contents is passed on to showQrCodeInfo.
            case IntentIntegrator.REQUEST_CODE:
                if (responseCode == RESULT_OK) {
                    if (data != null) {
                        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, responseCode, data);
                        if (scanningResult != null && scanningResult.getContents() != null) {
                            String scanContent = scanningResult.getContents();
                            showQrCodeInfo(scanContent);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, responseCode, data);
                break;

        }
    }

    @Override
    public void onItemClick(int position) {
        // Products with SKUs open the SKU screen, which also receives the name and purchase
        // action. Others open the attribute screen. Both get the presenter's store and branch ids
        // and add_more set to 2.
        Product product = malSearchProduct.get(position);
        viewHolder.progressLayout.setVisibility(View.GONE);
        if (product.isHaveSKU()) {
            Intent intent = new Intent(getViewActivity(), ProductSKUActivity.class);
            intent.putExtra("StoreId", mProductListingPresenter.getStoreID());
            intent.putExtra("BranchId", mProductListingPresenter.getBranchID());
            intent.putExtra("productId", product.getProductId());
            intent.putExtra("productName", product.getProductName());
            intent.putExtra("is_inquiry", product.getPurchaseAction());
            intent.putExtra("add_more", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getViewActivity(), ProductAttributeActivity.class);
            intent.putExtra("StoreId", mProductListingPresenter.getStoreID());
            intent.putExtra("BranchId", mProductListingPresenter.getBranchID());
            intent.putExtra("productId", product.getProductId());
            intent.putExtra("add_more", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onBuyNow(int position) {

    }

    @Override
    public void onAddtoCart(int position, float xPos, float yPos) {
        Product product = malSearchProduct.get(position);
        //----save product to cart--------
        int SKUIndex = product.getSelectedSku();
        int SKUID = product.getSKUList().get(SKUIndex).getSKUId();
        int existingCartPosition = myCart.getIndexOfProductSKU(SKUID);

        try {

            // A negative index means the SKU is not in the cart yet, so a new entry is built with
            // quantity 1. Otherwise the existing entry gets fresh stock data and is written back
            // at its index.
            if (existingCartPosition < 0) {
                Product selectedProduct = malSearchProduct.get(position);
                createMyCart(product.getPurchaseAction(), selectedProduct, 1, false);
            } else {
                SelectedProductInfo existingCartItem = myCart.getSKUFromCart(SKUID);
                existingCartItem.setStock(product.getSKUList().get(product.getSelectedSku()).getStock());
                existingCartItem.setAllowOutOfStock(product.getSKUList().get(product.getSelectedSku()).isAllowOutOfStock());
                myCart.addToCart(existingCartItem, product.getPurchaseAction(), true, existingCartPosition, true);
            }
            MoneApp.setCartDate();
            myCart.saveCartToSharedPreference();
            MoneApp.setCart(myCart);
            invalidateOptionsMenu();
        } catch (Exception e) {
            // On any exception, the cart entry found by product id is removed, the cart is saved
            // and the menu is rebuilt.
            myCart.removeFromCart(myCart.getIndexOfProduct(product.getProductId()));
            myCart.saveCartToSharedPreference();
            MoneApp.setCart(myCart);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onQuantityChanged(int position, int qty) {
        Product product = malSearchProduct.get(position);
        // The new quantity is read from the row's selected SKU, not from qty. Nothing happens when
        // that SKU has no cart entry.
        int SKUIndex = product.getSelectedSku();
        int SKUID = product.getSKUList().get(SKUIndex).getSKUId();
        SelectedProductInfo existingCartItem = myCart.getSKUFromCart(SKUID); // Return from cart if it's existing
        if (existingCartItem != null) {
            existingCartItem.setQuantity(product.getSKUList().get(SKUIndex).getQuantity());
            MoneApp.setCartDate();
            // A quantity of zero or less removes the cart line. Any other quantity rewrites it at
            // its current index.
            if (product.getSKUList().get(SKUIndex).getQuantity() <= 0) {
                myCart.removeFromCart(myCart.getIndexOfProductSKU(SKUID));
            } else {
                myCart.addToCart(existingCartItem, product.getPurchaseAction(), true, myCart.getIndexOfProductSKU(SKUID), true);
            }
            myCart.saveCartToSharedPreference();
            MoneApp.setCart(myCart);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onCategorySelected(int position) {

    }

    @Override
    public void onChangeSKU(int pos) {
        Product product = malSearchProduct.get(pos);
        skuFragment = new SkuListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        // The product is sent as JSON so the fragment gets its own copy. The position is sent
        // along so the chosen SKU can be applied to the right row.
        bundle.putString("product", ModelApp.getGsonWithExpose().toJson(product));
        skuFragment.setArguments(bundle);
        skuFragment.show(getSupportFragmentManager(), "");
    }

    public ProductListingView getProductListingView() {
        return mProductListingPresenter.getmProductListingView();
    }

    @Override
    public void checkOrderType(int inquiryOrder) {
        // inquiryOrder is not read. This always shows the message that inquiry and regular orders
        // cannot be merged.
        showError(getString(R.string.error_msg_inquiry_order_merge));
    }

    public class Animations {

        /**
         * Builds a translate animation between absolute pixel offsets. It backs up slightly,
         * overshoots and settles, with a tension of 1.0. The listener is optional.
         */
        public Animation fromAtoB(float xFrom, float yFrom, float xTo, float yTo, Animation.AnimationListener l, int duration) {
            Animation anim = new TranslateAnimation(Animation.ABSOLUTE, xFrom, Animation.ABSOLUTE, xTo, Animation.ABSOLUTE, yFrom, Animation.ABSOLUTE, yTo);
            anim.setDuration(duration);
            anim.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
            if (l != null) {
                anim.setAnimationListener(l);
            }
            return anim;
        }
    }

    @Override
    public void addToWishList(int skuId, int adapterPosition) {
        currentWIshlistPostion=adapterPosition;
        // A customer id of 0 is treated as a guest. The SKU is saved and login is started for a
        // result. Otherwise the presenter is called at once. The position is saved first in both
        // paths for onAddRemoveToWishlist.
        if (mProductListingPresenter.customerId == 0) {
            wishedSKUid=skuId;
            MoneApp.setPreviousActivity(this);
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD_TO_WISHLIST);
        } else {
            mProductListingPresenter.addRemoveWishlist(skuId,true);
        }
    }

    @Override
    public void removeFromWishList(int skuId, int adapterPosition) {
        currentWIshlistPostion=adapterPosition;
        // Same guest check as addToWishList, but it uses the delete request code so
        // onActivityResult repeats a removal.
        if (mProductListingPresenter.customerId == 0) {
            wishedSKUid=skuId;
            MoneApp.setPreviousActivity(this);
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DELETE_FROM_WISHLIST);
        } else {
            mProductListingPresenter.addRemoveWishlist(skuId,false);
        }
    }

    @Override
    public void afterSkuChanged(int selectedSKuPos, int adapterPosition) {
        // Requires onChangeSKU to have run first, since skuFragment is dismissed here. Only the
        // changed row is redrawn, in the adapter that matches the mode.
        Product product = malSearchProduct.get(adapterPosition);
        product.setSelectedSku(selectedSKuPos);
        mProductListingPresenter.dismissSKUDialog();
        skuFragment.dismiss();
        (isWishlist ? viewHolder.mProductListAdapter : viewHolder.mShoppingListAdapter).notifyItemChanged(adapterPosition);
    }

    private void createMyCart(int inquiry, Product myItem, int qty, boolean isNewOnly) {
        // The unit price is the discounted price when the selected SKU has a discount, and the
        // regular price otherwise. The image is the first one of that SKU, so the SKU's image list
        // must not be empty.
        SelectedProductInfo selectedProductInfo = new SelectedProductInfo(myItem.getCurrency(), myItem.getSKUList().get(myItem.getSelectedSku()).isDiscountApplied() ? //getting discounted value
                myItem.getSKUList().get(myItem.getSelectedSku()).getDiscountedPrice() : myItem.getSKUList().get(myItem.getSelectedSku()).getPrice(), myItem.getProductId(), myItem.getProductName(), qty, myItem.getSKUList().get(myItem.getSelectedSku()).getImage().get(0));
        selectedProductInfo.setQuantity(myItem.getQuantity());
        selectedProductInfo.setHaveSKU(myItem.isHaveSKU());
        selectedProductInfo.setSKUName(myItem.getSKUList().get(myItem.getSelectedSku()).getSKUName());
        selectedProductInfo.setSKUId(myItem.getSKUList().get(myItem.getSelectedSku()).getSKUId());
        selectedProductInfo.setStock(myItem.getSKUList().get(myItem.getSelectedSku()).getStock());
        selectedProductInfo.setAllowOutOfStock(myItem.getSKUList().get(myItem.getSelectedSku()).isAllowOutOfStock());
        selectedProductInfo.setTax(myItem.getTax());
        // addToCart returns a pair whose first value reports success. On failure, nothing is saved
        // and the merge error is shown. The menu is rebuilt in both cases.
        if (myCart.addToCart(selectedProductInfo, inquiry, isNewOnly, 0, true).first) {
            MoneApp.setCartDate();
            myCart.saveCartToSharedPreference();
            // The product's currency is kept in the "user_info" preferences next to the saved
            // cart.
            MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("currency", myItem.getCurrency()).apply();
            MoneApp.setCart(myCart);
        } else {
            showError(getString(R.string.error_msg_inquiry_order_merge));
        }
        invalidateOptionsMenu();
    }

    @Override
    public void redirectToBranchList(String storeCode, int prodID, String proName, int qty) {
        // A stored branch id of 0, which is also the default when none is stored, sends the user
        // to pick a branch first. Any other id opens the product attributes for that branch.
        int branchId = MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getInt("branch_Id", 0);
        if (branchId == 0) {
            Intent i = new Intent(this, BranchListActivity.class);
            i.putExtra("productId", prodID);
            i.putExtra("Is_From_Attribute", false);
            // storeCode must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException.
            i.putExtra("StoreId", Integer.parseInt(storeCode));
            i.putExtra("add_more", 1);
            i.putExtra("OpenProductInfo", true);
            i.putExtra("isQRCodeScanned", true);
            startActivity(i);
        } else {
            Intent i = new Intent(this, ProductAttributeActivity.class);
            i.putExtra("productId", prodID);
            i.putExtra("Is_From_Attribute", false);
            i.putExtra("StoreId", Integer.parseInt(storeCode));
            i.putExtra("add_more", 1);
            i.putExtra("isQRCodeScanned", true);
            i.putExtra("BranchId", branchId);
            startActivity(i);
        }
    }
}
