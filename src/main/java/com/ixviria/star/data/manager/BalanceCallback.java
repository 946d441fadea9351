/*
 * Handles the balance reply for UserManager. It records the balance on the owner, then hands the
 * same ParseResult to any callback stored under "get_my_currency_balance".
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Balance reply. The data must be an Integer. The balance is saved only when it differs from the
 * cached one, so an unchanged balance costs no write.
 */
class BalanceCallback
  implements ResponseCallback
{
  final UserManager service;

  BalanceCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    int i = ((Integer)paramParseResult.getData()).intValue();
    // rmbLoaded is set on every successful reply, even when the balance is unchanged and nothing
    // is saved.
    this.service.owner.rmbLoaded = true;
    if (this.service.owner.account.getRmb() != i)
    {
      this.service.owner.account.setRmb(i);
      this.service.owner.saveAccount();
    }
    ResponseCallback localResponseCallback = this.service.takeRequest("get_my_currency_balance");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // A failed request leaves rmbLoaded and the cached balance as they were and shows no toast.
    ResponseCallback localResponseCallback = this.service.takeRequest("get_my_currency_balance");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
