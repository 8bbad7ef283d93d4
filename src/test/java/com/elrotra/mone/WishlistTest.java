/*
 * Logs Alice in from the guest home menu and opens WishlistActivity either as the wishlist or as
 * the shopping list, checking its rows against the stub server's data. The wishlist test seeds
 * four SKUs. It then switches a row's SKU, sorts and pages with a page size of 1, unwishes a row,
 * clears all and follows Shop now. The shopping-list test adds a product to the cart, wishes one
 * and checks that coming back to the screen reloads the first page.
 */
package com.elrotra.mone;

import static com.elrotra.mone.CatalogTest.errorText;
import static com.elrotra.mone.CatalogTest.names;
import static com.elrotra.mone.CatalogTest.row;
import static com.elrotra.mone.CatalogTest.scrollDown;
import static com.elrotra.mone.CatalogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elrotra.model.entities.Cart;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.WishlistActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WishlistTest extends StubServerTest {

    /**
     * The cart lives in MoneApp, outside any screen, so it is reset before each test to keep one
     * test's additions out of another's counts.
     */
    @Before
    public void emptyCart() {
        MoneApp.setCart(null);
    }

    /**
     * From the app's start: the guest's home menu offers neither list; Alice logs in and opens one
     * from the home menu.
     */
    private WishlistActivity openFromHome(int entry) {
        BannerListActivity guest = launch(BannerListActivity.class, startApp()).get();
        // The entry is hidden for a guest and must appear only on the home screen the login hands
        // back.
        assertFalse(shadowOf(guest).getOptionsMenu().findItem(entry).isVisible());
        shadowOf(guest).clickMenuItem(R.id.action_login);
        LoginRegisterActivity login = launch(LoginRegisterActivity.class, shadowOf(guest).getNextStartedActivity()).get();
        logIn(login, "alice@example.com", "secret12");
        // The login answer arrives on the main looper, and the next screen it starts is the
        // logged-in home.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BannerListActivity home = launch(BannerListActivity.class, shadowOf(login).getNextStartedActivity()).get();
        assertTrue(shadowOf(home).getOptionsMenu().findItem(entry).isVisible());
        shadowOf(home).clickMenuItem(entry);
        return launch(WishlistActivity.class, shadowOf(home).getNextStartedActivity()).get();
    }

    /**
     * Collects the SKU label of each adapter row in order, such as "1 kg" for the first Apples
     * row.
     */
    private static List<String> skus(RecyclerView list) {
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            skus.add(text(row(list, i), R.id.tvRowSku));
        }
        return skus;
    }

    private String wishlist() {
        // User 101's wishlist in the stub data, as Gson writes it without spaces, for example
        // "[10011,10012,10062]".
        return server.data.getAsJsonObject("wishlists").get("101").toString();
    }

    @Test
    public void theWishlistShowsEachWishedSkuPageByPageRemovesOneClearsAllAndShopNowGoesHome() {
        // Four SKUs give four rows; two of them are Apples in different sizes, so a product can
        // appear twice.
        server.data.getAsJsonObject("wishlists").add("101", new JsonParser().parse("[10011, 10012, 10021, 10062]"));
        WishlistActivity wishlist = openFromHome(R.id.action_wishlist);
        RecyclerView list = wishlist.findViewById(R.id.rvSearchProducts);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Apples", "Bananas", "Milk", "Apples"), names(list));
        assertEquals(Arrays.asList("1 kg", "6 pieces", "2 L", "2 kg"), skus(list));

        // Tapping the first row's SKU opens a list dialog; choosing its second entry switches that
        // row to the "2 kg" SKU.
        row(list, 0).findViewById(R.id.tvRowSku).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList) != null);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList), 1).performClick();
        await(() -> text(row(list, 0), R.id.tvRowSku).equals("2 kg"));

        // sorted A to Z, a page at a time: the next page adds its own rows only
        wishlist.mProductListingPresenter.mPageSize = 1;
        // With a page size of 1, the first page still shows two rows, both Apples. Scrolling then
        // adds only the Bananas row rather than reloading the list.
        shadowOf(wishlist).clickMenuItem(R.id.action_sort_product);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList), 0).performClick();
        await(() -> names(list).equals(Arrays.asList("Apples", "Apples")));
        scrollDown(list);
        await(() -> list.getAdapter().getItemCount() > 2);
        assertEquals(Arrays.asList("Apples", "Apples", "Bananas"), names(list));
        assertEquals(Arrays.asList("1 kg", "2 kg", "6 pieces"), skus(list));

        // Unwishing the Bananas row drops it from the list and removes SKU 10021 from the server's
        // wishlist, leaving the other three.
        row(list, 2).findViewById(R.id.btnRowWishlist).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[10011,10012,10062]", wishlist());

        View errorView = wishlist.findViewById(R.id.errorViewSearch);
        // Clear all empties the server's list. The screen then shows its error view, whose third
        // child holds the empty-list message and fourth child the Shop now button.
        wishlist.findViewById(R.id.btnClearAll).performClick();
        await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals("[]", wishlist());
        assertEquals(wishlist.getString(R.string.no_wishlist_found), errorText(errorView, 2));
        TextView shopNow = (TextView) ((ViewGroup) errorView).getChildAt(3);
        assertEquals(wishlist.getString(R.string.shop_now_label), shopNow.getText().toString());
        shopNow.performClick();
        // Shop now opens the home screen and finishes the wishlist.
        assertEquals(BannerListActivity.class.getName(), shadowOf(wishlist).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wishlist.isFinishing());
    }

    @Test
    public void theShoppingListShowsTheProductsOfEarlierOrdersToAddToTheCartAndWish() {
        // No wishlist is seeded here; the rows come from the products of earlier orders in the
        // stub data.
        WishlistActivity shopping = openFromHome(R.id.action_shopping_list);
        RecyclerView list = shopping.findViewById(R.id.rvSearchProducts);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Apples", "Bananas", "Milk"), names(list));

        row(list, 1).findViewById(R.id.btnRowAdd).performClick();
        // The cart is checked at once, without await, because adding happens on the click itself.
        Cart cart = MoneApp.getMyCart();
        assertEquals(1, cart.getSKUQtyIfExist(10021));

        // a wish keeps the row and shows it wished
        row(list, 0).findViewById(R.id.btnRowWishlist).performClick();
        // Wishing turns the button label to the remove text and sets the server's list to the
        // Apples SKU 10011, while the row stays.
        await(() -> text(row(list, 0), R.id.btnRowWishlist).equals(shopping.getString(R.string.label_wishlist_remove)));
        assertEquals(Arrays.asList("Apples", "Bananas", "Milk"), names(list));
        assertEquals("[10011]", wishlist());

        // back on the screen after paging, the list reloads from its first page
        shopping.mProductListingPresenter.mPageSize = 2;
        // A pause and resume stand in for leaving and coming back; with a page size of 2, the
        // reload shows the first two products.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shopping);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(shopping);
        await(() -> names(list).equals(Arrays.asList("Apples", "Bananas")));
        scrollDown(list);
        await(() -> names(list).equals(Arrays.asList("Apples", "Bananas", "Milk")));
        // Coming back again drops the paged-in Milk row, so the list restarts from its first page
        // instead of keeping three rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(shopping);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(shopping);
        await(() -> names(list).equals(Arrays.asList("Apples", "Bananas")));
    }
}
