package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
            for (JsonElement category : server.data.getAsJsonArray("categories")) {
                if (category.getAsJsonObject().get("StoreId").getAsInt() == store.get("StoreId").getAsInt()) {
                    categories.add(category);
                }
            }
            JsonObject response = new JsonObject();
            response.add("MenuCategories", categories);
            return response;
        });
    }
}
