/*
 * Relays the reply to an account-unbinding request to the caller waiting under
 * "unbundling_account". A toast is added only when the request failed.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Unbinding reply. Success is forwarded with no toast and no local change. Failure shows the
 * server message, or error_unbind_account when it is empty.
 */
class UnbindPlatformCallback
  implements ResponseCallback
{
  final UserManager service;

  UnbindPlatformCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // Forwarded unchanged. If no caller waits under the key, the result is dropped with no
    // feedback.
    ResponseCallback localResponseCallback = this.service.takeRequest("unbundling_account");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // A null or empty server message falls back to the fixed unbinding error text, so the user
    // always sees some toast on failure.
    String str = paramParseResult.getMessage();
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.error_unbind_account);
    ResponseCallback localResponseCallback = this.service.takeRequest("unbundling_account");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
