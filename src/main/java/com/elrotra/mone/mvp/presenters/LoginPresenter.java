/*
 * Drives the login screen for three routes. Email and password go straight to
 * LoginUseCaseController.doLogin after local checks. Facebook and Google first sign in to
 * Firebase, and the view's Firebase listener then comes back with a store login such as
 * doGooglePlusLoginCall. Results return on the private EventBus as UserInfo, ApiError or HttpError
 * and reach the onEvent methods, so registerBus must run before a request is sent. The user name,
 * device id and token id of the attempt under way stay in fields until onEvent(UserInfo) writes
 * them with the customer's data.
 */
package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elrotra.domain.LoginUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.framework.utils.StringUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.LoginRequest;
import com.elrotra.model.entities.SocialGooglePlusLoginRequest;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.LoginView;
import com.elrotra.mone.utils.Utility;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

/**
 * Logs a customer in with email and password, or through Facebook or Google. Both hand their
 * account to Firebase, whose listener in the view asks for the store's login. A login that
 * succeeds stores the session the other screens read.
 */
public class LoginPresenter implements Presenter {
    private static final String TAG = LoginPresenter.class.getSimpleName();
    /**
     * Marks a result as coming from Google's sign-in in onActivityResult; a result with any other
     * request code is handed to Facebook's CallbackManager.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private final LoginView mLoginView;
    /** Its own bus, so that no other screen's errors reach the login screen. */
    private final EventBus mEventBus = new EventBus();
    /**
     * Shares mEventBus, so the controller's results reach the onEvent methods below once
     * registerBus has run.
     */
    private final LoginUseCaseController mLoginUseCaseController = new LoginUseCaseController(mEventBus);
    /**
     * Receives the Facebook SDK's activity results through onActivityResult and routes them to the
     * callback registered in onStart.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();
    /**
     * The view sets these three through the setters at the end; msGoogleEmail becomes the stored
     * user name of a Google login.
     */
    private String msGoogleId;
    private String msName;
    private String msGoogleEmail;
    private String msDeviceId;
    private String msTokenId;
    /** The credentials of the login under way, kept for the next auto-login. */
    private String msUserName;
    private String msPassword;

    public LoginPresenter(LoginView loginView) {
        mLoginView = loginView;
    }

