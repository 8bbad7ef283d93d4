/*
 * The cart and its currency are read again on each resume, and the list adapter reads the cart
 * field directly, so the two always agree. A line's buttons all go through changeQuantity, which
 * either sets the quantity or removes the line, stamps the cart's date and redraws through
 * showCart. Undo relies on the cart keeping its last removed line. showCart is the single place
 * that refreshes the list, the total and the Proceed button.
 */
package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.CurrencyConverter;
import com.elrotra.mone.utils.Utility;

/**
 * The cart: each line with its quantity and total, the cart's total, and Proceed to the checkout
 * (which has a guest log in first). A line's buttons change its quantity; Remove (or a quantity
 * of 0) takes it out, and the snackbar's Undo puts it back. Opened with is_invalid_stock, it says
 * that the store lowered quantities to its stock.
 */
public class OrderListActivity extends BaseScreen {
    /**
     * Null until the first onResume; the adapter's getCount returns 0 until then.
     */
    private Cart myCart;
    private String msCurrency;
    /**
     * Built with the activity, before myCart is set; it reads the cart only when the list asks for
     * rows.
     */
    private final CartAdapter mAdapter = new CartAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_cart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = findViewById(R.id.lvCart);
        list.setEmptyView(findViewById(R.id.tvEmptyCart));
        list.setAdapter(mAdapter);
        findViewById(R.id.btnProceed).setOnClickListener(this);
        // Shown once, on create, not again on each resume.
        if (getIntent().getBooleanExtra("is_invalid_stock", false)) {
            Utility.showSnackBar(findViewById(R.id.coordinatorLayout), getString(R.string.msg_stock_corrected), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so the cart and currency are current whenever the screen comes back
        // to the front.
        myCart = MoneApp.getMyCart();
        // The converted currency is the prefix on the total and in every line's text.
        msCurrency = CurrencyConverter.convert(MoneApp.getSharedPreference("user_info", MODE_PRIVATE).getString("currency", null));
        showCart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnProceed) {
            startActivity(new Intent(this, ConfirmOrderActivity.class));
        }
    }

    private void showCart() {
        mAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.tvCartTotal)).setText(getString(R.string.label_total) + ": " + msCurrency + " "
                + Utility.stringToStringDecimalFormat(String.valueOf(myCart.getWholeCartTotal())));
        // Proceed hides once the app's cart count is 0; the list then shows tvEmptyCart through
        // its empty view.
        findViewById(R.id.btnProceed).setVisibility(MoneApp.getCartCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A quantity of 0 or less removes the line: with a quantity of 1, minus passes 0 and the line
     * is taken out; with 3, plus passes 4 and the quantity is set.
     */
    private void changeQuantity(int position, int quantity) {
        if (quantity > 0) {
            myCart.changeProductQty(quantity, position);
        } else {
            String name = myCart.getSelectedProduct(position).getProductName();
            myCart.removeFromCart(position);
            Snackbar undo = Snackbar.make(findViewById(R.id.coordinatorLayout), getString(R.string.msg_line_removed, name), Snackbar.LENGTH_LONG);
            // Taking out the last line empties the cart, which forgets what it took out.
            if (myCart.getLastDeletedProduct() != null) {
                // Undo puts the line back through the cart and redraws.
                undo.setAction(R.string.btn_undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myCart.undoRemoveFromCart();
                        showCart();
                    }
                });
            }
            undo.show();
        }
        // Runs after a quantity change and after a removal alike.
        MoneApp.setCartDate();
        showCart();
    }

    private class CartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards against rows being asked for before onResume sets the cart.
            return myCart == null ? 0 : myCart.getMalSelectedProductInfo().size();
        }

        @Override
        public Object getItem(int position) {
            return myCart.getSelectedProduct(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart, parent, false);
            }
            final SelectedProductInfo line = myCart.getSelectedProduct(position);
            // The SKU shows only when there is one, e.g. "Shirt (Red)", or just "Shirt" without
            // it.
            String sku = line.getSKUName() == null ? "" : " (" + line.getSKUName() + ")";
            ((TextView) row.findViewById(R.id.tvCartName)).setText(line.getProductName() + sku);
            ((TextView) row.findViewById(R.id.tvCartLine)).setText(getString(R.string.label_line_total,
                    line.getQuantity(), msCurrency, line.getPrice(), line.getTotalForProduct()));
            ((TextView) row.findViewById(R.id.tvQty)).setText(String.valueOf(line.getQuantity()));
            // Listeners are set again on each bind, so a recycled row acts on its current
            // position; the quantity is read from the line when the button is pressed.
            row.findViewById(R.id.btnMinus).setOnClickListener(v -> changeQuantity(position, line.getQuantity() - 1));
            row.findViewById(R.id.btnPlus).setOnClickListener(v -> changeQuantity(position, line.getQuantity() + 1));
            // Remove takes the same path as minus reaching 0, including the snackbar with Undo.
            row.findViewById(R.id.btnRemove).setOnClickListener(v -> changeQuantity(position, 0));
            return row;
        }
    }
}
