package com.elrotra.model;

/**
 * Server selection and the outside addresses the app starts from. The settings are plain fields
 * so that a run can point them at another machine (the stub server in tests and in the start).
 */
public class AppConfig {
    public enum Server { LIVE, STAGING, M11, AWSSTARG }

    public static Server SERVER = Server.LIVE;

    /** The address XML the splash fetches; its addressURL is the base of every API call. */
    public static String ADDRESS_XML_URL = "http://127.0.0.1:8080/AddressXml.xml";

    /**
     * Where the payment gateways are reached: a gateway's address, without its scheme, follows
     * this one ("https://" reaches the gateways themselves).
     */
    public static String GATEWAY_URL = "http://127.0.0.1:8080/gateway/";

    /** The address a run reaches for one of the code's gateway addresses. */
    public static String gatewayUrl(String url) {
        return GATEWAY_URL + url.replaceFirst("^https?://", "");
    }
}
