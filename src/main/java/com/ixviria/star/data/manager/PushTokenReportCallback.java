/*
 * Handles the push-id upload reply with no caller callback to forward to. Success marks the token
 * as reported; failure may schedule another upload.
 */
package com.ixviria.star.data.manager;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;

/**
 * Push-id upload reply. Success writes report_token to "common_sp", so the sent state survives
 * restarts, and also sets the flag in memory.
 */
class PushTokenReportCallback
  implements ResponseCallback
{
  final UserManager service;

  PushTokenReportCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    // commit writes synchronously, so the flag is stored before the in-memory field is set.
    PrefsUtil.getUserPreferences(this.service.owner.getContext(), "common_sp", 0).edit().putBoolean("report_token", true).commit();
    this.service.owner.reportTokenSent = true;
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // retry the upload after 10 seconds while attempts remain
    this.service.pushIdRetryCount--;
    // The count drops before the check. With pushIdRetryCount at 3, one failure leaves 2 and
    // retries; at 1 it falls to 0 and stops.
    if (this.service.pushIdRetryCount > 0)
      ThreadUtil.executeAsyncDelayed(new PushTokenRetryTask(this), 10000L);
  }
}
