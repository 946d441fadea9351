/*
 * Handles the login-task info reply, forwarding both outcomes to the callback stored under
 * "get_login_task_info". The only state it keeps is showError, fixed per request.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Passes the login-task info reply through unchanged. With showError false, failures reach the
 * caller with no toast.
 */
class LoginTaskInfoCallback
  implements ResponseCallback
{
  final UserManager service;
  /**
   * True shows the server message, or error_sign when that message is null or empty. False keeps
   * failures silent.
   */
  final boolean showError;

  LoginTaskInfoCallback(UserManager paramUserManager, boolean paramBoolean)
  {
    this.service = paramUserManager;
    this.showError = paramBoolean;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // Success never shows a toast, whatever showError is.
    ResponseCallback localResponseCallback = this.service.takeRequest("get_login_task_info");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    if (this.showError)
    {
      String str = paramParseResult.getMessage();
      if (!TextUtils.isEmpty(str))
        this.service.showToast(str);
      else
        this.service.showToast(R.string.error_sign);
    }
    // The caller is notified of a failure whether or not a toast was shown.
    ResponseCallback localResponseCallback = this.service.takeRequest("get_login_task_info");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
