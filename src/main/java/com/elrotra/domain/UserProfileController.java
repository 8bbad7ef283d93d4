/*
 * Reads and saves the customer's profile and reads the country list, each through a fresh
 * ApiCallback on the bus chosen at construction, or the default bus when none is given. Errors
 * carry codes 110 to 113. setProfile first reads each picked document through the app's
 * ContentResolver and Base64-encodes it into the request under its name, and only then posts the
 * update.
 */
package com.elrotra.domain;

import android.net.Uri;
import android.util.Base64;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.GetCountriesRequest;
import com.elrotra.model.entities.GetCountriesResponse;
import com.elrotra.model.entities.GetCustomerInfoRequest;
import com.elrotra.model.entities.GetCustomerInfoResponse;
import com.elrotra.model.entities.UpdateCustomerInfoRequest;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;
import com.elrotra.model.entities.UpdateProfileOTPRequest;
import com.elrotra.model.entities.UpdateProfileOTPResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;

/**
 * The customer's profile and the countries it can name; answers on the bus it is given, by
 * default the app's.
 */
public class UserProfileController {
    private static final int API_URL_CODE_COUNTRIES = 110;
    private static final int API_URL_CODE_PROFILE_OTP = 111;
    private static final int API_URL_CODE_UPDATE_PROFILE = 112;
    private static final int API_URL_CODE_PROFILE = 113;
    /**
     * Position i in setProfile's Uris takes DOCUMENTS[i] as its name, so callers must pass the
     * Uris in this order; a non-null seventh Uri fails inside the try and is reported like an
     * unreadable one.
     */
    private static final String[] DOCUMENTS = {"ProfileImage", "Fssai", "Gst", "Pan", "BankAccount", "PartDeed"};
    private final EventBus mBus;

    public UserProfileController() {
        this(EventBus.getDefault());
    }

    public UserProfileController(EventBus bus) {
        mBus = bus;
    }

    public void getProfileDetail(GetCustomerInfoRequest request) {
        new ApiCallback<>(mBus, GetCustomerInfoResponse.class, API_URL_CODE_PROFILE)
                .post("Customer/GetCustomerInfo", request);
    }

    public void doCountryCode(GetCountriesRequest request) {
        new ApiCallback<>(mBus, GetCountriesResponse.class, API_URL_CODE_COUNTRIES)
                .post("Customer/GetCountries", request);
    }

    public void getUpdateProfileOTP(UpdateProfileOTPRequest request) {
        new ApiCallback<>(mBus, UpdateProfileOTPResponse.class, API_URL_CODE_PROFILE_OTP)
                .post("Customer/GetUpdateProfileOTP", request);
    }

    /**
     * Saves the profile with the picked documents (profile image, FSSAI, GST, PAN, bank account,
     * partnership deed); a null Uri sends none. A document that can't be read is reported as a
     * message.
     */
    public void setProfile(UpdateCustomerInfoRequest request, Uri... documents) {
        for (int i = 0; i < documents.length; i++) {
            if (documents[i] != null) {
                try (InputStream in = ModelApp.getAppContext().getContentResolver().openInputStream(documents[i])) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // The loop stops when read returns -1 at end of stream; each read takes at
                    // most 8192 bytes, so a 20,000-byte file can take reads of 8192, 8192 and
                    // 3616.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    // NO_WRAP keeps the Base64 on one line with no newlines; every 3 bytes become
                    // 4 characters.
                    request.putDocument(DOCUMENTS[i], Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
                } catch (IOException | RuntimeException e) {
                    // A null exception message posts the text "null"; documents put in before the
                    // failure stay in the request, which is then not sent.
                    mBus.post(String.valueOf(e.getMessage()));
                    return;
                }
            }
        }
        new ApiCallback<>(mBus, UpdateCustomerInfoResponse.class, API_URL_CODE_UPDATE_PROFILE)
                .post("Customer/UpdateProfile", request);
    }
}
