/*
 * Handles the mobile registration reply, whose data is an AccountInfo2. Its hasExisted decides the
 * path: an existing account is reported as an error, while a new one is stored as the logged-in
 * account. Both paths end at the callback stored under "register_by_mobile".
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo2;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Mobile registration reply. A successful response still counts as a failure when the account
 * already exists.
 */
class RegisterCallback
  implements ResponseCallback
{
  final UserManager service;

  RegisterCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    AccountInfo2 localAccountInfo2 = (AccountInfo2)paramParseResult.getData();
    // Example: a success reply for an already registered number reaches the caller's onError with
    // code 103 and the server's message as it was. This class's own onError is bypassed, which is
    // why no toast appears.
    if (localAccountInfo2.hasExisted())
    {
      // An existing account becomes an error with code 103 for the caller. No account is replaced
      // and no toast is shown.
      paramParseResult.setCode(103);
      ResponseCallback localResponseCallback2 = this.service.takeRequest("register_by_mobile");
      if (localResponseCallback2 != null)
        localResponseCallback2.onError(paramParseResult);
    }
    else
    {
      // A new account replaces the current one in the same order as login: clear, assign, save,
      // then onLoginSuccess before the caller is told.
      this.service.owner.logout();
      this.service.owner.clearAccount();
      // AccountInfo2 goes straight into owner.account, so it must be assignable to that field's
      // type. The caller's ParseResult holds the same object.
      this.service.owner.account = localAccountInfo2;
      this.service.owner.saveAccount();
      this.service.onLoginSuccess();
      ResponseCallback localResponseCallback1 = this.service.takeRequest("register_by_mobile");
      if (localResponseCallback1 != null)
        localResponseCallback1.onSuccess(paramParseResult);
    }
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_register);
    ResponseCallback localResponseCallback = this.service.takeRequest("register_by_mobile");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
