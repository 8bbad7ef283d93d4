/*
 * Binds the views of ProductAttributeActivity.ProductAttributeViewHolder to their layout ids, and
 * releases them again. The constructor looks up each id under the given source view, checks the
 * view's class and writes the view into the matching field of the holder. unbind sets the same
 * fields to null and then forgets the holder. The holder's fields must be visible to this package
 * and declared with the classes used here. A binding can be unbound only once.
 */
package com.elrotra.mone.views.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;
import com.elrotra.mone.views.widgets.CustomViewPager;
import com.elrotra.mone.views.widgets.ErrorView;

/**
 * T may be the holder or any subclass of it; target is non-null from construction until unbind.
 */
public class ProductAttributeActivity$ProductAttributeViewHolder_ViewBinding<T extends ProductAttributeActivity.ProductAttributeViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredViewAsType call searches source for the id. It throws an
     * IllegalStateException that names the field in quotes when the view is missing or has another
     * class. So a layout that lacks even one of these ids fails here, at construction, rather than
     * later at first use.
     */
    public ProductAttributeActivity$ProductAttributeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.vpProductImages = Utils.findRequiredViewAsType(source, R.id.apiaVpProductImages, "field 'vpProductImages'", ViewPager.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.apiaErrorView, "field 'errorView'", ErrorView.class);
        target.vpProductAttributes = Utils.findRequiredViewAsType(source, R.id.apiaVpProductAttributes, "field 'vpProductAttributes'", CustomViewPager.class);
        target.tlProductAttributes = Utils.findRequiredViewAsType(source, R.id.apiaTlProductAttributes, "field 'tlProductAttributes'", TabLayout.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.apiaTvProductName, "field 'tvProductName'", TextView.class);
        target.tvProductNewAmount = Utils.findRequiredViewAsType(source, R.id.apiaTvProductNewAmount, "field 'tvProductNewAmount'", TextView.class);
        target.tvProductOldAmount = Utils.findRequiredViewAsType(source, R.id.apiaTvProductOldAmount, "field 'tvProductOldAmount'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnAddToInquiry = Utils.findRequiredViewAsType(source, R.id.apiaBtnAddToInquiry, "field 'btnAddToInquiry'", Button.class);
        target.btnAddToOrder = Utils.findRequiredViewAsType(source, R.id.apiaBtnAddToOrder, "field 'btnAddToOrder'", Button.class);
        target.apiaLLOrderInquiry = Utils.findRequiredViewAsType(source, R.id.apiaLLOrderInquiry, "field 'apiaLLOrderInquiry'", LinearLayout.class);
        // Field name and id differ here: apiaLLqnty is filled from llQuantity, and that view must
        // be a RelativeLayout.
        target.apiaLLqnty = Utils.findRequiredViewAsType(source, R.id.llQuantity, "field 'apiaLLqnty'", RelativeLayout.class);
        target.apiaBtnRemoveQuantity = Utils.findRequiredViewAsType(source, R.id.apiaBtnRemoveQuantity, "field 'apiaBtnRemoveQuantity'", ImageButton.class);
        target.apiaTxtShowQuantity = Utils.findRequiredViewAsType(source, R.id.apiaTxtShowQuantity, "field 'apiaTxtShowQuantity'", EditText.class);
        target.apiaBtnAddQuantity = Utils.findRequiredViewAsType(source, R.id.apiaBtnAddQuantity, "field 'apiaBtnAddQuantity'", ImageButton.class);
        target.llProductDetailHolder = Utils.findRequiredViewAsType(source, R.id.llProductDetailHolder, "field 'llProductDetailHolder'", LinearLayout.class);
        target.apiaWithAttributes = Utils.findRequiredViewAsType(source, R.id.apiaWithAttributes, "field 'apiaWithAttributes'", LinearLayout.class);
        target.apiaPRoductImg = Utils.findRequiredViewAsType(source, R.id.apiaPRoductImg, "field 'apiaPRoductImg'", RelativeLayout.class);
        // The class check uses the classes given here, not the field names: rlApicParent must be a
        // LinearLayout, and ivProductOutOfStockView below must be a RelativeLayout.
        target.rlApicParent = Utils.findRequiredViewAsType(source, R.id.rlApicParent, "field 'rlApicParent'", LinearLayout.class);
        target.apiTvProductInfo = Utils.findRequiredViewAsType(source, R.id.apiTvProductInfo, "field 'apiTvProductInfo'", TextView.class);
        // The product information is bound both as a TextView and as a WebView, and the layout
        // must contain both.
        target.wvProductInfo = Utils.findRequiredViewAsType(source, R.id.wvProductInfo, "field 'wvProductInfo'", WebView.class);
        target.btnWishlist = Utils.findRequiredViewAsType(source, R.id.btnWishlist, "field 'btnWishlist'", Button.class);
        target.ivProductOutOfStockView = Utils.findRequiredViewAsType(source, R.id.ivProductOutOfStockView, "field 'ivProductOutOfStockView'", RelativeLayout.class);
        target.stockLabel = Utils.findRequiredViewAsType(source, R.id.stockLabel, "field 'stockLabel'", TextView.class);
        target.stockHeader = Utils.findRequiredViewAsType(source, R.id.stockHeader, "field 'stockHeader'", TextView.class);
        target.list_progress = Utils.findRequiredViewAsType(source, R.id.list_progress, "field 'list_progress'", ProgressBar.class);
        // From here on several ids differ from their field names: rvComments fills rvComment,
        // tvViewAllReview fills tvViewallReview, llRatingView fills llRatingDetail, and the
        // tvDiscount ids fill the mtvDiscount fields.
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComment'", RecyclerView.class);
        // The five rating bars are separate fields, one for each id from pbRating1 to pbRating5;
        // each must be a ProgressBar.
        target.pbRating1 = Utils.findRequiredViewAsType(source, R.id.pbRating1, "field 'pbRating1'", ProgressBar.class);
        target.pbRating2 = Utils.findRequiredViewAsType(source, R.id.pbRating2, "field 'pbRating2'", ProgressBar.class);
        target.pbRating3 = Utils.findRequiredViewAsType(source, R.id.pbRating3, "field 'pbRating3'", ProgressBar.class);
        target.pbRating4 = Utils.findRequiredViewAsType(source, R.id.pbRating4, "field 'pbRating4'", ProgressBar.class);
        target.pbRating5 = Utils.findRequiredViewAsType(source, R.id.pbRating5, "field 'pbRating5'", ProgressBar.class);
        target.tvTotalRating = Utils.findRequiredViewAsType(source, R.id.tvTotalRating, "field 'tvTotalRating'", TextView.class);
        target.tvAverageRating = Utils.findRequiredViewAsType(source, R.id.tvAverageRating, "field 'tvAverageRating'", TextView.class);
        target.tvTotalReview = Utils.findRequiredViewAsType(source, R.id.tvTotalReview, "field 'tvTotalReview'", TextView.class);
        target.llMainDetail = Utils.findRequiredViewAsType(source, R.id.llMainDetail, "field 'llMainDetail'", LinearLayout.class);
        target.tvRateReview = Utils.findRequiredViewAsType(source, R.id.tvRateReview, "field 'tvRateReview'", TextView.class);
        target.tvViewallReview = Utils.findRequiredViewAsType(source, R.id.tvViewAllReview, "field 'tvViewallReview'", TextView.class);
        target.llRatingDetail = Utils.findRequiredViewAsType(source, R.id.llRatingView, "field 'llRatingDetail'", LinearLayout.class);
        target.llDiscountView = Utils.findRequiredViewAsType(source, R.id.llDiscountView, "field 'llDiscountView'", LinearLayout.class);
        target.mtvDiscountCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.tvDiscountCurrencySymbol, "field 'mtvDiscountCurrencySymbol'", TextView.class);
        target.mtvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tvDiscountValue, "field 'mtvDiscountValue'", TextView.class);
        target.mtvDiscountPercentage = Utils.findRequiredViewAsType(source, R.id.tvDiscountPercentage, "field 'mtvDiscountPercentage'", TextView.class);
        target.tvRateReviewLbl = Utils.findRequiredViewAsType(source, R.id.tvRateReviewLbl, "field 'tvRateReviewLbl'", TextView.class);
        // The last binding; any field added to the holder needs a lookup here and a matching null
        // assignment in unbind.
        target.llRateReviewLayout = Utils.findRequiredViewAsType(source, R.id.llRateReviewLayout, "field 'llRateReviewLayout'", LinearLayout.class);
    }

    /**
     * unbind nulls every field that the constructor set, so the holder keeps no references to the
     * views after this call.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call reaches this check and throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are cleared in the same order as in the constructor, which makes it easy to
        // check that each one assigned there is also cleared here.
        target.vpProductImages = null;
        target.errorView = null;
        target.vpProductAttributes = null;
        target.tlProductAttributes = null;
        target.tvProductName = null;
        target.tvProductNewAmount = null;
        target.tvProductOldAmount = null;
        target.toolbar = null;
        target.btnAddToInquiry = null;
        target.btnAddToOrder = null;
        target.apiaLLOrderInquiry = null;
        target.apiaLLqnty = null;
        target.apiaBtnRemoveQuantity = null;
        target.apiaTxtShowQuantity = null;
        target.apiaBtnAddQuantity = null;
        target.llProductDetailHolder = null;
        target.apiaWithAttributes = null;
        target.apiaPRoductImg = null;
        target.rlApicParent = null;
        target.apiTvProductInfo = null;
        target.wvProductInfo = null;
        target.btnWishlist = null;
        target.ivProductOutOfStockView = null;
        target.stockLabel = null;
        target.stockHeader = null;
        target.list_progress = null;
        target.rvComment = null;
        target.pbRating1 = null;
        target.pbRating2 = null;
        target.pbRating3 = null;
        target.pbRating4 = null;
        target.pbRating5 = null;
        target.tvTotalRating = null;
        target.tvAverageRating = null;
        target.tvTotalReview = null;
        target.llMainDetail = null;
        target.tvRateReview = null;
        target.tvViewallReview = null;
        target.llRatingDetail = null;
        target.llDiscountView = null;
        target.mtvDiscountCurrencySymbol = null;
        target.mtvDiscountValue = null;
        target.mtvDiscountPercentage = null;
        target.tvRateReviewLbl = null;
        target.llRateReviewLayout = null;

        // Cleared last, after all the fields have been nulled through the local copy, so later
        // unbind calls fail the check above.
        this.target = null;
    }
}
