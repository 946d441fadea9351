/*
 * Calls d.b with the owner's context when run. The null check happens at run time, so a task
 * queued before owner or its context exists does nothing.
 */
package com.ixviria.star.data.manager;

import cn.jpush.android.api.d;

class PushRestartTask
  implements Runnable
{
  final UserManager service;

  PushRestartTask(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void run()
  {
    // Skipped silently when the owner or its context is unavailable.
    if ((this.service.owner != null) && (this.service.owner.getContext() != null))
      d.b(this.service.owner.getContext());
  }
}
