/*
 * Resets a forgotten password in three steps on one screen. Only the email section shows at first.
 * A sent code reveals llVerifyCode, and a verified code reveals llNewPassword. Each step's field
 * is then disabled, so later steps send the same email and code. Every button passes the trimmed
 * email, plus that step's fields, to ForgetPasswordPresenter. The presenter validates them and
 * answers through the ForgetPasswordView callbacks. A menu item opens the presenter's store
 * setting dialog.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.presenters.ForgetPasswordPresenter;
import com.elrotra.mone.mvp.views.ForgetPasswordView;
import com.elrotra.mone.utils.Utility;

/**
 * A forgotten password, in three steps on one screen: the email gets a code, the code is checked,
 * then the new password is set and the customer goes back to log in with it.
 */
public class ForgetPasswordActivity extends BaseScreen implements ForgetPasswordView {
    private ForgetPasswordPresenter mPresenter;
    private EditText medtEmail;
    private EditText medtCode;
    private EditText medtNewPassword;
    private EditText medtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        medtEmail = findViewById(R.id.edtForgotEmail);
        medtCode = findViewById(R.id.edtVerificationCode);
        medtNewPassword = findViewById(R.id.edtNewPassword);
        medtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        // All three buttons share onClick, which tells them apart by view id.
        findViewById(R.id.btnSendCode).setOnClickListener(this);
        findViewById(R.id.btnVerifyCode).setOnClickListener(this);
        findViewById(R.id.btnResetPassword).setOnClickListener(this);
        mPresenter = new ForgetPasswordPresenter(this);
        mPresenter.registerBus();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_forget_password, menu);
        // The inflated menu adds the store setting item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_store_setting) {
            mPresenter.showStoreSettingDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Utility.hideKeyboard(this);
        // The email is read and trimmed for every step, while the new password fields below are
        // sent untrimmed.
        String email = medtEmail.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btnSendCode:
                mPresenter.doValidationEmailId(email);
                break;
            case R.id.btnVerifyCode:
                // Verification sends the email together with the code, so the code is checked
                // against that address.
                mPresenter.doVerifyOtp(email, medtCode.getText().toString().trim());
                break;
            case R.id.btnResetPassword:
                // The reset sends the email and code again along with both passwords, so each step
                // is validated by the presenter on its own.
                mPresenter.doResetPassword(email, medtCode.getText().toString().trim(),
                        medtNewPassword.getText().toString(), medtConfirmPassword.getText().toString());
                break;
        }
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void invalidEmail(String msg) {
        showFieldError(medtEmail, msg);
    }

    @Override
    public void invalidVerificationCode(String msg) {
        showFieldError(medtCode, msg);
    }

    @Override
    public void invalidNewPassword(String msg) {
        showFieldError(medtNewPassword, msg);
    }

    @Override
    public void invalidConfirmPassword(String msg) {
        showFieldError(medtConfirmPassword, msg);
    }

    @Override
    public void showProgressbar() {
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

    @Override
    public void onSuccessForgetPassword() {
        // Locking the email keeps the code and the reset tied to the address the code was sent to.
        medtEmail.setEnabled(false);
        findViewById(R.id.llVerifyCode).setVisibility(View.VISIBLE);
        // showError is used here for a success notice; it only shows a snackbar.
        showError(getString(R.string.msg_code_sent));
    }

    @Override
    public void onVerifyToken() {
        // The code is locked once verified, so the reset step resends exactly the code that
        // passed.
        medtCode.setEnabled(false);
        findViewById(R.id.llNewPassword).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessResetPassword() {
        Toast.makeText(this, R.string.msg_password_reset, Toast.LENGTH_LONG).show();
        // Closing returns to the previous screen, where the customer logs in with the new
        // password.
        finish();
    }

    @Override
    public void showDialogForMessage(int statusCode, String msg) {
        // The dialog is titled with the app name and has one OK button. The status code goes to
        // Utility with a MyOnClick handler for the button.
        Utility.showDialogWithHandleButtonClick(this, getString(R.string.app_name_mone), msg,
                getString(R.string.btn_ok), statusCode, new MyOnClick());
    }

    @Override
    public void showError(String msg) {
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), msg, Snackbar.LENGTH_LONG);
    }
}
