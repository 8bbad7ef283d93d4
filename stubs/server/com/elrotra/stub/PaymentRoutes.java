package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paying for the cart: delivery slots, promo codes (data "promoCodes": branches, validity dates,
 * minimum order, a percentage or fixed discount), placing an order against the products' stock and
 * prices into data "orders", and cancelling a placed order, which puts its stock back.
 */
final class PaymentRoutes {
    private static final int STATUS_REFUSED = 2;
    private static final int ORDER_PLACED = 1;
    private static final int ORDER_CANCELLED = 9;

    private PaymentRoutes() {
    }

    static void register(StubServer server) {
        server.data.add("promoUsages", new JsonArray());
        server.route("Store/GetDeliverySlots", request -> {
            JsonObject response = new JsonObject();
            response.add("SlotDateList", CheckoutRoutes.slotDates(CheckoutRoutes.zoneOf(server, request.get("BranchId").getAsInt())));
            return response;
        });
        server.route("Order/GetPromoCodeList", request -> {
            JsonArray codes = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("promoCodes")) {
                JsonObject code = element.getAsJsonObject();
                if (offers(code, request.get("BranchId").getAsInt()) && valid(code)) {
                    JsonObject listed = new JsonObject();
                    listed.add("PromoCode", code.get("PromoCode"));
                    listed.add("Description", code.get("Description"));
                    codes.add(listed);
                }
            }
            JsonObject response = new JsonObject();
            response.add("PromoCodeList", codes);
            return response;
        });
        server.route("Order/ApplyPromoCode", request -> {
            Cart cart = new Cart(server, request, false);
            JsonObject response = new JsonObject();
            response.addProperty("Discount", cart.discount);
            response.addProperty("TaxAmount", cart.promoTax);
            response.addProperty("Promocodetype", cart.promo.get("Promocodetype").getAsInt());
            JsonArray usages = server.data.getAsJsonArray("promoUsages");
            JsonObject usage = new JsonObject();
            usage.addProperty("PromocodeUsageId", usages.size() + 1);
            usage.add("PromoCode", cart.promo.get("PromoCode"));
            usage.add("CustomerId", request.get("CustomerId"));
            usages.add(usage);
            response.add("PromocodeUsageId", usage.get("PromocodeUsageId"));
            return response;
        });
        server.route("Order/PlaceOrder", request -> {
            Cart cart = new Cart(server, request, true);
            JsonObject response = new JsonObject();
            if (cart.shortStock.size() > 0) {
                response.add("StockInfo", cart.shortStock);
                return response;
            }
            if (Math.abs(cart.total(server, request) - request.get("OrderTotal").getAsDouble()) > 0.011) {
                throw new StubServer.Refusal(STATUS_REFUSED, "The order total does not match the store's prices");
            }
            JsonObject order = new JsonObject();
            JsonArray orders = server.data.getAsJsonArray("orders");
            order.addProperty("OrderReferenceNumber", "ORD-" + (1001 + orders.size()));
            for (String field : new String[]{"CustomerId", "StoreId", "BranchId", "OrderType", "Currency", "DeliveryCharge",
                    "Discount", "OrderTotal", "PaymentGatewayOptionId", "Address1", "Address2", "City", "State", "PostalCode",
                    "Country", "DeliveryContactNo", "BillingAddress1", "BillingCity", "BillingPostalCode", "PromoCode",
                    "DeliveryDate", "DeliveryFromTime", "DeliveryToTime", "CustomerNote"}) {
                if (request.has(field)) {
                    order.add(field, request.get(field));
                }
            }
            order.addProperty("OrderStatus", ORDER_PLACED);
            order.addProperty("OrderDate", new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()));
            order.add("OrderDetails", cart.lines);
            moveStock(server, cart.lines, -1);
            orders.add(order);
            response.add("OrderReferenceNumber", order.get("OrderReferenceNumber"));
            response.add("StoreDisclaimer", server.store(cart.storeId).get("StoreDisclaimer"));
            return response;
        });
        server.route("Order/CancelOrder", request -> {
            for (JsonElement element : server.data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("OrderReferenceNumber").getAsString().equals(request.get("OrderReferenceNumber").getAsString())
                        && order.get("CustomerId").getAsInt() == request.get("CustomerId").getAsInt()) {
                    if (order.get("OrderStatus").getAsInt() != ORDER_PLACED) {
                        throw new StubServer.Refusal(STATUS_REFUSED, "The order can no longer be cancelled");
                    }
                    order.addProperty("OrderStatus", ORDER_CANCELLED);
                    moveStock(server, order.getAsJsonArray("OrderDetails"), 1);
                    JsonObject response = new JsonObject();
                    response.add("OrderReferenceNumber", order.get("OrderReferenceNumber"));
                    return response;
                }
            }
            throw new StubServer.Refusal(STATUS_REFUSED, "Unknown order");
        });
    }

    private static boolean offers(JsonObject code, int branchId) {
        for (JsonElement branch : code.getAsJsonArray("BranchIds")) {
            if (branch.getAsInt() == branchId) {
                return true;
            }
        }
        return false;
    }

    private static boolean valid(JsonObject code) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date now = new Date();
            return !now.before(format.parse(code.get("ValidFrom").getAsString()))
                    && now.before(format.parse(code.get("ValidTo").getAsString()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the lines' quantities from their SKUs' stock (sign -1), or puts them back (+1). */
    private static void moveStock(StubServer server, JsonArray lines, int sign) {
        for (JsonElement line : lines) {
            JsonObject sku = Cart.sku(server, line.getAsJsonObject());
            sku.addProperty("Stock", sku.get("Stock").getAsInt() + sign * line.getAsJsonObject().get("Quantity").getAsInt());
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /**
     * The request's lines at the store's prices: their total, their tax, the stock they lack, and
     * what the promo code the request names takes off.
     */
    private static final class Cart {
        final JsonArray lines = new JsonArray();
        final JsonArray shortStock = new JsonArray();
        final int storeId;
        double items, tax, discount, promoTax;
        JsonObject promo;

        Cart(StubServer server, JsonObject request, boolean checkStock) {
            CustomerRoutes.customer(server, request);
            JsonObject branch = server.find("branches", "BranchId", request.get("BranchId").getAsInt());
            if (branch == null) {
                throw new StubServer.Refusal(STATUS_REFUSED, "Unknown branch");
            }
            storeId = branch.get("StoreId").getAsInt();
            boolean taxInclusive = request.has("IsTaxInclusive") && request.get("IsTaxInclusive").getAsBoolean();
            for (JsonElement element : request.getAsJsonArray("OrderDetails")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject product = server.find("products", "ProductId", line.get("ProductId").getAsInt());
                JsonObject sku = sku(server, line);
                int quantity = line.get("Quantity").getAsInt();
                if (checkStock && quantity > sku.get("Stock").getAsInt() && !sku.get("AllowOutOfStock").getAsBoolean()) {
                    JsonObject stock = new JsonObject();
                    stock.add("SKUId", sku.get("SKUId"));
                    stock.add("Stock", sku.get("Stock"));
                    shortStock.add(stock);
                }
                double price = sku.get(sku.get("IsDiscountApplied").getAsBoolean() ? "DiscountedPrice" : "Price").getAsDouble();
                double amount = price * quantity;
                if (line.has("OrderAttributeInfo")) {
                    for (JsonElement attribute : line.getAsJsonArray("OrderAttributeInfo")) {
                        amount += attributePrice(product, attribute.getAsJsonObject().get("ProductGroupAttrId").getAsInt())
                                * attribute.getAsJsonObject().get("Quantity").getAsInt();
                    }
                }
                items += amount;
                tax += taxInclusive ? 0 : amount * product.get("Tax").getAsDouble() / 100;
                JsonObject kept = new JsonObject();
                kept.add("ProductId", product.get("ProductId"));
                kept.add("SKUId", sku.get("SKUId"));
                kept.add("ProductName", product.get("ProductName"));
                kept.add("SKUName", sku.get("SKUName"));
                kept.addProperty("Quantity", quantity);
                kept.addProperty("Price", price);
                lines.add(kept);
            }
            String code = CustomerRoutes.string(request, "PromoCode");
            if (!code.isEmpty()) {
                promo = promo(server, code, request.get("BranchId").getAsInt());
                double minimum = promo.get("MinimumOrder").getAsDouble();
                if (items < minimum) {
                    throw new StubServer.Refusal(STATUS_REFUSED, String.format(Locale.US,
                            "The promo code %s needs an order of at least %.2f", code, minimum));
                }
                double value = promo.get("Value").getAsDouble();
                discount = round("Percent".equals(promo.get("DiscountType").getAsString()) ? items * value / 100 : Math.min(value, items));
                promoTax = items == 0 ? 0 : round(tax * discount / items);
            }
        }

        /** What the order costs: items less discount, with delivery, the option's charge and tax. */
        double total(StubServer server, JsonObject request) {
            double delivery = 0;
            if ("Delivery".equals(CustomerRoutes.string(request, "OrderType"))) {
                JsonObject zone = CheckoutRoutes.zoneOf(server, request.get("BranchId").getAsInt());
                if (!zone.has("DeliveryCharge")) {
                    throw new StubServer.Refusal(CheckoutRoutes.STATUS_NOT_DELIVERABLE, "The branch does not deliver");
                }
                boolean free = zone.get("DeliveryType").getAsInt() == 3 && items >= zone.get("OrderAmount").getAsDouble();
                delivery = free ? 0 : zone.get("DeliveryCharge").getAsDouble();
            }
            double charge = 0;
            JsonObject checkout = server.find("checkout", "StoreId", storeId);
            for (JsonElement option : checkout.getAsJsonArray("PaymentDetails")) {
                if (option.getAsJsonObject().get("PaymentGatewayId").getAsInt() == request.get("PaymentGatewayOptionId").getAsInt()) {
                    charge = option.getAsJsonObject().get("PaymentGatewayCharge").getAsDouble();
                }
            }
            return round(round(items) + delivery - discount + charge + tax - promoTax);
        }

        static JsonObject sku(StubServer server, JsonObject line) {
            JsonObject product = server.find("products", "ProductId", line.get("ProductId").getAsInt());
            if (product != null) {
                for (JsonElement sku : product.getAsJsonArray("SKUList")) {
                    if (sku.getAsJsonObject().get("SKUId").getAsInt() == line.get("SKUId").getAsInt()) {
                        return sku.getAsJsonObject();
                    }
                }
            }
            throw new StubServer.Refusal(STATUS_REFUSED, "Unknown product " + line.get("ProductId"));
        }

        private static double attributePrice(JsonObject product, int attributeId) {
            for (JsonElement group : product.getAsJsonArray("ProductGroups")) {
                for (JsonElement attribute : group.getAsJsonObject().getAsJsonArray("Attributes")) {
                    if (attribute.getAsJsonObject().get("ProductGroupAttrId").getAsInt() == attributeId) {
                        return attribute.getAsJsonObject().get("Price").getAsDouble();
                    }
                }
            }
            throw new StubServer.Refusal(STATUS_REFUSED, "Unknown attribute " + attributeId);
        }

        private static JsonObject promo(StubServer server, String code, int branchId) {
            for (JsonElement element : server.data.getAsJsonArray("promoCodes")) {
                JsonObject promo = element.getAsJsonObject();
                if (promo.get("PromoCode").getAsString().equalsIgnoreCase(code) && offers(promo, branchId)) {
                    if (!valid(promo)) {
                        throw new StubServer.Refusal(STATUS_REFUSED, "The promo code " + code + " has expired");
                    }
                    return promo;
                }
            }
            throw new StubServer.Refusal(STATUS_REFUSED, "The promo code " + code + " does not exist");
        }
    }
}
