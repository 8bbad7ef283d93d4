/*
 * Robolectric tests of the catalog screens against the stub server: the category listing with its
 * SKU picker, row cart buttons, wishlist, sort and navigation; how the listing routes errors;
 * server-side sorting and filtering; the filter screen; and the SKU and attribute product screens.
 * logIn writes customer 101's session straight into the login preferences, so tests need not go
 * through the login screen. The helpers lay a RecyclerView out at a fixed size before reading
 * rows, and read the latest snackbar, or the error view's texts by child index. Each test begins
 * with no cart in memory.
 */
package com.elrotra.mone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.ProductFilters;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.mvp.presenters.ProductListingPresenter;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.FilterActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.ProductAttributeActivity;
import com.elrotra.mone.views.activities.ProductListingActivity;
import com.elrotra.mone.views.activities.ProductSKUActivity;
import com.elrotra.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends StubServerTest {

    @Before
    public void emptyCart() {
        // Dropping the held cart makes getMyCart build the next one from storage.
        MoneApp.setCart(null);
    }

    /** Alice's session, written as the login stores it. */
    static void logIn() {
        // Parsed from JSON in the server's field names: customer 101 with one store, 4161, branch
        // 1.
        UserInfo alice = MoneApp.getGsonWithoutExpose().fromJson(
                "{\"CustomerId\":101,\"StoreDetails\":[{\"StoreId\":4161,\"BranchId\":1,\"StoreName\":\"Mone Fresh Market\"}]}", UserInfo.class);
        SharedPreferences.Editor login = MoneApp.getSharedPreferenceEditor("login");
        Utility.setUserDetailsToPref(login, alice);
        // The customer id is stored encrypted, as a real login stores it.
        login.putString("customerId", CryptLibUtil.M1Encrypt("101")).commit();
    }

    /**
     * Lays the list out at 480 by 4000 px on each call, so the rows are bound and current before
     * findViewHolderForAdapterPosition; a position not bound within that height gives null, and
     * the call throws.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a list laid out 10 px tall down past its end, which asks for its next page. */
    static void scrollDown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10);
        list.scrollBy(0, 1000);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out once per item, so it reads every adapter row, and only works while all the
     * rows fit in 4000 px.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tvRowProductName));
        }
        return names;
    }

    private ProductListingActivity listing(int categoryId) {
        startApp();
        // The extras use the keys catagory_id and catagory_name, spelled as they stand.
        return listing(new Intent().putExtra("catagory_id", categoryId).putExtra("catagory_name", "Fruits"));
    }

    private ProductListingActivity listing(Intent intent) {
        ProductListingActivity listing = launch(ProductListingActivity.class, intent).get();
        RecyclerView list = listing.findViewById(R.id.rvProducts);
        // Waits for the first page of products to reach the adapter.
        await(() -> list.getAdapter().getItemCount() > 0);
        return listing;
    }

    /**
     * Follows one listing through SKU choice, the cart buttons, a wish made as a guest, sorting
     * and opening product screens.
     */
    @Test
    public void aCategoryListsItsProductsToChangeWishAddSortAndOpen() {
        // from the app's start, the home screen's first category row (Fruits, 11)
        BannerListActivity home = launch(BannerListActivity.class, startApp()).get();
        LinearLayout categories = home.findViewById(R.id.llCategories);
        await(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        ProductListingActivity listing = listing(shadowOf(home).getNextStartedActivity());
        RecyclerView list = listing.findViewById(R.id.rvProducts);
        RadioGroup strip = (RadioGroup) ((HorizontalScrollView) listing.findViewById(R.id.hsvCategories)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals(1, strip.getCheckedRadioButtonId());
        assertEquals(Arrays.asList("Apples", "Bananas", "Mangoes"), names(list));

        // The SKU label opens a dialog of the product's SKUs; its second row (index 1) makes the
        // row show 2 kg at USD 5.00.
        row(list, 0).findViewById(R.id.tvRowSku).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView skus = ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList);
        row(skus, 1).performClick();
        await(() -> text(row(list, 0), R.id.tvRowSku).equals("2 kg"));
        assertEquals("USD 5.00", text(row(list, 0), R.id.tvRowPrice));

        // Add then plus gives 2 of SKU 10012 at 5.00, a total of 10; two minus taps then remove
        // the line altogether.
        row(list, 0).findViewById(R.id.btnRowAdd).performClick();
        row(list, 0).findViewById(R.id.btnRowPlus).performClick();
        Cart cart = MoneApp.getMyCart();
        assertEquals(2, cart.getSKUQtyIfExist(10012));
        assertEquals(10.0, cart.getWholeCartTotal(), 1e-9);
        assertEquals("2", text(row(list, 0), R.id.tvRowQuantity));
        row(list, 0).findViewById(R.id.btnRowMinus).performClick();
        row(list, 0).findViewById(R.id.btnRowMinus).performClick();
        assertEquals(0, cart.getMalSelectedProductInfo().size());

        // a guest wishing a SKU logs in first; the wish is sent on RESULT_OK
        row(list, 0).findViewById(R.id.btnRowWishlist).performClick();
        // As a guest, the wish opens the login screen; once the session is written and RESULT_OK
        // is handed back, the wish is sent, the button flips to the remove label, and the server's
        // list for 101 holds SKU 10012.
        Intent login = shadowOf(listing).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        shadowOf(listing).receiveResult(login, Activity.RESULT_OK, null);
        await(() -> text(row(list, 0), R.id.btnRowWishlist).equals(listing.getString(R.string.label_wishlist_remove)));
        assertTrue(server.data.getAsJsonObject("wishlists").getAsJsonArray("101").toString().contains("10012"));

        shadowOf(listing).clickMenuItem(R.id.action_sort_product);
        // The sort dialog reuses the rvCancelReasonList list; its fourth option reorders the rows.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList), 3).performClick();
        await(() -> names(list).equals(Arrays.asList("Apples", "Mangoes", "Bananas")));

        // Apples opens the SKU screen with its product id 1001, while the third row, Bananas after
        // the sort, opens the attribute screen.
        row(list, 0).performClick();
        Intent skuScreen = shadowOf(listing).getNextStartedActivity();
        assertEquals(ProductSKUActivity.class.getName(), skuScreen.getComponent().getClassName());
        assertEquals(1001, skuScreen.getIntExtra("productId", 0));
        row(list, 2).performClick();
        assertEquals(ProductAttributeActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());

        // a tap on the strip (touch mode, which Robolectric has not) reaches the screen as this
        listing.onCategorySelected(2);
        await(() -> names(list).equals(Arrays.asList("Tomatoes", "Carrots")));
    }

    /**
     * Drives the presenter's event handler directly, read from its private mPresenter field, to
     * see which errors become a snackbar and which fill the error view.
     */
    @Test
    public void theListingRoutesErrorsToAMessageOrTheErrorView() {
        ProductListingActivity listing = listing(11);
        ProductListingPresenter presenter = ReflectionHelpers.getField(listing, "mPresenter");
        View errorView = listing.findViewById(R.id.errorView);
        // An API error for these request codes shows 'message (code)' in a snackbar and leaves the
        // error view hidden.
        for (int apiUrlCode : new int[]{150, 151, 141}) {
            presenter.onEvent(new ApiError(apiUrlCode, 2, "Refused " + apiUrlCode));
            assertEquals("Refused " + apiUrlCode + " (2)", snackbar(listing));
            assertEquals(View.GONE, errorView.getVisibility());
        }
        // An HTTP error shows the server-error text formatted with its status.
        presenter.onEvent(new HttpError(151, 500));
        assertEquals(listing.getString(R.string.msg_server_error, 500), snackbar(listing));

        // An API error for request code 139 goes to the error view instead; code 122 also swaps
        // the title to the Oops text, and request code 160 shows the message alone and hides
        // retry.
        presenter.onEvent(new ApiError(139, 2, "Store closed"));
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals("Store closed (2)", errorText(errorView, 2));
        presenter.onEvent(new ApiError(139, 122, "No products"));
        assertEquals(listing.getString(R.string.msg_title_oops), errorText(errorView, 1));
        assertEquals("No products (122)", errorText(errorView, 2));
        presenter.onEvent(new ApiError(160, 5, "Gone"));
        assertEquals("Gone", errorText(errorView, 2));
        assertEquals(View.GONE, ((ViewGroup) errorView).getChildAt(3).getVisibility());

        // With the server stopped, retry fails with no response; the subtitle says so, and the
        // progress layout is hidden again.
        server.stop();
        ((ViewGroup) errorView).getChildAt(3).performClick();
        await(() -> errorText(errorView, 2).equals(listing.getString(R.string.msg_no_response)));
        assertEquals(View.GONE, listing.findViewById(R.id.progressLayout).getVisibility());
    }

    /** The error view's title (1) or subtitle (2). */
    static String errorText(View errorView, int child) {
        // Indices 1 and 2 follow ErrorView's child order; index 3 is its retry button.
        return ((TextView) ((ViewGroup) errorView).getChildAt(child)).getText().toString();
    }

    /** The text of the latest snackbar. */
    static String snackbar(Activity screen) {
        return snackbar(screen.getWindow().getDecorView());
    }

    /** The text of the latest snackbar in a window (an activity's or a dialog's). */
    static String snackbar(View window) {
        // Runs the main looper's pending work first, so a snackbar that was just posted is in the
        // tree.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return latestSnackbar(window, null);
    }

    /**
     * Visits the whole tree and keeps the last snackbar text met in child order, or null if there
     * is none.
     */
    private static String latestSnackbar(View view, String latest) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            latest = latestSnackbar(((ViewGroup) view).getChildAt(i), latest);
        }
        return latest;
    }

    /**
     * Changes the presenter's sort type and the static filter selections, then asks for page 0
     * again each time.
     */
    @Test
    public void theServerSortsAndFiltersTheListing() {
        ProductListingActivity listing = listing(0);
        RecyclerView list = listing.findViewById(R.id.rvProducts);
        ProductListingPresenter presenter = ReflectionHelpers.getField(listing, "mPresenter");
        // Category 0 lists all nine products.
        assertEquals(9, list.getAdapter().getItemCount());
        listing.onCategorySelected(0);
        presenter.setSortingType(3);
        presenter.getAllProducts(0, false);
        await(() -> names(list).get(0).equals("Carrots"));
        assertEquals(Arrays.asList("Carrots", "Milk", "Bananas", "Tomatoes", "Mangoes", "Bread", "Apples", "Cheese Platter", "Birthday Cake"), names(list));

        // The first filter lists brands alphabetically; choosing Orchard and Tropic leaves four
        // products.
        ProductFilters brand = ProductListingPresenter.malOriginalFilter.get(0);
        assertEquals(Arrays.asList("Bakehouse", "Dairyland", "Greenfield", "Orchard", "Tropic"), brand.getValues());
        brand.getValuesList().get(3).setSelected(true);
        brand.getValuesList().get(4).setSelected(true);
        presenter.getAllProducts(0, false);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Carrots", "Bananas", "Mangoes", "Apples"), names(list));

        // Adding the sixth value of the second filter, with sort type 2, narrows the list to two.
        ProductListingPresenter.malOriginalFilter.get(1).getValuesList().get(5).setSelected(true);
        presenter.setSortingType(2);
        presenter.getAllProducts(0, false);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Carrots", "Apples"), names(list));

        // Tropic with that second-filter value matches nothing, and the server's code 122 puts the
        // error view up.
        brand.getValuesList().get(3).setSelected(false);
        presenter.getAllProducts(0, false);
        View errorView = listing.findViewById(R.id.errorView);
        await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals("No products found (122)", errorText(errorView, 2));
    }

    /**
     * Keeps Fruits and the second category with the Tropic value, sends the result back to the
     * listing, then opens the filter screen offline.
     */
    @Test
    public void theFilterScreenOffersCategoriesAndValuesThatNarrowTheListing() {
        // a guest's filter screen
        ProductListingActivity listing = listing(11);
        shadowOf(listing).clickMenuItem(R.id.action_filter);
        Intent filterIntent = shadowOf(listing).getNextStartedActivity();
        FilterActivity filter = launch(FilterActivity.class, filterIntent).get();
        LinearLayout categories = filter.findViewById(R.id.llFilterCategories);
        await(() -> categories.getChildCount() == 4);
        // Each category box shows its name and product count.
        assertEquals("Fruits (3)", ((CheckBox) categories.getChildAt(0)).getText().toString());
        ((CheckBox) categories.getChildAt(2)).setChecked(false);
        ((CheckBox) categories.getChildAt(3)).setChecked(false);
        LinearLayout values = filter.findViewById(R.id.llFilterValues);
        assertEquals("Tropic", ((CheckBox) values.getChildAt(2)).getText().toString());
        ((CheckBox) values.getChildAt(2)).setChecked(true);
        // Apply returns the ids of the categories still checked, here the first two.
        filter.findViewById(R.id.btnApply).performClick();
        assertArrayEquals(new int[]{11, 12}, shadowOf(filter).getResultIntent().getIntArrayExtra("category_ids"));

        // The listing applies the returned selection: only Bananas and Mangoes remain, and the
        // strip changes which button is checked and which are visible.
        shadowOf(listing).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        RecyclerView list = listing.findViewById(R.id.rvProducts);
        await(() -> names(list).equals(Arrays.asList("Bananas", "Mangoes")));
        RadioGroup strip = (RadioGroup) ((HorizontalScrollView) listing.findViewById(R.id.hsvCategories)).getChildAt(0);
        assertEquals(0, strip.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, strip.getChildAt(2).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(3).getVisibility());

        // an HTTP failure reaches the filter screen and takes its progress down
        server.stop();
        FilterActivity offline = launch(FilterActivity.class, filterIntent).get();
        await(() -> offline.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void aProductWithSkusPicksOneFillsTheCartWishesSharesAndRates() {
        startApp();
        logIn();
        // The SKU screen takes the product, store and branch ids as extras and shows one row for
        // the product.
        ProductSKUActivity screen = launch(ProductSKUActivity.class,
                new Intent().putExtra("productId", 1001).putExtra("StoreId", 4161).putExtra("BranchId", 1)).get();
        RecyclerView row = screen.findViewById(R.id.rvProducts);
        await(() -> row.getAdapter().getItemCount() == 1);
        assertEquals("Crisp red apples.", text(screen.getWindow().getDecorView(), R.id.tvDescription));
        row(row, 0).findViewById(R.id.tvRowSku).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList), 1).performClick();
        row(row, 0).findViewById(R.id.btnRowAdd).performClick();
        // The second SKU, 10012, enters the cart at its price of 5.00.
        assertEquals(5.0, MoneApp.getMyCart().getSKUFromCart(10012).getPrice(), 1e-9);

        // Customer 101 is logged in, so the wish goes straight to the server.
        row(row, 0).findViewById(R.id.btnRowWishlist).performClick();
        await(() -> text(row(row, 0), R.id.btnRowWishlist).equals(screen.getString(R.string.label_wishlist_remove)));

        screen.findViewById(R.id.btnShare).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The share starts a chooser; the shared intent inside it carries the link, which ends
        // with the branch, the product id and type 4.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/GRC003?branchId=1&productId=1001&type=4"));

        ((RatingBar) screen.findViewById(R.id.rbRateProduct)).setRating(2);
        // A 2-star rating changes the summary to 3.0 over 2 ratings.
        screen.findViewById(R.id.btnRate).performClick();
        await(() -> text(screen.getWindow().getDecorView(), R.id.tvRating).equals(screen.getString(R.string.msg_rating, 3.0, 2)));
    }

    @Test
    public void productDetailsPriceTheChosenAttributesIntoTheCartLineAndShowTheReviews() {
        startApp();
        ProductAttributeActivity screen = launch(ProductAttributeActivity.class, new Intent().putExtra("productId", 1007)).get();
        View content = screen.getWindow().getDecorView();
        await(() -> text(content, R.id.apiaTvProductName).equals("Cheese Platter"));
        // 17% is the 2.00 saving on 12.00, which is 16.7% rounded.
        assertEquals("USD 10.00", text(content, R.id.apiaTvProductNewAmount));
        assertEquals("USD 12.00", text(content, R.id.apiaTvProductOldAmount));
        assertEquals("17% off", text(content, R.id.tvDiscountPercentage));
        await(() -> text(content, R.id.tvTotalRating).equals(screen.getString(R.string.msg_rating, 4.0, 2)));
        // The reviews fill the rating bars and the comment list: one 5-star rating and two
        // comments.
        assertEquals(1, ((ProgressBar) screen.findViewById(R.id.pbRating5)).getProgress());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvComments)).getAdapter().getItemCount());

        ViewGroup pager = screen.findViewById(R.id.apiaVpProductAttributes);
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.apiaTlProductAttributes)).getTabCount());
        ((CompoundButton) ((ViewGroup) pager.getChildAt(0)).getChildAt(1)).setChecked(true);
        ((CompoundButton) ((ViewGroup) pager.getChildAt(1)).getChildAt(0)).setChecked(true);
        // After an option is chosen on each of the two attribute pages and a second unit is added,
        // the price shows the unit price with both options, 10 + 4 + 1.5 = 15.50; the cart line
        // counts each part twice, for 31.
        screen.findViewById(R.id.apiaBtnAddQuantity).performClick();
        assertEquals("USD 15.50", text(content, R.id.apiaTvProductNewAmount));
        screen.findViewById(R.id.apiaBtnAddToOrder).performClick();
        SelectedProductInfo line = MoneApp.getMyCart().getSelectedProduct(0);
        assertEquals(2, line.getQuantity());
        assertEquals(2 * 10.0 + 2 * 4.0 + 2 * 1.5, line.getTotalForProduct(), 1e-9);
        assertEquals(31.0, MoneApp.getMyCart().getWholeCartTotal(), 1e-9);

        // a guest rates after logging in
        ((RatingBar) screen.findViewById(R.id.rbRateProduct)).setRating(2);
        // The guest's rating first opens the login; once the session is written and RESULT_OK is
        // returned, the rating is sent and the summary reads 2.5 over 2.
        screen.findViewById(R.id.tvRateReview).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        await(() -> text(content, R.id.tvTotalRating).equals(screen.getString(R.string.msg_rating, 2.5, 2)));

        // the cart holds orders now: an inquiry is refused
        ProductAttributeActivity cake = launch(ProductAttributeActivity.class, new Intent().putExtra("productId", 1008)).get();
        await(() -> text(cake.getWindow().getDecorView(), R.id.apiaTvProductName).equals("Birthday Cake"));
        // The cart now holds an order, so adding the cake as an inquiry is refused with the merge
        // message, and the cart keeps its one line.
        cake.findViewById(R.id.apiaBtnAddToInquiry).performClick();
        assertEquals(cake.getString(R.string.error_msg_inquiry_order_merge), snackbar(cake));
        assertEquals(1, MoneApp.getMyCart().getMalSelectedProductInfo().size());

        // a rating whose new review listing is refused says why and leaves no progress
        server.route("Catalog/GetRateReview", request -> {
            // Replaces the stub server's review-listing route with a refusal, which the screen
            // shows as 'message (code)'.
            throw new StubServer.Refusal(2, "Reviews are closed");
        });
        // The rating is sent again; the refused review listing that follows leaves its progress
        // hidden.
        screen.findViewById(R.id.tvRateReview).performClick();
        await(() -> "Reviews are closed (2)".equals(snackbar(screen)));
        assertEquals(View.GONE, screen.findViewById(R.id.list_progress).getVisibility());
    }
}
