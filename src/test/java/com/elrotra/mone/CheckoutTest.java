package com.elrotra.mone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.BranchListActivity;
import com.elrotra.mone.views.activities.ConfirmOrderActivity;
import com.elrotra.mone.views.activities.DeliveryAddressActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.OrderListActivity;
import com.elrotra.mone.views.activities.PaymentActivity;
import com.elrotra.mone.views.activities.ProductListingActivity;
import com.elrotra.mone.views.activities.WebviewActivity;
import com.elrotra.mone.views.widgets.ErrorView;
import com.elrotra.mone.views.widgets.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends StubServerTest {

    @Before
    public void emptyCart() {
        MoneApp.setCart(null);
    }

    /** Logs the customer in through the login screen. */
    void logIn(String email) {
        LoginRegisterActivity login = launch(LoginRegisterActivity.class, null).get();
        ((EditText) login.findViewById(R.id.edtLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText("secret12");
        login.findViewById(R.id.btnLogIn).performClick();
        await(() -> Utility.getAutoLoginDetailFromPref() != null);
        started(login, BannerListActivity.class);
    }

    /** A cart line of a product's SKU at the store's price, as the catalogue adds it. */
    static void addToCart(int productId, int skuId, String name, double price, int quantity, double tax) {
        SelectedProductInfo line = new SelectedProductInfo("USD", price, productId, name, quantity, "");
        line.setSKUId(skuId);
        line.setTax(tax);
        MoneApp.getMyCart().addToCart(line, 1, false, 0, true);
        MoneApp.getSharedPreferenceEditor("user_info").putString("currency", "USD").commit();
    }

    /** The screen the activity started, launched. */
    <T extends Activity> T started(Activity from, Class<T> screen) {
        return opened(from, screen).get();
    }

    <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Closes the screen and hands its answer to the one that started it for a result. */
    static void answer(Activity from, ActivityController<?> answered) {
        Activity screen = answered.get();
        answered.pause().stop().destroy();
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for a snackbar whose text holds the given text. */
    static void assertSnackbar(Activity screen, String text) {
        await(() -> hasSnackbar(screen.getWindow().getDecorView(), text));
    }

    private static boolean hasSnackbar(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasSnackbar(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the country picker with the button and picks the first country once listed. */
    static void pickCountry(View button) {
        button.performClick();
        await(() -> {
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            return picker != null && picker.getListView() != null && picker.getListView().getCount() > 0;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void fromTheAppsStartACustomerChecksOutToPayment() {
        BannerListActivity home = launch(BannerListActivity.class, startApp()).get();
        logIn("bob@example.com");
        addToCart(1001, 10011, "Apples", 3.0, 4, 0);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        OrderListActivity cart = started(home, OrderListActivity.class);
        assertEquals("Total: $ 12.00", text(cart, R.id.tvCartTotal));
        cart.findViewById(R.id.btnProceed).performClick();
        ConfirmOrderActivity checkout = started(cart, ConfirmOrderActivity.class);
        await(() -> checkout.findViewById(R.id.nestedScrollHolder).getVisibility() == View.VISIBLE);
        assertEquals("Downtown", text(checkout, R.id.acoTVChangeBranch));

        checkout.findViewById(R.id.rbDelivery).performClick();
        ActivityController<DeliveryAddressActivity> addressScreen = opened(checkout, DeliveryAddressActivity.class);
        DeliveryAddressActivity addresses = addressScreen.get();
        addresses.findViewById(R.id.btnAddAddress).performClick();
        type(addresses, R.id.edtAddress, "9 Oak Lane");
        type(addresses, R.id.edtCity, "Shelbyville");
        type(addresses, R.id.edtState, "IL");
        type(addresses, R.id.edtZip, "90210");
        type(addresses, R.id.edtContactNo, "+12025550199");
        pickCountry(addresses.findViewById(R.id.btnCountry));
        addresses.findViewById(R.id.btnSaveAddress).performClick();
        await(addresses::isFinishing);
        answer(checkout, addressScreen);
        assertSnackbar(checkout, "(147)");
        checkout.findViewById(R.id.acoCBTermsAndCondition).performClick();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        assertEquals(checkout.getString(R.string.error_msg_select_valid_delivery), ShadowToast.getTextOfLatestToast());

        checkout.findViewById(R.id.acoIBEditDelivery).performClick();
        addressScreen = opened(checkout, DeliveryAddressActivity.class);
        addresses = addressScreen.get();
        addresses.findViewById(R.id.btnAddAddress).performClick();
        type(addresses, R.id.edtAddress, "48 Mill Road");
        type(addresses, R.id.edtLandmark, "Behind the school");
        type(addresses, R.id.edtCity, "Springfield");
        type(addresses, R.id.edtState, "IL");
        type(addresses, R.id.edtZip, "62703");
        type(addresses, R.id.edtContactNo, "+12025550199");
        pickCountry(addresses.findViewById(R.id.btnCountry));
        addresses.findViewById(R.id.btnSaveAddress).performClick();
        await(addresses::isFinishing);
        answer(checkout, addressScreen);
        await(() -> checkout.findViewById(R.id.CarddelSlot).getVisibility() == View.VISIBLE);
        assertEquals("Riverside", text(checkout, R.id.acoTVChangeBranch));

        // the second date's second time
        checkout.findViewById(R.id.acoTVChangeDeliveryslotEdit).performClick();
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        WheelView dates = slots.findViewById(R.id.wheel_view_wv);
        ((ViewGroup) dates.getChildAt(0)).getChildAt(2).performClick();
        WheelView times = slots.findViewById(R.id.wheel_view_wv1);
        ((ViewGroup) times.getChildAt(0)).getChildAt(2).performClick();
        slots.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String date = dates.getSeletedItem();
        assertEquals(date + ", 04:00 PM-07:00 PM", text(checkout, R.id.acoTVDeliveryslot));

        // Bob has no mobile: the profile is completed with a code before payment
        checkout.findViewById(R.id.acoIBProceed).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        pickCountry(profile.findViewById(R.id.fsBtnCountry));
        ((EditText) profile.findViewById(R.id.edUpMobile)).setText("2025550188");
        profile.findViewById(R.id.btnGetOTP).performClick();
        await(() -> profile.findViewById(R.id.edUpOpt).getVisibility() == View.VISIBLE);
        ((EditText) profile.findViewById(R.id.edUpOpt)).setText(server.data.getAsJsonObject("profileCodes").get("102").getAsString());
        profile.findViewById(R.id.btnUpUpdateProfileOk).performClick();
        PaymentActivity payment = started(checkout, PaymentActivity.class);
        assertEquals("(202) 555-0188", server.find("customers", "CustomerId", 102).get("Mobile").getAsString());
        Intent extras = payment.getIntent();
        assertEquals("Behind the school", extras.getStringExtra("landmark"));
        assertEquals("Delivery", extras.getStringExtra("pickupOrDelivery"));
        assertEquals(date, extras.getStringExtra("delivery_date"));
        assertEquals("04:00 PM", extras.getStringExtra("delivery_from_time"));
    }

    /** Alice, logged in from the app's start, with apples in the cart, at the checkout. */
    private ConfirmOrderActivity checkoutAsAlice() {
        launch(BannerListActivity.class, startApp());
        logIn("alice@example.com");
        addToCart(1001, 10011, "Apples", 3.0, 4, 0);
        ConfirmOrderActivity checkout = launch(ConfirmOrderActivity.class, null).get();
        await(() -> checkout.findViewById(R.id.nestedScrollHolder).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** Opens the address list from the checkout, long-taps the first address and saves it with the zip. */
    private void editFirstAddress(ConfirmOrderActivity checkout, int button, String zip) {
        checkout.findViewById(button).performClick();
        ActivityController<DeliveryAddressActivity> screen = opened(checkout, DeliveryAddressActivity.class);
        ListView list = screen.get().findViewById(R.id.lvItems);
        await(() -> list.getCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("5 Elm Street", text(screen.get(), R.id.edtAddress));
        type(screen.get(), R.id.edtZip, zip);
        pickCountry(screen.get().findViewById(R.id.btnCountry));
        screen.get().findViewById(R.id.btnSaveAddress).performClick();
        await(screen.get()::isFinishing);
        answer(checkout, screen);
    }

    @Test
    public void theChecksBeforePaymentRunInOrder() {
        server.data.getAsJsonArray("checkout").get(0).getAsJsonObject().addProperty("IsPickUpAvailable", false);
        ConfirmOrderActivity checkout = checkoutAsAlice();
        checkout.findViewById(R.id.txtViewTermsAndConditions).performClick();
        Intent terms = shadowOf(checkout).getNextStartedActivity();
        assertEquals(server.baseUrl() + "dashboard/store/DisplayTermsAndConditions?STOREID=4161", terms.getStringExtra("URL"));
        WebviewActivity page = launch(WebviewActivity.class, terms).get();
        assertEquals(terms.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        checkout.findViewById(R.id.acoIBProceed).performClick();
        assertSnackbar(checkout, checkout.getString(R.string.msg_term_condtn));
        checkout.findViewById(R.id.acoCBTermsAndCondition).performClick();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        assertSnackbar(checkout, checkout.getString(R.string.error_msg_select_delivery));

        // an address the store does not deliver to, then one it does
        editFirstAddress(checkout, R.id.acoFLDelivery, "90210");
        assertSnackbar(checkout, "(147)");
        checkout.findViewById(R.id.acoIBProceed).performClick();
        assertEquals(checkout.getString(R.string.error_msg_select_valid_delivery), ShadowToast.getTextOfLatestToast());
        assertEquals("90210", server.find("deliveryAddresses", "CustomerId", 101).get("Zip").getAsString());
        editFirstAddress(checkout, R.id.acoIBEditDelivery, "62701");
        await(() -> text(checkout, R.id.acoTVChangeBranch).equals("Downtown"));

        // a profile without mobile is completed or skipped before payment
        MoneApp.getSharedPreferenceEditor("login").remove("customerMobile").commit();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.btnUpUpdateProfileSkip).performClick();
        assertFalse(profile.isShowing());
        Intent payment = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Opposite the park", payment.getStringExtra("landmark"));
        assertEquals(4161, MoneApp.getSharedPreference("user_info", 0).getInt("storeId", 0));
    }

    @Test
    public void pickupAtAnotherBranchAndItsCall() {
        ConfirmOrderActivity checkout = checkoutAsAlice();
        assertTrue(text(checkout, R.id.acoTVPickupAddress).startsWith("12 Main Street, Springfield"));
        checkout.findViewById(R.id.acoIBShowRoute).performClick();
        ActivityController<BranchListActivity> branches = opened(checkout, BranchListActivity.class);
        ListView list = branches.get().findViewById(R.id.lvItems);
        await(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        answer(checkout, branches);
        assertTrue(text(checkout, R.id.acoTVPickupAddress).startsWith("48 River Road, Springfield"));
        assertEquals(2, MoneApp.getSharedPreference("user_info", 0).getInt("branch_Id", 0));

        shadowOf(checkout).clickMenuItem(R.id.action_call);
        Intent call = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+12025550102", call.getDataString());

        checkout.findViewById(R.id.acoCBTermsAndCondition).performClick();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        Intent payment = shadowOf(checkout).getNextStartedActivity();
        assertEquals("Pickup", payment.getStringExtra("pickupOrDelivery"));
        assertEquals("48 River Road", payment.getStringExtra("address1"));
        assertEquals(0f, MoneApp.getSharedPreference("user_info", 0).getFloat("deliveryCharge", -1), 0);
    }

    @Test
    public void anOfflineLoadShowsTheNoConnectionViewAndRetryLoads() {
        launch(BannerListActivity.class, startApp());
        logIn("alice@example.com");
        addToCart(1001, 10011, "Apples", 3.0, 4, 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ConfirmOrderActivity checkout = launch(ConfirmOrderActivity.class, null).get();
        ErrorView error = checkout.findViewById(R.id.errorView);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.nestedScrollHolder).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.aocRLProceed).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.confirmOrderProgress).getVisibility());
        assertEquals(checkout.getString(R.string.msg_no_internet_message), ((TextView) error.getChildAt(2)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        error.getChildAt(3).performClick();
        await(() -> checkout.findViewById(R.id.aocRLProceed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void theCartChangesItsLinesAndTheListsCartActionOpensIt() {
        addToCart(1001, 10011, "Apples", 3.0, 2, 0);
        addToCart(1006, 10061, "Milk", 1.1, 1, 0);
        OrderListActivity cart = launch(OrderListActivity.class, new Intent().putExtra("is_invalid_stock", true)).get();
        assertSnackbar(cart, cart.getString(R.string.msg_stock_corrected));
        ListView lines = cart.findViewById(R.id.lvCart);
        View apples = lines.getAdapter().getView(0, null, lines);
        assertEquals("2 x $ 3.00 = $ 6.00", ((TextView) apples.findViewById(R.id.tvCartLine)).getText().toString());
        apples.findViewById(R.id.btnPlus).performClick();
        assertEquals("Total: $ 10.10", text(cart, R.id.tvCartTotal));
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.btnRemove).performClick();
        assertEquals("Total: $ 9.00", text(cart, R.id.tvCartTotal));
        assertSnackbar(cart, "Milk removed");
        cart.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(2, lines.getAdapter().getCount());
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.btnMinus).performClick();
        assertEquals(3, MoneApp.getCartCount());

        // a guest's proceed goes through the checkout's login
        cart.findViewById(R.id.btnProceed).performClick();
        ConfirmOrderActivity checkout = started(cart, ConfirmOrderActivity.class);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(checkout).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ProductListingActivity listing = launch(ProductListingActivity.class, new Intent().putExtra("catagory_id", 11)).get();
        View badge = ((FrameLayout) shadowOf(listing).getOptionsMenu().findItem(R.id.action_cart).getActionView()).getChildAt(0);
        assertEquals("3", ((TextView) badge.findViewById(R.id.tvCartCount)).getText().toString());
        badge.performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }
}
