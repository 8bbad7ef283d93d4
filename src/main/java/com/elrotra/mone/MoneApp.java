/*
 * Application subclass that holds process-wide static state: the app context, last location, cart,
 * chat users and the chat message service intent. onCreate must run before any static helper that
 * uses mContext or getAppInstance, since both are set there. Persistent settings live in
 * SharedPreferences files. The 'version' file stores encrypted server URLs that the getters
 * decrypt, 'user_info' stores store, branch, logout and catalog-expiry values, and 'login' holds
 * the catalog-only flag. The cart is cached in myCart and is lazily loaded from, or saved to,
 * shared preferences through createNewCart.
 */
package com.elrotra.mone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.multidex.MultiDex;

import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.chat.utils.FirebaseMessageService;
import com.elrotra.mone.chat.utils.FirebaseUser;

import io.branch.referral.Branch;

import java.util.ArrayList;

public class MoneApp extends ModelApp {
    /**
     * Set in onCreate and used by the service intent, the preference editor and the stopService
     * call.
     */
    private static Context mContext;
    private static MoneApp instance;
    private static Location lastLocation;
    /**
     * Starts at -1 until a catalog id is stored.
     */
    private static int miLastVisitedCatalog = -1;
    private static Activity previousActivity;
    private static int customerReadCount;
    private static Cart myCart;
    public static boolean isActivityVisible;

    private static int merchantChatId = 9230;
    private static ArrayList<FirebaseUser> malFurebaseUsers = new ArrayList<>();

    private static boolean misBrandVisible;
    public static Intent messageIntent;

    public static int getCustomerReadCount() {
        return customerReadCount;
    }

    public static void setCustomerReadCount(int customerReadCount) {
        MoneApp.customerReadCount = customerReadCount;
    }

    public static boolean isMisBrandVisible() {
        return misBrandVisible;
    }

    public static void setMisBrandVisible(boolean brandVisible) {
        misBrandVisible = brandVisible;
    }

