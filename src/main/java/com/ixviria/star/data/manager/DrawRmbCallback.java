/*
 * Handles the withdrawal reply for an amount captured at construction. Success updates and saves
 * the balance, shows wallet_cash_ok_tip and forwards under "apply_draw_rmb". Failure shows a toast
 * and forwards without touching the balance.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Reply to a cash withdrawal of amount. On success the amount is deducted from the locally stored
 * balance, without waiting for a fresh balance from the server.
 */
class DrawRmbCallback
  implements ResponseCallback
{
  final UserManager service;
  final int amount;

  DrawRmbCallback(UserManager paramUserManager, int paramInt)
  {
    this.service = paramUserManager;
    this.amount = paramInt;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // Example: a stored balance of 100 with an amount of 30 leaves 70.
    int i = this.service.owner.getAccount().getRmb() - this.amount;
    // Clamped at zero: a balance of 30 with an amount of 50 stores 0, not -20.
    if (i < 0)
      i = 0;
    this.service.owner.getAccount().setRmb(i);
    // Because the save comes before the toast and the forward, the reduced balance is already
    // stored when the caller's onSuccess runs.
    this.service.owner.saveAccount();
    this.service.showToast(R.string.wallet_cash_ok_tip);
    ResponseCallback localResponseCallback = this.service.takeRequest("apply_draw_rmb");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // A null or empty server message falls back to wallet_cash_error_tip.
    String str = paramParseResult.getMessage();
    if (!TextUtils.isEmpty(str))
      this.service.showToast(str);
    else
      this.service.showToast(R.string.wallet_cash_error_tip);
    ResponseCallback localResponseCallback = this.service.takeRequest("apply_draw_rmb");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
