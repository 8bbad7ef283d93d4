package com.elrotra.stub;

import com.google.gson.JsonObject;

/**
 * Customers and what they can name: the countries.
 */
final class CustomerRoutes {
    private CustomerRoutes() {
    }

    static void register(StubServer server) {
        server.route("Customer/GetCountries", request -> {
            JsonObject response = new JsonObject();
            response.add("Countries", server.data.getAsJsonArray("countries"));
            return response;
        });
    }
}
