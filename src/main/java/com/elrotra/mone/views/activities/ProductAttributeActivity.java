/*
 * Shows one product: onCreate binds the views, gives the presenters the store, branch and QR flag
 * from the extras, and requests the product and its ratings. The presenters answer through
 * loadProductSKUs and setRateReviewList. mProduct, the chosen attributes in mChosen and miQuantity
 * are shared by the price display and by onClick, which turns them into a cart line. Each choice
 * toggle and quantity step calls showPrices again.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrotra.model.entities.AddRatingResponse;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.GetProductInfoResponse;
import com.elrotra.model.entities.Product;
import com.elrotra.model.entities.ProductGroup;
import com.elrotra.model.entities.RateReviewResponse;
import com.elrotra.model.entities.SKUList;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.ProductSKUPresenter;
import com.elrotra.mone.mvp.presenters.RateReviewPresenter;
import com.elrotra.mone.mvp.views.ProductSKUView;
import com.elrotra.mone.mvp.views.RateReviewView;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.TextRowAdapter;
import com.elrotra.mone.views.widgets.CustomViewPager;
import com.elrotra.mone.views.widgets.ErrorView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A product's details (extras "productId", "StoreId", "BranchId", "isQRCodeScanned"): prices,
 * its attribute groups as tabs whose choices are priced into the cart line, quantity,
 * stock, the wishlist, and its ratings and reviews.
 */
