package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.LoginSignUpActivityView;
import com.elrotra.mone.views.fragments.LoginFragment;

/**
 * The login screen: hosts LoginFragment. A screen that sends its guest here for a result gets
 * RESULT_OK back; otherwise a login goes on to the home screen.
 */
public class LoginRegisterActivity extends BaseScreen implements LoginSignUpActivityView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A restored activity has its fragment back already; a second one would build a second
        // Google client on the same activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.loginContainer, new LoginFragment()).commit();
        }
    }

    /**
     * Google's sign-in is started from this activity; its result belongs to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(R.id.loginContainer).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccessfulLoginOrRegister() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            redirectToBannerListActivity();
        }
    }
}
