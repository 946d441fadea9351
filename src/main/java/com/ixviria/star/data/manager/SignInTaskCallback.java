/*
 * Turns the reply to the sign-in task request into a toast, then passes the unchanged result to
 * the caller waiting under "add_login_task". In both outcomes the toast comes before the
 * forwarding, and nothing in UserManager's state is changed here.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Sign-in task reply. Both outcomes show a toast: fixed text on success, or the server message
 * falling back to error_sign. Then the result goes to the "add_login_task" callback.
 */
class SignInTaskCallback
  implements ResponseCallback
{
  final UserManager service;

  SignInTaskCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // The success toast is fixed text and ignores any message the result carries.
    this.service.showToast(R.string.ok_sign);
    ResponseCallback localResponseCallback = this.service.takeRequest("add_login_task");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // TextUtils.isEmpty covers both null and "", so either one falls back to the fixed error text.
    String str = paramParseResult.getMessage();
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_sign);
    ResponseCallback localResponseCallback = this.service.takeRequest("add_login_task");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
