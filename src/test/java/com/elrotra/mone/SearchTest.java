/*
 * Exercises product search against the stub server: typing in the search field, the mixed list of
 * category and product rows under their headers, paging, opening results, voice input, the
 * wishlist and cart buttons on rows, and the error views. Most tests open the screen for store
 * 4161 after a fresh app start. search types text and polls the list's names until they equal the
 * expected rows, so each call also waits for the previous request to settle. Row positions count
 * the headers: in 'Product(s)', 'Apples' the product is at position 1. The cart is cleared before
 * each test because MoneApp holds it statically and it would otherwise carry lines between tests.
 */
package com.elrotra.mone;

import static com.elrotra.mone.CatalogTest.errorText;
import static com.elrotra.mone.CatalogTest.names;
import static com.elrotra.mone.CatalogTest.row;
import static com.elrotra.mone.CatalogTest.scrollDown;
import static com.elrotra.mone.CatalogTest.snackbar;
import static com.elrotra.mone.CatalogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elrotra.model.entities.Cart;
import com.elrotra.mone.mvp.presenters.SearchProductPresenter;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.ProductAttributeActivity;
import com.elrotra.mone.views.activities.ProductListingActivity;
import com.elrotra.mone.views.activities.ProductSKUActivity;
import com.elrotra.mone.views.activities.SearchProductActivity;
import com.elrotra.mone.views.activities.VoiceSearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StubServerTest {

    @Before
    public void emptyCart() {
        MoneApp.setCart(null);
    }

    /** The search screen with its field open. */
    private SearchProductActivity open(Intent intent) {
        SearchProductActivity search = launch(SearchProductActivity.class, intent).get();
        // Typing helpers look up search_src_text, so the screen is returned only once that view
        // can be found.
        await(() -> search.findViewById(R.id.search_src_text) != null);
        return search;
    }

    private SearchProductActivity openAfterStart() {
        startApp();
        // The StoreName given here is the one the last wishlist test expects the product screen to
        // receive back.
        return open(new Intent().putExtra("StoreId", 4161).putExtra("StoreName", "Mone Fresh Market"));
    }

    private static void type(Activity search, String text) {
        ((TextView) search.findViewById(R.id.search_src_text)).setText(text);
    }

    private static RecyclerView list(Activity search) {
        return search.findViewById(R.id.rvSearchProducts);
    }

    /** Types the text and waits for the rows the search shows. */
    private static void search(Activity search, String text, String... rows) {
        type(search, text);
        await(() -> names(list(search)).equals(Arrays.asList(rows)));
    }

    /**
     * Clicks a row, checks which screen its intent targets, and returns the intent so its extras
     * can be checked.
     */
    private static Intent tap(Activity search, int position, Class<?> opens) {
        row(list(search), position).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Any showing latest dialog counts as the progress dialog here.
     */
    private static boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void theHomesSearchShowsMatchingCategoriesAndProductsPageByPageAndOpensThem() {
        BannerListActivity home = launch(BannerListActivity.class, startApp()).get();
        // Waits for home's categories before using its menu.
        await(() -> ((ViewGroup) home.findViewById(R.id.llCategories)).getChildCount() > 0);
        shadowOf(home).clickMenuItem(R.id.action_search_product);
        SearchProductActivity search = open(shadowOf(home).getNextStartedActivity());

        // 'AKE' matches regardless of case: one category and one product, each under its header,
        // so the results sit at rows 1 and 3.
        search(search, "AKE", "Category(s)", "Bakery", "Product(s)", "Birthday Cake");
        // Category rows open ProductListingActivity; products open ProductAttributeActivity or
        // ProductSKUActivity depending on the product, as Birthday Cake and Apples show.
        assertEquals(14, tap(search, 1, ProductListingActivity.class).getIntExtra("catagory_id", 0));
        assertEquals(1008, tap(search, 3, ProductAttributeActivity.class).getIntExtra("productId", 0));
        search(search, "app", "Product(s)", "Apples");
        assertEquals(1001, tap(search, 1, ProductSKUActivity.class).getIntExtra("productId", 0));

        // a full page means there may be more: scrolling to its end asks for the next one
        SearchProductPresenter presenter = ReflectionHelpers.getField(search, "mPresenter");
        // With mPageSize at 1 the single Mangoes result is a full page, so scrolling fetches a
        // second page that adds Tomatoes, which 'oes' also matches.
        presenter.mPageSize = 1;
        search(search, "oes", "Product(s)", "Mangoes");
        RecyclerView list = list(search);
        scrollDown(list);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Product(s)", "Mangoes", "Tomatoes"), names(list));

        // Clearing the text empties the list at once, with no wait.
        type(search, "");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void voiceSearchAsksForTheMicrophoneAndSearchesWhatItHeard() {
        SearchProductActivity search = openAfterStart();
        shadowOf(search).clickMenuItem(R.id.action_voice);
        Intent voiceIntent = shadowOf(search).getNextStartedActivity();
        VoiceSearchActivity voice = launch(VoiceSearchActivity.class, voiceIntent).get();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // The voice screen asks for RECORD_AUDIO as soon as it opens; granting in the shadow and
        // then calling onRequestPermissionsResult replays the system's answer.
        assertEquals(Arrays.asList(audio), Arrays.asList(shadowOf(voice).getLastRequestedPermission().requestedPermissions));
        shadowOf(voice.getApplication()).grantPermissions(audio);
        voice.onRequestPermissionsResult(2, audio, new int[]{PackageManager.PERMISSION_GRANTED});

        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("cheese")));
        // The shadow recognizer delivers 'cheese', after which the voice screen finishes with its
        // result.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertTrue(voice.isFinishing());
        // The result is handed back by hand; the search screen puts the text in its field and
        // searches it.
        shadowOf(search).receiveResult(voiceIntent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        assertEquals("cheese", ((TextView) search.findViewById(R.id.search_src_text)).getText().toString());
        await(() -> names(list(search)).equals(Arrays.asList("Product(s)", "Cheese Platter")));

        // refused the microphone, it answers nothing
        shadowOf(voice.getApplication()).denyPermissions(audio);
        VoiceSearchActivity refused = launch(VoiceSearchActivity.class, voiceIntent).get();
        // Denying in the shadow and then replaying a denied result makes the screen finish with
        // RESULT_CANCELED.
        refused.onRequestPermissionsResult(2, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
    }

    @Test
    public void aGuestWishingAResultLogsInFirstAndTheScreenKeepsItsStoreAfterwards() {
        SearchProductActivity search = openAfterStart();
        search(search, "milk", "Product(s)", "Milk");
        RecyclerView list = list(search);
        // The SKU label opens a chooser dialog whose list uses the rvCancelReasonList id; picking
        // its row 1 switches the row to the '2 L' SKU.
        row(list, 1).findViewById(R.id.tvRowSku).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList) != null);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rvCancelReasonList), 1).performClick();
        await(() -> text(row(list, 1), R.id.tvRowSku).equals("2 L"));

        // Wishlisting as a guest starts the login screen instead.
        row(list, 1).findViewById(R.id.btnRowWishlist).performClick();
        Intent loginIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginRegisterActivity login = launch(LoginRegisterActivity.class, loginIntent).get();
        // With search set as the calling activity, the login finishes with a result for search.
        shadowOf(login).setCallingActivity(search.getComponentName());
        ((EditText) login.findViewById(R.id.edtLoginEmail)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText("secret12");
        login.findViewById(R.id.btnLogIn).performClick();
        await(login::isFinishing);
        shadowOf(search).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        await(() -> text(row(list, 1), R.id.btnRowWishlist).equals(search.getString(R.string.label_wishlist_remove)));
        // After the result the row's button flips to remove, and the server's wishlist for 101
        // holds 10062, the SKU picked above.
        assertEquals("[10062]", server.data.getAsJsonObject("wishlists").get("101").toString());
        row(list, 1).findViewById(R.id.btnRowWishlist).performClick();
        await(() -> text(row(list, 1), R.id.btnRowWishlist).equals(search.getString(R.string.label_wishlist_add)));
        assertEquals("[]", server.data.getAsJsonObject("wishlists").get("101").toString());

        // the customer's presenter still knows the store the screen was opened for
        search(search, "cheese", "Product(s)", "Cheese Platter");
        Intent product = tap(search, 1, ProductAttributeActivity.class);
        // The opened product's extras carry the original store name and branch 1.
        assertEquals("Mone Fresh Market", product.getStringExtra("StoreName"));
        assertEquals(1, product.getIntExtra("BranchId", 0));
    }

    @Test
    public void rowsChangeTheCartWhichRefusesInquiriesBesideOrders() {
        SearchProductActivity search = openAfterStart();
        // The cart is fetched once; the same object is checked after each click.
        Cart cart = MoneApp.getMyCart();
        // a SKU without a picture makes no line, and the clean-up finds nothing to remove
        server.find("products", "ProductId", 1009).getAsJsonArray("SKUList").get(0).getAsJsonObject().add("Image", new JsonArray());
        search(search, "bread", "Product(s)", "Bread");
        // Bread's only SKU now has an empty image list, so adding it leaves the cart empty.
        row(list(search), 1).findViewById(R.id.btnRowAdd).performClick();
        assertEquals(0, cart.getMalSelectedProductInfo().size());
        search(search, "mango", "Product(s)", "Mangoes");
        View mangoes = row(list(search), 1);
        mangoes.findViewById(R.id.btnRowAdd).performClick();
        mangoes.findViewById(R.id.btnRowPlus).performClick();
        // Add then plus gives quantity 2 of SKU 10031, and the total 4.8 is 2 × 2.40.
        assertEquals(2, cart.getSKUQtyIfExist(10031));
        assertEquals(4.8, cart.getWholeCartTotal(), 1e-9);
        mangoes.findViewById(R.id.btnRowMinus).performClick();
        mangoes.findViewById(R.id.btnRowMinus).performClick();
        // Two minus clicks from 2 reach 0 and drop the line entirely.
        assertEquals(0, cart.getMalSelectedProductInfo().size());
        mangoes.findViewById(R.id.btnRowAdd).performClick();

        search(search, "cake", "Product(s)", "Birthday Cake");
        // Adding the cake beside the mango order is refused with a snackbar, and the cart keeps
        // its single line.
        row(list(search), 1).findViewById(R.id.btnRowAdd).performClick();
        assertEquals(search.getString(R.string.error_msg_inquiry_order_merge), snackbar(search));
        assertEquals(1, cart.getMalSelectedProductInfo().size());
        // a new search shows what the cart holds
        search(search, "mangoes", "Product(s)", "Mangoes");
        assertEquals("1", text(row(list(search), 1), R.id.tvRowQuantity));
        // a line removed on another screen is gone from its row on return
        cart.removeFromCart(0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(search);
        assertEquals(View.VISIBLE, row(list(search), 1).findViewById(R.id.btnRowAdd).getVisibility());
    }

    @Test
    public void searchErrorsShowTheirViewsAndRetrySearchesAgain() {
        SearchProductActivity search = openAfterStart();
        View errorView = search.findViewById(R.id.errorViewSearch);
        View retry = ((ViewGroup) errorView).getChildAt(3);
        type(search, "xyz");
        // A search with no hits shows the no-product message without a retry button.
        await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.no_product_found), errorText(errorView, 2));
        assertEquals(View.GONE, retry.getVisibility());

        JsonArray stores = server.data.getAsJsonArray("stores");
        // Without the store the server refuses the search: the error view shows the HTTP error
        // title with the server's message beneath.
        JsonElement store = stores.remove(0);
        type(search, "bread");
        await(() -> errorText(errorView, 2).equals("Unknown store 4161 (2)"));
        assertEquals(search.getString(R.string.msg_http_error), errorText(errorView, 1));
        // Putting the store back and clicking retry repeats the last search, 'bread', which now
        // succeeds.
        stores.add(store);
        retry.performClick();
        await(() -> errorView.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Product(s)", "Bread"), names(list(search)));

        // With the server stopped there is no response, and this time retry is visible.
        server.stop();
        type(search, "milk");
        await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.msg_http_title), errorText(errorView, 1));
        assertEquals(search.getString(R.string.msg_no_response), errorText(errorView, 2));
        assertEquals(View.VISIBLE, retry.getVisibility());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the progress dialog shows at once, then closes when the
        // no-internet snackbar appears.
        shadowOf(network).setActiveNetworkInfo(null);
        type(search, "cheese");
        assertTrue(progressShowing());
        await(() -> search.getString(R.string.msg_no_internet_message).equals(snackbar(search)));
        assertFalse(progressShowing());
    }
}
