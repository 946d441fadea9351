/*
 * Registration page for signing up with a phone number, SMS code and password. Requesting a code
 * validates the number, sends the request and starts a 60-second SmsCountDownTimer on the code
 * button. Registering validates all three fields and calls registerByMobile. Success routes by
 * account state as the login page does, and error code 103 opens a dialog that either logs in with
 * the same inputs or clears the form.
 */
package com.ixviria.star.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.component.DialogBuilder;
import com.ixviria.common.util.InputValidator;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
	EditText mobileInput;
	EditText smsCodeInput;
	EditText passwordInput;
	/**
	 * Package-private so SmsCountDownTimer can change its enabled state, text and background
	 * directly.
	 */
	TextView smsCodeButton;
	/**
	 * At most one live timer: each new code request cancels the previous one before replacing it.
	 */
	private SmsCountDownTimer smsTimer;
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View cntView = inflater.inflate(R.layout.activity_phone_login_registerpage,
				null);	
		mobileInput = (EditText) cntView.findViewById(R.id.register_mobile);
		smsCodeInput = (EditText) cntView.findViewById(R.id.register_smscode);
		passwordInput = (EditText) cntView.findViewById(R.id.register_password);
		smsCodeButton = (TextView) cntView.findViewById(R.id.register_smscode_getter);

		smsCodeButton.setOnClickListener(this);
		cntView.findViewById(R.id.register).setOnClickListener(this);
		return cntView;
	}
	
	@Override
    public void loadData() {

    }
	
	@Override
    public void onShow() {
		// Restores the initial enabled text and background each time the page is shown, because
		// onHide may have cancelled a countdown that left the button disabled.
		smsCodeButton.setEnabled(true);
		smsCodeButton.setText(R.string.register_getinput_smscode);
		smsCodeButton.setBackgroundResource(R.drawable.login_smsget);
    }
	
	@Override
    public void onHide() {
		// Only cancels; the button keeps its countdown text until onShow resets it.
		if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

	@Override
    protected boolean hasTitleBar() {
        return false;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			registerWithSmsCode();
			break;
		case R.id.register_smscode_getter:
			requestSmsCode();			
			break;
		}
	}
	
	private void requestSmsCode() {
		String phoneNo = mobileInput.getText().toString();
		
		if (TextUtils.isEmpty(phoneNo)) {
			Toast.makeText(getActivity(), R.string.phone_num_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!InputValidator.isPhoneNumber(phoneNo)) {
			Toast.makeText(getActivity(), R.string.phonenum_format_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// No callback is passed, so the countdown below starts whatever the outcome of the
		// request.
		DataManager.getInstance().getUserManager().requestSmsCode(0, null, phoneNo);
		
		if (smsTimer != null) {
            smsTimer.cancel();
        }
        // 60,000 ms in total with 1,000 ms steps, so the text counts down roughly once a second
        // until onFinish re-enables the button.
        smsTimer = new SmsCountDownTimer(this, 60 * 1000, 1000);
        smsTimer.start();
	}
	
	/**
	 * Validates the phone, then the SMS code, then the password, stopping at the first failure
	 * with that field's own toast.
	 */
	private void registerWithSmsCode() {
		String phoneNo = mobileInput.getText().toString();

		if (TextUtils.isEmpty(phoneNo)) {
			Toast.makeText(getActivity(), R.string.phone_num_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!InputValidator.isPhoneNumber(phoneNo)) {
			Toast.makeText(getActivity(), R.string.phonenum_format_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		String smsCode = smsCodeInput.getText().toString();

		if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(getActivity(), R.string.verifi_code_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!InputValidator.isVerifyCode(smsCode)) {
			Toast.makeText(getActivity(), R.string.verifi_code_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		String password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), R.string.password_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!InputValidator.isValidPassword(password)) {
			Toast.makeText(getActivity(), R.string.password_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		ResponseCallback callback = new ResponseCallback(){

			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				// Same routing as login, except that a frozen account (state 2 or 3) always gets
				// the generic frozen tip.
				AccountInfo account = DataManager.getInstance().getAccount();
				if (1 == account.getRegProgress()) {// 如果是新注册的
					Intent it = new Intent(getActivity(),
							UserWriteInfoActivity.class);
					startActivity(it);
				} else if (2 == account.getRegProgress()) {// 已经注册
					if (1 == account.getState()) {
						// Set first because startMainActivity reads this flag and clears it when
						// it builds the intent.
						AppNavigator.loggedIn = true;
						AppNavigator.startMainActivity(getActivity());
					} else if (2 == account.getState() || 3 == account.getState()) {
						Toast.makeText(getActivity(),
								R.string.login_frozen_tip, Toast.LENGTH_SHORT)
								.show();
					}
				}				
			}

			@Override
			public void onError(ParseResult result) {
				// 103: the number is already registered, offer to log in instead
				if (103 == result.getCode()) {
					// The dialog reads the input fields only when a button is pressed, so it uses
					// whatever they hold at that moment.
					DialogBuilder dialog = new DialogBuilder(getActivity());
	        		dialog.setTitle(getString(R.string.app_dialog_tip));
	        		dialog.setMessage(getString(R.string.login_tip));
	        		dialog.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Retries as a login with the phone number and password already typed
							// on this page.
							loginWithPassword();
						}
					});
	        		dialog.setNegativeButton(getString(R.string.regist_again), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears all three inputs so the user can enter a different number.
							mobileInput.setText("");
							smsCodeInput.setText("");
							passwordInput.setText("");

							dialog.dismiss();
						}
					});
	        		dialog.create().show();
				}
				// Runs for every error code, after any dialog has been shown.
				hideLoading();
			}

		};

		// The loading indicator appears only when registerByMobile returns true.
		if (DataManager.getInstance().getUserManager().registerByMobile(0, callback, phoneNo, password, smsCode))
            showLoading();
	}
	
	/**
	 * Uses the same checks and routing as PhoneLoginFragment's login but reads this page's inputs;
	 * reached from the already-registered dialog.
	 */
	final void loginWithPassword(){
		String phoneNo = mobileInput.getText().toString();
		
		if (TextUtils.isEmpty(phoneNo)) {
			Toast.makeText(getActivity(), R.string.phone_num_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!InputValidator.isPhoneNumber(phoneNo)) {
			Toast.makeText(getActivity(), R.string.phonenum_format_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		String password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), R.string.password_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!InputValidator.isValidPassword(password)) {
			Toast.makeText(getActivity(), R.string.password_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		ResponseCallback callback = new ResponseCallback(){

			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				AccountInfo account = DataManager.getInstance().getAccount();
				if (1 == account.getRegProgress()) {// 如果是新注册的
					Intent it = new Intent(getActivity(),
							UserWriteInfoActivity.class);
					startActivity(it);
				} else if (2 == account.getRegProgress()) {
					if (1 == account.getState()) {
						AppNavigator.loggedIn = true;
						AppNavigator.startMainActivity(getActivity());
					} else if (2 == account.getState() || 3 == account.getState()) {
						Toast.makeText(getActivity(),
								R.string.login_frozen_tip, Toast.LENGTH_SHORT)
								.show();
					}
				}				
			}

			@Override
			public void onError(ParseResult result) {
				hideLoading();
			}

		};

		// Shows the indicator only on a true return; both callbacks hide it.
		if (DataManager.getInstance().getUserManager().loginByMobile(0, callback, phoneNo, password))
            showLoading();
	}
}
