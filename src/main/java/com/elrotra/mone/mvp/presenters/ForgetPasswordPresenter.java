/*
 * Runs a three-step password recovery: request a code for an email, verify that code, then set a
 * new password with it. Each do-method first checks connectivity, then validates its input in a
 * fixed order, and reports only the first failure to the view. If the checks pass, it shows
 * progress and calls the use-case controller. Replies arrive on EventBus's default bus through the
 * onEvent overloads, each of which hides progress before updating the view. registerBus must
 * therefore be called before any request. The class also hosts a dialog that stores a store id and
 * branch id.
 */
package com.elrotra.mone.mvp.presenters;

import android.app.Dialog;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrotra.domain.ForgetPasswordUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.framework.utils.StringUtils;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.ForgetPasswordRequest;
import com.elrotra.model.entities.ForgetPasswordResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.ResetPasswordRequest;
import com.elrotra.model.entities.ResetPasswordResponse;
import com.elrotra.model.entities.VerifyTokenRequest;
import com.elrotra.model.entities.VerifyTokenResponse;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.ForgetPasswordView;
import com.elrotra.mone.utils.Utility;

import de.greenrobot.event.EventBus;

public class ForgetPasswordPresenter implements Presenter
{
	private static final String TAG = ForgetPasswordPresenter.class.getSimpleName();
	private final ForgetPasswordUseCaseController mForgetPasswordUseCaseController = new
			ForgetPasswordUseCaseController();
	private final ForgetPasswordView mForgetPasswordView;
	private final EventBus mEventBus;


	public ForgetPasswordPresenter(ForgetPasswordView mForgetPasswordView)
	{
		this.mForgetPasswordView = mForgetPasswordView;
		// The default bus is shared by the whole process, so while registered this presenter also
		// receives any String, ApiError or HttpError that other code posts there.
		mEventBus = EventBus.getDefault();
	}


	public void doValidationEmailId(String emailID)
	{
		// Connectivity is checked before validation, so an offline user sees the connection error
		// even for an empty email.
		if (NetworkUtils.getConnectivityStatus(mForgetPasswordView.getViewActivity()))
		{
			// Emptiness is tested before format, so blank input gets the "enter email" message
			// rather than the "valid email" one.
			if (TextUtils.isEmpty(emailID))
			{
				mForgetPasswordView.invalidEmail(mForgetPasswordView.getViewActivity().getString
						(R.string.em_enter_email));
			}
			else if (!StringUtils.isValidEmail(emailID))
			{
				mForgetPasswordView.invalidEmail(mForgetPasswordView.getViewActivity().getString
						(R.string.em_enter_valid_email));
			}
			else
			{
				ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest();
				forgetPasswordRequest.setEmailId(emailID);
				forgetPasswordRequest.setAppId("YOUR_APP_ID");

				mForgetPasswordView.showProgressbar();

				mForgetPasswordView.showProgressbar();
				mForgetPasswordUseCaseController.doResetPassword(forgetPasswordRequest);
			}
		}
		else
		{
			mForgetPasswordView.showInternetConnectionError();
		}
	}


	public void doVerifyOtp(String emailID, String verificationCode)
	{
		if (NetworkUtils.getConnectivityStatus(mForgetPasswordView.getViewActivity()))
		{
			// Only the code is checked here; the email is sent exactly as the caller passes it.
			if (TextUtils.isEmpty(verificationCode))
			{
				mForgetPasswordView.invalidVerificationCode(mForgetPasswordView.getViewActivity()
						.getResources().getString(R.string.error_please_enter_verification_code));
			}
			else
			{
				mForgetPasswordView.showProgressbar();
				VerifyTokenRequest verifyTokenRequest = new VerifyTokenRequest();
				verifyTokenRequest.setEmailId(emailID);
				verifyTokenRequest.setToken(verificationCode);
				mForgetPasswordUseCaseController.verifyToken(verifyTokenRequest);
			}
		}
		else
		{
			mForgetPasswordView.showInternetConnectionError();
		}

	}


	public void doResetPassword(String emailID, String verificationCode, String newPassword,
	                            String confirmPassword)
	{
		if (NetworkUtils.getConnectivityStatus(mForgetPasswordView.getViewActivity()))
		{
			// Checks run top to bottom and stop at the first failure. For example, "abc 12" has a
			// trimmed length of 6 and passes the length test, but is then rejected for its space.
			if (TextUtils.isEmpty(newPassword))
			{
				mForgetPasswordView.invalidNewPassword(mForgetPasswordView.getViewActivity()
						.getResources().getString(R.string.error_msg_enter_new_pwd));
			}
			else if (newPassword.trim().length() < 6)
			{
				mForgetPasswordView.invalidNewPassword(mForgetPasswordView.getViewActivity()
						.getResources().getString(R.string.em_password_char));
			}
			else if (newPassword.contains(" "))
			{
				mForgetPasswordView.invalidNewPassword(mForgetPasswordView.getViewActivity()
						.getString(R.string.msg_password_space));
			}
			else if (TextUtils.isEmpty(confirmPassword))
			{
				mForgetPasswordView.invalidConfirmPassword(mForgetPasswordView.getViewActivity()
						.getResources().getString(R.string.error_msg_enter_confirm_pwd));
			}
			else if (!newPassword.equals(confirmPassword))
			{
				mForgetPasswordView.invalidConfirmPassword(mForgetPasswordView.getViewActivity()
						.getResources().getString(R.string.em_password_confirm_match));
			}
			else
			{
				mForgetPasswordView.showProgressbar();
				ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
				resetPasswordRequest.setEmailId(emailID);
				// The server is sent the same email and code used in doVerifyOtp, so the caller
				// must keep both from that step.
				resetPasswordRequest.setToken(verificationCode);
				resetPasswordRequest.setNewPassword(newPassword);
				resetPasswordRequest.setAppId("YOUR_APP_ID");
				mForgetPasswordUseCaseController.doSetPassword(resetPasswordRequest);
			}
		}
		else
		{
			mForgetPasswordView.showInternetConnectionError();
		}
	}


