/*
 * Phone-and-password login page. A tap on login validates both fields and asks the user manager to
 * log in. On success it routes by the account state held in DataManager: a new registration goes
 * to the profile form, an active account goes to the main screen, and a frozen one gets a toast.
 * The forget-password link opens ResetPasswordActivity, and the host can hide or show that link.
 */
package com.ixviria.star.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.util.InputValidator;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
	private EditText phoneInput;
	private EditText passwordInput;
	private View forgetPasswordLink;
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the field references are assigned only here, so they stay
		// null until this runs.
		View cntView = inflater.inflate(R.layout.activity_phone_login_loginpage,
				null);

		phoneInput = (EditText) cntView.findViewById(R.id.login_mobile);
		passwordInput = (EditText) cntView.findViewById(R.id.login_password);

		cntView.findViewById(R.id.login).setOnClickListener(this);

		forgetPasswordLink = cntView.findViewById(R.id.login_forget_password);
		forgetPasswordLink.setOnClickListener(this);
		
		return cntView;
	}
	
	@Override
    public void loadData() {

    }
	
	@Override
    public void onShow() {

    }
	
	@Override
    public void onHide() {

    }

	@Override
    protected boolean hasTitleBar() {
        return false;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			attemptLogin();
			break;
		case R.id.login_forget_password:
			getActivity().startActivity(
					new Intent(getActivity(), ResetPasswordActivity.class));
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast, so each tap shows at most
	 * one message.
	 */
	private void attemptLogin() {
		String phoneNo = phoneInput.getText().toString();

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
				// The outcome is read from the account DataManager holds after login, not from the
				// parse result.
				AccountInfo account = DataManager.getInstance().getAccount();
				if (1 == account.getRegProgress()) {// 如果是新注册的
					Intent it = new Intent(getActivity(),
							UserWriteInfoActivity.class);
					startActivity(it);
				} else if (2 == account.getRegProgress()) {// 已经注册
					if (1 == account.getState()) {
						// Set just before the call, because startMainActivity copies this flag
						// into the intent and then clears it.
						AppNavigator.loggedIn = true;
						AppNavigator.startMainActivity(getActivity());
					} else if (2 == account.getState() || 3 == account
							.getState()) {
						// A server-supplied freezing reason is preferred over the generic frozen
						// tip. Any other progress or state value only leaves the loading indicator
						// hidden.
						if (!TextUtils.isEmpty(account.getFreezingReason()))
							Toast.makeText(getActivity(),
									account.getFreezingReason(),
									Toast.LENGTH_SHORT).show();
						else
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

		// The indicator is shown only when loginByMobile returns true; both callbacks hide it
		// again.
		if (DataManager.getInstance().getUserManager().loginByMobile(0, callback, phoneNo, password))
            showLoading();
	}
	
    /**
     * The link is null until createContentView has run, so earlier calls are ignored. INVISIBLE
     * keeps the link's space in the layout.
     */
    public void hideForgetPasswordLink(){
    	if(forgetPasswordLink != null)
    		forgetPasswordLink.setVisibility(View.INVISIBLE);
    }
    
    public void showForgetPasswordLink(){
    	if(forgetPasswordLink != null)
    		forgetPasswordLink.setVisibility(View.VISIBLE);
    }
}
