/*
 * Defers UserManager.loadInitialData to whatever thread or executor runs this Runnable, with no
 * arguments and no result.
 */
package com.ixviria.star.data.manager;

/**
 * Wraps loadInitialData so it can be scheduled as a task.
 */
class InitialDataTask
  implements Runnable
{
  final UserManager service;

  InitialDataTask(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void run()
  {
    this.service.loadInitialData();
  }
}
