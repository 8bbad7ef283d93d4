/*
 * Unit tests of Cart's totals, its order-versus-inquiry rule and its round trip through MoneApp's
 * stored cart; AppTest gives each test a fresh application with no cart in memory. ORDER and
 * INQUIRY are the purchase actions passed to addToCart.
 */
package com.elrotra.mone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pair;

import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.SelectedProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTest {
    private static final int ORDER = 1;
    private static final int INQUIRY = 2;

    /**
     * The arguments are the currency, unit price, product id, name, quantity and image.
     */
    private static SelectedProductInfo line(int productId, double price, int qty) {
        return new SelectedProductInfo("USD", price, productId, "Product " + productId, qty, "img.png");
    }

    /**
     * Adds an attribute named Large, with id attrId and its own unit price and quantity.
     */
    private static SelectedProductInfo withAttribute(SelectedProductInfo line, int attrId, double price, int qty) {
        line.getMalSelectedProductGroupAttrs().add(line.new SelectedProductGroupAttr(false, 7, "Size", "Large", price, attrId, qty));
        return line;
    }

    @Test
    public void totalsCountUnitsAndPricedAttributes() {
        Cart cart = new Cart();
        cart.addToCart(withAttribute(withAttribute(line(1, 10.0, 2), 1, 1.5, 2), 2, 0, 1), ORDER, false, -1, true);
        cart.addToCart(line(2, 4.0, 1), ORDER, false, -1, true);

        // 10 × 2 + 1.5 × 2 + 0 × 1 = 23, and with product 2's 4 the cart totals 27. The count of 5
        // takes product 1's 2 units, the priced attribute's 2 and product 2's 1, leaving the free
        // attribute out.
        assertEquals(23.0, cart.getSelectedProduct(0).getTotalForProduct(), 1e-9);
        assertEquals(27.0, cart.getWholeCartTotal(), 1e-9);
        assertEquals(27.0, cart.getTotalCart(), 1e-9);
        assertEquals(5, cart.getCartItemCount());

        cart.changeProductQty(3, 1);
        assertEquals(35.0, cart.getTotalCart(), 1e-9);
        assertEquals(3, cart.getProductQtyIfExist(2));
    }

    @Test
    public void anotherOrderTypeIsRefusedAndADuplicateReplacesItsLine() {
        Cart cart = new Cart();
        assertTrue(cart.addToCart(line(1, 10.0, 1), ORDER, false, -1, true).first);

        Pair<Boolean, Pair<Boolean, Integer>> refused = cart.addToCart(line(2, 5.0, 1), INQUIRY, false, -1, true);
        assertFalse(refused.first);
        // A refused add reports -1 as its index and adds nothing.
        assertEquals(-1, (int) refused.second.second);
        assertEquals(1, cart.getMalSelectedProductInfo().size());

        // With the replace flag and index 0, the line is swapped rather than appended: 10 × 4 =
        // 40.
        Pair<Boolean, Pair<Boolean, Integer>> replaced = cart.addToCart(line(1, 10.0, 4), ORDER, true, 0, true);
        assertTrue(replaced.first);
        assertEquals(0, (int) replaced.second.second);
        assertEquals(1, cart.getMalSelectedProductInfo().size());
        assertEquals(40.0, cart.getTotalCart(), 1e-9);

        cart.removeFromCart(0);
        assertEquals(0, cart.getMalSelectedProductInfo().size());
        // Once the cart is empty, it takes an inquiry.
        assertTrue(cart.addToCart(line(2, 5.0, 1), INQUIRY, false, -1, true).first);
    }

    @Test
    public void theCartSurvivesAReloadThroughThePreferences() {
        Cart cart = MoneApp.getMyCart();
        cart.addToCart(withAttribute(line(5, 2.5, 2), 3, 1.0, 1), ORDER, false, -1, true);
        MoneApp.setCartDate();
        cart.addToCart(line(6, 1.0, 1), ORDER, false, -1, true);

        MoneApp.setCart(null);
        Cart reloaded = MoneApp.getMyCart();
        assertNotSame(cart, reloaded);
        // 2.5 × 2 + 1.0 × 1 + 1.0 = 7, and the count is 2 + 1 + 1 = 4, again counting the priced
        // attribute's units.
        assertEquals(7.0, reloaded.getTotalCart(), 1e-9);
        assertEquals(4, MoneApp.getCartCount());
        assertEquals(ORDER, reloaded.getOrderInquiryType());
        assertEquals(cart.getCartDate(), reloaded.getCartDate());
        assertEquals("Large", reloaded.getSelectedProduct(0).getMalSelectedProductGroupAttrs().get(0).getAttributeName());

        MoneApp.clearMyCart();
        assertEquals(0, MoneApp.getCartCount());
        assertNull(Cart.getCartFromSharedPreference().getLastDeletedProduct());
        MoneApp.setCart(null);
    }
}
