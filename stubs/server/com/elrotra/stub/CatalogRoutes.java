package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The store's catalogue: its menu of categories.
 */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(StubServer server) {
        server.route("Catalog/GetMenu", request -> {
            JsonObject store = server.store(request.get("StoreId").getAsInt());
            JsonArray categories = new JsonArray();
            server.findAll("categories", "StoreId", store.get("StoreId").getAsInt()).forEach(categories::add);
            JsonObject response = new JsonObject();
            response.add("MenuCategories", categories);
            return response;
        });
    }
}