public class ProductAttributeActivity extends ProductRowsScreen implements ProductSKUView, RateReviewView {
    /**
     * Purchase-action codes: a product with action 1 hides the inquiry button, one with 2 hides
     * the order button, and any other value shows both. addToCart also receives one of them.
     */
    private static final int ORDER = 1, INQUIRY = 2;
    private ProductAttributeViewHolder viewHolder;
    private ProductSKUPresenter mPresenter;
    private RateReviewPresenter mRateReviewPresenter;
    private RatingBar mRatingBar;
    private Product mProduct;
    /**
     * The quantity starts at 1. The minus button stops at 1, and the plus button stops at the
     * stock unless the SKU allows ordering out of stock.
     */
    private int miProductId, miQuantity = 1;
    /** The chosen attributes, each with its group. */
    private final Map<ProductGroup.Attribute, ProductGroup> mChosen = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_attribute);
        // Bound before anything below reads the holder's views.
        viewHolder = new ProductAttributeViewHolder(this);
        setSupportActionBar(viewHolder.toolbar);
        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
        mRatingBar = findViewById(R.id.rbRateProduct);
        showErrorsIn(viewHolder.llMainDetail, viewHolder.errorView);
        // All six controls share one listener; onClick tells them apart by comparing the clicked
        // view with each field.
        for (View control : new View[]{viewHolder.btnAddToOrder, viewHolder.btnAddToInquiry, viewHolder.apiaBtnAddQuantity,
                viewHolder.apiaBtnRemoveQuantity, viewHolder.btnWishlist, viewHolder.tvRateReview}) {
            control.setOnClickListener(this);
        }
        viewHolder.rvComment.setLayoutManager(new LinearLayoutManager(this));
        // Missing extras fall back to 0 or false.
        miProductId = getIntent().getIntExtra("productId", 0);
        mPresenter = new ProductSKUPresenter(this);
        mPresenter.setStoreId(getIntent().getIntExtra("StoreId", 0));
        mPresenter.setBranchId(getIntent().getIntExtra("BranchId", 0));
        mPresenter.setIsQRCodeScanned(getIntent().getBooleanExtra("isQRCodeScanned", false));
        // The product and its ratings are requested together; neither answer waits for the other.
        mPresenter.getProduct(miProductId);
        mRateReviewPresenter = new RateReviewPresenter(this);
        mRateReviewPresenter.getRateAndReview(miProductId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The product presenter is registered only while the screen is started. The rate-review
        // presenter is unregistered only in onDestroy.
        mPresenter.registerBus();
    }

    @Override
    protected void onStop() {
        mPresenter.unRegisterBus();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mRateReviewPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void loadProductSKUs(GetProductInfoResponse response) {
        mProduct = response.getProduct();
        // The inherited product list is emptied and refilled with just this product.
        malProducts.clear();
        malProducts.add(mProduct);
        showContent();
        SKUList sku = selectedSku();
        viewHolder.toolbar.setTitle(mProduct.getProductName());
        viewHolder.tvProductName.setText(mProduct.getProductName());
        viewHolder.btnAddToOrder.setVisibility(mProduct.getPurchaseAction() == INQUIRY ? View.GONE : View.VISIBLE);
        viewHolder.btnAddToInquiry.setVisibility(mProduct.getPurchaseAction() == ORDER ? View.GONE : View.VISIBLE);
        // A SKU counts as out of stock only when its stock is 0 or less and it may not be sold
        // without stock. For example, stock 0 with out-of-stock selling allowed keeps the order
        // buttons and shows the in-stock label with 0.
        boolean outOfStock = sku.getStock() <= 0 && !sku.isAllowOutOfStock();
        viewHolder.ivProductOutOfStockView.setVisibility(outOfStock ? View.VISIBLE : View.GONE);
        viewHolder.apiaLLOrderInquiry.setVisibility(outOfStock ? View.GONE : View.VISIBLE);
        viewHolder.stockLabel.setText(outOfStock ? getString(R.string.label_out_of_stock) : getString(R.string.label_in_stock, sku.getStock()));
        viewHolder.wvProductInfo.loadData(mProduct.getDescription(), "text/html", "UTF-8");
        List<View> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // One tab page per attribute group, titled with the group's name. With no groups the
        // attribute section is hidden.
        for (ProductGroup group : mProduct.getProductGroups()) {
            pages.add(attributePage(group));
            titles.add(group.getProductGroupName());
        }
        viewHolder.apiaWithAttributes.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        viewHolder.vpProductAttributes.setAdapter(new ViewsPagerAdapter(pages, titles));
        viewHolder.tlProductAttributes.setupWithViewPager(viewHolder.vpProductAttributes);
        // These run last because both read the SKU chosen by the loaded product.
        showWishlist();
        showPrices();
    }

    private SKUList selectedSku() {
        // The product's selected-SKU index picks the entry; this needs mProduct to be loaded
        // first.
        return mProduct.getSKUList().get(mProduct.getSelectedSku());
    }

    /**
     * A group's attributes with their prices: check boxes, or radio buttons when only one may be
     * chosen.
     */
    private View attributePage(final ProductGroup group) {
        // RadioGroup extends LinearLayout, so either container holds the choices. In a RadioGroup,
        // checking one button unchecks the previous one.
        LinearLayout page = group.isMultiSelect() ? new LinearLayout(this) : new RadioGroup(this);
        page.setOrientation(LinearLayout.VERTICAL);
        for (final ProductGroup.Attribute attribute : group.getAttributes()) {
            CompoundButton choice = group.isMultiSelect() ? new CheckBox(this) : new RadioButton(this);
            choice.setText(attribute.getName() + "  +" + Utility.formatPrice(mProduct.getCurrency(), attribute.getPrice()));
            // Unchecking also fires this listener, so mChosen follows the buttons. Switching a
            // radio from Small +10 to Large +20 removes Small and adds Large, leaving 20 in
            // attribute prices.
            choice.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    mChosen.put(attribute, group);
                } else {
                    mChosen.remove(attribute);
                }
                showPrices();
            });
            page.addView(choice);
        }
        return page;
    }

    /**
     * One unit's price with the chosen attributes; the price before the discount is struck out.
     */
    private void showPrices() {
        SKUList sku = selectedSku();
        // The attribute prices are added once to both amounts, not multiplied by the quantity.
        // Example: price 100, selling price 80 and one attribute at 15 show 95 and a struck-out
        // 115.
        double attributes = 0;
        for (ProductGroup.Attribute attribute : mChosen.keySet()) {
            attributes += attribute.getPrice();
        }
        viewHolder.tvProductNewAmount.setText(Utility.formatPrice(mProduct.getCurrency(), sku.getSellingPrice() + attributes));
        viewHolder.tvProductOldAmount.setText(Utility.formatPrice(mProduct.getCurrency(), sku.getPrice() + attributes));
        // OR-ing keeps the view's other paint flags while adding the strike-through.
        viewHolder.tvProductOldAmount.setPaintFlags(viewHolder.tvProductOldAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvProductOldAmount.setVisibility(sku.isDiscountApplied() ? View.VISIBLE : View.GONE);
        viewHolder.llDiscountView.setVisibility(sku.isDiscountApplied() ? View.VISIBLE : View.GONE);
        viewHolder.mtvDiscountCurrencySymbol.setText(mProduct.getCurrency());
        // The discount is the list price minus the discounted price. For price 100 and discounted
        // price 80 this gives "20.00" and a percentage of 100 × 20 / 100 = 20.
        viewHolder.mtvDiscountValue.setText(String.format(Locale.US, "%.2f", sku.getPrice() - sku.getDiscountedPrice()));
        viewHolder.mtvDiscountPercentage.setText(getString(R.string.label_discount, 100 * (sku.getPrice() - sku.getDiscountedPrice()) / sku.getPrice()));
        // The quantity box is refreshed here, which is why both quantity buttons call showPrices.
        viewHolder.apiaTxtShowQuantity.setText(String.valueOf(miQuantity));
    }

    private void showWishlist() {
        viewHolder.btnWishlist.setText(selectedSku().isWishlistProduct() ? R.string.label_wishlist_remove : R.string.label_wishlist_add);
    }

    @Override
    public void onClick(View v) {
        SKUList sku = selectedSku();
        if (v == viewHolder.btnAddToOrder || v == viewHolder.btnAddToInquiry) {
            // The quantity is set on the product before the cart line is built from it.
            mProduct.setQuantity(miQuantity);
            SelectedProductInfo line = createCartLine(mProduct);
            // Each chosen attribute becomes a line attribute carrying its group's id, name and
            // multi-select flag and the current quantity. They are added in the order they were
            // chosen.
            for (Map.Entry<ProductGroup.Attribute, ProductGroup> chosen : mChosen.entrySet()) {
                ProductGroup group = chosen.getValue();
                line.getMalSelectedProductGroupAttrs().add(line.new SelectedProductGroupAttr(group.isMultiSelect(), group.getProductGroupId(),
                        group.getProductGroupName(), chosen.getKey().getName(), chosen.getKey().getPrice(), chosen.getKey().getProductGroupAttrId(), miQuantity));
            }
            // The button pressed decides between order and inquiry. The snackbar appears only when
            // addToCart returns true.
            if (addToCart(line, v == viewHolder.btnAddToOrder ? ORDER : INQUIRY)) {
                Utility.showSnackBar(mCoordinatorLayout, getString(R.string.msg_added_to_cart), Snackbar.LENGTH_LONG);
            }
        } else if (v == viewHolder.apiaBtnAddQuantity && (sku.isAllowOutOfStock() || miQuantity < sku.getStock())) {
            miQuantity++;
            showPrices();
        } else if (v == viewHolder.apiaBtnRemoveQuantity && miQuantity > 1) {
            miQuantity--;
            showPrices();
        } else if (v == viewHolder.btnWishlist) {
            if (sku.isWishlistProduct()) {
                // Toggles the SKU's wishlist state. The label updates in onAddRemoveToWishlist
                // once the response arrives.
                removeFromWishList(sku.getSKUId(), 0);
            } else {
                addToWishList(sku.getSKUId(), 0);
            }
        } else if (v == viewHolder.tvRateReview) {
            // A customer id of 0 sends the user to log in with REQUEST_CODE_RATE, and onLoggedIn
            // resumes the rating. The star rating is truncated, so 3.5 stars sends 3.
            if (getCustomerId() == 0) {
                logInFirst(REQUEST_CODE_RATE);
            } else {
                mPresenter.addRating((int) mRatingBar.getRating(), true);
            }
        }
    }

    @Override
    protected void onLoggedIn(int requestCode) {
        // Only the rating request code is handled here; every other code goes to the inherited
        // handling.
        if (requestCode == REQUEST_CODE_RATE) {
            mPresenter.addRating((int) mRatingBar.getRating(), true);
        } else {
            super.onLoggedIn(requestCode);
        }
    }

    @Override
    public void onAddRemoveToWishlist(AddRemoveWishlistResponse response) {
        super.onAddRemoveToWishlist(response);
        showWishlist();
    }

    @Override
    public void onRatingAdded(AddRatingResponse response) {
        // After a rating is added, the whole rating summary and the reviews are fetched again.
        mRateReviewPresenter.getRateAndReview(miProductId);
    }

    @Override
    public void setRateReviewList(RateReviewResponse response) {
        hideProgressbar();
        // The rating details stay hidden until at least one rating exists.
        viewHolder.llRatingDetail.setVisibility(response.getTotalRatings() > 0 ? View.VISIBLE : View.GONE);
        // Locale.US keeps a decimal point, for example "4.3", whatever the device's locale.
        viewHolder.tvAverageRating.setText(String.format(Locale.US, "%.1f", response.getAverageRating()));
        viewHolder.tvTotalRating.setText(getString(R.string.msg_rating, response.getAverageRating(), response.getTotalRatings()));
        viewHolder.tvTotalReview.setText(getString(R.string.msg_reviews, response.getTotalReviews()));
        ProgressBar[] stars = {viewHolder.pbRating1, viewHolder.pbRating2, viewHolder.pbRating3, viewHolder.pbRating4, viewHolder.pbRating5};
        // Bar i shows the count at index i out of the total, so pbRating1 takes
        // getRatingCounts()[0]. This needs at least five counts. For example, a total of 10 with
        // counts {1,0,2,3,4} fills the five-star bar to 4/10.
        for (int i = 0; i < stars.length; i++) {
            stars[i].setMax(response.getTotalRatings());
            stars[i].setProgress(response.getRatingCounts()[i]);
        }
        List<String> reviews = new ArrayList<>();
        for (RateReviewResponse.Review review : response.getReviews()) {
            // Each row reads like "Name (4/5): text".
            reviews.add(review.getCustomerName() + " (" + review.getRating() + "/5): " + review.getReview());
        }
        viewHolder.rvComment.setAdapter(new TextRowAdapter(reviews, -1, android.R.layout.simple_list_item_1));
    }

    @Override
    public void shareProduct(String url) {
        Utility.callShareIntent(this, url);
    }

    @Override
    public void showInternetConnectionError() {
        showError(getString(R.string.msg_no_internet_message));
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    protected int getCustomerId() {
        // The customer id lives in the presenter, so the login check and rating requests use the
        // same value.
        return mPresenter.customerId;
    }

    @Override
    protected void setCustomerId(int customerId) {
        mPresenter.setCustomerId(customerId);
    }

    @Override
    protected void addRemoveWishlist(int skuId, boolean add) {
        mPresenter.addRemoveWishlist(skuId, add);
    }

    @Override
    public void showProgressbar() {
        viewHolder.list_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressbar() {
        viewHolder.list_progress.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        // Shows the content again before requesting the product anew.
        showContent();
        mPresenter.getProduct(miProductId);
    }

    /**
     * Pages of ready-made views, with their titles for the tabs.
     */
    private static class ViewsPagerAdapter extends PagerAdapter {
        private final List<View> mPages;
        private final List<String> mTitles;

        ViewsPagerAdapter(List<View> pages, List<String> titles) {
            mPages = pages;
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the right
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPages.get(position));
            return mPages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached. Because mPages keeps it, a page shown again returns with
            // its checked choices intact.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and pages share indexes, so both lists must be the same length.
            return mTitles.get(position);
        }
    }

    /**
     * The screen's views, bound by ProductAttributeActivity$ProductAttributeViewHolder_ViewBinding.
     */
    static class ProductAttributeViewHolder {
        ViewPager vpProductImages;
        ErrorView errorView;
        CustomViewPager vpProductAttributes;
        TabLayout tlProductAttributes;
        TextView tvProductName, tvProductNewAmount, tvProductOldAmount;
        Toolbar toolbar;
        Button btnAddToInquiry, btnAddToOrder;
        LinearLayout apiaLLOrderInquiry;
        RelativeLayout apiaLLqnty;
        ImageButton apiaBtnRemoveQuantity;
        EditText apiaTxtShowQuantity;
        ImageButton apiaBtnAddQuantity;
        LinearLayout llProductDetailHolder, apiaWithAttributes;
        RelativeLayout apiaPRoductImg;
        LinearLayout rlApicParent;
        TextView apiTvProductInfo;
        WebView wvProductInfo;
        Button btnWishlist;
        RelativeLayout ivProductOutOfStockView;
        TextView stockLabel, stockHeader;
        ProgressBar list_progress;
        RecyclerView rvComment;
        ProgressBar pbRating1, pbRating2, pbRating3, pbRating4, pbRating5;
        TextView tvTotalRating, tvAverageRating, tvTotalReview;
        LinearLayout llMainDetail;
        TextView tvRateReview, tvViewallReview;
        LinearLayout llRatingDetail, llDiscountView;
        TextView mtvDiscountCurrencySymbol, mtvDiscountValue, mtvDiscountPercentage, tvRateReviewLbl;
        LinearLayout llRateReviewLayout;

        ProductAttributeViewHolder(Activity activity) {
            // ButterKnife assigns these fields directly by id from the activity's views, so they
            // cannot be private.
            ButterKnife.bind(this, activity);
        }
    }
}
