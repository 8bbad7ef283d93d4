package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The checkout: what each store offers (data "checkout": order types, minimum order, tax mode,
 * pickup branch, payment options), its branches, the zip codes each branch delivers to with its
 * charge and slots (data "deliveryZones"), and the customers' delivery addresses (data
 * "deliveryAddresses").
 */
final class CheckoutRoutes {
    static final int STATUS_NOT_DELIVERABLE = 147;
    private static final int STATUS_REFUSED = 2;

    private CheckoutRoutes() {
    }

    static void register(StubServer server) {
        server.route("Store/GetOrderTypeDeliveryChargeAndPaymentDetails", request -> {
            JsonObject store = server.store(request.get("StoreId").getAsInt());
            JsonObject checkout = server.find("checkout", "StoreId", store.get("StoreId").getAsInt());
            JsonObject pickup = server.find("branches", "BranchId", checkout.get("PickupBranchId").getAsInt());
            JsonObject details = new JsonObject();
            for (String field : new String[]{"IsTaxInclusive", "IsPickUpAvailable", "IsDeliveryAvailable", "DeliveryCharge",
                    "MinimumDeliveryOrderValue", "DeliveryAcceptPeriod", "PaymentDetails"}) {
                details.add(field, checkout.get(field));
            }
            details.add("ContactNumber", pickup.get("ContactNumber"));
            details.add("BranchInfo", branch(server, pickup));
            details.addProperty("HasMultipleBranch", store.getAsJsonArray("BranchIds").size() > 1);
            boolean slots = false;
            for (JsonElement branchId : store.getAsJsonArray("BranchIds")) {
                slots |= zoneOf(server, branchId.getAsInt()).has("Slots");
            }
            details.addProperty("HasDeliverySlots", slots);
            details.add("SlotList", new JsonArray());
            return details;
        });
        server.route("Store/GetStoreBranches", request -> {
            JsonArray branches = new JsonArray();
            for (JsonElement branchId : server.store(request.get("StoreId").getAsInt()).getAsJsonArray("BranchIds")) {
                branches.add(branch(server, server.find("branches", "BranchId", branchId.getAsInt())));
            }
            JsonObject response = new JsonObject();
            response.add("StoreBranches", branches);
            return response;
        });
        server.route("Store/CheckValidityForDelivery", request -> {
            String zip = request.get("ZipCode").getAsString();
            for (JsonElement branchId : server.store(request.get("StoreId").getAsInt()).getAsJsonArray("BranchIds")) {
                JsonObject zone = zoneOf(server, branchId.getAsInt());
                if (zone.getAsJsonArray("ZipCodes").contains(new JsonPrimitive(zip))) {
                    JsonObject response = new JsonObject();
                    response.add("Branch", branch(server, server.find("branches", "BranchId", branchId.getAsInt())));
                    for (String field : new String[]{"OrderAmount", "DeliveryType", "DeliveryCharge"}) {
                        response.add(field, zone.get(field));
                    }
                    response.add("SlotDateList", slotDates(zone));
                    return response;
                }
            }
            throw new StubServer.Refusal(STATUS_NOT_DELIVERABLE, "The store does not deliver to the zip code " + zip);
        });
        server.route("Customer/GetAllDeliveryAddress", request -> {
            JsonArray addresses = new JsonArray();
            server.findAll("deliveryAddresses", "CustomerId", request.get("CustomerId").getAsInt()).forEach(addresses::add);
            JsonObject response = new JsonObject();
            response.add("DeliveryAddressList", addresses);
            return response;
        });
        server.route("Customer/AddUpdateDeliveryAddress", request -> {
            int customerId = request.get("CustomerId").getAsInt();
            CustomerRoutes.customer(server, request);
            JsonArray addresses = server.data.getAsJsonArray("deliveryAddresses");
            String id = CustomerRoutes.string(request, "DeliveryAddressId");
            JsonObject address;
            if (id.isEmpty()) {
                address = new JsonObject();
                id = String.valueOf(addresses.size() + 1);
                addresses.add(address);
            } else {
                address = server.find("deliveryAddresses", "DeliveryAddressId", Integer.parseInt(id));
                if (address == null || address.get("CustomerId").getAsInt() != customerId) {
                    throw new StubServer.Refusal(STATUS_REFUSED, "Unknown address " + id);
                }
            }
            for (String field : new String[]{"StoreId", "Address", "Landmark", "City", "State", "Country", "Zip", "ContactNo"}) {
                address.add(field, request.get(field));
            }
            address.addProperty("DeliveryAddressId", id);
            address.addProperty("CustomerId", customerId);
            JsonObject response = new JsonObject();
            response.addProperty("Status", true);
            response.addProperty("ServerAddressId", id);
            return response;
        });
    }

    /** A branch as the app's StoreBranches reads it. */
    static JsonObject branch(StubServer server, JsonObject branch) {
        JsonObject json = new JsonObject();
        json.add("BranchId", branch.get("BranchId"));
        json.add("BranchAreaName", branch.get("BranchName"));
        json.add("Address1", branch.get("Address"));
        json.addProperty("Address2", "");
        json.add("City", branch.get("City"));
        json.add("ContactNumber", branch.get("ContactNumber"));
        json.addProperty("HasDeliverySlots", zoneOf(server, branch.get("BranchId").getAsInt()).has("Slots"));
        return json;
    }

    /** Where the branch delivers; a branch that delivers nowhere has no zip codes. */
    static JsonObject zoneOf(StubServer server, int branchId) {
        JsonObject zone = server.find("deliveryZones", "BranchId", branchId);
        if (zone == null) {
            zone = new JsonObject();
            zone.add("ZipCodes", new JsonArray());
        }
        return zone;
    }

    /** The zone's time slots on each of its next SlotDays days, from tomorrow on. */
    static JsonArray slotDates(JsonObject zone) {
        JsonArray dates = new JsonArray();
        if (zone.has("Slots")) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < zone.get("SlotDays").getAsInt(); i++) {
                day.add(Calendar.DATE, 1);
                JsonObject date = new JsonObject();
                date.addProperty("SlotDate", format.format(day.getTime()));
                date.add("TimmingList", zone.get("Slots"));
                dates.add(date);
            }
        }
        return dates;
    }
}
