package com.elrotra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Customers' accounts: login with the password, a Google customer's login by email, a forgotten
 * password reset with a code sent by email (kept in data "resetCodes", the stub's outbox), and a
 * password change that checks the old password.
 */
final class AccountRoutes {
    private static final int STATUS_REFUSED = 2;
    private static final int STATUS_WRONG_OTP = 104;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        server.data.add("resetCodes", new JsonObject());
        server.route("Account/Login", request -> {
            JsonObject customer = byEmail(server, request.get("UserName").getAsString());
            if (customer == null || !customer.get("Password").getAsString().equals(request.get("Password").getAsString())) {
                throw new StubServer.Refusal(STATUS_REFUSED, "The email or the password is not correct");
            }
            return userInfo(server, customer);
        });
        server.route("Account/GoogleLogin", request -> {
            JsonObject customer = byEmail(server, request.get("UserName").getAsString());
            if (customer == null) {
                throw new StubServer.Refusal(STATUS_REFUSED, "No account has this Google email");
            }
            return userInfo(server, customer);
        });
        server.route("Account/ForgetPassword", request -> {
            String email = request.get("EmailId").getAsString().toLowerCase(Locale.ROOT);
            if (byEmail(server, email) == null) {
                throw new StubServer.Refusal(STATUS_REFUSED, "No account has this email");
            }
            server.data.getAsJsonObject("resetCodes").addProperty(email, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
            return new JsonObject();
        });
        server.route("Account/VerifyToken", request -> {
            checkCode(server, request);
            return new JsonObject();
        });
        server.route("Account/ResetPassword", request -> {
            String email = checkCode(server, request);
            byEmail(server, email).add("Password", request.get("NewPassword"));
            server.data.getAsJsonObject("resetCodes").remove(email);
            return new JsonObject();
        });
        server.route("Account/ChangePassword", request -> {
            JsonObject customer = server.find("customers", "CustomerId", request.get("CustomerId").getAsInt());
            if (customer == null || !customer.get("Password").getAsString().equals(request.get("OldPassword").getAsString())) {
                throw new StubServer.Refusal(STATUS_REFUSED, "The old password is not correct");
            }
            customer.add("Password", request.get("NewPassword"));
            JsonObject response = new JsonObject();
            response.addProperty("Message", "Your password has been changed");
            return response;
        });
    }

    static JsonObject byEmail(StubServer server, String email) {
        for (JsonElement customer : server.data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("Email").getAsString().equalsIgnoreCase(email.trim())) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** The email whose code the request gives; refused unless it is the code last sent there. */
    private static String checkCode(StubServer server, JsonObject request) {
        String email = request.get("EmailId").getAsString().toLowerCase(Locale.ROOT);
        JsonElement code = server.data.getAsJsonObject("resetCodes").get(email);
        if (code == null || !code.getAsString().equals(request.get("Token").getAsString())) {
            throw new StubServer.Refusal(STATUS_WRONG_OTP, "The verification code is not valid");
        }
        return email;
    }

    /** The customer as the app's session keeps it, with the branch of the store it belongs to. */
    private static JsonObject userInfo(StubServer server, JsonObject customer) {
        JsonObject store = server.store(customer.get("StoreId").getAsInt());
        JsonObject storeDetail = new JsonObject();
        storeDetail.add("StoreId", store.get("StoreId"));
        storeDetail.add("BranchId", customer.get("BranchId"));
        storeDetail.add("StoreName", store.get("StoreName"));
        JsonArray storeDetails = new JsonArray();
        storeDetails.add(storeDetail);
        JsonObject userInfo = new JsonObject();
        for (String field : new String[]{"CustomerId", "Name", "Email", "Mobile", "IsMerchant", "CountryId"}) {
            userInfo.add(field, customer.get(field));
        }
        userInfo.addProperty("CatalogOnly", customer.has("CatalogOnly") && customer.get("CatalogOnly").getAsBoolean());
        userInfo.add("StoreDetails", storeDetails);
        return userInfo;
    }
}
