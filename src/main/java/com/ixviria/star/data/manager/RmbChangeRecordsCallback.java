/*
 * Handles a page of the balance change list. The records go into owner.rmbChangeRecords and the
 * paging state is kept on the owner. The caller under "list_my_rmb_change_record" is told in
 * either case.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.RMBChangeRecordInfoGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Reply with a page of balance change records. clearFirst true replaces the list with this page;
 * false appends it.
 */
class RmbChangeRecordsCallback
  implements ResponseCallback
{
  final UserManager service;
  /**
   * Example: with 20 records held and a page of 10, true leaves 10 records and false leaves 30.
   */
  final boolean clearFirst;

  RmbChangeRecordsCallback(UserManager paramUserManager, boolean paramBoolean)
  {
    this.service = paramUserManager;
    this.clearFirst = paramBoolean;
  }

  @Override
  public void onSuccess(ParseResult paramParseResult)
  {
    RMBChangeRecordInfoGroup localRMBChangeRecordInfoGroup = (RMBChangeRecordInfoGroup)paramParseResult.getData();
    // A null group or a null record list leaves the list, hasMore and minId untouched, yet the
    // caller still gets onSuccess.
    if ((localRMBChangeRecordInfoGroup != null) && (localRMBChangeRecordInfoGroup.getRmbChangeRecordList() != null))
    {
      // Clearing happens only inside the null check, so a null page with clearFirst true keeps the
      // old records rather than emptying the list.
      if (this.clearFirst)
        this.service.owner.rmbChangeRecords.clear();
      this.service.owner.rmbChangeRecords.addAll(localRMBChangeRecordInfoGroup.getRmbChangeRecordList());
      // hasMore and minId are overwritten on every page, so they always describe the latest page
      // received.
      this.service.owner.chatroomHasMore = localRMBChangeRecordInfoGroup.hasMore();
      this.service.owner.chatroomCursor = localRMBChangeRecordInfoGroup.getMinId();
    }
    ResponseCallback localResponseCallback = this.service.takeRequest("list_my_rmb_change_record");
    if (localResponseCallback != null)
      localResponseCallback.onSuccess(paramParseResult);
  }

  @Override
  public void onError(ParseResult paramParseResult)
  {
    // A failed page changes neither the list nor the paging state.
    ResponseCallback localResponseCallback = this.service.takeRequest("list_my_rmb_change_record");
    if (localResponseCallback != null)
      localResponseCallback.onError(paramParseResult);
  }
}
