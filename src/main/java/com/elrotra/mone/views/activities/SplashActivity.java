/*
 * Serves as the launch screen: it registers its presenter on the bus and starts the address-XML
 * request. The presenter then calls one of three paths. onRedirection opens the chosen screen,
 * applicationUpdateDialog asks for an update, and setViewFor or showError puts a message in place
 * of the spinner.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.presenters.SplashPresenter;
import com.elrotra.mone.mvp.views.SplashView;
import com.elrotra.mone.utils.Utility;

/**
 * The launcher: fetches the server addresses, then opens the screen the presenter chooses.
 */
public class SplashActivity extends BaseScreen implements SplashView {
    private SplashPresenter mPresenter;
    private ProgressBar mProgressBar;
    private TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mProgressBar = findViewById(R.id.splashProgress);
        mTvMessage = findViewById(R.id.splashMessage);
        mPresenter = new SplashPresenter(this);
        // Registered before doAddressXml so the answer has a receiver; onDestroy unregisters it.
        mPresenter.registerBus();
        mPresenter.doAddressXml();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void setViewFor(int which, int value, String msg, String msg2) {
        // A which of 1 shows the no-internet text; any other value shows msg as given. value and
        // msg2 are ignored.
        showError(which == 1 ? getString(R.string.msg_no_internet_message) : msg);
    }

    @Override
    public void hideProgressbar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRedirection(Intent intent) {
        startActivity(intent);
        // Finished, so Back from the next screen does not return to the splash.
        finish();
    }

    @Override
    public void applicationUpdateDialog() {
        hideProgressbar();
        Utility.showDialogWithHandleButtonClick(this, getString(R.string.app_name_mone),
                getString(R.string.msg_application_update), getString(R.string.btn_ok), 122, new MyOnClick() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The base handling runs first, then OK opens the app's store listing.
                        super.onClick(dialog, which);
                        Utility.launchMarketToRateApp(SplashActivity.this);
                    }
                });
    }

    @Override
    public void showError(String msg) {
        hideProgressbar();
        // The spinner is hidden first, so the message takes its place.
        mTvMessage.setText(msg);
        mTvMessage.setVisibility(View.VISIBLE);
    }
}
