/*
 * Drives the splash screen: it asks the use-case controller for the address XML, receives results
 * and errors as EventBus events, stores the parsed server URLs in the "version" preferences, and
 * then picks the next activity. The onEvent methods are called only between registerBus and
 * unRegisterBus, and the view supplies the activity used for preferences, package info and
 * intents. doRedirection picks a destination from the "login" preferences and the store values
 * held in MoneApp. openLoginScreen chooses between auto-login and the login screen from saved
 * social or account credentials. canCallApi decides from the stored "version" entries whether a
 * new fetch is needed.
 */
package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elrotra.domain.SplashScreenUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.AddressURLVersion;
import com.elrotra.model.entities.AddressXmlResponse;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.AppConfigResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.views.SplashView;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.DashboardActivity;
import com.elrotra.mone.views.activities.HomeScreenActivity;
import com.elrotra.mone.views.activities.InitCatalogActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SplashPresenter implements Presenter {

    private static final String TAG = "SplashPresenter";
    private final SplashView mSplashView;
    private SharedPreferences mLoginSharedPref;
    /**
     * Set from outside; checkIfBackgroundTaskComplete moves on only once this and
     * misHelpScreenViewed are both true.
     */
    public boolean isTimerComplete = false;
    private boolean misHelpScreenViewed;
    /**
     * Splash delay in milliseconds, 3000 by default and reset when the address XML response
     * arrives.
     */
    private long mlSplashDelay = 3 * 1000;
    private SharedPreferences mSocialLoginSharedPref;
    private String fbId;
    private String googleId;
    private String custId;
    private EventBus mEventBus;
    private long startMili;
    private long endMili;
    private SplashScreenUseCaseController mCaseController;

    public SplashPresenter(SplashView splashView) {
        mSplashView = splashView;
        setUpView();
    }

    private void setUpView() {
        mCaseController = new SplashScreenUseCaseController();
        mEventBus = EventBus.getDefault();
        // Start of the splash timing; the AddressXmlResponse handler measures the elapsed time
        // from this point.
        startMili = System.currentTimeMillis();
    }

    // Network Call for Address Xml
    public void doAddressXml() {
        AppLog.i(TAG, "doAddressXml()");
        // Without connectivity no request is made, and the view is told to show state 1 with an
        // error code of 0 and empty texts.
        if (NetworkUtils.getConnectivityStatus(mSplashView.getViewActivity())) {

            SharedPreferences versionPref = mSplashView.getViewActivity().getSharedPreferences("version",
                    Context.MODE_PRIVATE);
            String defaultAddressURL = versionPref.getString("addressURL", null);
            boolean defaultAddressUrlExpired = versionPref.getBoolean("addressUrlExpired", true);

            // The result comes back later as an AddressXmlResponse, ApiError or HttpError event,
            // handled by the onEvent methods below.
            mCaseController.callAddressXml();
        } else {
            mSplashView.setViewFor(1, 0, "", "");
        }
    }

    /**
     * EventBus finds this handler by its parameter type, so it runs only while the presenter is
     * registered.
     */
    public void onEvent(AppConfigResponse ev) {

        mSplashView.hideProgressbar();

        // These static values must be set before doRedirection, which reads the store and branch
        // ids from MoneApp.
        MoneApp.setStaticStoreId(ev.getStoreId());
        MoneApp.setStaticBranchId(ev.getBranchId());
        MoneApp.setIsMultiSeectStore(ev.isHasMultipleBranch());

        doRedirection();
    }

    protected boolean canCallApi() {

        SharedPreferences preferences = MoneApp.getSharedPreference("version", Context.MODE_PRIVATE);

        // If any of the three required keys is missing, nothing has been stored yet and a fetch is
        // always needed.
        if (isSharedPrefContainsAll(preferences)) {

            long lastSync = preferences.getLong("lastSync", 0);
            boolean defaultAddressUrlExpired = preferences.getBoolean("addressUrlExpired", false);
            String savedAppVersion = preferences.getString("applicationVersion", "1.0");

            String appVersion = "";
            try {
                appVersion = mSplashView.getViewActivity().getPackageManager()
                        .getPackageInfo(mSplashView.getViewActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                Log.e("caught exception", String.valueOf(e1));
            }
            // The stored version is compared with the current version passed through the same
            // M1Encrypt used when saving. If the stored data is marked expired and the version is
            // unchanged, the user is sent to the store to update and no call is made.
            if (defaultAddressUrlExpired && savedAppVersion.compareTo(CryptLibUtil.M1Encrypt(appVersion)) == 0) {
                Utility.showDialogWithHandleButtonClick(mSplashView.getViewActivity(),
                        mSplashView.getViewActivity().getString(R.string.app_name_mone),
                        mSplashView.getViewActivity().getString(R.string.msg_application_update),
                        mSplashView.getViewActivity().getString(R.string.btn_ok), 122,
                        new MyOnClick() {
                            @Override

                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                Utility.launchMarketToRateApp(mSplashView.getViewActivity());
                            }

                        });
                return false;
            }

            // Expired data that was never synced needs a new fetch.
            if (defaultAddressUrlExpired && lastSync == 0) {
                return true;
            }
            // A changed app version forces a fetch. For example, if the stored data is not expired
            // and the version is the same, every check fails and the method returns false, so the
            // stored URLs are reused.
            if (savedAppVersion.compareTo(CryptLibUtil.M1Encrypt(appVersion)) != 0) {
                return true;
            }

        } else {
            return true;
        }

        return false;
    }

    /**
     * Checks for the presence of three keys only; the values themselves are not examined.
     */
    protected boolean isSharedPrefContainsAll(SharedPreferences preferences) {

        if (!preferences.contains("addressURL")) {
            return false;
        }
        if (!preferences.contains("lastSync")) {
            return false;
        }
        if (!preferences.contains("addressURLVersion")) {
            return false;
        }

        return true;
    }

    public void doRedirection() {

        SharedPreferences preferences = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE);
        String encryptedCustomerId = preferences.getString("customerId", null);
        int customerId;
        try {
            // A missing customer id counts as 0. If the stored text does not decrypt to a number,
            // the exception is ignored, so no service starts but redirection still goes ahead.
            customerId = encryptedCustomerId != null ? Integer.parseInt(CryptLibUtil.M1Decrypt(encryptedCustomerId)) : 0;

            if (customerId != 0) {
                if (!"One111".equals("GRC003"))
                    mSplashView.getViewActivity().startService(MoneApp.getMessageServiceIntent());
            }
        } catch (NumberFormatException ignored) {
        }

        boolean isMerchant = preferences.getBoolean("isMerchant", false);
        Intent intent;
        // The two literals differ, so this first branch is the one taken as written.
        if (!"One111".equals("GRC003")) {
            // Merchants go to the dashboard unless the app is catalog-only; all other users get
            // the banner list for the store and branch set in MoneApp.
            if (isMerchant && !MoneApp.isCatalogOnly()) {
                intent = new Intent(mSplashView.getViewActivity(), DashboardActivity.class);
            } else {
                intent = new Intent(mSplashView.getViewActivity(), BannerListActivity.class);
                intent.putExtra("StoreId", MoneApp.getStaticStoreId());
                intent.putExtra("BranchId", MoneApp.getStaticBranchId());
            }
        } else {
            if (MoneApp.getStaticStoreId() != 0) {
                intent = new Intent(mSplashView.getViewActivity(), BannerListActivity.class);
                intent.putExtra("StoreId", MoneApp.getStaticStoreId());
                intent.putExtra("BranchId", MoneApp.getStaticBranchId());
            }
            else {
                intent = new Intent(mSplashView.getViewActivity(), InitCatalogActivity.class);
            }
        }

        mSplashView.onRedirection(intent);
    }

    protected void checkIfBackgroundTaskComplete() {
        AppLog.i(TAG, "checkIfBackgroundTaskComplete()");

        // Both conditions must hold, so whichever of them becomes true last is the one that opens
        // the login flow.
        if (isTimerComplete && misHelpScreenViewed) {
            openLoginScreen();
        }
    }

    public void openLoginScreen() {
        AppLog.i(TAG, "openLoginScreen()");
        mSocialLoginSharedPref = MoneApp.getSharedPreference("social_login", Context.MODE_PRIVATE);
        mLoginSharedPref = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE);
        fbId = mSocialLoginSharedPref.getString("fbId", null);
        googleId = mSocialLoginSharedPref.getString("googleId", null);
        custId = mLoginSharedPref.getString("customerId", null);
        // One of these two intents is sent: the home screen for auto-login, or the login/register
        // screen.
        Intent intent = new Intent(mSplashView.getViewActivity(), HomeScreenActivity.class);
        Intent loginIntent = new Intent(mSplashView.getViewActivity(), LoginRegisterActivity.class);
        /**
         * Redirect to Home Screen in case of Auto Login, If previous login was from facebook login or google login
         */
        if (fbId != null) {
            String fb_userName = mSocialLoginSharedPref.getString("fb_userName", null);
            String email = mSocialLoginSharedPref.getString("email", null);

            if (fb_userName != null && email != null) {
                intent.putExtra("AUTH", 1);
                intent.putExtra("doAutoLogin", true);
                intent.putExtra("loginPreferenceName", "social_login");
                mSplashView.onRedirection(intent);
            } else {
                loginIntent.putExtra("loginPreferenceName", "social_login");
                mSplashView.onRedirection(loginIntent);
            }
        } else if (googleId != null) {
            String socialGoogleEmail = mSocialLoginSharedPref.getString("googleEmail", null);
            String socialName = mSocialLoginSharedPref.getString("name", null);
            if (socialGoogleEmail != null && socialName != null) {
                intent.putExtra("AUTH", 2);
                intent.putExtra("doAutoLogin", true);
                intent.putExtra("loginPreferenceName", "social_login");
                mSplashView.onRedirection(intent);
            } else {
                loginIntent.putExtra("loginPreferenceName", "social_login");
                mSplashView.onRedirection(loginIntent);
            }
        } else if (custId != null) {
            String userName = mLoginSharedPref.getString("user_name", null);
            String password = mLoginSharedPref.getString("password", null);
            if (userName != null && password != null) {
                intent.putExtra("AUTH", 3);
                intent.putExtra("doAutoLogin", true);
                intent.putExtra("loginPreferenceName", "login");
                mSplashView.onRedirection(intent);
            } else {
                loginIntent.putExtra("loginPreferenceName", "login");
                mSplashView.onRedirection(loginIntent);
            }
        } else {
            // With no stored id the login screen opens with no preference name extra.
            mSplashView.onRedirection(loginIntent);
        }
    }

    @Override
    public void registerBus() {
        mEventBus.register(this);
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    /**
     * Returns an empty string if the package cannot be found.
     */
    public String getVersion() {
        String appVersion = "";
        try {
            appVersion = mSplashView.getViewActivity().getPackageManager()
                    .getPackageInfo(mSplashView.getViewActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("caught exception", String.valueOf(e1));
        }

        return appVersion;
    }

    public void onEvent(AddressXmlResponse ev) {
        AppLog.i(TAG, "onEvent() AddressXmlResponse");

        AppLog.i(TAG, "responce: " + ev.getXml());

        endMili = System.currentTimeMillis();

        AppLog.i(TAG, "startMili: " + startMili);
        AppLog.i(TAG, "endMili: " + endMili);

        long remMili = endMili - startMili;

        AppLog.i(TAG, "remMili: " + remMili);

        // Integer division rounds down, so 2999 ms gives 2 and the delay becomes 2999, while 3000
        // ms gives 3 and the delay becomes 0.
        if ((remMili / 1000) < 3) {
            mlSplashDelay = remMili;
        } else {
            mlSplashDelay = 0;
        }

        String appVersion = "";
        try {
            appVersion = mSplashView.getViewActivity().getPackageManager()
                    .getPackageInfo(mSplashView.getViewActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("caught exception", String.valueOf(e1));
        }

        AppLog.i(TAG, "msCurrentAppVersion: " + appVersion);

        // A null XML does nothing: nothing is stored, there is no redirect and no dialog.
        if (ev.getXml() != null) {
            // A null result means the XML could not be turned into an AddressURLVersion, which
            // leads to the expired branch below.
            AddressURLVersion version = Utility.parseXML(ev.getXml());
            SharedPreferences.Editor editor = MoneApp.getSharedPreferenceEditor("version",
                    Context.MODE_PRIVATE);

            AppLog.i(TAG, "APP maddressURLVersion: " + AppConfig.URL_VERSION);

            if (version != null) {

                // Setting lastSync together with the three keys checked by isSharedPrefContainsAll
                // makes canCallApi treat the stored data as complete.
                editor.putLong("lastSync", Calendar.getInstance().getTimeInMillis());

                // Every URL and the app version are stored encrypted; only the reload time is
                // stored as plain text.
                editor.putString("addressURL", CryptLibUtil.M1Encrypt(version.getAddressURL()))
                        .putString("addressURLVersion", CryptLibUtil.M1Encrypt(version.getAddressURLVersion()))
                        .putString("dashboardUrl", CryptLibUtil.M1Encrypt(version.getDashboardUrl()))
                        .putString("aboutUsUrl", CryptLibUtil.M1Encrypt(version.getAboutUsUrl()))
                        .putString("imageUrl", CryptLibUtil.M1Encrypt(version.getImageUrl()))
                        .putBoolean("addressUrlExpired", false)
                        .putString("applicationVersion", CryptLibUtil.M1Encrypt(appVersion))
                        .putString("apiUrl", CryptLibUtil.M1Encrypt(version.getApiUrl()))
                        .putString("createStoreUrl", CryptLibUtil.M1Encrypt(version.getCreateStoreUrl()))
                        .putString("termsConditionUrl", CryptLibUtil.M1Encrypt(version.getTermsConditionUrl()))
                        .putString("privacyPolicyUrl", CryptLibUtil.M1Encrypt(version.getPrivacyPolicyUrl()))
                        .putString("addressXmlReloadTime", version.getAddressXmlReloadTime());

                // Reload interval in hours, 24 unless the XML gives a valid number
                int remTime = 24;
                try {
                    // A reload time that is missing or not a number keeps the default of 24 hours,
                    // and the exception is logged.
                    remTime = Integer.parseInt(version.getAddressXmlReloadTime());
                } catch (NumberFormatException e) {
                    Log.e("caught exception", String.valueOf(e));
                }

                // commit writes to storage synchronously, so the values are saved before the alarm
                // is set up and the next screen opens.
                editor.commit();

                AppLog.i(TAG, "getAddressURL: " + version.getAddressURL());
                AppLog.i(TAG, "getAddressURLVersion: " + version.getAddressURLVersion());
                AppLog.i(TAG, "getDashboardUrl: " + version.getDashboardUrl());
                AppLog.i(TAG, "getImageUrl: " + version.getImageUrl());
                AppLog.i(TAG, "getApiUrl: " + version.getApiUrl());
                AppLog.i(TAG, "getAddressXmlReloadTime: " + version.getAddressXmlReloadTime());

                // The old alarm is removed first so that only the alarm with the new reload time
                // remains.
                Utility.unregisterAlarmManager(mSplashView.getViewActivity());

                // The hours are turned into milliseconds using int arithmetic: 24 gives
                // 24*60*60*1000 = 86,400,000 ms. An int holds this product only up to 596 hours.
                Utility.registerAlarmManager(mSplashView.getViewActivity(),
                        (System.currentTimeMillis() + (remTime * 60 * 60 * 1000)));

                doRedirection();
            } else {

                // Marking the data expired makes the next canCallApi show the update dialog while
                // the app version stays the same.
                editor.putBoolean("addressUrlExpired", true);
                editor.commit();

                mSplashView.applicationUpdateDialog();
            }

        }

    }

    public void onEvent(ApiError ev) {
        AppLog.i(TAG, "onEvent() ApiError");
        mSplashView.showError(ev.getMessage());
    }

    public void onEvent(HttpError ev) {
        // HTTP failures use view state 2 and pass on the status code and a message built for the
        // current activity.
        mSplashView.setViewFor(2, ev.getHttpErrorCode(),
                ev.getHttpErrorMessage(mSplashView.getViewActivity()), "");
    }

}
