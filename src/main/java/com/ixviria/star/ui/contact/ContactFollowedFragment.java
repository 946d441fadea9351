/*
 * Same flow as the fans page, but for the users that userId follows. The repository's
 * followed-user cache is shown directly when non-empty; otherwise a type 0 request is made. Codes
 * 1 and 2 mark pull-to-refresh and load-more. Callbacks branch on ParseResult.getType(), and every
 * success reloads users from the cache and passes hasMoreFollowedUsers to the list view.
 */
package com.ixviria.star.ui.contact;

import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.ArrayList;

public class ContactFollowedFragment extends ContactListFragment implements ResponseCallback {
    @Override
    public void onShow() {
        // Null and empty are treated alike: either one starts a first-load request instead of
        // showing the list.
        ArrayList<UserInfo> userInfoList = DataManager.getInstance().getUserRepository().getFollowedUsers(userId);
        if (null == userInfoList || 0 >= userInfoList.size()) {
            // State 0 is set only when refreshFollowedUsers reports true; on false the page state
            // is left as it was.
            if (DataManager.getInstance().getUserRepository().refreshFollowedUsers(0, this, userId)) {
                setPageState(0);
            }
        } else {
            users.clear();
            users.addAll(userInfoList);

            if (null != adapter) {
                // Null until createContentView has run, so onShow before the view exists only
                // fills users.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHide() {
        // ignore
    }

    @Override
    public void onRetry() {
        if (DataManager.getInstance().getUserRepository().refreshFollowedUsers(0, this, userId)) {
            setPageState(0);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        // Pull-to-refresh reuses the refresh call with code 1, so the response is routed to
        // finishRefresh.
        DataManager.getInstance().getUserRepository().refreshFollowedUsers(1, this, userId);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        DataManager.getInstance().getUserRepository().loadMoreFollowedUsers(2, this, userId);
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // Codes 0 and 1 finish as a refresh and everything else as a load-more, each after
        // refreshList has updated users.
        int type = parseResult.getType();
        if (type == 0) {
            refreshList();
            finishRefresh(true, DataManager.getInstance().getUserRepository().hasMoreFollowedUsers());
        } else if (1 == type) {
            refreshList();
            finishRefresh(true, DataManager.getInstance().getUserRepository().hasMoreFollowedUsers());
        } else {
            refreshList();
            finishLoadMore(true, DataManager.getInstance().getUserRepository().hasMoreFollowedUsers());
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        int type = parseResult.getType();
        // Only a failed first load changes the page state, to 1; list actions end with both flags
        // false.
        if (type == 0) {
            setPageState(1);
        } else if (1 == type) {
            finishRefresh(false, false);
        } else {
            finishLoadMore(false, false);
        }
    }

    /**
     * Copies the cached followed users into users and sets state 2 when the result is empty, 3
     * otherwise; for example, a cache of 4 users gives 4 rows and state 3.
     */
    private void refreshList() {
        users.clear();
        ArrayList<UserInfo> userInfoList = DataManager.getInstance().getUserRepository().getFollowedUsers(userId);
        if (null != userInfoList && 0 < userInfoList.size()) {
            users.addAll(userInfoList);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

        // 这里要根据数据列表是否为空来设置状态
        if (0 == users.size()) {
            setPageState(2);
        } else {
            setPageState(3);
        }
    }
}
