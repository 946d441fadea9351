/*
 * Shows which sign-in accounts are bound to the current account, a phone number plus three
 * platforms with type codes 4, 3 and 2, and lets the user bind, rebind or unbind each one. Every
 * entry has a row, a bind button and a content text. A visible button means unbound, and a hidden
 * button with visible text means bound. onClick reads that visibility as the entry's state.
 * onCreate fills the platform rows from listBindingPlatforms and the phone row from the stored
 * account. A phone binding goes through BindingPhoneActivity and returns in onActivityResult. A
 * platform binding goes through SocialAuthHelper and then bindPlatformAccount, and unbinding goes
 * through showUnbindDialog and unbindAccount.
 */
package com.ixviria.star.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.ListDialog;
import com.ixviria.star.R;
import com.ixviria.star.baseservice.auth.SocialAuthCallback;
import com.ixviria.star.baseservice.auth.SocialAuthHelper;
import com.ixviria.star.data.bean.OpenIdInfo;
import com.ixviria.star.data.bean.OpenIdInfoGroup;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.List;

/**
 * Handles clicks for all rows and bind buttons; onClick tells them apart by view id.
 */
public class BindingSettingActivity extends ActionBarActivity implements OnClickListener {
    /**
     * Each button and content pair is switched together: GONE and VISIBLE once bound, back to
     * VISIBLE and GONE once unbound.
     */
    View wechatButton;
    TextView wechatContent;
    View weiboButton;
    TextView weiboContent;
    View qqButton;
    TextView qqContent;
    /**
     * Tapping a row only opens the unbind dialog when that entry is bound.
     */
    private View phoneRow;
    private View wechatRow;
    private View weiboRow;
    private View qqRow;
    private TextView phoneContent;
    private View phoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_setting);
        
        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        titleBar.setTitleText(R.string.settings_binding_setting);
        
        phoneRow = findViewById(R.id.binding_phone);
        phoneRow.setOnClickListener(this);
        phoneButton = findViewById(R.id.binding_phone_bn);
        phoneButton.setOnClickListener(this);
        phoneContent = (TextView) findViewById(R.id.binding_phone_content);

        weiboRow = findViewById(R.id.binding_weibo);
        weiboRow.setOnClickListener(this);
        weiboButton = findViewById(R.id.binding_weibo_bn);
        weiboButton.setOnClickListener(this);
        weiboContent = (TextView) findViewById(R.id.binding_weibo_content);

        qqRow = findViewById(R.id.binding_qq);
        qqRow.setOnClickListener(this);
        qqButton = findViewById(R.id.binding_qq_bn);
        qqButton.setOnClickListener(this);
        qqContent = (TextView) findViewById(R.id.binding_qq_content);

        wechatRow = findViewById(R.id.binding_wechat);
        wechatRow.setOnClickListener(this);
        wechatButton = findViewById(R.id.binding_wechat_bn);
        wechatButton.setOnClickListener(this);
        wechatContent = (TextView) findViewById(R.id.binding_wechat_content);
        // loadOpenIds answers through a callback, while loadMobile reads the stored account at
        // once, so the phone row may update before the platform rows.
        loadOpenIds();
        loadMobile();
    }

    /**
     * A null mobile leaves the phone row as the layout defines it.
     */
    private void loadMobile() {
        String mobile = DataManager.getInstance().getAccount().getMobile();
        if (mobile != null) {
            showMaskedMobile(mobile);
        }
    }

    /**
     * Only an OpenIdInfoGroup result is used. Each entry's account type picks the row: 4 weibo, 3
     * qq, 2 wechat. Any other type is skipped, and that row shows the nickname in place of its
     * button. An error leaves all rows unchanged.
     */
    private void loadOpenIds() {
        DataManager.getInstance().getUserManager()
                .listBindingPlatforms(0, new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult data) {
                        Object obj = data.getData();
                        if (obj instanceof OpenIdInfoGroup) {
                            OpenIdInfoGroup infos = (OpenIdInfoGroup) obj;
                            List<OpenIdInfo> list = infos.getPlatformInfoList();
                            for (OpenIdInfo info : list) {
                                final int platform = info.getAccountType();
                                if (platform == 4) {
                                    weiboButton
                                            .setVisibility(View.GONE);
                                    weiboContent
                                            .setVisibility(View.VISIBLE);
                                    weiboContent.setText(info
                                            .getNickname());
                                } else if (platform == 3) {
                                    qqButton
                                            .setVisibility(View.GONE);
                                    qqContent
                                            .setVisibility(View.VISIBLE);
                                    qqContent.setText(info.getNickname());
                                } else if (platform == 2) {
                                    wechatButton
                                            .setVisibility(View.GONE);
                                    wechatContent
                                            .setVisibility(View.VISIBLE);
                                    wechatContent.setText(info
                                            .getNickname());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ParseResult ret) {
                    }
                });
    }

	@Override
	protected boolean useDefaultActionBar() {
		return false;
	}
	
    /**
     * Bind buttons start a binding. Row taps go through the button's visibility so that only bound
     * entries offer the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_phone_bn:
                Intent intent = new Intent(this, BindingPhoneActivity.class);
                // The phone button is hidden only when a phone is already bound, for example when
                // this case is reached from the dialog's first item. In that case the
                // settings_binding_other_phone title is sent instead of leaving
                // BindingPhoneActivity's default.
                if (phoneButton.getVisibility() != View.VISIBLE) {
                    intent.putExtra("title", getResources().getText(
                            R.string.settings_binding_other_phone).toString());
                }
                // onActivityResult does not check the request code, so any RESULT_OK with a
                // "phone" extra is treated as a phone binding.
                startActivityForResult(intent, 0);
                break;
            case R.id.binding_weibo_bn:
                startPlatformBinding(4);
                break;
            case R.id.binding_qq_bn:
                startPlatformBinding(3);
                break;
            case R.id.binding_wechat_bn:
                startPlatformBinding(2);
                break;
            case R.id.binding_phone:
                if (phoneButton.getVisibility() != View.VISIBLE) {
                    showUnbindDialog(
                            1, phoneButton,
                            phoneContent);
                }
                break;
            case R.id.binding_weibo:
                if (weiboButton.getVisibility() != View.VISIBLE) {
                    showUnbindDialog(
                            4, weiboButton,
                            weiboContent);
                }
                break;
            case R.id.binding_qq:
                if (qqButton.getVisibility() != View.VISIBLE) {
                    showUnbindDialog(
                            3, qqButton, qqContent);
                }
                break;
            case R.id.binding_wechat:
                if (wechatButton.getVisibility() != View.VISIBLE) {
                    showUnbindDialog(
                            2, wechatButton,
                            wechatContent);
                }
                break;
        }
    }

    /**
     * Authorization starts with authorize(type). Only the success callback goes on to
     * applyPlatformBinding, and a failure changes nothing on screen.
     */
    private void startPlatformBinding(int type) {
        final SocialAuthHelper helper = new SocialAuthHelper(
                this, new SocialAuthCallback(){

                    @Override
                    public void onAuthSuccess(SocialAuthHelper helper) {
                        helper.getToken2();

                        applyPlatformBinding(helper);
                    }

                    @Override
                    public void onAuthFailed() {
                    }
        });
        helper.authorize(type);
    }

    /**
     * Maps the helper's platform type to its row: 3 qq, 2 wechat, 4 weibo. Any other type returns
     * before values are read or a request is sent. All values are copied into finals before the
     * request so the callback and the call arguments do not depend on the helper afterwards.
     */
    public void applyPlatformBinding(SocialAuthHelper helper) {
        final int platform = helper.getPlatformType();
        final View button;
        final TextView content;
        if (platform == 3) {
            button = qqButton;
            content = qqContent;
        } else if (platform == 2) {
            button = wechatButton;
            content = wechatContent;
        } else if (platform == 4) {
            button = weiboButton;
            content = weiboContent;
        } else {
            return;
        }
        final String openid = helper.getUserId2();
        final String token = helper.getToken2();
        final String nickname = helper.getUserName2();
        final String page = helper.getUserIcon2();
        final int gender = helper.getUserGender2();
        final String access_token = helper.getSecret();
        final String refresh_token = helper.getResume();
        helper.onAuthFailed();

        // Argument order is platform, openid, token, nickname, page, gender, refresh_token,
        // access_token. On success the row switches to bound and shows the nickname the helper
        // returned.
        boolean success = DataManager
                .getInstance()
                .getUserManager()
                .bindPlatformAccount(0, new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult data) {
                        BindingSettingActivity.this.hideLoading();

                        button.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        content.setText(nickname);
                    }

                    @Override
                    public void onError(ParseResult ret) {
                        BindingSettingActivity.this.hideLoading();

                    }
                }, 
                platform, openid, token, nickname, page, gender,
                        refresh_token, access_token);
        if (success) {
            showLoading();
        }
    }

    /**
     * Copies the arguments into finals so the item listeners can use them. Items are indexed in
     * the order addItems received them: 0 rebind, 1 unbind, 2 cancel.
     */
    private void showUnbindDialog(int type, View button, TextView content) {
        final ListDialog dialog = new ListDialog(this,
                R.style.custom_dialog);
        final int platform = type;
        final View rowView = button;
        final TextView textView = content;
        List<View> list = dialog.addItems("更换绑定账号", "解除绑定", "取消");
        // Closes the dialog before sending unbindAccount for this type. On success the row returns
        // to its unbound look, and for type 1 the stored mobile is cleared, hasMobile is set to
        // false and the account is saved, so a later loadMobile finds no phone.
        list.get(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                boolean success = DataManager.getInstance().getUserManager().unbindAccount(0, new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult data) {
                        BindingSettingActivity.this.hideLoading();

                        rowView
                                .setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        textView.setText("");
                        if (platform == 1) {
                            DataManager.getInstance().getAccount()
                                    .setMobile(null);
                            DataManager.getInstance().getAccount()
                                    .setHasMobile(false);
                            DataManager.getInstance()
                                    .saveAccount();
                        }
                    }

                    @Override
                    public void onError(ParseResult ret) {
                        BindingSettingActivity.this.hideLoading();

                    }
                }, platform);

                if (success) {
                    showLoading();
                }
            }
        });
        // Runs onClick with the entry's bind button, which starts a new phone or platform binding
        // without unbinding the current one first.
        list.get(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

                BindingSettingActivity.this.onClick(rowView);
            }
        });
        // Only closes the dialog.
        list.get(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Only a RESULT_OK with data is handled. The number is displayed masked, then saved to the
     * account with hasMobile set to true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String phone = data.getStringExtra("phone");
            
            showMaskedMobile(phone);
            
            DataManager.getInstance().getAccount()
                    .setMobile(phone);
            DataManager.getInstance().getAccount().setHasMobile(true);
            DataManager.getInstance().saveAccount();
        }
    }

    // shows the first four characters and everything from index 9, hiding the five in between
    private void showMaskedMobile(String phone) {
        // For "13812345678" this gives "1381" + "*****" + "678" = "1381*****678". The phone must
        // have at least nine characters for substring(9, ...) to succeed.
        String maskedPhone = phone.substring(0, 4)
                + "*****"
                + phone.substring(9, phone.length());
        phoneButton.setVisibility(View.GONE);
        phoneContent.setVisibility(View.VISIBLE);
        phoneContent.setText(maskedPhone);
    }
}
