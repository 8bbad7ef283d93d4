/*
 * Checks the customer profile screen against the stub server: reaching it from the home menu after
 * login, showing the server's data, keeping countries encrypted in the local database, and saving
 * name, image, country, mobile and email. logInFromStart and openProfile chain the login screen,
 * the home screen and the profile activity by taking each started intent from the previous shadow
 * and launching it. Tests change the server's customer record through alice() before opening the
 * profile, then compare that record and the encrypted login preferences after saving. A changed
 * mobile or email goes through a code dialog whose right value is read from the server's
 * profileCodes entry for customer 101.
 */
package com.elrotra.mone;

import static com.elrotra.mone.AccountTest.awaitSnackbar;
import static com.elrotra.mone.AccountTest.progressShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.UserProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StubServerTest {

    /** From the app's start: the guest logs in as Alice and comes back to the home screen. */
    private BannerListActivity logInFromStart() {
        LoginRegisterActivity login = openLogin();
        logIn(login, "alice@example.com", "secret12");
        // Peeking waits for the intent without taking it, so the get on the next line can still
        // take it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return launch(BannerListActivity.class, shadowOf(login).getNextStartedActivity()).get();
    }

    /** The home menu's profile entry, once the profile and the countries have arrived. */
    private UserProfileActivity openProfile(BannerListActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_profile);
        UserProfileActivity profile = launch(UserProfileActivity.class, shadowOf(home).getNextStartedActivity()).get();
        // Name field and progress dialog are polled together; reading the fields earlier could see
        // empty text.
        await(() -> !text(profile, R.id.edtProfileName).isEmpty() && !progressShowing());
        return profile;
    }

    /**
     * Reads any TextView by id, so it also serves buttons such as btnProfileCountry, whose label
     * is the country name.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject alice() {
        // Changes made to the returned object show up in what the server later sends, as the PAN
        // and CountryId tests rely on.
        return server.find("customers", "CustomerId", 101);
    }

    private static String loginPref(String key) {
        // Values in the login preferences are stored encrypted and are decrypted here for
        // comparison.
        return CryptLibUtil.M1Decrypt(RuntimeEnvironment.getApplication()
                .getSharedPreferences("login", Context.MODE_PRIVATE).getString(key, null));
    }

    @Test
    public void theProfileShowsWhatTheServerHoldsAndIsOnlyInACustomersMenu() {
        BannerListActivity guest = launch(BannerListActivity.class, startApp()).get();
        // A guest launched from the app's start sees the profile item hidden.
        assertFalse(shadowOf(guest).getOptionsMenu().findItem(R.id.action_profile).isVisible());

        // The PAN is added to the server record before login so the loaded profile carries it.
        alice().addProperty("CustomerPAN", "ABCDE1234F");
        UserProfileActivity profile = openProfile(logInFromStart());
        assertEquals("Alice Shopper", text(profile, R.id.edtProfileName));
        assertEquals("alice@example.com", text(profile, R.id.edtProfileEmail));
        assertEquals("+12025550143", text(profile, R.id.edtProfileMobile));
        assertEquals("United States", text(profile, R.id.btnProfileCountry));
        assertEquals("ABCDE1234F", text(profile, R.id.edtProfilePan));
    }

    @Test
    public void countriesAreStoredEncryptedAndThePickedOneIsSaved() {
        UserProfileActivity profile = openProfile(logInFromStart());
        // Reads the countries table through the app's own helper; try-with-resources closes the
        // cursor.
        try (Cursor rows = new DatabaseManager<DatabaseHelper>().getHelper(profile).getReadableDatabase()
                .query(DatabaseHelper.TABLE_COUNTRIES, new String[]{"country_name"}, null, null, null, null, null)) {
            // Three countries are stored, the first decrypting to United States, so the names are
            // kept encrypted in the table.
            assertEquals(3, rows.getCount());
            rows.moveToFirst();
            assertEquals("United States", CryptLibUtil.M1Decrypt(rows.getString(0)));
        }

        profile.findViewById(R.id.btnProfileCountry).performClick();
        // Idling the main looper lets the click's dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Picker items read 'Name (+code)' while the button shows only the name: 'India (+91)'
            // becomes 'India'.
            if (String.valueOf(list.getItemAtPosition(i)).equals("India (+91)")) {
                shadowOf(picker).clickOnItem(i);
            }
        }
        assertEquals("India", text(profile, R.id.btnProfileCountry));
        profile.findViewById(R.id.btnSaveProfile).performClick();
        awaitSnackbar(profile, profile.getString(R.string.msg_profile_saved));
        // India has CountryId 2 on the server, and the same id lands in the unencrypted int
        // preference customerCountry.
        assertEquals(2, alice().get("CountryId").getAsInt());
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .getInt("customerCountry", 0));
    }

    @Test
    public void aNewMobileNeedsTheCodeSentForItAndShowsAfterReopening() {
        BannerListActivity home = logInFromStart();
        UserProfileActivity profile = openProfile(home);
        type(profile, R.id.edtProfileMobile, "+12025550188");
        profile.findViewById(R.id.btnSaveProfile).performClick();
        // A mobile that differs from the stored one makes the save ask for a code; the dialog
        // shows its code field and hides its own mobile field.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edUpOpt) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        EditText code = otp.findViewById(R.id.edUpOpt);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals(View.GONE, otp.findViewById(R.id.edUpMobile).getVisibility());

        code.setText("99999");
        otp.findViewById(R.id.btnUpUpdateProfileOk).performClick();
        // A wrong code comes back as the field's error and leaves the server's Mobile unchanged.
        await(() -> code.getError() != null);
        assertTrue(code.getError().toString().contains("The code is not valid"));
        assertEquals("+12025550143", alice().get("Mobile").getAsString());

        // The right code is the one the stub server recorded for customer 101.
        code.setText(server.data.getAsJsonObject("profileCodes").get("101").getAsString());
        otp.findViewById(R.id.btnUpUpdateProfileOk).performClick();
        awaitSnackbar(profile, profile.getString(R.string.msg_profile_saved));
        await(() -> !otp.isShowing());
        // The new mobile reaches the encrypted login preferences as well as the server.
        assertEquals("+12025550188", loginPref("customerMobile"));

        // Finishing and reopening from the same home shows the screen loads the new number rather
        // than keeping typed text.
        profile.finish();
        UserProfileActivity reopened = openProfile(home);
        assertEquals("+12025550188", text(reopened, R.id.edtProfileMobile));

        // an email that another customer holds is refused, even with the code sent for it
        type(reopened, R.id.edtProfileEmail, "Bob@example.com");
        reopened.findViewById(R.id.btnSaveProfile).performClick();
        // Waits for a new code dialog, not the earlier otp instance, which getLatestDialog could
        // otherwise still return.
        await(() -> ShadowDialog.getLatestDialog() != otp && ShadowDialog.getLatestDialog().findViewById(R.id.edUpOpt) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edUpOpt)).setText(server.data.getAsJsonObject("profileCodes").get("101").getAsString());
        again.findViewById(R.id.btnUpUpdateProfileOk).performClick();
        await(() -> AccountTest.hasSnackbar(again.getWindow().getDecorView(), "Another account has this email"));
        assertEquals("alice@example.com", alice().get("Email").getAsString());
    }

    @Test
    public void savingSendsThePickedImageAndRewritesTheLoginPreferences() throws Exception {
        UserProfileActivity profile = openProfile(logInFromStart());
        type(profile, R.id.edtProfileName, "Alice Buyer");
        profile.findViewById(R.id.btnProfileImage).performClick();
        // The image button starts a GET_CONTENT pick for a result; the test answers it by hand
        // with a file URI.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A small temporary .png file is returned as the picked content; the server stores it as
        // customer-101.png.
        File image = File.createTempFile("alice", ".png");
        image.deleteOnExit();
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        profile.findViewById(R.id.btnSaveProfile).performClick();
        awaitSnackbar(profile, profile.getString(R.string.msg_profile_saved));
        assertEquals("Alice Buyer", alice().get("Name").getAsString());
        assertEquals("customer-101.png", alice().get("CustomerImage").getAsString());
        // Saving rewrites name and image in the login preferences and keeps the unchanged mobile.
        assertEquals("Alice Buyer", loginPref("name"));
        assertEquals("customer-101.png", loginPref("customerImage"));
        assertEquals("+12025550143", loginPref("customerMobile"));
    }

    @Test
    public void savingChecksTheCountryTheNameAndTheMobile() {
        BannerListActivity home = logInFromStart();
        // CountryId 0 leaves the opened profile without a country, so saving stops at the
        // enter-country snackbar.
        alice().addProperty("CountryId", 0);
        UserProfileActivity profile = openProfile(home);
        profile.findViewById(R.id.btnSaveProfile).performClick();
        awaitSnackbar(profile, profile.getString(R.string.msg_enter_country));

        // The country is restored and the screen reopened so the next checks get past the country
        // step.
        alice().addProperty("CountryId", 1);
        profile.finish();
        profile = openProfile(home);
        type(profile, R.id.edtProfileName, "");
        profile.findViewById(R.id.btnSaveProfile).performClick();
        EditText name = profile.findViewById(R.id.edtProfileName);
        // An empty name is reported as the name field's error, not as a snackbar.
        assertEquals(profile.getString(R.string.msg_enter_name), name.getError().toString());

        type(profile, R.id.edtProfileName, "Alice Shopper");
        type(profile, R.id.edtProfileMobile, "12");
        // A two-digit mobile is refused before any code is requested: profileCodes has no entry
        // for 101 and the name is unchanged.
        profile.findViewById(R.id.btnSaveProfile).performClick();
        awaitSnackbar(profile, profile.getString(R.string.msg_invalid_mobile));
        assertNull(server.data.getAsJsonObject("profileCodes").get("101"));
        assertEquals("Alice Shopper", alice().get("Name").getAsString());
    }
}
