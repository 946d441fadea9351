/*
 * Both outcomes reach the callback stored under "recharge_rmb", which receives the ParseResult
 * unchanged. On failure the toast is shown before that call.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Recharge reply. Success is forwarded without a toast or a balance change. Failure shows the
 * server message, or recharge_error_tip when it is empty.
 */
class RechargeCallback
  implements ResponseCallback
{
  final UserManager service;

  RechargeCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    ResponseCallback localResponseCallback = this.service.takeRequest("recharge_rmb");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    String str = paramParseResult.getMessage();
    // The server message is used whenever it is non-empty; null or "" falls back to
    // recharge_error_tip.
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.recharge_error_tip);
    ResponseCallback localResponseCallback = this.service.takeRequest("recharge_rmb");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
