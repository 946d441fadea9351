/*
 * Handles the reply to a session refresh for UserManager. On success it stores the returned id in
 * the current account, saves the account, runs the login-success path and then gives the same
 * result to whatever callback waits under "check_and_update_sessionid". On failure it only
 * forwards the result.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Session refresh reply. The returned string becomes the session id of the current account, which
 * must already exist. Failures are passed on without a toast.
 */
class SessionRefreshCallback
  implements ResponseCallback
{
  final UserManager service;

  SessionRefreshCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // getData must hold a String here, or the cast throws. The id is set and saved before anyone
    // is told, so every later step reads the new id.
    String str = (String)paramParseResult.getData();
    this.service.owner.account.setSessionId(str);
    this.service.owner.saveAccount();
    // onLoginSuccess also runs after a session refresh, not only after a full login.
    this.service.onLoginSuccess();
    ResponseCallback localResponseCallback = this.service.takeRequest("check_and_update_sessionid");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // Uses the same key as onSuccess, so the waiting caller gets the error in place of a result.
    ResponseCallback localResponseCallback = this.service.takeRequest("check_and_update_sessionid");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
