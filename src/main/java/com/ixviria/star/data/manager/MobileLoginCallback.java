/*
 * Both paths call the stored caller last. By the time it runs, either the new account is saved and
 * onLoginSuccess has finished, or the error toast has been shown.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Mobile login reply. On success the returned account replaces the stored one. Either way the
 * result is forwarded to the callback stored under "login_by_mobile", if there is one.
 */
class MobileLoginCallback
  implements ResponseCallback
{
  final UserManager service;

  MobileLoginCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // Existing session and account are cleared before the new account is assigned and saved.
    // onLoginSuccess runs before the caller is told.
    this.service.owner.logout();
    this.service.owner.clearAccount();
    // The reply data must be an AccountInfo. It becomes owner.account by direct field assignment,
    // so the owner and the caller's ParseResult hold the same object.
    AccountInfo localAccountInfo = (AccountInfo)paramParseResult.getData();
    this.service.owner.account = localAccountInfo;
    this.service.owner.saveAccount();
    // onLoginSuccess comes after saveAccount, so it runs with the new account already both in
    // owner.account and in storage.
    this.service.onLoginSuccess();
    ResponseCallback localResponseCallback = this.service.takeRequest("login_by_mobile");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    // The server's message wins. The generic login error appears only when that message is null or
    // empty.
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_login);
    ResponseCallback localResponseCallback = this.service.takeRequest("login_by_mobile");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
