/*
 * Drives a RecyclerView of rows from a shared list of Product objects, all using one layout.
 * onBindViewHolder hides the details block for header and catalog rows. Other rows show the
 * product's selected SKU with an Add button or quantity controls. ProductRow.onClick changes the
 * SKU's and product's quantities in place, reports the change to the listener and rebinds the row;
 * SKU and wishlist taps go only to the listener. If the cart already holds a purchase action other
 * than the product's, Add calls checkOrderType instead of adding.
 */
package com.elrotra.mone.views.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elrotra.model.entities.Product;
import com.elrotra.model.entities.SKUList;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;

import java.util.ArrayList;

/**
 * Rows of products, each showing its selected SKU with price, wishlist toggle and cart quantity;
 * header and category rows show their label only. Cart and wishlist changes go to the listener.
 */
public class ProductListingAdapter extends RecyclerView.Adapter<ProductListingAdapter.ProductRow> {
    private final ArrayList<Product> malProducts;
    private final Activity mActivity;
    private final OnProductListItemClickListener mListener;
    /**
     * This value is stored for callers of getViewType; neither binding nor row creation reads it.
     */
    private int miViewType;

    public ProductListingAdapter(ArrayList<Product> products, Activity activity, OnProductListItemClickListener listener) {
        malProducts = products;
        mActivity = activity;
        mListener = listener;
    }

    public void setViewType(int viewType) {
        miViewType = viewType;
    }

    public int getViewType() {
        return miViewType;
    }

    @Override
    public ProductRow onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; header, catalog and product rows share one layout and differ only
        // in what is visible.
        return new ProductRow(mActivity.getLayoutInflater().inflate(R.layout.row_product_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductRow row, int position) {
        Product product = malProducts.get(position);
        // A header row shows its header label and a catalog row its product name; neither shows
        // the details.
        boolean isProduct = !product.isHeader() && !product.isCatalog();
        row.name.setText(product.isHeader() ? product.getMsHeaderLabel() : product.getProductName());
        row.details.setVisibility(isProduct ? View.VISIBLE : View.GONE);
        if (isProduct) {
            // getSelectedSku is an index into getSKUList, so it must be in range for every product
            // row.
            SKUList sku = product.getSKUList().get(product.getSelectedSku());
            row.sku.setText(sku.getSKUName());
            // The SKU label can be tapped only when there is another SKU to pick.
            row.sku.setEnabled(product.getSKUList().size() > 1);
            row.price.setText(Utility.formatPrice(product.getCurrency(), sku.getSellingPrice()));
            row.wishlist.setText(sku.isWishlistProduct() ? R.string.label_wishlist_remove : R.string.label_wishlist_add);
            // A quantity of 0 shows Add and anything above it shows the stepper, so the two never
            // show together.
            row.add.setVisibility(sku.getQuantity() > 0 ? View.GONE : View.VISIBLE);
            row.quantityLayout.setVisibility(sku.getQuantity() > 0 ? View.VISIBLE : View.GONE);
            row.quantity.setText(String.valueOf(sku.getQuantity()));
        }
    }

    @Override
    public int getItemCount() {
        return malProducts.size();
    }

    class ProductRow extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name, sku, price, quantity;
        final Button wishlist, add;
        final View details, quantityLayout;

        ProductRow(View view) {
            super(view);
            name = view.findViewById(R.id.tvRowProductName);
            details = view.findViewById(R.id.llRowDetails);
            sku = view.findViewById(R.id.tvRowSku);
            price = view.findViewById(R.id.tvRowPrice);
            wishlist = view.findViewById(R.id.btnRowWishlist);
            add = view.findViewById(R.id.btnRowAdd);
            quantityLayout = view.findViewById(R.id.llRowQuantity);
            quantity = view.findViewById(R.id.tvRowQuantity);
            // One listener serves the row and its five controls. onClick tells them apart by
            // identity, and tells minus from plus by id.
            for (View control : new View[]{view, sku, wishlist, add, view.findViewById(R.id.btnRowMinus), view.findViewById(R.id.btnRowPlus)}) {
                control.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            Product product = malProducts.get(position);
            if (v == itemView) {
                // Taps on a header row are ignored; catalog and product rows report onItemClick.
                if (!product.isHeader()) {
                    mListener.onItemClick(position);
                }
                return;
            }
            SKUList selected = product.getSKUList().get(product.getSelectedSku());
            // A cart type of -1 lets any product be added. Any other type that differs from the
            // product's purchase action routes Add to checkOrderType and changes nothing.
            int cartType = MoneApp.getMyCart().getOrderInquiryType();
            if (v == sku) {
                mListener.onChangeSKU(position);
            } else if (v == wishlist) {
                if (selected.isWishlistProduct()) {
                    mListener.removeFromWishList(selected.getSKUId(), position);
                } else {
                    mListener.addToWishList(selected.getSKUId(), position);
                }
            } else if (v == add && cartType != -1 && cartType != product.getPurchaseAction()) {
                mListener.checkOrderType(product.getPurchaseAction());
            } else if (v == add) {
                selected.setQuantity(1);
                product.setQuantity(1);
                mListener.onAddtoCart(position, v.getX(), v.getY());
            } else {
                // Plus adds one and minus removes one. Example: with quantity 3, stock 3 and out
                // of stock not allowed, plus gives 4 > 3 and is dropped, while minus gives 2 and
                // is applied. Minus from 1 gives 0, which rebinding turns back into the Add
                // button.
                int count = selected.getQuantity() + (v.getId() == R.id.btnRowPlus ? 1 : -1);
                if (count > selected.getQuantity() && !selected.isAllowOutOfStock() && count > selected.getStock()) {
                    return;
                }
                selected.setQuantity(count);
                product.setQuantity(count);
                mListener.onQuantityChanged(position, count);
            }
            // Only this row is rebound, so its Add and stepper visibility follow the new quantity.
            notifyItemChanged(position);
        }
    }
}
