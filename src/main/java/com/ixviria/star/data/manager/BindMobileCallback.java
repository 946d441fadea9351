/*
 * Handles the phone-binding reply. The toast is shown before the caller's callback runs, and when
 * no callback is stored under "binding_mobile" the toast is the only effect.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Phone-binding reply. It shows a success toast, or the server message falling back to
 * error_bind_phone, then forwards to the "binding_mobile" callback. No account fields change here.
 */
class BindMobileCallback
  implements ResponseCallback
{
  final UserManager service;

  BindMobileCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    this.service.showToast(R.string.ok_bind_phone);
    ResponseCallback localResponseCallback = this.service.takeRequest("binding_mobile");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    // TextUtils.isEmpty treats null and "" alike, so a reply with no message shows
    // error_bind_phone rather than an empty toast.
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_bind_phone);
    ResponseCallback localResponseCallback = this.service.takeRequest("binding_mobile");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
