/*
 * Robolectric tests that drive the account screens through their own views against the stub
 * server: login with its field and connection checks, social sign-in, the forgotten-password
 * reset, the store-setting dialog, password change and auto-login from the splash. The static
 * helpers read an EditText's error, wait for and consume the next started activity, search a
 * window's view tree for a snackbar's text, and treat the latest shown dialog as the progress
 * indicator. Stored session values are checked in the login preferences, whose strings are
 * decrypted with CryptLibUtil.M1Decrypt before they are compared.
 */
package com.elrotra.mone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.mvp.presenters.SplashPresenter;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.ChangePasswordActivity;
import com.elrotra.mone.views.activities.ForgetPasswordActivity;
import com.elrotra.mone.views.activities.HomeScreenActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.SplashActivity;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StubServerTest {

    /**
     * Returns null when the field has no error, so a null expectation means the field passed.
     */
    private static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Waits until some activity has been started from `from`, then takes it off Robolectric's
     * queue, so a later call checks the next one.
     */
    private static void assertOpens(Class<?> screen, Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A depth-first search for the design library's snackbar text view whose text contains the
     * given text; it returns at the first match.
     */
    static boolean hasSnackbar(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSnackbar(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void awaitSnackbar(Activity screen, String text) {
        await(() -> hasSnackbar(screen.getWindow().getDecorView(), text));
    }

    /**
     * Any dialog counts: the check is only that the most recently created dialog is still showing.
     */
    static boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static SharedPreferences loginPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Checks a refused and then an accepted login on one screen, the session that login stores,
     * and the finish with RESULT_OK when a caller waits for a result.
     */
    @Test
    public void loginStoresTheSessionThenOpensTheHomeScreenOrAnswersTheScreenThatAsked() {
        LoginRegisterActivity login = openLogin();
        logIn(login, "alice@example.com", "wrong-password");
        awaitSnackbar(login, "The email or the password is not correct");
        // A refused login stores no session.
        assertNull(Utility.getAutoLoginDetailFromPref());

        logIn(login, "alice@example.com", "secret12");
        assertOpens(BannerListActivity.class, login);
        UserInfo user = Utility.getAutoLoginDetailFromPref();
        assertEquals(101, user.getCustomerId());
        assertEquals(4161, user.getStoreDetails().get(0).getStoreId());
        SharedPreferences prefs = loginPrefs();
        // Strings are stored encrypted and decrypted here; isMerchant and customerCountry are
        // stored plain, and the device id is stored as the screen reports it.
        assertEquals("101", CryptLibUtil.M1Decrypt(prefs.getString("customerId", null)));
        assertEquals("alice@example.com", CryptLibUtil.M1Decrypt(prefs.getString("user_name", null)));
        assertEquals("secret12", CryptLibUtil.M1Decrypt(prefs.getString("password", null)));
        assertEquals("alice@example.com", CryptLibUtil.M1Decrypt(prefs.getString("email", null)));
        assertEquals("+12025550143", CryptLibUtil.M1Decrypt(prefs.getString("customerMobile", null)));
        assertEquals("Alice Shopper", CryptLibUtil.M1Decrypt(prefs.getString("name", null)));
        // The default of true means false must have been written.
        assertFalse(prefs.getBoolean("isMerchant", true));
        assertEquals(1, prefs.getInt("customerCountry", 0));
        assertEquals(login.getDeviceIdFromBase(), prefs.getString("deviceId", null));

        // a screen that sent its guest here for a result gets RESULT_OK back
        LoginRegisterActivity asked = launch(LoginRegisterActivity.class, null).get();
        // Gives this second login screen a caller, as if it had been started for a result.
        shadowOf(asked).setCallingActivity(new ComponentName(login, BannerListActivity.class));
        logIn(asked, "mark@example.com", "merchant12");
        await(asked::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(asked).getResultCode());
        // The merchant account rewrites the same preference, to true.
        assertTrue(prefs.getBoolean("isMerchant", false));
    }

    @Test
    public void loginChecksItsFieldsAndTheConnectionFirst() {
        LoginRegisterActivity login = openLogin();
        // A lone space counts as no email.
        logIn(login, " ", "secret12");
        assertEquals(login.getString(R.string.em_enter_email), error(login, R.id.edtLoginEmail));
        // An address with nothing after the @ gets the valid-email message.
        logIn(login, "alice@", "secret12");
        assertEquals(login.getString(R.string.em_enter_valid_email), error(login, R.id.edtLoginEmail));
        logIn(login, "alice@example.com", "");
        assertEquals(login.getString(R.string.em_enter_password), error(login, R.id.edtLoginPassword));

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the no-internet snackbar and leaves no progress
        // dialog showing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        logIn(login, "alice@example.com", "secret12");
        awaitSnackbar(login, login.getString(R.string.msg_no_internet_message));
        assertFalse(progressShowing());
    }

    @Test
    public void facebookAndGoogleSignInEndCancelledAndHideTheProgress() {
        LoginRegisterActivity login = openLogin();
        // The Facebook button shows no progress; the Google button shows it and starts the sign-in
        // activity for a result.
        login.findViewById(R.id.llLoginFacebook).performClick();
        assertFalse(progressShowing());

        login.findViewById(R.id.llLoginGooglePlus).performClick();
        assertTrue(progressShowing());
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // Runs that activity under Robolectric, where it finishes at once, and hands its result
        // back to the login screen, which must then hide the progress and store no session.
        SignInActivity google = launch(SignInActivity.class, signIn.intent).get();
        assertTrue(google.isFinishing());
        shadowOf(login).receiveResult(signIn.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        assertFalse(progressShowing());
        assertNull(Utility.getAutoLoginDetailFromPref());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCodeAndWorksAtTheNextLogin() {
        LoginRegisterActivity login = openLogin();
        login.findViewById(R.id.tvForgotPassword).performClick();
        // Launched with the intent that the login screen's forgot-password link started.
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).get();
        // Typed with a capital letter; the code is then looked up under the lower-case address in
        // the server's resetCodes.
        type(forget, R.id.edtForgotEmail, "Alice@example.com");
        forget.findViewById(R.id.btnSendCode).performClick();
        await(() -> forget.findViewById(R.id.llVerifyCode).getVisibility() == View.VISIBLE);
        String code = server.data.getAsJsonObject("resetCodes").get("alice@example.com").getAsString();

        // Picks a code that surely differs from the real one.
        type(forget, R.id.edtVerificationCode, code.equals("123456") ? "654321" : "123456");
        forget.findViewById(R.id.btnVerifyCode).performClick();
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains("The verification code is not valid");
        });
        // A rejected code keeps the new-password step hidden.
        assertEquals(View.GONE, forget.findViewById(R.id.llNewPassword).getVisibility());

        type(forget, R.id.edtVerificationCode, code);
        forget.findViewById(R.id.btnVerifyCode).performClick();
        await(() -> forget.findViewById(R.id.llNewPassword).getVisibility() == View.VISIBLE);
        type(forget, R.id.edtNewPassword, "fresh123");
        type(forget, R.id.edtConfirmPassword, "fresh123");
        forget.findViewById(R.id.btnResetPassword).performClick();
        await(forget::isFinishing);
        // The reset ends by finishing the screen and showing the password-reset toast.
        assertEquals(forget.getString(R.string.msg_password_reset), ShadowToast.getTextOfLatestToast());

        // Back on the first login screen, the new password logs in.
        logIn(login, "alice@example.com", "fresh123");
        assertOpens(BannerListActivity.class, login);
    }

    /**
     * Each step's fields are checked when its button is tapped, even though no code was ever sent,
     * and no failed check leaves the progress dialog showing.
     */
    @Test
    public void forgetPasswordChecksTheFieldsOfEachStep() {
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, null).get();
        forget.findViewById(R.id.btnSendCode).performClick();
        assertEquals(forget.getString(R.string.em_enter_email), error(forget, R.id.edtForgotEmail));
        type(forget, R.id.edtForgotEmail, "alice");
        forget.findViewById(R.id.btnSendCode).performClick();
        assertEquals(forget.getString(R.string.em_enter_valid_email), error(forget, R.id.edtForgotEmail));
        forget.findViewById(R.id.btnVerifyCode).performClick();
        assertEquals(forget.getString(R.string.error_please_enter_verification_code), error(forget, R.id.edtVerificationCode));

        // Each case holds the new password, the confirmation, the expected string resource name
        // and the field ("new" or "confirm") that carries the error. Spaces around five letters
        // draw the length message, a space inside draws the space message, and a confirmation that
        // differs only in case draws the match message.
        String[][] cases = {
                {"", "", "error_msg_enter_new_pwd", "new"},
                {" abcde ", " abcde ", "em_password_char", "new"},
                {"abc defg", "abc defg", "msg_password_space", "new"},
                {"abcdefg", "", "error_msg_enter_confirm_pwd", "confirm"},
                {"abcdefg", "abcdefG", "em_password_confirm_match", "confirm"},
        };
        for (String[] c : cases) {
            type(forget, R.id.edtNewPassword, c[0]);
            type(forget, R.id.edtConfirmPassword, c[1]);
            forget.findViewById(R.id.btnResetPassword).performClick();
            int field = c[3].equals("new") ? R.id.edtNewPassword : R.id.edtConfirmPassword;
            // Resolved by name; an unknown name gives 0, and getString then throws
            // Resources.NotFoundException.
            int message = forget.getResources().getIdentifier(c[2], "string", forget.getPackageName());
            assertEquals(forget.getString(message), error(forget, field));
        }
        assertFalse(progressShowing());
    }

    /**
     * Done with only the store id keeps the dialog open; with both ids it closes the dialog,
     * finishes the screen and sets MoneApp's static store and branch.
     */
    @Test
    public void storeSettingSetsTheStoreAndBranchOnlyWithBoth() {
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, null).get();
        shadowOf(forget).clickMenuItem(R.id.action_store_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dssl_StoreId)).setText("4161");
        dialog.findViewById(R.id.dssl_Done).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dssl_BranchId)).setText("2");
        dialog.findViewById(R.id.dssl_Done).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(forget.isFinishing());
        assertEquals(4161, MoneApp.getStaticStoreId());
        assertEquals(2, MoneApp.getStaticBranchId());
    }

    /**
     * Launches a fresh change-password screen for each attempt, fills its three fields and
     * submits, returning the screen so its errors can be read.
     */
    private ChangePasswordActivity changePassword(String oldPassword, String newPassword, String confirmation) {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null).get();
        type(change, R.id.edtOldPassword, oldPassword);
        type(change, R.id.edtNewPassword, newPassword);
        type(change, R.id.edtConfirmPassword, confirmation);
        change.findViewById(R.id.btnChangePassword).performClick();
        return change;
    }

    @Test
    public void changePasswordNeedsTheOldPasswordAndKeepsTheNewOneForTheNextLogin() {
        LoginRegisterActivity login = openLogin();
        logIn(login, "alice@example.com", "secret12");
        assertOpens(BannerListActivity.class, login);
        // The home screen is launched here because assertOpens already consumed the intent that
        // the login started.
        BannerListActivity home = launch(BannerListActivity.class, null).get();
        shadowOf(home).clickMenuItem(R.id.action_change_password);
        // Only checks that the menu item starts the change-password screen; the attempts below
        // launch their own.
        assertOpens(ChangePasswordActivity.class, home);

        ChangePasswordActivity wrong = changePassword("wrong12", "better12", "better12");
        awaitSnackbar(wrong, "The old password is not correct");
        ChangePasswordActivity change = changePassword("secret12", "better12", "better12");
        await(change::isFinishing);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // The new password reaches both the server's customer record and the encrypted saved
        // password.
        assertEquals("better12", server.find("customers", "CustomerId", 101).get("Password").getAsString());
        assertEquals("better12", CryptLibUtil.M1Decrypt(loginPrefs().getString("password", null)));
    }

    @Test
    public void changePasswordChecksItsFieldsInOrder() {
        // Each case holds the old, new and confirmation passwords, the expected string resource
        // name and the field carrying the error; each case breaks one rule, from empty fields
        // through length and spaces to sameness and mismatch.
        String[][] cases = {
                {"", "better12", "better12", "msg_enter_old_pass", "old"},
                {"secret12", "", "better12", "msg_enter_new_pass", "new"},
                {"secret12", "better12", "", "msg_enter_confirm_pass", "confirm"},
                {"secret12", "short", "short", "msg_new_password_length", "new"},
                {"secret12", "better 12", "better 12", "msg_password_space", "new"},
                {"secret12", "secret12", "secret12", "msg_old_new_password_same", "old"},
                {"secret12", "better12", "better13", "msg_new_and_confirm_pass_should_match", "confirm"},
        };
        for (String[] c : cases) {
            ChangePasswordActivity change = changePassword(c[0], c[1], c[2]);
            int field = c[4].equals("old") ? R.id.edtOldPassword
                    : c[4].equals("new") ? R.id.edtNewPassword : R.id.edtConfirmPassword;
            int message = change.getResources().getIdentifier(c[3], "string", change.getPackageName());
            // The resource name serves as the assertion message, naming the failing case.
            assertEquals(c[3], change.getString(message), error(change, field));
        }
        assertFalse(progressShowing());
    }

    /**
     * Logs in to save credentials and checks that the splash goes home, then drops the stored
     * session so that only the saved credentials let the home screen log in again.
     */
    @Test
    public void autoLoginLogsInWithTheSavedCredentialsThenOpensTheHomeScreen() {
        LoginRegisterActivity login = openLogin();
        logIn(login, "alice@example.com", "secret12");
        assertOpens(BannerListActivity.class, login);

        // the splash's login step hands the saved credentials to the home screen
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, null);
        assertOpens(BannerListActivity.class, splash.get());
        // Calls the splash's login step directly to capture the intent it starts, which carries
        // AUTH 3.
        new SplashPresenter(splash.get()).openLoginScreen();
        Intent intent = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("AUTH", 0));
        // The splash is destroyed before the home screen launches with that intent.
        splash.pause().stop().destroy();
        // Removes the stored user info and customer id but keeps the saved user name and password.
        loginPrefs().edit().remove("userInfo").remove("customerId").commit();
        HomeScreenActivity home = launch(HomeScreenActivity.class, intent).get();
        assertOpens(BannerListActivity.class, home);
        // Customer 101 is back in the preferences after the home screen's login.
        assertEquals(101, Utility.getAutoLoginDetailFromPref().getCustomerId());
    }
}
