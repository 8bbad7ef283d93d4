package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;

/**
 * The store's home screen: its active banners in order, its template (currency and the sections
 * of the categories shown on the home page), a share link for the store, and a customer's logout.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.route("Store/GetBannerList", request -> {
            int storeId = server.store(request.get("StoreId").getAsInt()).get("StoreId").getAsInt();
            List<JsonObject> banners = server.findAll("banners", "StoreId", storeId);
            banners.removeIf(banner -> !banner.get("Active").getAsBoolean());
            banners.sort(Comparator.comparingInt(banner -> banner.get("SortOrder").getAsInt()));
            JsonArray list = new JsonArray();
            banners.forEach(list::add);
            JsonObject response = new JsonObject();
            response.add("Banners", list);
            return response;
        });
        server.route("Store/GetStoreTemplate", request -> {
            JsonObject store = server.store(request.get("StoreId").getAsInt());
            JsonArray sections = new JsonArray();
            for (JsonObject category : server.findAll("categories", "StoreId", store.get("StoreId").getAsInt())) {
                if (category.get("ShowOnHomePage").getAsBoolean()) {
                    JsonObject section = new JsonObject();
                    section.add("Title", category.get("Name"));
                    sections.add(section);
                }
            }
            JsonObject response = new JsonObject();
            response.add("Currency", store.get("Currency"));
            response.add("HomeSections", sections);
            return response;
        });
        server.route("Store/GetShareLink", request -> {
            JsonObject store = server.store(request.get("StoreId").getAsInt());
            JsonObject response = new JsonObject();
            response.addProperty("ShareUrl", server.baseUrl() + "dashboard/appDownload/RedirectionToStore?appId="
                    + request.get("AppId").getAsString() + "&storeId=" + store.get("StoreId").getAsInt());
            return response;
        });
        // Logout forgets the device the customer's pushes went to.
        server.route("Account/Logout", request -> {
            JsonObject customer = server.customer(request.get("CustomerId").getAsInt());
            customer.remove("DeviceId");
            customer.remove("TokenId");
            return new JsonPrimitive("Logged out");
        });
    }
}
