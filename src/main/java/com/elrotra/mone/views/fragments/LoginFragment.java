/*
 * Drives the login screen: it inflates the layout, wires its buttons to the presenter for email
 * and password, Facebook and Google sign-in, and reports results back through the LoginView
 * callbacks such as showError and onLoginSuccess. The presenter is built in onCreate and is used
 * by the later lifecycle callbacks, while the Firebase auth object and its listener are created in
 * onCreateView and attached from onStart until onStop. On resume it refills the email and, when
 * isPasswordVisible is set, the password from encrypted values in the "login" preferences, and it
 * wipes three preference files if decryption throws. A Firebase sign-in event builds a social
 * login request from the user's provider data and hands it to the presenter.
 */
package com.elrotra.mone.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.entities.SocialGooglePlusLoginRequest;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.LoginPresenter;
import com.elrotra.mone.mvp.views.LoginSignUpActivityView;
import com.elrotra.mone.mvp.views.LoginView;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.ForgetPasswordActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginView, GoogleApiClient.OnConnectionFailedListener {
    private static final int ERROR_DIALOG_REQUEST = 1;
    /**
     * Static, so its value is shared by every instance of this fragment; forgetPassword sets it to
     * true, and onResume then refills the password field from storage, while false makes onResume
     * empty that field.
     */
    public static boolean isPasswordVisible;
    private ViewHolder viewHolder;
    /**
     * Built at most once in onCreateView and kept when the view is made again; getGoogleClient
     * hands it out.
     */
    private GoogleApiClient mGoogleApiClient;
    private LoginPresenter mLoginPresenter;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Set by forgetPassword so that later onResume calls skip refilling the email; nothing in this
     * class sets it back to false.
     */
    private boolean isFromForgotPassword = false;
    private String TAG = LoginFragment.class.getSimpleName();
    private View mLoginView;
    private CoordinatorLayout mCoordinatorLayout;
    private SharedPreferences mSharedPref;

    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i(TAG, "onCreate()");
        // The presenter gets this fragment as its LoginView; its bus is registered here and
        // unregistered in onDestroy, so the two calls pair up over the fragment's life.
        mLoginPresenter = new LoginPresenter(this);
        mLoginPresenter.registerBus();
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "onDestroy()");
        mLoginPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.i(TAG, "onStart()");
        mLoginPresenter.onStart();
        // mAuth and mAuthListener are assigned in onCreateView, which runs before onStart, so both
        // are set by the time the listener is added here.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        AppLog.i(TAG, "onStop()");
        mLoginPresenter.onStop();
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * Get the requried data from Preferences
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.i(TAG, "onResume()");
        // The saved email and password are stored encrypted and are passed through
        // CryptLibUtil.M1Decrypt before they are shown.
        mSharedPref = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE);
        final String muserName = mSharedPref.getString("user_name", null);
        AppLog.i(TAG, "userName: " + muserName);
        // The email is refilled only when one is saved, the user has not gone to forgot-password,
        // and the field is empty or blank, so text the user typed is not overwritten.
        if (muserName != null && !isFromForgotPassword) {
            try {
                if (viewHolder.medtLoginEmail.getText().toString().trim().length() < 1) {
                    // Decryption runs inside the posted Runnable after a 300 ms delay on the
                    // thread that created the Handler, so it executes after this try block has
                    // already finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.i(TAG, "muserName: " + muserName);
                            String suserName = CryptLibUtil.M1Decrypt(muserName);
                            AppLog.i(TAG, "suserName: " + suserName);
                            viewHolder.medtLoginEmail.setText(suserName);
                        }
                    }, 300);

                }
            } catch (Throwable e) {
                // On failure the email field is emptied and the login, user_info and order_rate
                // preference files are all cleared.
                Log.e("caught exception", String.valueOf(e));
                viewHolder.medtLoginEmail.setText("");
                MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE).clear().commit();
                MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).clear().commit();
                MoneApp.getSharedPreferenceEditor("order_rate", Context.MODE_PRIVATE).clear().commit();

            }
        }
        // With isPasswordVisible false the field is emptied; when it is true and a value is saved,
        // the decrypted password is shown; when it is true and none is saved, the field keeps its
        // text.
        String encryptedPassword = mSharedPref.getString("password", null);
        if (!isPasswordVisible) {
            viewHolder.medtLoginPassword.setText("");
        } else if (encryptedPassword != null) {
            try {
                viewHolder.medtLoginPassword.setText(CryptLibUtil.M1Decrypt(encryptedPassword));
            } catch (Throwable e) {
                // Same wipe of the three preference files as above, but the password field keeps
                // its current text.
                MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE).clear().commit();
                MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).clear().commit();
                MoneApp.getSharedPreferenceEditor("order_rate", Context.MODE_PRIVATE).clear().commit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment manager attaches the
        // returned view itself.
        mLoginView = inflater.inflate(R.layout.fragment_login, null, false);
        viewHolder = new ViewHolder(mLoginView);
        viewHolder.mLogin.setOnClickListener(this);
        viewHolder.mllLoginFacebook.setOnClickListener(this);
        viewHolder.mllLoginGooglePlus.setOnClickListener(this);
        viewHolder.mtvForgotPassword.setOnClickListener(this);
        // Snackbars go into the host activity's coordinatorLayout, so the activity layout needs a
        // view with that id.
        mCoordinatorLayout = getActivity().findViewById(R.id.coordinatorLayout);
        viewHolder.ll_social.setVisibility(View.VISIBLE);

        //Google sign in
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to the activity lifecycle, and
        // takes one client per activity, so a view made again keeps the first. Connection failures
        // go to onConnectionFailed.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        //Firebase sign in
        mAuth = FirebaseAuth.getInstance();
        // Called when the Firebase sign-in state changes, and once right after the listener is
        // added in onStart.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    AppLog.e("name", user.getDisplayName());
                    List<? extends UserInfo> list = user.getProviderData();
                    AppLog.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                    String ImageUrl = "";
                    // A provider entry with id google.com supplies the Google id, and any other
                    // entry supplies name and email; ImageUrl keeps the photo of the last entry
                    // and becomes the text "null" when that photo is absent, since String.valueOf
                    // of a null object gives "null".
                    for (UserInfo userInfo : list) {
                        String providerId = userInfo.getProviderId();
                        ImageUrl = String.valueOf(userInfo.getPhotoUrl());
                        if (providerId.equalsIgnoreCase("google.com")) {
                            mLoginPresenter.setMsGoogleId(userInfo.getUid());
                        } else {
                            mLoginPresenter.setMsName(userInfo.getDisplayName());
                            mLoginPresenter.setMsGoogleEmail(userInfo.getEmail());
                        }
                    }
                    // The cast needs the host activity to be a LoginRegisterActivity, which
                    // supplies the device id used both on the presenter and in the request.
                    LoginRegisterActivity context = (LoginRegisterActivity) getViewActivity();
                    mLoginPresenter.setDeviceId(context.getDeviceIdFromBase());
                    SocialGooglePlusLoginRequest socialGooglePlusLoginRequest = new SocialGooglePlusLoginRequest();
                    socialGooglePlusLoginRequest.setUserName(mLoginPresenter.getMsGoogleEmail());
                    socialGooglePlusLoginRequest.setGoogleId(mLoginPresenter.getMsGoogleId());
                    socialGooglePlusLoginRequest.setName(mLoginPresenter.getMsName());
                    socialGooglePlusLoginRequest.setTimeZone(Utility.getTimeZone());
                    socialGooglePlusLoginRequest.setPlatform("1");
                    socialGooglePlusLoginRequest.setDeviceId(context.getDeviceIdFromBase());
                    socialGooglePlusLoginRequest.setAppId("GRC003");
                    socialGooglePlusLoginRequest.setSocialImageUrl(ImageUrl);
                    // The presenter is asked to sign out and revoke access before the request is
                    // sent; the request already holds the ids and names read above.
                    mLoginPresenter.signOut();
                    mLoginPresenter.revokeAccess();
                    mLoginPresenter.doGooglePlusLoginCall(socialGooglePlusLoginRequest);
                } else {
                    // User is signed out
                    AppLog.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };
        return mLoginView;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @OnClick(R.id.btnLogIn)
    public void doManualLogin() {
        Utility.hideKeyboard(getActivity());
        LoginRegisterActivity context = (LoginRegisterActivity) getViewActivity();

        // The field text is passed untrimmed, together with the device and token ids taken from
        // the host activity.
        mLoginPresenter.doLogin(
                viewHolder.medtLoginEmail.getText().toString(),
                viewHolder.medtLoginPassword.getText().toString(), context.getDeviceIdFromBase(), context.getTokenIdFromBase());
    }

    @OnClick(R.id.llLoginFacebook)
    public void doFacebookLogin() {
        Utility.hideKeyboard(getActivity());
        LoginRegisterActivity context = (LoginRegisterActivity) getViewActivity();
        mLoginPresenter.doFBLogin(context.getDeviceIdFromBase(), context.getTokenIdFromBase());
    }

    @Override
    public void showError(String error) {
        AppLog.d(TAG, "showError()");
        hideProgressbar();
        Utility.hideKeyboard(getViewActivity());
        Utility.showSnackBar(mCoordinatorLayout, error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onLoginSuccess() {
        hideProgressbar();
        // Only a host that implements LoginSignUpActivityView is told of the success; otherwise
        // the progress dialog is just hidden.
        if (getViewActivity() instanceof LoginSignUpActivityView) {
            ((LoginSignUpActivityView) getViewActivity()).onSuccessfulLoginOrRegister();
        }
    }

    @Override
    public void invalidEmail(String msg) {
        hideProgressbar();
        viewHolder.medtLoginEmail.setError(msg);
        requestFocus(viewHolder.medtLoginEmail);

    }

    @Override
    public void invalidPassword(String msg) {
        hideProgressbar();
        viewHolder.medtLoginPassword.setError(msg);
        requestFocus(viewHolder.medtLoginPassword);
    }

    @Override
    public void showInternetConnectionError() {
        hideProgressbar();
        Utility.showSnackBar(mCoordinatorLayout, getString(R.string.msg_no_internet_message), Snackbar.LENGTH_LONG);
    }

    @Override
    public void playServiceNotAvailable(int errorCode) {
        hideProgressbar();
    }

    @Override
    public void unableToConnectPlayService() {
        hideProgressbar();
        Utility.showSnackBar(mCoordinatorLayout, getString(R.string.msg_no_internet_message), Snackbar.LENGTH_LONG);
    }


    @Override
    public void showProgressbar() {
        // Shows the progress dialog with an empty message; hideProgressbar closes it through the
        // same Utility helper.
        Utility.showProgressDialog(getActivity(), "");

    }

    @Override
    public void hideProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void showErrorDialog(int errorCode, String message) {
        AppLog.d(TAG, "showErrorDialog()");
        Utility.hideKeyboard(getActivity());
        Utility.showSnackBar(mCoordinatorLayout, message, Snackbar.LENGTH_LONG);
    }

    @Override
    public GoogleApiClient getGoogleClient() {
        return mGoogleApiClient;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void setViewFor(int titleId, int actionBarId, String title, String subtitle) {

    }

    @Override
    public FirebaseAuth getFirebaseAuth() {
        return mAuth;
    }

    public void forgetPassword() {
        Utility.hideKeyboard(getActivity());
        // Together these two flags make the next onResume skip the email refill and put the saved
        // password back into its field.
        isFromForgotPassword = true;
        isPasswordVisible = true;
        Intent forgotPasswordIntent = new Intent(getActivity(), ForgetPasswordActivity.class);
        startActivity(forgotPasswordIntent);
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @OnClick(R.id.tvForgotPassword)
    public void forgetPwd() {
        forgetPassword();
    }

    /**
     * View holder for login screen
     */
    static class ViewHolder {

        @BindView(R.id.btnLogIn)
        Button mLogin;
        @BindView(R.id.edtLoginEmail)
        EditText medtLoginEmail;
        @BindView(R.id.edtLoginPassword)
        EditText medtLoginPassword;
        @BindView(R.id.llLoginFacebook)
        LinearLayout mllLoginFacebook;

        @BindView(R.id.llLoginGooglePlus)
        LinearLayout mllLoginGooglePlus;

        @BindView(R.id.tvForgotPassword)
        TextView mtvForgotPassword;

        @BindView(R.id.ll_social)
        LinearLayout ll_social;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Dispatches clicks for the four views wired in onCreateView; the Google row shows the
     * progress dialog before the presenter's signIn is called.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogIn:
                doManualLogin();
                break;
            case R.id.llLoginFacebook:
                doFacebookLogin();
                break;
            case R.id.llLoginGooglePlus:
                showProgressbar();
                mLoginPresenter.signIn();
                break;
            case R.id.tvForgotPassword:
                forgetPassword();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.i("LoginFrgm", "onActivityResult()");
        // Every activity result is passed on unchanged to the presenter.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