    @Override
    public void registerBus() {
        // greenrobot EventBus finds the public methods named onEvent by their name and parameter
        // type, so renaming one stops its delivery.
        mEventBus.register(this);
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    /**
     * Facebook reports a login to the callback registered while the screen is started. Its token
     * signs in to Firebase, whose listener in the view then logs in to the store.
     */
    public void onStart() {
        // Registered here and removed in onStop, so this callback exists only between the two
        // calls.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mLoginView.getFirebaseAuth().signInWithCredential(
                        FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login ends the attempt, so the progress bar shown by
                // doFBLogin is hidden.
                mLoginView.hideProgressbar();
            }

            @Override
            public void onError(FacebookException error) {
                mLoginView.showError(error.getMessage());
            }
        });
    }

    public void onStop() {
        LoginManager.getInstance().unregisterCallback(mCallbackManager);
    }

    public void doLogin(String email, String password, String deviceId, String tokenId) {
        // The checks run in order and the first failure stops the login: no network, an empty
        // email after trimming, an email StringUtils rejects, then an empty password. For example,
        // email "  " fails the second check and the password is never looked at.
        if (!NetworkUtils.getConnectivityStatus(mLoginView.getViewActivity())) {
            mLoginView.showInternetConnectionError();
        } else if (TextUtils.isEmpty(email.trim())) {
            mLoginView.invalidEmail(mLoginView.getViewActivity().getString(R.string.em_enter_email));
        } else if (!StringUtils.isValidEmail(email.trim())) {
            mLoginView.invalidEmail(mLoginView.getViewActivity().getString(R.string.em_enter_valid_email));
        } else if (TextUtils.isEmpty(password)) {
            mLoginView.invalidPassword(mLoginView.getViewActivity().getString(R.string.em_enter_password));
        } else {
            // The email is kept trimmed, but the password is kept exactly as typed, spaces
            // included.
            msUserName = email.trim();
            msPassword = password;
            msDeviceId = deviceId;
            msTokenId = tokenId;
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserName(msUserName);
            loginRequest.setPassword(password);
            loginRequest.setDeviceId(deviceId);
            loginRequest.setTokenId(tokenId);
            mLoginView.showProgressbar();
            mLoginUseCaseController.doLogin(loginRequest);
        }
    }

    /**
     * Keeps the device and token ids for onEvent(UserInfo); the rest of the Facebook login goes on
     * in the callback registered by onStart.
     */
    public void doFBLogin(String deviceId, String tokenId) {
        msDeviceId = deviceId;
        msTokenId = tokenId;
        mLoginView.showProgressbar();
        LoginManager.getInstance().logInWithReadPermissions(mLoginView.getViewActivity(),
                Arrays.asList("public_profile", "email"));
    }

    /**
     * Opens Google's sign-in; its result comes back through onActivityResult.
     */
    public void signIn() {
        mLoginView.getViewActivity().startActivityForResult(
                Auth.GoogleSignInApi.getSignInIntent(mLoginView.getGoogleClient()), RC_GOOGLE_SIGN_IN);
    }

    /**
     * A Google account signs in to Firebase, whose listener in the view then logs in to the
     * store; without one the attempt is over.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is checked first because Facebook's results come back through this same
        // method.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The Google ID token becomes a Firebase credential, with a null access token.
                mLoginView.getFirebaseAuth().signInWithCredential(
                        GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null));
            } else {
                mLoginView.hideProgressbar();
            }
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void signOut() {
        mLoginView.getFirebaseAuth().signOut();
        Auth.GoogleSignInApi.signOut(mLoginView.getGoogleClient());
    }

    public void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mLoginView.getGoogleClient());
    }

    public void doGooglePlusLoginCall(SocialGooglePlusLoginRequest request) {
        // A Google login has no password, so msPassword is cleared. The Google email becomes the
        // user name that onEvent(UserInfo) stores, so setMsGoogleEmail must be called before this.
        msUserName = msGoogleEmail;
        msPassword = null;
        mLoginView.showProgressbar();
        mLoginUseCaseController.doGooglePlusLogin(request);
    }

    /**
     * The customer is logged in: the session is stored before the view moves on.
     */
    public void onEvent(UserInfo userInfo) {
        // Every value goes into one editor, which is handed first to Utility.setUserDetailsToPref.
        // commit then writes synchronously, before onLoginSuccess lets the view move on.
        SharedPreferences.Editor editor = MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE);
        Utility.setUserDetailsToPref(editor, userInfo);
        // M1Encrypt gives null for null input, so after a Google login, where msPassword is null,
        // the stored password entry is null.
        editor.putString("customerId", CryptLibUtil.M1Encrypt(String.valueOf(userInfo.getCustomerId())))
                .putString("user_name", CryptLibUtil.M1Encrypt(msUserName))
                .putString("password", CryptLibUtil.M1Encrypt(msPassword))
                .putString("email", CryptLibUtil.M1Encrypt(userInfo.getEmail()))
                .putString("customerMobile", CryptLibUtil.M1Encrypt(userInfo.getMobile()))
                .putString("name", CryptLibUtil.M1Encrypt(userInfo.getName()))
                .putBoolean("isMerchant", userInfo.isMerchant())
                .putBoolean("catalog_only", userInfo.isCatalogOnly())
                .putInt("customerCountry", userInfo.getCountryId())
                .putString("tokenId", msTokenId)
                .putString("deviceId", msDeviceId)
                .commit();
        AppLog.i(TAG, "logged in: " + userInfo.getCustomerId());
        mLoginView.onLoginSuccess();
    }

    public void onEvent(ApiError apiError) {
        // An API refusal ends the attempt: the progress bar is hidden and the server's status code
        // and message are shown in a dialog.
        mLoginView.hideProgressbar();
        mLoginView.showErrorDialog(apiError.getStatusCode(), apiError.getOnlyMessage());
    }

    public void onEvent(HttpError httpError) {
        mLoginView.showError(httpError.getHttpErrorMessage(mLoginView.getViewActivity()));
    }

    public void setMsGoogleId(String googleId) {
        msGoogleId = googleId;
    }

    public void setMsName(String name) {
        msName = name;
    }

    public void setMsGoogleEmail(String googleEmail) {
        msGoogleEmail = googleEmail;
    }

    /**
     * doGooglePlusLoginCall takes no device id, yet onEvent(UserInfo) stores msDeviceId, so a
     * Google login sets it through this setter.
     */
    public void setDeviceId(String deviceId) {
        msDeviceId = deviceId;
    }

    public String getMsGoogleEmail() {
        return msGoogleEmail;
    }

    public String getMsGoogleId() {
        return msGoogleId;
    }

    public String getMsName() {
        return msName;
    }
}
