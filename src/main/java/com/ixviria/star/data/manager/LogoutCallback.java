/*
 * Handles the logout reply. On success it calls owner.logout and clearAccount, saves the emptied
 * account and runs d.c with the owner's context, and only then tells the caller stored under
 * "logout".
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import cn.jpush.android.api.d;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Logout reply. Local state is cleared only once the server confirms. On failure the user stays
 * logged in locally and sees a toast.
 */
class LogoutCallback
  implements ResponseCallback
{
  final UserManager service;

  LogoutCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    this.service.owner.logout();
    this.service.owner.clearAccount();
    // Saving after the clear writes the emptied account to storage before the caller is notified.
    this.service.owner.saveAccount();
    // d.c runs after the save and before the stored callback is told.
    d.c(this.service.owner.getContext());
    ResponseCallback localResponseCallback = this.service.takeRequest("logout");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // error_logout is the fallback when the reply carries a null or empty message.
    String str = paramParseResult.getMessage();
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_logout);
    ResponseCallback localResponseCallback = this.service.takeRequest("logout");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
