package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrotra.model.entities.AddRatingResponse;
import com.elrotra.model.entities.GetProductInfoResponse;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.ProductSKUPresenter;
import com.elrotra.mone.mvp.views.ProductSKUView;
import com.elrotra.mone.utils.Utility;

/**
 * A product with SKUs (extras "productId", "StoreId", "BranchId", "productName"): its row to pick
 * a SKU and fill the cart and the wishlist, its description, sharing and the customer's rating.
 */
public class ProductSKUActivity extends ProductRowsScreen implements ProductSKUView {
    private ProductSKUPresenter mPresenter;
    private Toolbar mToolbar;
    private View mProgress;
    private TextView mDescription, mRating;
    private RatingBar mRatingBar;
    private int miProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sku);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getIntent().getStringExtra("productName"));
        setSupportActionBar(mToolbar);
        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
        mProgress = findViewById(R.id.progressLayout);
        mDescription = findViewById(R.id.tvDescription);
        mRating = findViewById(R.id.tvRating);
        mRatingBar = findViewById(R.id.rbRateProduct);
        showProductRows(findViewById(R.id.rvProducts));
        showErrorsIn(findViewById(R.id.llProductContent), findViewById(R.id.errorView));
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnRate).setOnClickListener(this);
        miProductId = getIntent().getIntExtra("productId", 0);
        mPresenter = new ProductSKUPresenter(this);
        mPresenter.setStoreId(getIntent().getIntExtra("StoreId", 0));
        mPresenter.setBranchId(getIntent().getIntExtra("BranchId", 0));
        mPresenter.setIsQRCodeScanned(getIntent().getBooleanExtra("isQRCodeScanned", false));
        mPresenter.getProduct(miProductId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.registerBus();
    }

    @Override
    protected void onStop() {
        mPresenter.unRegisterBus();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnShare) {
            mPresenter.shareProduct(miProductId);
        } else if (getCustomerId() == 0) {
            logInFirst(REQUEST_CODE_RATE);
        } else {
            mPresenter.addRating((int) mRatingBar.getRating(), true);
        }
    }

    @Override
    protected void onLoggedIn(int requestCode) {
        if (requestCode == REQUEST_CODE_RATE) {
            mPresenter.addRating((int) mRatingBar.getRating(), true);
        } else {
            super.onLoggedIn(requestCode);
        }
    }

    @Override
    public void loadProductSKUs(GetProductInfoResponse response) {
        malProducts.clear();
        malProducts.add(response.getProduct());
        showCartQuantities();
        showContent();
        mToolbar.setTitle(response.getProduct().getProductName());
        mDescription.setText(response.getProduct().getDescription());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void shareProduct(String url) {
        Utility.callShareIntent(this, url);
    }

    @Override
    public void onRatingAdded(AddRatingResponse response) {
        mRating.setText(getString(R.string.msg_rating, response.getAverageRating(), response.getTotalRatings()));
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
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressbar() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        showContent();
        mPresenter.getProduct(miProductId);
    }
}
