package com.elrotra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * Stand-ins for the payment services, which never take money: they decline unless a test sets
 * data "approvePayments". The store's capture of a PayPal or card payment (status 103, try again,
 * while nothing approved it), the card gateway's name/value form, the web gateways (PayU and
 * PayUMoney, Paytm, HDFC) that check their form's signature and send the browser back to the
 * order's result address, the dashboard's pages that sign those forms from the order (a SHA-512
 * over the form with the store's gateway secret; for HDFC an RSA key per order, data "rsaKeys"),
 * and the result pages.
 */
final class GatewayRoutes {
    private static final int STATUS_REFUSED = 2;
    private static final int STATUS_RETRY_CAPTURE = 103;
    private static final String CARD = "3", PAYUMONEY = "5", PAYTM = "6", PAYU = "7", HDFC = "8";

    private GatewayRoutes() {
    }

    static void register(StubServer server) {
        server.data.add("rsaKeys", new JsonObject());
        server.route("Payment/CapturePayment", request -> {
            JsonObject order = order(server, CustomerRoutes.string(request, "OrderReferenceNumber"), request.get("Amount").getAsDouble());
            if (!order.get("CustomerId").getAsString().equals(CustomerRoutes.string(request, "CustomerId"))) {
                throw new StubServer.Refusal(STATUS_REFUSED, "Unknown order");
            }
            if (!approves(server)) {
                throw new StubServer.Refusal(STATUS_RETRY_CAPTURE, "The payment could not be captured");
            }
            order.addProperty("PaymentStatus", "Paid");
            order.add("TransactionId", request.get("TransactionId"));
            return new JsonObject();
        });
        server.page("gateway/secure.authorize.net/gateway/transact.dll", fields -> {
            JsonObject option = option(server, CARD, "ApiUserName", fields.get("x_login"));
            if (!option.get("ApiPassword").getAsString().equals(fields.get("x_tran_key"))) {
                return "3|1|13|The merchant login ID or password is invalid.||P|0";
            }
            return approves(server) ? "1|1|1|This transaction has been approved.|A" + fields.get("x_invoice_num").hashCode()
                    + "|Y|T" + System.nanoTime() : "2|1|2|This transaction has been declined.||N|0";
        });
        signing(server, "dashboard/Payment/GeneratePayUHash", PAYU, "txnid", "amount", "key", "ApiUserName", "ApiPassword");
        signing(server, "dashboard/Payment/GeneratePayUMoneyHash", PAYUMONEY, "txnid", "amount", "key", "ApiUserName", "ApiPassword");
        signing(server, "dashboard/payment/GenerateCheckSum", PAYTM, "ORDER_ID", "TXN_AMOUNT", "MID", "ApiClientId", "ApiSignature");
        server.page("gateway/secure.payu.in/_payment", fields -> {
            JsonObject option = option(server, fields.containsKey("service_provider") ? PAYUMONEY : PAYU, "ApiUserName", fields.get("key"));
            check(fields, "hash", option.get("ApiPassword").getAsString());
            String status = approves(server) ? "success" : "failure";
            throw new StubServer.Redirect(fields.get(approves(server) ? "surl" : "furl") + "?txnid=" + fields.get("txnid") + "&status=" + status);
        });
        server.page("gateway/securegw.paytm.in/theia/processTransaction", fields -> {
            check(fields, "CHECKSUMHASH", option(server, PAYTM, "ApiClientId", fields.get("MID")).get("ApiSignature").getAsString());
            throw new StubServer.Redirect(fields.get("CALLBACK_URL") + "&STATUS=" + (approves(server) ? "TXN_SUCCESS" : "TXN_FAILURE"));
        });
        server.page("dashboard/payment/GetRSA", fields -> {
            order(server, fields.get("order_id"), -1);
            option(server, HDFC, "ApiSignature", fields.get("access_code"));
            try {
                KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
                server.data.getAsJsonObject("rsaKeys").addProperty(fields.get("order_id"),
                        Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
                return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
        server.page("gateway/secure.ccavenue.com/transaction/initTrans", fields -> {
            option(server, HDFC, "ApiSignature", fields.get("access_code"));
            String amount = decrypt(server, fields.get("order_id"), fields.get("enc_val")).replaceAll(".*amount=([^&]*).*", "$1");
            order(server, fields.get("order_id"), Double.parseDouble(amount));
            throw new StubServer.Redirect(fields.get(approves(server) ? "redirect_url" : "cancel_url") + "?order_id="
                    + fields.get("order_id") + "&order_status=" + (approves(server) ? "Success" : "Failure"));
        });
        for (String result : new String[]{"dashboard/Payment/PayUTransactionResponse", "dashboard/Payment/PayUMoneyTransactionResponse",
                "dashboard/Payment/HDFCPaymentTransactionResponse", "gateway/securegw.paytm.in/theia/paytmCallback"}) {
            server.page(result, fields -> "<html><body>Payment " + fields.getOrDefault("status",
                    fields.getOrDefault("STATUS", fields.getOrDefault("order_status", "unknown"))) + "</body></html>");
        }
    }

    /** Whether a test switched the payment services to approve. */
    private static boolean approves(StubServer server) {
        return server.data.has("approvePayments") && server.data.get("approvePayments").getAsBoolean();
    }

    /** The placed order with this reference; refused when there is none or the amount (unless negative) is not its total. */
    private static JsonObject order(StubServer server, String reference, double amount) {
        for (JsonElement element : server.data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("OrderReferenceNumber").getAsString().equals(reference) && order.get("OrderStatus").getAsInt() == 1) {
                if (amount >= 0 && Math.abs(order.get("OrderTotal").getAsDouble() - amount) > 0.005) {
                    throw new StubServer.Refusal(STATUS_REFUSED, "The amount is not the order's total");
                }
                return order;
            }
        }
        throw new StubServer.Refusal(STATUS_REFUSED, "No open order " + reference);
    }

    /** The payment option of a store's checkout whose credential field has this value. */
    private static JsonObject option(StubServer server, String gatewayId, String field, String value) {
        for (JsonElement checkout : server.data.getAsJsonArray("checkout")) {
            for (JsonElement element : checkout.getAsJsonObject().getAsJsonArray("PaymentDetails")) {
                JsonObject option = element.getAsJsonObject();
                if (option.get("PaymentGatewayId").getAsString().equals(gatewayId) && option.has(field)
                        && option.get(field).getAsString().equals(value)) {
                    return option;
                }
            }
        }
        throw new StubServer.Refusal(STATUS_REFUSED, "Unknown merchant " + value);
    }

    /** A dashboard page that signs a gateway's form of an open order with the store's secret. */
    private static void signing(StubServer server, String path, String gatewayId, String orderField, String amountField,
                                String merchantField, String merchantOf, String secretOf) {
        server.page(path, fields -> {
            order(server, fields.get(orderField), Double.parseDouble(fields.get(amountField)));
            return signature(fields, option(server, gatewayId, merchantOf, fields.get(merchantField)).get(secretOf).getAsString());
        });
    }

    /** SHA-512 (hex) of the form's "name=value" pairs in name order and the secret, joined by "|". */
    private static String signature(Map<String, String> fields, String secret) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(fields).forEach((name, value) -> text.append(name).append('=').append(value).append('|'));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.append(secret).toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Refuses a form whose signature field is not the signature of its other fields. */
    private static void check(Map<String, String> fields, String signatureField, String secret) {
        Map<String, String> signed = new TreeMap<>(fields);
        String given = signed.remove(signatureField);
        if (!signature(signed, secret).equals(given)) {
            throw new StubServer.Refusal(STATUS_REFUSED, "The form's signature is wrong");
        }
    }

    /** The text the app encrypted with the public key the dashboard gave for the order. */
    private static String decrypt(StubServer server, String orderId, String encrypted) {
        try {
            JsonElement key = server.data.getAsJsonObject("rsaKeys").get(orderId);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key.getAsString()))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new StubServer.Refusal(STATUS_REFUSED, "The payment data cannot be read");
        }
    }
}
