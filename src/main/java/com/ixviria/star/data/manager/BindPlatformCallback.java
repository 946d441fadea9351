/*
 * Handles the reply to binding a third-party account. Both outcomes are forwarded to the callback
 * stored under "binding_platform_account", after any toast.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Platform-binding reply. bindType only affects which fallback error text appears.
 */
class BindPlatformCallback
  implements ResponseCallback
{
  final UserManager service;
  /**
   * The platform code fixed when the request was made. Only 2, 3 and 4 have their own error text,
   * so 0 or 1, for example, falls through to error_bind_openid.
   */
  final int bindType;

  BindPlatformCallback(UserManager paramUserManager, int paramInt)
  {
    this.service = paramUserManager;
    this.bindType = paramInt;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // Success shows no toast and changes no account state; the caller's callback gets the
    // ParseResult as received.
    ResponseCallback localResponseCallback = this.service.takeRequest("binding_platform_account");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    // The server's message comes first. Otherwise bindType 2, 3 or 4 picks a platform-specific
    // message, and any other value picks the generic error_bind_openid.
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else if (2 == this.bindType)
      this.service.showToast(R.string.error_bind_openid_wecaht);
    else if (3 == this.bindType)
      this.service.showToast(R.string.error_bind_openid_QQ);
    else if (4 == this.bindType)
      this.service.showToast(R.string.error_bind_openid_weibo);
    else
      this.service.showToast(R.string.error_bind_openid);
    // Forwarding comes after the toast call, so the caller's onError runs once the message has
    // already been chosen and shown.
    ResponseCallback localResponseCallback = this.service.takeRequest("binding_platform_account");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
