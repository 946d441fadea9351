package com.ixviria.star.data.manager;

/**
 * Wraps loadInitialData so it can be scheduled as a task.
 */
class UserManager$18
  implements Runnable
{
  final UserManager service;

  UserManager$18(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void run()
  {
    this.service.loadInitialData();
  }
}
