/*
 * Lets a logged-in customer change the password by typing the old one, the new one and a
 * confirmation. The button passes the three raw texts to ChangePasswordPresenter. The presenter
 * answers through the ChangePasswordView callbacks: an error on one field, progress shown or
 * hidden, a general error, or success. The presenter's bus listening lasts from registerBus in
 * onCreate to unRegisterBus in onDestroy. On success the new password is encrypted into the login
 * preferences before the screen closes.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.ChangePasswordPresenter;
import com.elrotra.mone.mvp.views.ChangePasswordView;
import com.elrotra.mone.utils.Utility;

/**
 * A logged-in customer changes the password, giving the old one.
 */
public class ChangePasswordActivity extends BaseScreen implements ChangePasswordView {
    private ChangePasswordPresenter mPresenter;
    private EditText medtOldPassword;
    private EditText medtNewPassword;
    private EditText medtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        medtOldPassword = findViewById(R.id.edtOldPassword);
        medtNewPassword = findViewById(R.id.edtNewPassword);
        medtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        // This is the only view given this listener, so onClick does not check which view was
        // clicked.
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
        mPresenter = new ChangePasswordPresenter(this);
        mPresenter.registerBus();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Utility.hideKeyboard(this);
        // The texts are not trimmed, so leading or trailing spaces count as part of a password.
        mPresenter.doChangePassword(medtOldPassword.getText().toString(), medtNewPassword.getText().toString(),
                medtConfirmPassword.getText().toString());
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void oldPassword(String msg) {
        showFieldError(medtOldPassword, msg);
    }

    @Override
    public void newPassword(String msg) {
        showFieldError(medtNewPassword, msg);
    }

    @Override
    public void confirmPassword(String msg) {
        showFieldError(medtConfirmPassword, msg);
    }

    @Override
    public void showProgressbar() {
        // The progress dialog shows with an empty message.
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void showInternetConnectionError() {
        showError(getString(R.string.msg_no_internet_message));
    }

    /**
     * The saved password follows the change, so that the next auto-login still works.
     */
    @Override
    public void onChangePasswordSuccess(String msg) {
        // The new password is read from the field at the moment of success. It is encrypted with
        // CryptLibUtil.M1Encrypt, and commit writes it synchronously before finish runs.
        MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE)
                .putString("password", CryptLibUtil.M1Encrypt(medtNewPassword.getText().toString())).commit();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showError(String msg) {
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), msg, Snackbar.LENGTH_LONG);
    }
}
