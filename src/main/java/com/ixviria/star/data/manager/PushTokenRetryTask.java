/*
 * Reaches UserManager through the stored callback, so each run calls uploadPushId again as a new
 * upload.
 */
package com.ixviria.star.data.manager;

/**
 * Delayed retry step. It re-runs the push-id upload through the outer handler's service.
 */
class PushTokenRetryTask
  implements Runnable
{
  final PushTokenReportCallback callback;

  PushTokenRetryTask(PushTokenReportCallback param17)
  {
    this.callback = param17;
  }

  @Override
  public void run()
  {
    this.callback.service.uploadPushId();
  }
}