	@Override
	public void registerBus()
	{
		// greenrobot EventBus throws if this presenter is already registered, so each call needs a
		// matching unRegisterBus.
		mEventBus.register(this);
	}


	@Override
	public void unRegisterBus()
	{
		mEventBus.unregister(this);
	}


	/**
	 * This event receives the forget password response.
	 */
	public void onEvent(ForgetPasswordResponse aForgetPasswordResponse)
	{
		mForgetPasswordView.hideProgressbar();
		AppLog.i(TAG, "onResponse()  : " + aForgetPasswordResponse);
		mForgetPasswordView.onSuccessForgetPassword();
	}


	/**
	 * This event receives the reset password response.
	 */
	public void onEvent(ResetPasswordResponse aSetPasswordResponse)
	{
		mForgetPasswordView.hideProgressbar();
		// The response is logged as JSON using the Gson instance from ModelApp.getGsonWithExpose.
		AppLog.i(TAG, "onResponse()  : " + ModelApp.getGsonWithExpose().toJson
				(aSetPasswordResponse));
		mForgetPasswordView.onSuccessResetPassword();
	}


	/**
	 * This event receives the verify token response.
	 */
	public void onEvent(VerifyTokenResponse aVerifyTokenResponse)
	{
		mForgetPasswordView.hideProgressbar();
		mForgetPasswordView.onVerifyToken();
	}


	/**
	 * show store setting dialog.
	 */
	public void showStoreSettingDialog()
	{
		//get the Dialog layout
		final Dialog dialog = new Dialog(mForgetPasswordView.getViewActivity(), R.style
				.CustomTheme);
		dialog.setContentView(R.layout.dialog_store_setting_layout);

		mForgetPasswordView.getViewActivity().getLayoutInflater();
		LinearLayout mDialogView = (LinearLayout) dialog.findViewById(R.id.llStoreSettingDialog);

		//set up button
		final Button done = (Button) dialog.findViewById(R.id.dssl_Done);
		final EditText edtStoreId = (EditText) dialog.findViewById(R.id.dssl_StoreId);
		final EditText edtBranchId = (EditText) dialog.findViewById(R.id.dssl_BranchId);

		/**
		 *
		 * <p>
		 * When click on this button then store the entered store ID and branch ID and
		 * close the screen.
		 * </p>
		 */
		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both fields are required; when either is empty, the dialog stays open and a
				// message is shown.
				if (TextUtils.isEmpty(edtStoreId.getText().toString()) || TextUtils.isEmpty
						(edtBranchId.getText().toString()))
				{
					// The snackbar is anchored to the dialog's own root layout, so it appears over
					// the dialog.
					Utility.showSnackBar(mDialogView, "Please enter store and branch id", Snackbar.LENGTH_LONG);
				}
				else
				{
					// Integer.parseInt throws NumberFormatException for text that is not a decimal
					// int, such as a value above 2147483647. The ids are saved through MoneApp's
					// static setters before the dialog closes and the activity finishes.
					MoneApp.setStaticStoreId(Integer.parseInt(edtStoreId.getText().toString()));
					MoneApp.setStaticBranchId(Integer.parseInt(edtBranchId.getText().toString()));

					dialog.dismiss();
					mForgetPasswordView.getViewActivity().finish();
				}
			}
		});

		//Grab the window of the dialog, and change the width
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.PopupAnimation;
		// Stretches the dialog to full width while keeping its height to its content, with a
		// half-strength dim behind it.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
				.WRAP_CONTENT);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setDimAmount(0.5f);
		// With adjust-pan, the window pans so the focused field stays visible when the keyboard
		// opens.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
	}


	/**
	 * ApiError using to handle business error/validation error
	 */
	public void onEvent(ApiError aApiError)
	{
		mForgetPasswordView.hideProgressbar();
		// Both the status code and the message are passed, so the view can choose how to present
		// the error.
		mForgetPasswordView.showDialogForMessage(aApiError.getStatusCode(), aApiError.getMessage
				());
	}


	/**
	 * This event receives an error message to show.
	 */
	public void onEvent(String aMessage)
	{
		// Any String posted on the default bus lands here and is shown as an error.
		mForgetPasswordView.hideProgressbar();
		mForgetPasswordView.showError(aMessage);
	}


	/**
	 * This event handles network errors.
	 */
	public void onEvent(HttpError httpError)
	{
		mForgetPasswordView.hideProgressbar();
		// The activity is passed in to build the HttpError message.
		mForgetPasswordView.showError(httpError.getHttpErrorMessage(mForgetPasswordView
				.getViewActivity()));
	}

}
