package com.elrotra.mone.views.activities;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;

/**
 * The auto-login target: the login screen, which logs in by itself with the email and password
 * that the last login saved in the preferences its extras name (AUTH 3), then opens the home
 * screen. If they no longer work, the customer sees the server's message and logs in by hand; so
 * does a Facebook or Google customer (AUTH 1, 2), as nobody is signed in to those here.
 */
public class HomeScreenActivity extends LoginRegisterActivity {

    /**
     * Runs after the fragment has resumed, as its resume clears the password field.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (getIntent().getBooleanExtra("doAutoLogin", false) && getIntent().getIntExtra("AUTH", 0) == 3) {
            getIntent().removeExtra("doAutoLogin");
            SharedPreferences saved = MoneApp.getSharedPreference(getIntent().getStringExtra("loginPreferenceName"), MODE_PRIVATE);
            ((EditText) findViewById(R.id.edtLoginEmail)).setText(CryptLibUtil.M1Decrypt(saved.getString("user_name", null)));
            ((EditText) findViewById(R.id.edtLoginPassword)).setText(CryptLibUtil.M1Decrypt(saved.getString("password", null)));
            findViewById(R.id.btnLogIn).performClick();
        }
    }
}
