/*
 * Profile form that the login and register pages open when the account's registration progress is
 * 1. It prefills avatar, nickname, gender and birthday from the cached user info and lets the user
 * pick an avatar through PicCutActivity. On commit it checks in turn that the nickname is
 * non-empty, that a gender is chosen and that the server reports the nickname as free, then saves
 * the profile. A successful save sets AppNavigator.loggedIn and opens the main screen.
 */
package com.ixviria.star.ui.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.activity.PicCutActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class UserWriteInfoActivity extends ActionBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private EditText nicknameInput;
	private EditText joinCodeInput;
	private CheckBox maleCheckBox;
	private CheckBox femaleCheckBox;
	TextView birthdayText;
	
	/** City sent with the profile update. */
	private String city = "广州";
	/**
	 * Either the cached portrait URL or a local file path returned by PicCutActivity. It is passed
	 * to saveUserInfo unchanged and is null when neither exists.
	 */
	private String avatarUrl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_write_info);

		ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		titleBar.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		} , "  ");
		titleBar.setTitleText(R.string.user_title);
		
		UserInfo userInfo = DataManager.getInstance().getUserRepository().getUserInfo();
		
		ImageView avatarView = (ImageView) findViewById(R.id.user_avatar);
		if(userInfo != null && !TextUtils.isEmpty(userInfo.getPortraitUrl())){
			ImageFetcher.getInstance(this).loadImage(userInfo.getPortraitUrl(), avatarView);
			avatarUrl = userInfo.getPortraitUrl();
			findViewById(R.id.user_avatar_tip).setVisibility(View.INVISIBLE);
		}
		
		nicknameInput = (EditText) findViewById(R.id.user_nickname);
		if(userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())){
			nicknameInput.setText(userInfo.getNickName());
			// Puts the cursor after the prefilled nickname.
			nicknameInput.setSelection(nicknameInput.getText().length());
		}
		
		joinCodeInput = (EditText) findViewById(R.id.user_join_code);
		// Only hides the row; joinCodeInput is still read on submit.
		if(!DataManager.getInstance().getAccount().canFillInviteCode()){
			findViewById(R.id.user_join_code_container).setVisibility(View.GONE);
			findViewById(R.id.user_join_code_divider).setVisibility(View.GONE);
		}
		
		maleCheckBox = (CheckBox) findViewById(R.id.user_male);
		femaleCheckBox = (CheckBox) findViewById(R.id.user_female);
		
		// gender 2 is female
		if(userInfo != null && 2 == userInfo.getGender()){
			femaleCheckBox.setChecked(true);
		}else{
			// defaults
			maleCheckBox.setChecked(true);
		}
		
		birthdayText = (TextView) findViewById(R.id.user_birthday);
		if(userInfo != null && !TextUtils.isEmpty(userInfo.getBirthday())){
			birthdayText.setText(userInfo.getBirthday());
		}else{
			// The default keeps the text in year-month-day form, which the birthday click handler
			// splits and parses.
			birthdayText.setText("1995-01-01");
		}
		
		// The birthday row is hidden, yet its text (cached or default) is still sent with the
		// profile.
		findViewById(R.id.user_birthday_container).setVisibility(View.GONE);

		findViewById(R.id.user_avatar).setOnClickListener(this);
		findViewById(R.id.user_birthday_container).setOnClickListener(this);
		findViewById(R.id.user_edit_commit).setOnClickListener(this);
		maleCheckBox.setOnCheckedChangeListener(this);
		femaleCheckBox.setOnCheckedChangeListener(this);
	}
	
	@Override
    protected boolean useDefaultActionBar() {
        return false;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.user_avatar:
			Intent intent = new Intent(this, PicCutActivity.class);
            // The result comes back in onActivityResult under this request code.
            startActivityForResult(intent, REQUEST_CODE_TAKECAMERA);
			break;
		case R.id.user_edit_commit:
			// Returns before any network call; the remaining checks run in checkGenderThenSubmit.
			if(TextUtils.isEmpty(nicknameInput.getText().toString())){
				Toast.makeText(this, R.string.user_nickname_notnull, Toast.LENGTH_SHORT).show();
				return;
			}
			checkGenderThenSubmit();
			break;
		case R.id.user_birthday_container:
			String birthday = birthdayText.getText().toString();
			// Expects exactly three numeric parts separated by '-'.
			String[] birthdayParts = birthday.split("-");
			int year = Integer.parseInt(birthdayParts[0]);
			int month = Integer.parseInt(birthdayParts[1]);
			int day = Integer.parseInt(birthdayParts[2]);
			
			// DatePickerDialog months run from 0 to 11, so the month is lowered by one here and
			// raised again in onDateSet. Picking 1 March 1995 stores "1995-3-1" without zero
			// padding, and that still parses the next time the dialog opens.
			DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,  new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
					String date = arg1 + "-" + (arg2+1) + "-" + arg3;
					birthdayText.setText(date);
				}
			}, year, month - 1, day);
			
			dialog.show();
			
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Uncheck events are ignored, which also stops the setChecked(false) calls below from
		// recursing. Unchecking the checked box therefore leaves both boxes unchecked, and
		// selectedGender then reports 0.
		if(!checked)
			return;
		
		if(button == maleCheckBox){
			femaleCheckBox.setChecked(false);
		}else if(button == femaleCheckBox){
			maleCheckBox.setChecked(false);
		}
	}
	
	// 1 is male, 2 is female
	private int selectedGender(){
		// Reports 0 when neither box is checked.
		return maleCheckBox.isChecked() ? 1 : (femaleCheckBox.isChecked() ? 2 : 0);
	}
	
	/**
	 * Request code matched in onActivityResult for the PicCutActivity result.
	 */
	private final int REQUEST_CODE_TAKECAMERA = 5;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_TAKECAMERA && resultCode == RESULT_OK){
			// avatarUrl takes any non-null path, even one whose file does not decode; the preview
			// and the tip change only for a decoded bitmap.
			String url = data.getStringExtra("imgUrl");
			if(url != null){
				this.avatarUrl = url;
				Bitmap bitmap = BitmapFactory.decodeFile(url);
				if(bitmap != null){
					ImageView userAvatar = (ImageView) findViewById(R.id.user_avatar);
					userAvatar.setImageBitmap(bitmap);
					findViewById(R.id.user_avatar_tip).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	private void checkGenderThenSubmit(){
		// 0 means both boxes are unchecked, which happens when the user unchecks the selected one.
		if(selectedGender() == 0){
			Toast.makeText(this, R.string.user_gender_inputtip, Toast.LENGTH_SHORT).show();
		}else{
			submitNicknameCheck();
		}
	}
	
	private void submitNicknameCheck(){	
		ResponseCallback callback = new ResponseCallback(){
			@Override
			public void onError(ParseResult result) {
                hideLoading();
				// A failed check shows the same nickname-taken toast as a name that is already in
				// use.
				Toast.makeText(UserWriteInfoActivity.this, R.string.user_nickname_exist, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ParseResult result) {
                hideLoading();
				// The data is a Boolean that is true when the nickname is already in use; only
				// false goes on to the save.
				Boolean value = (Boolean) result.getData();
				if(value){
					Toast.makeText(UserWriteInfoActivity.this, R.string.user_nickname_exist, Toast.LENGTH_SHORT).show();
				}else{
					submitUserInfo();
				}
			}
		};
		
		DataManager.getInstance().getUserRepository().checkNickname(0, callback, nicknameInput.getText().toString());
	    // Shown after the request is issued without checking a return value; both callbacks hide
	    // it.
	    showLoading();
	}
	
	final void submitUserInfo(){
		String nickname = nicknameInput.getText().toString();
		
		ResponseCallback callback = new ResponseCallback(){
			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				// Set before startMainActivity, which copies the flag into the intent and clears
				// it; finish() then closes this screen directly.
				AppNavigator.loggedIn = true;
				AppNavigator.startMainActivity(UserWriteInfoActivity.this);
				finish();
			}

			@Override
			public void onError(ParseResult result) {
				hideLoading();
			}
		};
		
		// Gender is 1 or 2 here because checkGenderThenSubmit ran first; an empty invite code is
		// sent as null rather than an empty string.
		DataManager.getInstance().getUserRepository().saveUserInfo(0, callback, nickname, 
				selectedGender(), avatarUrl, null, 
				birthdayText.getText().toString(), city, null,
				TextUtils.isEmpty(joinCodeInput.getText().toString()) ? null : joinCodeInput.getText().toString());
	    showLoading();
	}
}
