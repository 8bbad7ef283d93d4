/*
 * Extends the shared model configuration with values that depend on the environment this app runs
 * against. A static initializer runs once, when the class is first loaded. It reads the inherited
 * SERVER setting and fills the mutable static fields, so those fields hold their values only after
 * that first load. The constant endpoint paths stay the same in every environment.
 */
package com.elrotra.mone;

import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.utils.CryptLibUtil;

public class AppConfig extends com.elrotra.model.AppConfig {
    public static final String URL_VERSION = "53.0";
    public static final String PAYTM_CHECKSUM_URL = "payment/GenerateCheckSum";

    public static final String PAYTM_CHECKSUM_VERIFICATION_URL = "payment/TransactionResponse";//used for checksum verification of Paytm
    public static String ADDRESS_URL_VERSION;
    public static String PAYPAL_ENV;
    public static String FIREBASE_DB_URL;
    public static int STORE_ID;
    public static final String API_AUTHORIZE_DOT_NET_URL = "https://secure.authorize.net/gateway/transact.dll";

    static {
        // STAGING and AWSSTARG get identical values, and M11 differs from them only in its store
        // id. Any other SERVER value falls through to the live settings. Every branch turns off
        // all three AppLog flags.
        switch (SERVER) {
            case STAGING:

                ADDRESS_URL_VERSION = CryptLibUtil.M1Encrypt(URL_VERSION);
                PAYPAL_ENV = "sandbox";
                FIREBASE_DB_URL = BuildConfig.FIREBASE_CHAT_URL_STAGGING;
                // parseInt runs during class initialization, so a non-numeric store id string
                // would surface as an ExceptionInInitializerError on first use of AppConfig.
                STORE_ID = Integer.parseInt(BuildConfig.STORE_ID_STAGING);
                AppLog.sFlagDebug = false;
                AppLog.sFlagInfo = false;
                AppLog.sFlagErr = false;

                break;

            case M11:

                ADDRESS_URL_VERSION = CryptLibUtil.M1Encrypt(URL_VERSION);
                PAYPAL_ENV = "sandbox";
                FIREBASE_DB_URL = BuildConfig.FIREBASE_CHAT_URL_STAGGING;
                STORE_ID = Integer.parseInt(BuildConfig.STORE_ID_UAT);
                AppLog.sFlagDebug = false;
                AppLog.sFlagInfo = false;
                AppLog.sFlagErr = false;

                break;

            case AWSSTARG:

                ADDRESS_URL_VERSION = CryptLibUtil.M1Encrypt(URL_VERSION);
                PAYPAL_ENV = "sandbox";
                FIREBASE_DB_URL = BuildConfig.FIREBASE_CHAT_URL_STAGGING;
                STORE_ID = Integer.parseInt(BuildConfig.STORE_ID_STAGING);
                AppLog.sFlagDebug = false;
                AppLog.sFlagInfo = false;
                AppLog.sFlagErr = false;

                break;

            default:

                ADDRESS_URL_VERSION = CryptLibUtil.M1Encrypt(URL_VERSION);
                PAYPAL_ENV = "live";
                FIREBASE_DB_URL = BuildConfig.FIREBASE_CHAT_URL;
                STORE_ID = Integer.parseInt(BuildConfig.STORE_ID_LIVE);
                AppLog.sFlagDebug = false;
                AppLog.sFlagInfo = false;
                AppLog.sFlagErr = false;

                break;

        }
    }
}
