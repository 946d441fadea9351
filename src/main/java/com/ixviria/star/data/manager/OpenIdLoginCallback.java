/*
 * Handles the openid login reply. It differs from the phone login only in its request key and in
 * its fallback error text, error_openid_login.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Openid login reply. It follows the mobile login flow but answers the callback under
 * "login_by_openid".
 */
class OpenIdLoginCallback
  implements ResponseCallback
{
  final UserManager service;

  OpenIdLoginCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // The old session and account are cleared first. The returned account is then assigned and
    // saved, and onLoginSuccess runs before the caller hears of it.
    this.service.owner.logout();
    this.service.owner.clearAccount();
    // The reply data must be an AccountInfo. The same object becomes owner.account, so the owner
    // and the caller's ParseResult share it.
    AccountInfo localAccountInfo = (AccountInfo)paramParseResult.getData();
    this.service.owner.account = localAccountInfo;
    this.service.owner.saveAccount();
    // Because saveAccount has already run, onLoginSuccess finds the new account both in memory and
    // in storage.
    this.service.onLoginSuccess();
    ResponseCallback localResponseCallback = this.service.takeRequest("login_by_openid");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    // The server's message comes first, falling back to error_openid_login when it is null or
    // empty.
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_openid_login);
    // The caller hears of the failure after the toast. Nothing on the owner has changed.
    ResponseCallback localResponseCallback = this.service.takeRequest("login_by_openid");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
