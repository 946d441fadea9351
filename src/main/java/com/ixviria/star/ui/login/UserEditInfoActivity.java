/*
 * Lets the signed-in user change avatar, nickname and signature, then saves the profile to the
 * server. The cached user info is shown at once and then refreshed from the network; if no cached
 * info exists, the screen closes immediately. Nickname and signature are edited in dialogs that
 * change only the on-screen text, and the avatar comes back from a crop screen as a file path. The
 * commit button requires a nickname and sends the edited values with the gender, birthday and city
 * from the cached snapshot.
 */
package com.ixviria.star.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.activity.PicCutActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.EditDialogBuilder;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * 编辑资料
 */
public class UserEditInfoActivity extends ActionBarActivity implements View.OnClickListener {

    TextView nicknameView;
    private TextView genderView;
    TextView signView;
    /**
     * Path of the cropped avatar file; it stays null unless the crop screen returned one.
     */
    private String avatarPath;
    /**
     * Snapshot taken in onCreate; the refresh in loadUserInfo rebinds the views but does not
     * replace this field.
     */
    private UserInfo mUserInfo;
    private String defaultBirthday = "1995-01-01";
    private String defaultCity = "广州";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_info);
        final ActionTitleBar layout = (ActionTitleBar) this.findViewById(R.id.title_layout);
        layout.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        layout.setTitleText(R.string.user_title);

        // 加载数据
        UserInfo userInfo = DataManager.getInstance().getUserRepository().getUserInfo();
        // 用户信息不存在时，不执行任何操作
        if (userInfo == null) {
            // Without cached info there is nothing to show or to base a save on, so the screen
            // closes before any listener is set.
            finish();
            return;
        }
        mUserInfo = userInfo;
        // Cached values are bound first so that the screen is filled while the refresh is in
        // flight.
        bindUserInfo(userInfo);
        loadUserInfo();
        findViewById(R.id.user_item_avatar).setOnClickListener(this);
        findViewById(R.id.user_item_nickname).setOnClickListener(this);
        findViewById(R.id.user_item_sign).setOnClickListener(this);

        // 提交按钮
        findViewById(R.id.user_edit_commit).setOnClickListener(this);
    }

    private void loadUserInfo() {
        // 请求最新的用户信息
        if (DataManager.getInstance().getUserRepository().loadCurrentUserInfo(0, new ResponseCallback() {

            @Override
            public void onSuccess(ParseResult result) {
                hideLoading();
                UserInfo userInfo = DataManager.getInstance().getUserRepository().getUserInfo();
                bindUserInfo(userInfo);
            }

            @Override
            public void onError(ParseResult result) {
                hideLoading();

            }
        })) {
            // The spinner shows only if the refresh request was sent. Both callbacks hide it, and
            // success also rebinds the views from the repository.
            showLoading();
        }
    }

    final void bindUserInfo(UserInfo info) {
        // 头像
        ImageView portrait = (ImageView) findViewById(R.id.user_avatar);
        // The image URL is the portrait URL with a fixed suffix appended.
        ImageFetcher.getInstance(this).loadImage(info.getPortraitUrl() + "-wh100", portrait);
        // 昵称
        nicknameView = (TextView) findViewById(R.id.user_nickname);
        // The view fields are looked up and reassigned on every bind, and the click handlers and
        // the submit read their text, so a bind must run first; onCreate binds before setting any
        // listener.
        nicknameView.setText(info.getNickName());
        // 性别
        genderView = (TextView) findViewById(R.id.user_gender);
        // Gender 1 shows male; any other value, 0 included, shows female.
        if (1 == info.getGender()) {
            genderView.setText(R.string.user_gender_male);
        } else {
            genderView.setText(R.string.user_gender_female);
        }
        // 签名
        signView = (TextView) findViewById(R.id.user_sign);
        // A null signature leaves the view's current text unchanged.
        if (info.getPersonalitySignature() != null) {
            signView.setText(info.getPersonalitySignature());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_item_avatar:
                // Request code 5 links this launch to the check in onActivityResult.
                startActivityForResult(new Intent(this, PicCutActivity.class), 5);
                break;
            case R.id.user_item_nickname:
                editNickname();
                break;
            case R.id.user_item_sign:
                editSignature();
                break;
            // 提交
            case R.id.user_edit_commit:
                // An empty nickname blocks saving; the signature may be empty.
                if(TextUtils.isEmpty(nicknameView.getText().toString())){
                    Toast.makeText(this, R.string.user_nickname_notnull,
                            Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    saveProfile();
                }
                break;
            default:
                break;
        }
    }

    private void editNickname() {
        final EditDialogBuilder builder = new EditDialogBuilder(this);
        builder.setTitle("昵称");
        // The dialog opens with the current on-screen nickname. Confirming only replaces the
        // view's text, and nothing is saved until commit.
        builder.setMessage(nicknameView.getText().toString());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String input = builder.getInput();
                nicknameView.setText(input);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void editSignature() {
        final EditDialogBuilder builder = new EditDialogBuilder(this);
        builder.setTitle("签名");
        // Same flow as the nickname dialog, applied to the signature view.
        builder.setMessage(signView.getText().toString());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String input = builder.getInput();
                signView.setText(input);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // The crop screen returns the file path under "imgUrl". The path is kept even if
            // decoding fails, so it is still submitted.
            String path = data.getStringExtra("imgUrl");
            if (path != null) {
                avatarPath = path;
                // Decoding here only shows a local preview of the cropped image.
                Bitmap bm = BitmapFactory.decodeFile(path);
                if (bm != null) {
                    ImageView portrait = (ImageView) findViewById(R.id.user_avatar);
                    portrait.setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * 编辑完成后，提交更新到网络。
     */
    private void saveProfile() {
        // Delegates to submitProfile; the nickname has already been checked in onClick.
        submitProfile();
    }

    private void submitProfile() {
        String sign = signView.getText().toString();
        // The default placeholder signature is sent as null, so that placeholder text is never
        // stored as the user's signature.
        if (sign.equals(getString(R.string.user_personalitysignature_default))) {
            sign = null;
        }
        // Nickname and signature come from the views, the avatar path from the crop result, and
        // gender, birthday and city from the onCreate snapshot; the two nulls are passed as they
        // stand.
        DataManager.getInstance().getUserRepository().saveUserInfo(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(ParseResult result) {
                hideLoading();
            }
        }, nicknameView.getText().toString(), mUserInfo.getGender(),avatarPath, null,
                mUserInfo.getBirthday(), mUserInfo.getCity(), sign, null);
        // The spinner is shown once the request has been issued. Success hides it and closes the
        // screen; an error hides it and keeps the edits on screen.
        showLoading();
    }
}
