package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.Product;
import com.elrotra.model.entities.SKUList;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.adapters.ProductListingAdapter;
import com.elrotra.mone.views.fragments.SkuListFragment;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;
import com.elrotra.mone.views.widgets.ErrorView;

import java.util.ArrayList;

/**
 * Base of the product screens: what a product row asks for (the cart, the SKU, the wishlist, with
 * a guest logging in first) on the products in malProducts.
 */
public abstract class ProductRowsScreen extends BaseScreen implements OnProductListItemClickListener, ErrorView.RetryListener {
    private static final int REQUEST_CODE_ADD_TO_WISHLIST = 20;
    private static final int REQUEST_CODE_DELETE_FROM_WISHLIST = 21;
    /** Logging in to rate the product. */
    protected static final int REQUEST_CODE_RATE = 22;
    protected final ArrayList<Product> malProducts = new ArrayList<>();
    protected ProductListingAdapter mAdapter;
    protected CoordinatorLayout mCoordinatorLayout;
    protected Cart myCart;
    /** The view type setViewFor showed last. */
    protected int miCurrentView;
    private ErrorView mErrorView;
    private View mContent;
    private SkuListFragment mSkuFragment;
    private int miWishedSkuId, miWishlistPosition;

    public abstract void hideProgressbar();

    /** The customer the presenter sends, 0 for a guest. */
    protected abstract int getCustomerId();

    /** Hands the customer who just logged in to the presenter. */
    protected abstract void setCustomerId(int customerId);

    protected abstract void addRemoveWishlist(int skuId, boolean add);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCart = MoneApp.getMyCart();
    }

    protected void showProductRows(RecyclerView list) {
        mAdapter = new ProductListingAdapter(malProducts, this, this);
        mAdapter.setViewType(1);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    /**
     * The error view takes the content's place when setViewFor is called.
     */
    protected void showErrorsIn(View content, ErrorView errorView) {
        mContent = content;
        mErrorView = errorView;
        mErrorView.setOnRetryListener(this);
    }

    protected void showContent() {
        mErrorView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * viewType: 1 no internet, 2 HTTP error, 3 server error, 18 nothing found.
     */
    public void setViewFor(int viewType, int statusCode, String message, String title) {
        hideDefaultProgressbar();
        hideProgressbar();
        mErrorView.setConfigFor(viewType, statusCode, message);
        mContent.setVisibility(View.GONE);
        miCurrentView = viewType;
    }

    /**
     * A cart line of the product's selected SKU, of the product's quantity.
     */
    protected SelectedProductInfo createCartLine(Product product) {
        SKUList sku = product.getSKUList().get(product.getSelectedSku());
        SelectedProductInfo line = new SelectedProductInfo(product.getCurrency(), sku.getSellingPrice(), product.getProductId(),
                product.getProductName(), product.getQuantity(), sku.getImage().get(0));
        line.setHaveSKU(product.isHaveSKU());
        line.setSKUName(sku.getSKUName());
        line.setSKUId(sku.getSKUId());
        line.setStock(sku.getStock());
        line.setAllowOutOfStock(sku.isAllowOutOfStock());
        line.setTax(product.getTax());
        return line;
    }

    /**
     * Adds the line; the cart refuses an order line while it holds inquiries, and the reverse.
     */
    protected boolean addToCart(SelectedProductInfo line, int purchaseAction) {
        if (!myCart.addToCart(line, purchaseAction, false, 0, true).first) {
            checkOrderType(purchaseAction);
            return false;
        }
        MoneApp.setCartDate();
        myCart.saveCartToSharedPreference();
        MoneApp.getSharedPreferenceEditor("user_info", MODE_PRIVATE).putString("currency", line.getCurrency()).apply();
        return true;
    }

    /** Copies the cart's quantities onto the products' SKUs, and the count onto the cart badge. */
    protected void showCartQuantities() {
        invalidateOptionsMenu();
        for (Product product : malProducts) {
            if (product.getSKUList() != null) {
                for (SKUList sku : product.getSKUList()) {
                    sku.setQuantity(myCart.getSKUQtyIfExist(sku.getSKUId()));
                }
            }
        }
    }

    public void showError(String message) {
        hideDefaultProgressbar();
        Utility.showSnackBar(mCoordinatorLayout, message, Snackbar.LENGTH_LONG);
    }

    public void showDefaultProgressbar() {
        Utility.showProgressDialog(this, "");
    }

    public void hideDefaultProgressbar() {
        Utility.hideProgressDialog();
    }

    public void onAddRemoveToWishlist(AddRemoveWishlistResponse response) {
        Product product = malProducts.get(miWishlistPosition);
        product.getSKUList().get(product.getSelectedSku()).setWishlistProduct(response.isAdded());
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(miWishlistPosition);
        }
    }

    @Override
    public void onBuyNow(int position) {
    }

    @Override
    public void onAddtoCart(int position, float x, float y) {
        Product product = malProducts.get(position);
        addToCart(createCartLine(product), product.getPurchaseAction());
        showCartQuantities();
    }

    @Override
    public void onQuantityChanged(int position, int quantity) {
        int skuId = malProducts.get(position).getSKUList().get(malProducts.get(position).getSelectedSku()).getSKUId();
        int cartPosition = myCart.getIndexOfProductSKU(skuId);
        if (cartPosition < 0) {
            return;
        }
        if (quantity <= 0) {
            myCart.removeFromCart(cartPosition);
        } else {
            myCart.changeProductQty(quantity, cartPosition);
        }
        MoneApp.setCartDate();
        myCart.saveCartToSharedPreference();
        invalidateOptionsMenu();
    }

    @Override
    public void onChangeSKU(int position) {
        mSkuFragment = new SkuListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("product", ModelApp.getGsonWithExpose().toJson(malProducts.get(position)));
        mSkuFragment.setArguments(args);
        mSkuFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void afterSkuChanged(int selectedSkuIndex, int position) {
        malProducts.get(position).setSelectedSku(selectedSkuIndex);
        mSkuFragment.dismiss();
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void checkOrderType(int purchaseAction) {
        showError(getString(R.string.error_msg_inquiry_order_merge));
    }

    @Override
    public void addToWishList(int skuId, int position) {
        wishlist(skuId, position, true);
    }

    @Override
    public void removeFromWishList(int skuId, int position) {
        wishlist(skuId, position, false);
    }

    private void wishlist(int skuId, int position, boolean add) {
        miWishlistPosition = position;
        miWishedSkuId = skuId;
        if (getCustomerId() == 0) {
            logInFirst(add ? REQUEST_CODE_ADD_TO_WISHLIST : REQUEST_CODE_DELETE_FROM_WISHLIST);
        } else {
            addRemoveWishlist(skuId, add);
        }
    }

    /**
     * A guest logs in first; onLoggedIn then goes on with what needed the customer.
     */
    protected void logInFirst(int requestCode) {
        MoneApp.setPreviousActivity(this);
        startActivityForResult(new Intent(this, LoginRegisterActivity.class), requestCode);
    }

    protected void onLoggedIn(int requestCode) {
        addRemoveWishlist(miWishedSkuId, requestCode == REQUEST_CODE_ADD_TO_WISHLIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >= REQUEST_CODE_ADD_TO_WISHLIST && requestCode <= REQUEST_CODE_RATE
                && resultCode == RESULT_OK && Utility.getAutoLoginDetailFromPref() != null) {
            setCustomerId(Utility.getAutoLoginDetailFromPref().getCustomerId());
            onLoggedIn(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
