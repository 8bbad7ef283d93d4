package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A merchant's handling of the orders of the store: the open orders, one order with its customer,
 * the reasons a merchant may give for a cancel, and a change of status that only takes the
 * allowed steps: placed to accepted or cancelled, accepted to completed or cancelled. A cancel
 * keeps its reason in the order's "CancelMessage".
 */
final class MerchantRoutes {
    private static final int STATUS_REFUSED = 2;
    private static final int PLACED = 1;
    private static final int ACCEPTED = 100;
    private static final int CANCELLED = 9;
    private static final Map<Integer, String> STATUS_NAMES = new HashMap<>();
    /** The allowed changes, "from>to". */
    private static final List<String> CHANGES = Arrays.asList("1>100", "1>9", "100>8", "100>9");

    static {
        STATUS_NAMES.put(PLACED, "Placed");
        STATUS_NAMES.put(ACCEPTED, "Accepted");
        STATUS_NAMES.put(8, "Completed");
        STATUS_NAMES.put(CANCELLED, "Cancelled");
    }

    private MerchantRoutes() {
    }

    static void register(StubServer server) {
        server.route("Merchant/GetOrders", request -> {
            JsonArray orders = new JsonArray();
            for (JsonObject order : server.findAll("orders", "StoreId", merchant(server, request).get("StoreId").getAsInt())) {
                int status = order.get("OrderStatus").getAsInt();
                if (status == PLACED || status == ACCEPTED) {
                    orders.add(view(server, order));
                }
            }
            JsonObject response = new JsonObject();
            response.add("Orders", orders);
            return response;
        });
        server.route("Merchant/GetOrderDetail", request -> view(server, order(server, request)));
        server.route("Merchant/GetCancelReasons", request -> {
            JsonObject response = new JsonObject();
            response.add("CancelReasons", server.data.get("cancelReasons"));
            return response;
        });
        server.route("Merchant/ChangeOrderStatus", request -> {
            JsonObject order = order(server, request);
            if (merchant(server, request).get("StoreId").getAsInt() != order.get("StoreId").getAsInt()) {
                throw new StubServer.Refusal(STATUS_REFUSED, "This order is not of your store");
            }
            int from = order.get("OrderStatus").getAsInt();
            int to = request.get("OrderStatus").getAsInt();
            String ref = order.get("OrderReferenceNumber").getAsString();
            if (!CHANGES.contains(from + ">" + to)) {
                throw new StubServer.Refusal(STATUS_REFUSED, "Order " + ref + " is " + name(from) + ": it cannot be " + name(to));
            }
            if (to == CANCELLED) {
                JsonElement reason = request.get("CancelMessage");
                if (reason == null || reason.isJsonNull() || reason.getAsString().trim().isEmpty()) {
                    throw new StubServer.Refusal(STATUS_REFUSED, "A cancel needs a reason");
                }
                order.add("CancelMessage", reason);
            }
            order.addProperty("OrderStatus", to);
            JsonObject response = new JsonObject();
            response.addProperty("Message", "Order " + ref + " is " + name(to));
            return response;
        });
    }

    private static String name(int status) {
        return STATUS_NAMES.getOrDefault(status, "in status " + status).toLowerCase(Locale.ROOT);
    }

    /** The merchant the request's MerchantId names; refused for anyone else. */
    private static JsonObject merchant(StubServer server, JsonObject request) {
        JsonObject merchant = server.find("customers", "CustomerId", request.get("MerchantId").getAsInt());
        if (merchant == null || !merchant.get("IsMerchant").getAsBoolean()) {
            throw new StubServer.Refusal(STATUS_REFUSED, "Only a merchant of the store handles its orders");
        }
        return merchant;
    }

    /** The order the request's OrderReferenceNumber names; refused when there is none. */
    private static JsonObject order(StubServer server, JsonObject request) {
        String ref = request.get("OrderReferenceNumber").getAsString();
        for (JsonElement order : server.data.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("OrderReferenceNumber").getAsString().equalsIgnoreCase(ref)) {
                return order.getAsJsonObject();
            }
        }
        throw new StubServer.Refusal(STATUS_REFUSED, "No order has the reference " + ref);
    }

    /** The order as the merchant sees it: with the customer's name and the status's name. */
    private static JsonObject view(StubServer server, JsonObject order) {
        JsonObject view = order.deepCopy();
        view.add("CustomerName", server.find("customers", "CustomerId", order.get("CustomerId").getAsInt()).get("Name"));
        view.addProperty("OrderStatusName", STATUS_NAMES.getOrDefault(order.get("OrderStatus").getAsInt(), ""));
        return view;
    }
}
