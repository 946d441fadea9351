/*
 * Handles the password reset reply. Either outcome shows one toast before the callback under
 * "reset_passwd" runs, and when no callback is stored the toast is the only effect.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Password reset reply. It shows a success toast, or the server message falling back to
 * error_reset_password, then forwards to the "reset_passwd" callback. The stored account is left
 * as it is.
 */
class ResetPasswordCallback
  implements ResponseCallback
{
  final UserManager service;

  ResetPasswordCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    this.service.showToast(R.string.ok_reset_password);
    // The ParseResult is forwarded as received; nothing in it is read here.
    ResponseCallback localResponseCallback = this.service.takeRequest("reset_passwd");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    // Null and "" both count as no message.
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_reset_password);
    ResponseCallback localResponseCallback = this.service.takeRequest("reset_passwd");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
