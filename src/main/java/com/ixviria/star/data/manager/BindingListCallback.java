/*
 * A relay with one field: it holds the UserManager only to look up the caller's callback by key,
 * and when none is stored the reply is dropped.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * The binding-list reply is passed through unchanged in both directions to the
 * "list_binding_platform_info" callback, with no toast and no local state.
 */
class BindingListCallback
  implements ResponseCallback
{
  final UserManager service;

  BindingListCallback(UserManager paramUserManager)
  {
    this.service = paramUserManager;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    ResponseCallback localResponseCallback = this.service.takeRequest("list_binding_platform_info");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // No message is shown here, unlike the bind callbacks, so any error text is left to the stored
    // callback.
    ResponseCallback localResponseCallback = this.service.takeRequest("list_binding_platform_info");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
