package com.elrotra.stub;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Customers' profiles and the countries they can name. A change of mobile or email needs the
 * one-time code last issued to that customer (kept in data "profileCodes", the stub's outbox); an
 * email that another customer holds is refused.
 */
final class CustomerRoutes {
    private static final int STATUS_WRONG_OTP = 104;
    private static final int STATUS_EMAIL = 108;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CustomerRoutes() {
    }

    static void register(StubServer server) {
        server.data.add("profileCodes", new JsonObject());
        server.route("Customer/GetCountries", request -> {
            JsonObject response = new JsonObject();
            response.add("Countries", server.data.getAsJsonArray("countries"));
            return response;
        });
        server.route("Customer/GetCustomerInfo", request -> {
            JsonObject profile = customer(server, request).deepCopy();
            profile.remove("Password");
            return profile;
        });
        server.route("Customer/GetUpdateProfileOTP", request -> {
            JsonObject customer = customer(server, request);
            server.data.getAsJsonObject("profileCodes").addProperty(customer.get("CustomerId").getAsString(),
                    String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10_000)));
            return new JsonObject();
        });
        server.route("Customer/UpdateProfile", request -> {
            JsonObject customer = customer(server, request);
            String id = customer.get("CustomerId").getAsString();
            String mobile = request.get("Mobile").getAsString();
            String email = request.get("EmailId").getAsString();
            JsonObject holder = AccountRoutes.byEmail(server, email);
            if (holder != null && holder != customer) {
                throw new StubServer.Refusal(STATUS_EMAIL, "Another account has this email");
            }
            if (!mobile.equals(string(customer, "Mobile")) || !email.equalsIgnoreCase(string(customer, "Email"))) {
                JsonObject codes = server.data.getAsJsonObject("profileCodes");
                if (!codes.has(id) || !codes.get(id).getAsString().equals(string(request, "OTPNumber"))) {
                    throw new StubServer.Refusal(STATUS_WRONG_OTP, "The code is not valid");
                }
                codes.remove(id);
            }
            customer.addProperty("Mobile", mobile);
            customer.addProperty("Email", email);
            customer.addProperty("CountryId", request.get("Country").getAsInt());
            for (String field : new String[]{"Name", "CustomerGST", "CustomerPAN"}) {
                if (request.has(field)) {
                    customer.add(field, request.get(field));
                }
            }
            if (request.has("Documents") && request.getAsJsonObject("Documents").has("ProfileImage")) {
                customer.addProperty("CustomerImage", "customer-" + id + ".png");
            }
            JsonObject response = new JsonObject();
            response.add("CustomerId", customer.get("CustomerId"));
            response.addProperty("CustomerImage", string(customer, "CustomerImage"));
            return response;
        });
    }

    static JsonObject customer(StubServer server, JsonObject request) {
        return server.customer(request.get("CustomerId").getAsInt());
    }

    static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
