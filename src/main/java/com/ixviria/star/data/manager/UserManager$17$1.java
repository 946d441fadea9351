package com.ixviria.star.data.manager;

/**
 * Delayed retry step. It re-runs the push-id upload through the outer handler's service.
 */
class UserManager$17$1
  implements Runnable
{
  final UserManager$17 callback;

  UserManager$17$1(UserManager$17 param17)
  {
    this.callback = param17;
  }

  @Override
  public void run()
  {
    this.callback.service.uploadPushId();
  }
}