    public static MoneApp getAppInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return ModelApp.getAppContext();
    }

    public static void setLastLocation(Location location) {
        lastLocation = location;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static void setLastVisitedCatalog(int iCatalogId) {
        miLastVisitedCatalog = iCatalogId;
    }

    public static int getLastVisitedCatalog() {
        return miLastVisitedCatalog;
    }

    public static void setMalFurebaseUsers(ArrayList<FirebaseUser> alFurebaseUsers) {
        malFurebaseUsers = alFurebaseUsers;
    }

    /**
     * Builds the Intent once and reuses it, so clearChatUserList stops the same service this
     * intent refers to.
     */
    public static Intent getMessageServiceIntent() {
        if (messageIntent == null) {
            messageIntent = new Intent(mContext, FirebaseMessageService.class);
        }
        return messageIntent;
    }

    /**
     * Recreates an empty list when clearChatUserList or a setter has left the field null, so
     * callers never receive null from here.
     */
    public static ArrayList<FirebaseUser> getUsers() {
        if (malFurebaseUsers == null) {
            malFurebaseUsers = new ArrayList<>();
        }
        return malFurebaseUsers;
    }

    public static void clearChatUserList() {
        // Runs only for release builds whose APPID is not "One111"; in any other build the service
        // and the user list stay untouched.
        if (!"One111".equals(BuildConfig.APPID) && BuildConfig.BUILD_TYPE.equalsIgnoreCase("release")) {
            if (messageIntent != null) {
                mContext.stopService(messageIntent);
            }
            if (malFurebaseUsers != null) {
                malFurebaseUsers = null;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        APPID = BuildConfig.APPID;
        Branch.getAutoInstance(this);
        // Keeps the first instance if onCreate runs again, while mContext is overwritten on each
        // call.
        if (instance == null) {
            instance = this;
        }
        mContext = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes from secondary dex files
        // can load on older Android versions.
        MultiDex.install(this);
    }

    /**
     * Uses mContext, so it depends on onCreate having run.
     */
    public static SharedPreferences.Editor getSharedPreferenceEditor(String prefName, int mode) {
        return mContext.getSharedPreferences(prefName, MODE_PRIVATE).edit();
    }

    public static SharedPreferences getSharedPreference(String prefName, int mode) {
        return getAppInstance().getSharedPreferences(prefName, mode);
    }

    /**
     * Reads the encrypted 'addressURL' entry and decrypts it, returning null when nothing has been
     * stored yet.
     */
    public static String getApiBaseUrl() {
        String url = getSharedPreference("version", Context.MODE_PRIVATE).getString("addressURL", null);
        return url != null ? CryptLibUtil.M1Decrypt(url) : null;
    }

    public static String getBaseImageUrl() {
        String url = getSharedPreference("version", Context.MODE_PRIVATE).getString("imageUrl", null);
        // Unlike the API and dashboard getters, a missing image URL yields an empty string rather
        // than null.
        return url != null ? CryptLibUtil.M1Decrypt(url) : "";
    }

    public static String getDashboardUrl() {
        String url = getSharedPreference("version", Context.MODE_PRIVATE).getString("dashboardUrl", null);
        return url != null ? CryptLibUtil.M1Decrypt(url) : null;
    }

    /**
     * getMyCart fills myCart when it is null, so the count call below has a cart to read.
     */
    public static int getCartCount() {
        if (myCart == null) {
            getMyCart();
        }
        return myCart.getCartItemCount();
    }

    /**
     * Acts only when a saved cart exists: it clears that cart, then refreshes myCart through
     * createNewCart. With no saved cart, nothing changes.
     */
    public static void clearMyCart() {
        if (Cart.getCartFromSharedPreference() != null) {
            Cart.getCartFromSharedPreference().clear();
            createNewCart();
        }
    }

    public static Cart getMyCart() {
        if (myCart == null) {
            createNewCart();
        }
        return myCart;
    }

    public static void setCart(Cart mCart) {
        myCart = mCart;
    }

    /**
     * Prefers the cart saved in shared preferences. Only when none exists does it build a new Cart
     * and save it right away.
     */
    private static void createNewCart() {
        if (Cart.getCartFromSharedPreference() == null) {
            myCart = new Cart();
            myCart.saveCartToSharedPreference();
        } else {
            myCart = Cart.getCartFromSharedPreference();
        }
    }

    /**
     * Add-more and cart-date values are kept on the cart itself, so these helpers go through
     * getMyCart to load it first.
     */
    public static void setAddMore(int iAddMore) {
        getMyCart().setAddMore(iAddMore);
    }

    public static int getAddMore() {
        return getMyCart().getAddMore();
    }

    public static void setPreviousActivity(Activity activity) {
        previousActivity = activity;
    }

    public static Activity getPreviousActivity() {
        return previousActivity;
    }

    public static void setCartDate() {
        getMyCart().setCartDate();
    }

    public static String getCartDate() {
        return getMyCart().getCartDate();
    }

    /*
    paytm checksum url
     */
    public static String getPaytmChecksumUrl() {
        // The relative path is appended directly to the decrypted dashboard URL, with no separator
        // inserted.
        return getDashboardUrl() + BuildConfig.PAYTM_CHECKSUM_URL;
    }

    /*
    paytm checksum verification url
     */
    public static String getPaytmChecksumVerificationUrl() {
        return getDashboardUrl() + BuildConfig.PAYTM_CHECKSUM_VERIFICATION_URL;
    }

    public static int getStaticStoreId() {
        // The default of 0 covers both an id that was never saved and one cleared by
        // clearBranchIDandStoreId.
        return getSharedPreference("user_info", Context.MODE_PRIVATE).getInt("SId", 0);
    }

    public static int getStaticBranchId() {

        return getSharedPreference("user_info", Context.MODE_PRIVATE).getInt("BId", 0);

    }

    public static void setStaticStoreId(int staticStoreId) {
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("SId", staticStoreId).apply();
    }

    public static void setStaticBranchId(int staticBranchId) {
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("BId", staticBranchId).apply();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean getIsMultiSeectStore() {
        return getSharedPreference("user_info", Context.MODE_PRIVATE).getBoolean("is_store_multiselect", false);
    }

    public static void setIsMultiSeectStore(boolean isMultiStore) {
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putBoolean("is_store_multiselect", isMultiStore).apply();
    }

    /**
     * Writes 0 rather than removing the keys, which matches the getters' default.
     */
    public static void clearBranchIDandStoreId() {
        setStaticStoreId(0);
        setStaticBranchId(0);
    }

    public static void setinitStoreCode(String storeCode) {
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("init_store_code", storeCode).apply();
    }

    public static void setinitStoreName(String storeName) {
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("init_store_name", storeName).apply();
    }

    /**
     * Both init-store getters return an empty string when nothing was saved.
     */
    public static String getinitStoreCode() {
        return getSharedPreference("user_info", Context.MODE_PRIVATE).getString("init_store_code", "");
    }

    public static String getinitStoreName() {
        return getSharedPreference("user_info", Context.MODE_PRIVATE).getString("init_store_name", "");
    }

    public static boolean isLogoutNeeded() {
        // Stored under the key CHECK_VERSION_ONCE_40 in user_info, and reads false until set.
        return getSharedPreference("user_info", Context.MODE_PRIVATE).getBoolean("CHECK_VERSION_ONCE_40", false);
    }

    public static void setIsLogoutNeeded(boolean isLogoutNeeded) {
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putBoolean("CHECK_VERSION_ONCE_40", isLogoutNeeded).apply();
    }

    public static boolean isCatalogOnly() {
        return getSharedPreference("login", Context.MODE_PRIVATE).getBoolean("catalog_only", false);
    }

    /**
     * Returns true while the stored expiry time is at or after the current time. With no stored
     * value the expiry reads as 0, so the result is false. An expiry saved by
     * setCatalogExpiryTime(t) keeps this true until t plus one day has passed.
     */
    public static boolean isCatalogCallNeeded() {

        long expiry_time = getSharedPreference("user_info", Context.MODE_PRIVATE).getLong("catalog_expiry_time", 0);

        AppLog.e("expiry_time", expiry_time + "");

        AppLog.e("System.currentTimeMillis()", "" + System.currentTimeMillis());

        // With an expiry of 86,401,000 and a clock of 86,400,999 the check returns true; one
        // millisecond after the expiry it returns false.
        if (expiry_time >= System.currentTimeMillis()) {
            return true;
        }


        return false;

    }

    /**
     * 86,400,000 ms is 24 × 60 × 60 × 1000. Passing 1,000 stores 86,401,000, which
     * isCatalogCallNeeded then compares against the clock.
     */
    public static void setCatalogExpiryTime(long expiryTime) {

        // expiry is one day after the given time
        getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putLong("catalog_expiry_time", expiryTime + 86400000L).apply();
    }


}
