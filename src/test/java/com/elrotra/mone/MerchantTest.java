/*
 * Drives the merchant side of the app through Robolectric against the stub server: a merchant logs
 * in, reaches the order dashboard, opens an order's detail screen and accepts, completes or
 * cancels it. Every scenario starts from dashboard(), and order(position) builds on it by clicking
 * a row and launching the detail activity from the intent that click recorded. Assertions check
 * both what the screens show and what the server's JSON data holds afterwards, read through
 * stored(ref). The cancel helpers work as a pair: cancelDialog must open the reason dialog before
 * pick can click one of its rows.
 */
package com.elrotra.mone;

import static com.elrotra.mone.CatalogTest.errorText;
import static com.elrotra.mone.CatalogTest.row;
import static com.elrotra.mone.CatalogTest.snackbar;
import static com.elrotra.mone.CatalogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.DashboardActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.MerchantOrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MerchantTest extends StubServerTest {

    /** Mark logs in from the app's start; the splash of the next start opens the dashboard. */
    private RecyclerView dashboard() {
        LoginRegisterActivity login = openLogin();
        logIn(login, "mark@example.com", "merchant12");
        // Peeking waits for the intent without taking it, so the get on the next line can still
        // take it and check its target.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A merchant's login still lands on the banner list; asserting it here pins that step
        // before the app is started again.
        assertEquals(BannerListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Intent start = startApp();
        assertEquals(DashboardActivity.class.getName(), start.getComponent().getClassName());
        RecyclerView orders = launch(DashboardActivity.class, start).get().findViewById(R.id.rvOrders);
        // Rows are read by callers straight after this, so the adapter has to exist first or row()
        // would have nothing to return.
        await(() -> orders.getAdapter() != null);
        return orders;
    }

    /** The order screen of the dashboard's row. */
    private MerchantOrderDetailActivity order(int position) {
        RecyclerView orders = dashboard();
        row(orders, position).performClick();
        // In Robolectric a click only records the started intent; it is taken from the dashboard's
        // shadow and launched by hand.
        Intent open = shadowOf((DashboardActivity) orders.getContext()).getNextStartedActivity();
        MerchantOrderDetailActivity order = launch(MerchantOrderDetailActivity.class, open).get();
        // Tests read the order's text views right after this returns, so it waits until svOrder is
        // visible.
        await(() -> order.findViewById(R.id.svOrder).getVisibility() == View.VISIBLE);
        return order;
    }

    /**
     * The title reads '<ref>: <status>', e.g. 'ORD-1001: Placed'; tests poll it to see a status
     * change arrive.
     */
    private static String status(MerchantOrderDetailActivity order) {
        return text(order.findViewById(R.id.coordinatorLayout), R.id.tvOrderTitle);
    }

    /**
     * Linear scan of the stub server's orders by reference; a reference that is not there fails
     * the test with an AssertionError naming it instead of returning null.
     */
    private JsonObject stored(String ref) {
        for (Object order : server.data.getAsJsonArray("orders")) {
            if (((JsonObject) order).get("OrderReferenceNumber").getAsString().equals(ref)) {
                return (JsonObject) order;
            }
        }
        throw new AssertionError(ref);
    }

    /** The Cancel button opens the dialog with the server's reasons. */
    private static Dialog cancelDialog(MerchantOrderDetailActivity order) {
        order.findViewById(R.id.btnOrderCancel).performClick();
        // Requiring the latest dialog to be showing keeps an earlier, dismissed dialog from being
        // returned.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Positions index the reasons in server order: in these tests index 1 sends 'The store is
     * closed' and index 3 shows the own-reason field.
     */
    private static void pick(Dialog dialog, int position) {
        row(dialog.findViewById(R.id.rvCancelReasonList), position).performClick();
    }

    @Test
    public void theDashboardListsTheStoresOpenOrdersAndARowOpensItsOrder() {
        RecyclerView orders = dashboard();
        // Each row joins reference, customer, status and total; ORD-1001's USD 8.40 is the 6.00 +
        // 2.40 of its two lines.
        assertEquals("ORD-1001, Alice Shopper, Placed, USD 8.40", text(row(orders, 0), android.R.id.text1));
        assertEquals("ORD-1002, Alice Shopper, Placed, USD 3.30", text(row(orders, 1), android.R.id.text1));
        row(orders, 1).performClick();
        Intent open = shadowOf((DashboardActivity) orders.getContext()).getNextStartedActivity();
        assertEquals(MerchantOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row hands over only its reference under orderRefNo; the unknown-order case below
        // builds the same extra by hand.
        assertEquals("ORD-1002", open.getStringExtra("orderRefNo"));
    }

    @Test
    public void theOrderScreenShowsTheCustomersOrderOrTheServersRefusal() {
        MerchantOrderDetailActivity order = order(0);
        View screen = order.findViewById(R.id.coordinatorLayout);
        assertEquals("ORD-1001: Placed", status(order));
        assertEquals("Alice Shopper, Delivery, 12/01/2026", text(screen, R.id.tvOrderInfo));
        assertEquals("2 × Apples (1 kg): USD 6.00\n2 × Bananas (6 pieces): USD 2.40", text(screen, R.id.tvOrderLines));
        assertEquals("Total USD 8.40", text(screen, R.id.tvOrderTotal));

        // Launched directly with a reference the server lacks, bypassing the dashboard, to reach
        // the refusal path.
        MerchantOrderDetailActivity unknown = launch(MerchantOrderDetailActivity.class,
                new Intent().putExtra("orderRefNo", "ORD-9999")).get();
        View errorView = unknown.findViewById(R.id.errorView);
        await(() -> errorView.getVisibility() == View.VISIBLE);
        // The refusal shows in the error view while the order content stays hidden.
        assertEquals("No order has the reference ORD-9999 (2)", errorText(errorView, 2));
        assertEquals(View.GONE, unknown.findViewById(R.id.svOrder).getVisibility());
    }

    @Test
    public void theMerchantAcceptsThenCompletesAnOrderButCannotSkipTheAccept() {
        MerchantOrderDetailActivity order = order(0);
        View errorView = order.findViewById(R.id.errorView);
        // Completing before accepting is refused; the stored status staying at 1 shows nothing was
        // written.
        order.findViewById(R.id.btnCompleteOrder).performClick();
        await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals("Order ORD-1001 is placed: it cannot be completed (2)", errorText(errorView, 2));
        assertEquals(1, stored("ORD-1001").get("OrderStatus").getAsInt());
        ((ViewGroup) errorView).getChildAt(3).performClick();
        await(() -> order.findViewById(R.id.svOrder).getVisibility() == View.VISIBLE);

        order.findViewById(R.id.btnAcceptOrder).performClick();
        // Accepting is asynchronous, so the test polls the title before reading the snackbar.
        await(() -> status(order).equals("ORD-1001: Accepted"));
        assertEquals("Order ORD-1001 is accepted", snackbar(order));
        order.findViewById(R.id.btnCompleteOrder).performClick();
        await(() -> status(order).equals("ORD-1001: Completed"));
        // The stored status moves from 1 to 8 only after both steps.
        assertEquals(8, stored("ORD-1001").get("OrderStatus").getAsInt());
    }

    @Test
    public void theMerchantCancelsAnOrderWithAReason() {
        MerchantOrderDetailActivity order = order(1);
        Dialog dialog = cancelDialog(order);
        RecyclerView reasons = dialog.findViewById(R.id.rvCancelReasonList);
        // The dialog lists four reasons from the server; picking index 1 stores its label as
        // CancelMessage.
        assertEquals(4, reasons.getAdapter().getItemCount());
        pick(dialog, 1);
        dialog.findViewById(R.id.btnCancelOrder).performClick();
        await(() -> status(order).equals("ORD-1002: Cancelled"));
        // A successful cancel closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("The store is closed", stored("ORD-1002").get("CancelMessage").getAsString());
        assertEquals(9, stored("ORD-1002").get("OrderStatus").getAsInt());
    }

    @Test
    public void theCancelNeedsAPickedReasonAndOtherNeedsItsText() {
        MerchantOrderDetailActivity order = order(0);
        Dialog dialog = cancelDialog(order);
        View window = dialog.getWindow().getDecorView();
        EditText ownReason = dialog.findViewById(R.id.ed_cancel_reason);
        // With nothing picked the warning snackbar appears inside the dialog, so it is read from
        // the dialog's decor view.
        dialog.findViewById(R.id.btnCancelOrder).performClick();
        assertEquals(order.getString(R.string.pls_select_reason_msg), snackbar(window));

        pick(dialog, 3);
        assertEquals(View.VISIBLE, ownReason.getVisibility());
        // Whitespace-only text counts as empty and is refused, and the stored status stays at 1.
        ownReason.setText("  ");
        dialog.findViewById(R.id.btnCancelOrder).performClick();
        assertEquals(order.getString(R.string.pls_enter_reason_msg), snackbar(window));
        assertEquals(1, stored("ORD-1001").get("OrderStatus").getAsInt());

        // Picking another reason hides the field again; index 3 is picked once more before typing.
        pick(dialog, 0);
        assertEquals(View.GONE, ownReason.getVisibility());
        pick(dialog, 3);
        ownReason.setText("The customer asked");
        dialog.findViewById(R.id.btnCancelOrder).performClick();
        await(() -> status(order).equals("ORD-1001: Cancelled"));
        // The typed text, not the label of reason 3, becomes the stored CancelMessage.
        assertEquals("The customer asked", stored("ORD-1001").get("CancelMessage").getAsString());
    }
}
