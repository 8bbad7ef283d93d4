/*
 * Drives the shopping app's cart, checkout, payment and order-confirmation screens end to end
 * under Robolectric, against a stub server whose JSON data each test reads and edits through
 * `server.data`. Each test builds a cart, moves from screen to screen by clicking views, and
 * catches each started screen's intent with `next` before launching it with `started` or `opened`.
 * Screens started for a result are closed and answered to their caller with `answer`. The cart is
 * shared app state and is reset before every test. The checks cover the totals shown, the intents'
 * extras, preferences, and the orders and stock the server records.
 */
package com.elrotra.mone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.BankTransferActivity;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.BranchListActivity;
import com.elrotra.mone.views.activities.ConfirmOrderActivity;
import com.elrotra.mone.views.activities.DeliveryAddressActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.OrderListActivity;
import com.elrotra.mone.views.activities.PaymentActivity;
import com.elrotra.mone.views.activities.PaymentAuthorizeActivity;
import com.elrotra.mone.views.activities.PaymentGatewayActivity;
import com.elrotra.mone.views.activities.PaymentHdfcActivity;
import com.elrotra.mone.views.activities.PaymentPayPalActivity;
import com.elrotra.mone.views.activities.PaymentPayTMActivity;
import com.elrotra.mone.views.activities.PaymentPayUActivity;
import com.elrotra.mone.views.activities.PaymentPayUMoneyActivity;
import com.elrotra.mone.views.activities.ProductListingActivity;
import com.elrotra.mone.views.activities.PromoCodesActivity;
import com.elrotra.mone.views.activities.ThanksActivity;
import com.elrotra.mone.views.activities.WebviewActivity;
import com.elrotra.mone.views.widgets.ErrorView;
import com.elrotra.mone.views.widgets.WheelView;
import com.elrotra.stub.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends StubServerTest {

    /**
     * Runs before every test so lines added by an earlier test never reach the next one's totals
     * or cart counts.
     */
    @Before
    public void emptyCart() {
        MoneApp.setCart(null);
    }

    /** Logs the customer in through the login screen. */
    void logIn(String email) {
        // The overload called next takes the screen, the email and a password. The wait that
        // follows holds until a saved auto-login detail exists, so later screens find the customer
        // logged in.
        LoginRegisterActivity login = launch(LoginRegisterActivity.class, null).get();
        logIn(login, email, "secret12");
        await(() -> Utility.getAutoLoginDetailFromPref() != null);
        // Also consumes the start of the home screen that the login screen makes, so the next
        // `next` call on another screen does not see it.
        started(login, BannerListActivity.class);
    }

    /** A cart line of a product's SKU at the store's price, as the catalogue adds it. */
    static void addToCart(int productId, int skuId, String name, double price, int quantity, double tax) {
        // The quantity goes into the line's constructor; the trailing arguments of `addToCart` are
        // passed as the catalogue passes them.
        SelectedProductInfo line = new SelectedProductInfo("USD", price, productId, name, quantity, "");
        line.setSKUId(skuId);
        line.setTax(tax);
        MoneApp.getMyCart().addToCart(line, 1, false, 0, true);
        // Resets the currency preference to USD on every call, so a test that wants another
        // currency must set it after its last `addToCart`, as the euro PayPal test does.
        MoneApp.getSharedPreferenceEditor("user_info").putString("currency", "USD").commit();
    }

    /** The screen the activity started, launched. */
    <T extends Activity> T started(Activity from, Class<T> screen) {
        // Fails unless the next screen `from` started is `screen`, then launches that screen with
        // the very intent it was started with, so its extras are present.
        return opened(from, screen).get();
    }

    <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        return launch(screen, next(from, screen));
    }

    /** The intent of the next screen started, which must be this one. */
    static Intent next(Activity from, Class<?> screen) {
        // `peekNextStartedActivity` only looks, so the wait does not use up the start;
        // `getNextStartedActivity` then removes it. A second call on the same screen therefore
        // checks the following start, not this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so the checked intent must name an explicit component; an intent
        // with no component would throw here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Closes the screen and hands its answer to the one that started it for a result. */
    static void answer(Activity from, ActivityController<?> answered) {
        Activity screen = answered.get();
        // The result code and intent are read only after the lifecycle has run to destroy, so
        // anything the screen sets while closing is included. The caller gets the screen's
        // original intent back as the request.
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
        // The id test comes before the descent, so a snackbar text view matches even though it has
        // no children.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString().contains(text);
        }
        // The `instanceof` check stops the loop at once for plain views, and the search goes depth
        // first through every child group until one matches.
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
        // The country list can fill after the dialog appears; waiting for at least one row keeps
        // the click on item 0 from landing on an empty list.
        await(() -> {
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            return picker != null && picker.getListView() != null && picker.getListView().getCount() > 0;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** From the checkout's control, adds an address on the address screen, which answers with it. */
    private void addAddress(ConfirmOrderActivity checkout, int control, String address, String landmark, String zip) {
        // The control passed in decides how the address screen is reached: the delivery radio
        // button in one case, the edit button of the delivery card in another.
        checkout.findViewById(control).performClick();
        ActivityController<DeliveryAddressActivity> screen = opened(checkout, DeliveryAddressActivity.class);
        DeliveryAddressActivity addresses = screen.get();
        // After the form is filled and a country picked, saving must make the address screen
        // finish before its result can be handed back.
        addresses.findViewById(R.id.btnAddAddress).performClick();
        type(addresses, R.id.edtAddress, address);
        type(addresses, R.id.edtLandmark, landmark);
        type(addresses, R.id.edtCity, "Springfield");
        type(addresses, R.id.edtState, "IL");
        type(addresses, R.id.edtZip, zip);
        type(addresses, R.id.edtContactNo, "+12025550199");
        pickCountry(addresses.findViewById(R.id.btnCountry));
        addresses.findViewById(R.id.btnSaveAddress).performClick();
        await(addresses::isFinishing);
        answer(checkout, screen);
    }

    @Test
    public void fromTheAppsStartACustomerChecksOutToPayment() {
        // Starting from the app's start screen lets the cart menu item of that screen be used
        // later.
        BannerListActivity home = launch(BannerListActivity.class, startApp()).get();
        logIn("bob@example.com");
        addToCart(1001, 10011, "Apples", 3.0, 4, 0);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        OrderListActivity cart = started(home, OrderListActivity.class);
        // Four apples at 3.00 each make the 12.00 total.
        assertEquals("Total: $ 12.00", text(cart, R.id.tvCartTotal));
        cart.findViewById(R.id.btnProceed).performClick();
        ConfirmOrderActivity checkout = started(cart, ConfirmOrderActivity.class);
        // The checkout's content stays hidden until its load finishes, so reading the branch
        // earlier could see an empty label.
        await(() -> checkout.findViewById(R.id.nestedScrollHolder).getVisibility() == View.VISIBLE);
        assertEquals("Downtown", text(checkout, R.id.acoTVChangeBranch));

        // An address with this zip leads to a snackbar containing "(147)", and the proceed button
        // is then refused with a toast asking for a valid delivery. Both show that the checkout
        // keeps the address but does not accept it.
        addAddress(checkout, R.id.rbDelivery, "9 Oak Lane", "", "90210");
        assertSnackbar(checkout, "(147)");
        checkout.findViewById(R.id.acoCBTermsAndCondition).performClick();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        assertEquals(checkout.getString(R.string.error_msg_select_valid_delivery), ShadowToast.getTextOfLatestToast());
        // A second address with another zip is accepted. The delivery slot card appears, and the
        // branch label switches from the first branch to another one.
        addAddress(checkout, R.id.acoIBEditDelivery, "48 Mill Road", "Behind the school", "62703");
        await(() -> checkout.findViewById(R.id.CarddelSlot).getVisibility() == View.VISIBLE);
        assertEquals("Riverside", text(checkout, R.id.acoTVChangeBranch));

        // the second date's second time
        checkout.findViewById(R.id.acoTVChangeDeliveryslotEdit).performClick();
        // The slot dialog holds two wheels; clicking the third child of each wheel's inner group
        // is what selects the date and time the test expects.
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        WheelView dates = slots.findViewById(R.id.wheel_view_wv);
        ((ViewGroup) dates.getChildAt(0)).getChildAt(2).performClick();
        WheelView times = slots.findViewById(R.id.wheel_view_wv1);
        ((ViewGroup) times.getChildAt(0)).getChildAt(2).performClick();
        slots.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the slot text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The date is read back from the wheel rather than hard-coded, so the check holds on
        // whatever day the test runs.
        String date = dates.getSeletedItem();
        assertEquals(date + ", 04:00 PM-07:00 PM", text(checkout, R.id.acoTVDeliveryslot));

        // Bob has no mobile: the profile is completed with a code before payment
        checkout.findViewById(R.id.acoIBProceed).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        pickCountry(profile.findViewById(R.id.fsBtnCountry));
        ((EditText) profile.findViewById(R.id.edUpMobile)).setText("2025550188");
        profile.findViewById(R.id.btnGetOTP).performClick();
        // The code field only appears after the code is requested; the code typed is the one the
        // stub server stored for customer 102.
        await(() -> profile.findViewById(R.id.edUpOpt).getVisibility() == View.VISIBLE);
        ((EditText) profile.findViewById(R.id.edUpOpt)).setText(server.data.getAsJsonObject("profileCodes").get("102").getAsString());
        profile.findViewById(R.id.btnUpUpdateProfileOk).performClick();
        // Payment starts only after the profile update succeeds. The server then holds the mobile
        // in its formatted form, and the extras carry the landmark, the delivery mode and the
        // chosen slot.
        PaymentActivity payment = started(checkout, PaymentActivity.class);
        assertEquals("(202) 555-0188", server.find("customers", "CustomerId", 102).get("Mobile").getAsString());
        Intent extras = payment.getIntent();
        assertEquals("Behind the school", extras.getStringExtra("landmark"));
        assertEquals("Delivery", extras.getStringExtra("pickupOrDelivery"));
        assertEquals(date, extras.getStringExtra("delivery_date"));
        assertEquals("04:00 PM", extras.getStringExtra("delivery_from_time"));

        // the payment screen starts at the checkout's slot; another slot and address are chosen there
        await(() -> payment.findViewById(R.id.rlDeliverySlot).getVisibility() == View.VISIBLE);
        assertEquals("Delivery Time : " + date + ", 04:00 PM-07:00 PM", text(payment, R.id.acoTVDeliveryslot));
        payment.findViewById(R.id.acoTVDeliveryslotEdit).performClick();
        slots = ShadowAlertDialog.getLatestAlertDialog();
        dates = slots.findViewById(R.id.wheel_view_wv);
        ((ViewGroup) dates.getChildAt(0)).getChildAt(3).performClick();
        slots.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String lastDate = dates.getSeletedItem();
        payment.findViewById(R.id.acoIBEditDelivery).performClick();
        ActivityController<DeliveryAddressActivity> addressScreen = opened(payment, DeliveryAddressActivity.class);
        ListView list = addressScreen.get().findViewById(R.id.lvItems);
        // Two addresses exist by now; choosing row 0 and answering the payment screen brings back
        // the first address entered.
        await(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(0);
        answer(payment, addressScreen);
        assertTrue(text(payment, R.id.acoTVDeliveryAddress).startsWith("9 Oak Lane"));

        // a promo code, then a cash order and its thanks
        applyPromo(payment, "SAVE10");
        assertEquals("$ 1.20", text(payment, R.id.acoTVDiscountAmount));
        assertEquals("$ 14.30", text(payment, R.id.acoTVPayableAmount));
        // Tile 0 of the payment grid is the one placing the cash order this test describes; the
        // order button then starts the thanks screen.
        shadowOf((GridView) payment.findViewById(R.id.grid_payment)).performItemClick(0);
        payment.findViewById(R.id.apIbtnOrder).performClick();
        ThanksActivity thanks = started(payment, ThanksActivity.class);
        assertEquals("Reference: ORD-1003", text(thanks, R.id.tvOrderReference));
        assertEquals("Prices include all store discounts.", text(thanks, R.id.tvDisclaimer));
        // After a completed order the cart is empty and the stored order reference is removed.
        assertEquals(0, MoneApp.getCartCount());
        assertNull(MoneApp.getSharedPreference("user_info", 0).getString("orderRef", null));
        // This is the third order in the stub's list. Its total matches the 14.30 shown, and its
        // date and address are the ones changed on the payment screen, not the checkout's.
        JsonObject order = server.data.getAsJsonArray("orders").get(2).getAsJsonObject();
        assertEquals(14.3, order.get("OrderTotal").getAsDouble(), 1e-9);
        assertEquals(lastDate, order.get("DeliveryDate").getAsString());
        assertEquals("9 Oak Lane", order.get("BillingAddress1").getAsString());
        // The stock of the first SKU of product 1001 reads 46 after the four apples of this order.
        assertEquals(46, server.find("products", "ProductId", 1001).getAsJsonArray("SKUList").get(0).getAsJsonObject().get("Stock").getAsInt());
    }

    /** Alice, logged in from the app's start, with apples in the cart, at the checkout. */
    private ConfirmOrderActivity checkoutAsAlice() {
        // Launching the start screen first follows the same start as the full journey; the
        // checkout is then launched directly with no intent.
        launch(BannerListActivity.class, startApp());
        logIn("alice@example.com");
        addToCart(1001, 10011, "Apples", 3.0, 4, 0);
        ConfirmOrderActivity checkout = launch(ConfirmOrderActivity.class, null).get();
        await(() -> checkout.findViewById(R.id.nestedScrollHolder).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** Opens the address list from the checkout, long-taps the first address and saves it with the zip. */
    private void editFirstAddress(ConfirmOrderActivity checkout, int button, String zip) {
        // The button passed in is either the delivery option or the edit button of the delivery
        // card.
        checkout.findViewById(button).performClick();
        ActivityController<DeliveryAddressActivity> screen = opened(checkout, DeliveryAddressActivity.class);
        ListView list = screen.get().findViewById(R.id.lvItems);
        // The customer has exactly one saved address. A long tap on row 0 opens it for editing,
        // which the prefilled street confirms.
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
        // Turning pickup off in the checkout data leaves delivery as the only way on, so the
        // delivery checks below are reached.
        server.data.getAsJsonArray("checkout").get(0).getAsJsonObject().addProperty("IsPickUpAvailable", false);
        ConfirmOrderActivity checkout = checkoutAsAlice();
        checkout.findViewById(R.id.txtViewTermsAndConditions).performClick();
        Intent terms = shadowOf(checkout).getNextStartedActivity();
        // The terms link opens the web screen with a URL built from the server's base URL and
        // store 4161, and the web view loads exactly that URL.
        assertEquals(server.baseUrl() + "dashboard/store/DisplayTermsAndConditions?STOREID=4161", terms.getStringExtra("URL"));
        WebviewActivity page = launch(WebviewActivity.class, terms).get();
        assertEquals(terms.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The checks come in this order: proceeding first fails on the unticked terms, and once
        // they are ticked it fails for want of a delivery address.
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
        // After the second edit, the branch label waits until it reads the first branch's name.
        await(() -> text(checkout, R.id.acoTVChangeBranch).equals("Downtown"));

        // a profile without mobile is completed or skipped before payment
        MoneApp.getSharedPreferenceEditor("login").remove("customerMobile").commit();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        // Skipping closes the dialog and still starts payment, carrying the edited address's
        // landmark; the store id is saved in the preferences.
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
        // Pickup is the starting choice here, showing the first branch's address.
        assertTrue(text(checkout, R.id.acoTVPickupAddress).startsWith("12 Main Street, Springfield"));
        // delivery looked at, then pickup tapped again: the branch and its address are sent
        editFirstAddress(checkout, R.id.acoFLDelivery, "62703");
        await(() -> checkout.findViewById(R.id.CarddelSlot).getVisibility() == View.VISIBLE);
        checkout.findViewById(R.id.acoFLPickup).performClick();
        checkout.findViewById(R.id.acoCBTermsAndCondition).performClick();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        // Proceed can start payment here without a `next` check because the terms box was just
        // ticked; its intent is consumed on this line.
        assertEquals("12 Main Street", shadowOf(checkout).getNextStartedActivity().getStringExtra("address1"));
        assertEquals(1, MoneApp.getSharedPreference("user_info", 0).getInt("branch_Id", 0));

        // The route button opens the branch list for a result; picking row 1 of two and answering
        // the checkout switches the pickup address and saves branch id 2.
        checkout.findViewById(R.id.acoIBShowRoute).performClick();
        ActivityController<BranchListActivity> branches = opened(checkout, BranchListActivity.class);
        ListView list = branches.get().findViewById(R.id.lvItems);
        await(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        answer(checkout, branches);
        assertTrue(text(checkout, R.id.acoTVPickupAddress).startsWith("48 River Road, Springfield"));
        assertEquals(2, MoneApp.getSharedPreference("user_info", 0).getInt("branch_Id", 0));

        // The call menu item dials, without calling, the number of the branch now selected.
        shadowOf(checkout).clickMenuItem(R.id.action_call);
        Intent call = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+12025550102", call.getDataString());

        checkout.findViewById(R.id.acoIBProceed).performClick();
        Intent payment = shadowOf(checkout).getNextStartedActivity();
        assertEquals("Pickup", payment.getStringExtra("pickupOrDelivery"));
        assertEquals("48 River Road", payment.getStringExtra("address1"));
        // The default of -1 makes the check fail if the delivery charge was never saved, so a
        // stored 0 is what passes.
        assertEquals(0f, MoneApp.getSharedPreference("user_info", 0).getFloat("deliveryCharge", -1), 0);
    }

    @Test
    public void anOfflineLoadShowsTheNoConnectionViewAndRetryLoads() {
        launch(BannerListActivity.class, startApp());
        logIn("alice@example.com");
        addToCart(1001, 10011, "Apples", 3.0, 4, 0);
        // The active network is kept so it can be restored after the offline launch.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the checkout find no connection when it launches.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ConfirmOrderActivity checkout = launch(ConfirmOrderActivity.class, null).get();
        ErrorView error = checkout.findViewById(R.id.errorView);
        // Offline, only the error view shows: the content, the proceed bar and the progress view
        // are all gone.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.nestedScrollHolder).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.aocRLProceed).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.confirmOrderProgress).getVisibility());
        // Children 2 and 3 of the error view are the message text and the retry control.
        assertEquals(checkout.getString(R.string.msg_no_internet_message), ((TextView) error.getChildAt(2)).getText().toString());

        // The network must be back before retry is clicked, or the retry would find no connection
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        error.getChildAt(3).performClick();
        // The retry reloads, and the proceed bar becoming visible shows the load finished and the
        // error view was hidden.
        await(() -> checkout.findViewById(R.id.aocRLProceed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void theCartChangesItsLinesAndTheListsCartActionOpensIt() {
        addToCart(1001, 10011, "Apples", 3.0, 2, 0);
        addToCart(1006, 10061, "Milk", 1.1, 1, 0);
        // The extra flag makes the cart screen open with the stock-corrected snackbar.
        OrderListActivity cart = launch(OrderListActivity.class, new Intent().putExtra("is_invalid_stock", true)).get();
        assertSnackbar(cart, cart.getString(R.string.msg_stock_corrected));
        ListView lines = cart.findViewById(R.id.lvCart);
        // Each line's view is built straight from the adapter, so the buttons clicked are those of
        // a fresh row view.
        View apples = lines.getAdapter().getView(0, null, lines);
        assertEquals("2 x $ 3.00 = $ 6.00", ((TextView) apples.findViewById(R.id.tvCartLine)).getText().toString());
        apples.findViewById(R.id.btnPlus).performClick();
        // Plus raises the apples from 2 to 3: 3 × 3.00 + 1.10 = 10.10.
        assertEquals("Total: $ 10.10", text(cart, R.id.tvCartTotal));
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.btnRemove).performClick();
        // Removing the apple line leaves only the milk's 1.10, and the snackbar action brings the
        // line back with its three units, restoring 10.10.
        assertEquals("Total: $ 1.10", text(cart, R.id.tvCartTotal));
        assertSnackbar(cart, "Apples removed");
        cart.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Total: $ 10.10", text(cart, R.id.tvCartTotal));
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.btnMinus).performClick();
        // Minus takes the apples back to 2, so the cart holds 2 + 1 = 3 units.
        assertEquals(3, MoneApp.getCartCount());

        // a guest's proceed goes through the checkout's login
        cart.findViewById(R.id.btnProceed).performClick();
        ConfirmOrderActivity checkout = started(cart, ConfirmOrderActivity.class);
        // No one is logged in in this test, so the checkout starts the login screen for a result.
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(checkout).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ProductListingActivity listing = launch(ProductListingActivity.class, new Intent().putExtra("catagory_id", 11)).get();
        // The cart menu item's action view is a frame whose first child holds the count badge;
        // clicking it opens the cart screen.
        View badge = ((FrameLayout) shadowOf(listing).getOptionsMenu().findItem(R.id.action_cart).getActionView()).getChildAt(0);
        assertEquals("3", ((TextView) badge.findViewById(R.id.tvCartCount)).getText().toString());
        badge.performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }

    /** Applies the promo code from the list of the promo codes screen. */
    private void applyPromo(PaymentActivity payment, String code) {
        payment.findViewById(R.id.acoTVApplyPromo).performClick();
        ActivityController<PromoCodesActivity> promos = opened(payment, PromoCodesActivity.class);
        ListView list = promos.get().findViewById(R.id.lvItems);
        await(() -> list.getCount() > 0);
        // Every row whose text starts with the code is clicked, so several matching rows would
        // each be clicked. The screen must finish before it is answered.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith(code)) {
                shadowOf(list).performItemClick(i);
            }
        }
        await(promos.get()::isFinishing);
        answer(payment, promos);
    }

    private PaymentActivity pay(ConfirmOrderActivity checkout) {
        // The click toggles the terms box, so this helper expects a checkout whose box has not
        // been ticked yet.
        checkout.findViewById(R.id.acoCBTermsAndCondition).performClick();
        checkout.findViewById(R.id.acoIBProceed).performClick();
        return started(checkout, PaymentActivity.class);
    }

    @Test
    public void theTotalWithTaxExclusiveAndInclusiveAndAPromo() {
        ConfirmOrderActivity checkout = checkoutAsAlice();
        // Two platters at 10.00 with tax 0.5 add 20.00, making a 32.00 subtotal with the apples.
        addToCart(1007, 10071, "Cheese Platter", 10.0, 2, 0.5);
        PaymentActivity payment = pay(checkout);
        // The grid holds eight tiles: 0 used for cash and 1 to 7 as `order` lists them.
        assertEquals(8, ((GridView) payment.findViewById(R.id.grid_payment)).getCount());
        // The tax of 0.10 is 0.5 percent of the platters' 20.00, so payable is 32.00 + 0.10 =
        // 32.10.
        assertEquals("$ 0.10", text(payment, R.id.acoTVTotalTax));
        assertEquals("$ 32.10", text(payment, R.id.acoTVPayableAmount));
        // Tile 1 adds a 1.00 payment amount to make 33.10; tile 0 is chosen again before the
        // promo, which removes that amount.
        shadowOf((GridView) payment.findViewById(R.id.grid_payment)).performItemClick(1);
        assertEquals("$ 1.00", text(payment, R.id.acoTVPaymentAmount));
        assertEquals("$ 33.10", text(payment, R.id.acoTVPayableAmount));
        shadowOf((GridView) payment.findViewById(R.id.grid_payment)).performItemClick(0);

        applyPromo(payment, "SAVE10");
        // The promo takes a tenth of 32.00, giving 3.20. The tax then falls to 0.5 percent of the
        // platters' 18.00, so 0.09, and payable is 32.00 − 3.20 + 0.09 = 28.89.
        assertEquals("$ 3.20", text(payment, R.id.acoTVDiscountAmount));
        assertEquals("$ 0.09", text(payment, R.id.acoTVTotalTax));
        assertEquals("$ 28.89", text(payment, R.id.acoTVPayableAmount));
        // Cancelling the promo hides the discount row and returns payable to 32.10.
        payment.findViewById(R.id.acoIVCancelPromo).performClick();
        assertEquals(View.GONE, payment.findViewById(R.id.acoRLDiscountDetails).getVisibility());
        assertEquals("$ 32.10", text(payment, R.id.acoTVPayableAmount));

        // With tax-inclusive set in the checkout data, a fresh checkout hides the tax row and
        // charges the 32.00 subtotal, and the promo takes it to 28.80.
        server.data.getAsJsonArray("checkout").get(0).getAsJsonObject().addProperty("IsTaxInclusive", true);
        ConfirmOrderActivity inclusive = launch(ConfirmOrderActivity.class, null).get();
        await(() -> inclusive.findViewById(R.id.aocRLProceed).getVisibility() == View.VISIBLE);
        payment = pay(inclusive);
        assertEquals(View.GONE, payment.findViewById(R.id.acoRLTotalTax).getVisibility());
        assertEquals("$ 32.00", text(payment, R.id.acoTVPayableAmount));
        applyPromo(payment, "SAVE10");
        assertEquals("$ 28.80", text(payment, R.id.acoTVPayableAmount));
    }

    @Test
    public void aPromoCodeTheBranchDoesNotOfferOrThatExpiredIsRefused() {
        PaymentActivity payment = pay(checkoutAsAlice());
        payment.findViewById(R.id.acoTVApplyPromo).performClick();
        PromoCodesActivity promos = started(payment, PromoCodesActivity.class);
        ListView list = promos.findViewById(R.id.lvItems);
        // The list offers only one code. The codes typed by hand are refused with a message naming
        // each, and the screen stays open.
        await(() -> list.getCount() == 1);
        assertTrue(list.getItemAtPosition(0).toString().startsWith("SAVE10"));
        String[][] refused = {{"FLAT5", "The promo code FLAT5 does not exist"}, {"WINTER20", "The promo code WINTER20 has expired"}};
        for (String[] code : refused) {
            type(promos, R.id.edtPromoCode, code[0]);
            promos.findViewById(R.id.btnApplyPromo).performClick();
            assertSnackbar(promos, code[1]);
        }
        assertFalse(promos.isFinishing());
    }

    @Test
    public void anOrderBeyondTheStockCorrectsTheCart() {
        ConfirmOrderActivity checkout = checkoutAsAlice();
        // Five cakes are asked for. The failed order sends the customer back to the cart with the
        // stock flag, and no order is added to the two already in the stub's data.
        addToCart(1008, 10081, "Birthday Cake", 20.0, 5, 0);
        addToCart(1009, 10091, "Bread", 2.5, 1, 0);
        PaymentActivity payment = pay(checkout);
        shadowOf((GridView) payment.findViewById(R.id.grid_payment)).performItemClick(0);
        payment.findViewById(R.id.apIbtnOrder).performClick();
        OrderListActivity cart = started(payment, OrderListActivity.class);
        assertTrue(cart.getIntent().getBooleanExtra("is_invalid_stock", false));
        assertEquals(2, MoneApp.getMyCart().getMalSelectedProductInfo().size());
        // The cake line is cut to three units and two lines remain, so the seven units left are
        // the cake's three plus four in the other line.
        assertEquals(3, MoneApp.getMyCart().getSKUFromCart(10081).getQuantity());
        assertEquals(7, MoneApp.getCartCount());
        assertEquals(2, server.data.getAsJsonArray("orders").size());
    }

    @Test
    public void aPendingOrderIsCancelledBeforeTheNextOneAndOnLeaving() {
        PaymentActivity payment = pay(checkoutAsAlice());
        shadowOf((GridView) payment.findViewById(R.id.grid_payment)).performItemClick(1);
        payment.findViewById(R.id.apIbtnOrder).performClick();
        // A PayPal order is placed on the server first, and its reference is stored before
        // PayPal's screen opens.
        PaymentPayPalActivity paypal = started(payment, PaymentPayPalActivity.class);
        assertEquals("ORD-1003", MoneApp.getSharedPreference("user_info", 0).getString("orderRef", null));
        ActivityController<com.paypal.android.sdk.payments.PaymentActivity> sdk = opened(paypal, com.paypal.android.sdk.payments.PaymentActivity.class);
        // The SDK screen is answered without being given a result, and the PayPal screen finishes.
        answer(paypal, sdk);
        assertTrue(paypal.isFinishing());

        // the payment was cancelled: ordering again cancels the pending order first
        payment.findViewById(R.id.apIbtnOrder).performClick();
        next(payment, PaymentPayPalActivity.class);
        assertEquals("ORD-1004", MoneApp.getSharedPreference("user_info", 0).getString("orderRef", null));
        JsonArray orders = server.data.getAsJsonArray("orders");
        assertEquals(9, orders.get(2).getAsJsonObject().get("OrderStatus").getAsInt());
        assertEquals(46, server.find("products", "ProductId", 1001).getAsJsonArray("SKUList").get(0).getAsJsonObject().get("Stock").getAsInt());

        // Leaving the payment screen asks for confirmation. The positive button goes home, sets
        // the second pending order's status to 9 as well, and clears the stored reference.
        payment.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(payment, BannerListActivity.class);
        assertEquals(9, orders.get(3).getAsJsonObject().get("OrderStatus").getAsInt());
        assertNull(MoneApp.getSharedPreference("user_info", 0).getString("orderRef", null));
    }

    /** Orders with the payment option of the grid's tile: 1 PayPal, 2 bank, 3 card, 4 PayUMoney, 5 Paytm, 6 PayU, 7 HDFC. */
    private static void order(PaymentActivity payment, int tile) {
        shadowOf((GridView) payment.findViewById(R.id.grid_payment)).performItemClick(tile);
        payment.findViewById(R.id.apIbtnOrder).performClick();
    }

    /** The PayPal screen of a PayPal order, to which the test hands PayPal's approval. */
    private PaymentPayPalActivity payPalApproved() {
        // The flow starts at the checkout and goes through a PayPal order to its screen. The SDK
        // start is consumed, and an approval whose id is PAY-7 is handed back as an OK result.
        PaymentActivity payment = pay(checkoutAsAlice());
        order(payment, 1);
        PaymentPayPalActivity paypal = started(payment, PaymentPayPalActivity.class);
        Intent sdk = next(paypal, com.paypal.android.sdk.payments.PaymentActivity.class);
        PaymentConfirmation approval = new PaymentConfirmation("{\"response\": {\"id\": \"PAY-7\", \"state\": \"approved\"}}");
        shadowOf(paypal).receiveResult(sdk, Activity.RESULT_OK,
                new Intent().putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION, approval));
        return paypal;
    }

    private JsonObject placedOrder() {
        JsonArray orders = server.data.getAsJsonArray("orders");
        // Takes the order added last to the stub's data; an empty list would throw here.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void anApprovedPayPalPaymentIsCapturedToTheThanks() {
        // With payments approved on the server, the approval is captured: the order is marked paid
        // with PayPal's id as its transaction id.
        server.data.addProperty("approvePayments", true);
        started(payPalApproved(), ThanksActivity.class);
        assertEquals("Paid", placedOrder().get("PaymentStatus").getAsString());
        assertEquals("PAY-7", placedOrder().get("TransactionId").getAsString());
    }

    @Test
    public void aCaptureAnswered103OffersTryAgainThreeTimes() {
        PaymentPayPalActivity paypal = payPalApproved();
        // The one-element array holds the last dialog shown, because the lambda below can only
        // capture values that never change; `before` is captured afresh each round.
        AlertDialog[] shown = {null};
        for (int attempt = 0; attempt < 4; attempt++) {
            AlertDialog before = shown[0];
            // Each round waits for a dialog that differs from the last one, is not a progress
            // dialog and is showing. This skips the progress shown while the capture request runs.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            shown[0] = ShadowAlertDialog.getLatestAlertDialog();
            // The first three failed captures offer a retry; the fourth says the tries are used
            // up, and its button goes home with the order left without a payment status.
            assertEquals(paypal.getString(attempt < 3 ? R.string.msg_err_capturing_order : R.string.msg_max_try_completed_capturing_order),
                    shadowOf(shown[0]).getMessage());
            shown[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        next(paypal, BannerListActivity.class);
        assertFalse(placedOrder().has("PaymentStatus"));
    }

    @Test
    public void payPalIsAskedOnceForTheTotalInCentsInTheStoresCurrency() {
        ConfirmOrderActivity checkout = checkoutAsAlice();
        addToCart(1007, 10071, "Cheese Platter", 10.0, 2, 0.5);
        // a store that prices in euros
        MoneApp.getSharedPreferenceEditor("user_info").putString("currency", "EUR").commit();
        PaymentActivity payment = pay(checkout);
        order(payment, 1);
        ActivityController<PaymentPayPalActivity> paypal = opened(payment, PaymentPayPalActivity.class);
        Serializable asked = next(paypal.get(), com.paypal.android.sdk.payments.PaymentActivity.class)
                .getSerializableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT);
        // The payment handed to PayPal is read by field name. It carries the store's currency and
        // 33.10, the 32.10 payable plus the 1.00 that tile 1 adds.
        assertEquals("EUR", ReflectionHelpers.getField(asked, "currency"));
        assertEquals("33.10", ReflectionHelpers.<BigDecimal>getField(asked, "amount").toPlainString());
        // turned while PayPal is open, the screen waits for PayPal's answer
        paypal.recreate();
        assertNull(shadowOf(paypal.get()).peekNextStartedActivity());
    }

    @Test
    public void aCaptureRefusedForAnotherReasonSaysWhy() {
        // The capture route is replaced to refuse with code 2, and the screen shows the server's
        // message.
        server.route("Payment/CapturePayment", request -> {
            throw new StubServer.Refusal(2, "The payment was reversed");
        });
        assertSnackbar(payPalApproved(), "The payment was reversed");
    }

    @Test
    public void aDeclinedCardIsSaidAndAnApprovedOneIsCaptured() {
        PaymentActivity payment = pay(checkoutAsAlice());
        // The card screen is tile 3. The first attempt is declined while the server does not
        // approve payments, and the same button succeeds once it does.
        order(payment, 3);
        PaymentAuthorizeActivity card = started(payment, PaymentAuthorizeActivity.class);
        type(card, R.id.edtCardNumber, "4111111111111111");
        type(card, R.id.edtCardExpiry, "1230");
        type(card, R.id.edtCardCode, "123");
        card.findViewById(R.id.btnPay).performClick();
        assertSnackbar(card, "This transaction has been declined.");
        server.data.addProperty("approvePayments", true);
        card.findViewById(R.id.btnPay).performClick();
        started(card, ThanksActivity.class);
        assertEquals("Paid", placedOrder().get("PaymentStatus").getAsString());
    }

    /**
     * Posts the form the gateway's screen loaded to the gateway, as the WebView would, and hands
     * the screen the address the gateway sends the browser on to.
     */
    private static void submit(PaymentGatewayActivity screen) throws IOException {
        WebView web = screen.findViewById(R.id.webView);
        // The gateway screen loads a form page with a base URL; the wait holds until that page is
        // loaded.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        StringBuilder form = new StringBuilder();
        // Only inputs written exactly as name="…" value="…" are picked up. Each pair is
        // URL-encoded, and a trailing ampersand is left after the last one.
        Matcher field = Pattern.compile("name=\"(.*?)\" value=\"(.*?)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        while (field.find()) {
            form.append(URLEncoder.encode(field.group(1), "UTF-8")).append('=').append(URLEncoder.encode(field.group(2), "UTF-8")).append('&');
        }
        HttpURLConnection gateway = (HttpURLConnection) new URL(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl).openConnection();
        // Redirects are not followed, so the 303 and its Location header can be read. The Location
        // is then given to the web view client as a finished page.
        gateway.setInstanceFollowRedirects(false);
        gateway.setDoOutput(true);
        gateway.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(303, gateway.getResponseCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, gateway.getHeaderField("Location"));
    }

    @Test
    public void theWebGatewaysTakeTheirSignedFormAndReturnUnpaidUnlessApproved() throws IOException {
        PaymentActivity payment = pay(checkoutAsAlice());
        List<Class<? extends PaymentGatewayActivity>> screens = Arrays.asList(PaymentPayUMoneyActivity.class, PaymentPayTMActivity.class, PaymentPayUActivity.class, PaymentHdfcActivity.class);
        // Tiles 4 to 7 map to the four gateway screens in list order by `tile - 4`. The same
        // payment screen is reused for each order.
        for (int tile = 4; tile <= 7; tile++) {
            order(payment, tile);
            PaymentGatewayActivity gateway = started(payment, screens.get(tile - 4));
            submit(gateway);
            // Without approval, each gateway screen finishes with a not-paid toast. The stored
            // reference is the latest order's, and that order keeps status 1.
            assertTrue(gateway.isFinishing());
            assertEquals(payment.getString(R.string.msg_payment_not_made), ShadowToast.getTextOfLatestToast());
            assertEquals(placedOrder().get("OrderReferenceNumber").getAsString(), MoneApp.getSharedPreference("user_info", 0).getString("orderRef", null));
            assertEquals(1, placedOrder().get("OrderStatus").getAsInt());
        }
        // Once approved, the tile 7 gateway's redirect leads on to the thanks screen.
        server.data.addProperty("approvePayments", true);
        order(payment, 7);
        PaymentHdfcActivity hdfc = started(payment, PaymentHdfcActivity.class);
        submit(hdfc);
        started(hdfc, ThanksActivity.class);
    }

    @Test
    public void aBankTransferShowsTheBankAndPlacesTheOrder() {
        ConfirmOrderActivity checkout = checkoutAsAlice();
        // Delivery to an accepted zip is set up first, so the bank screen receives the edited
        // address's landmark and the store's name.
        editFirstAddress(checkout, R.id.acoFLDelivery, "62703");
        await(() -> checkout.findViewById(R.id.CarddelSlot).getVisibility() == View.VISIBLE);
        PaymentActivity payment = pay(checkout);
        order(payment, 2);
        BankTransferActivity bank = started(payment, BankTransferActivity.class);
        assertEquals("Opposite the park", bank.getIntent().getStringExtra("landmark"));
        assertEquals("Mone Fresh Market", bank.getIntent().getStringExtra("storeName"));
        assertEquals("Mone Bank, account 0001234567", text(bank, R.id.tvBankDetails));
        // Placing the order from the bank screen creates the third order, whose payment option id
        // is stored as 4.
        bank.findViewById(R.id.btnPlaceOrder).performClick();
        ThanksActivity thanks = started(bank, ThanksActivity.class);
        assertEquals("Reference: ORD-1003", text(thanks, R.id.tvOrderReference));
        assertEquals(4, placedOrder().get("PaymentGatewayOptionId").getAsInt());
    }
}
