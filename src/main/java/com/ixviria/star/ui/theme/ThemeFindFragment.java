/*
 * Shows the square hot opus list as a two-column grid, with data held by DataManager's opus list
 * manager. Pull-to-refresh asks the manager for type 1 and load-more asks for type 2, while
 * loadData and onShow ask for type 0. Each reply arrives in onSuccess or onError. These re-read
 * the manager's list into opusList, notify ThemeOpusAdapter, close the matching list gesture and
 * pick a page state by whether the list is empty.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.widget.ListView;

import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.ArrayList;

public class ThemeFindFragment extends ThemeListFragment implements ResponseCallback{

    /**
     * ThemeOpusAdapter reads this field on every count and bind, so it must be reassigned before
     * notifyDataSetChanged for new data to appear.
     */
    public ArrayList<OpusInfo> opusList = new ArrayList<OpusInfo>();

    @Override
    protected void initList(Context context, ListView listView) {
        // 设置可以刷新和加载
        this.listView.setCanRefresh(true);
        this.listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                DataManager.getInstance().getOpusListManager()
                        .loadMoreSquareHotOpus(2, ThemeFindFragment.this);
            }

        });
        this.listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                DataManager.getInstance().getOpusListManager()
                        .refreshSquareHotOpus(1, ThemeFindFragment.this);
            }
        });

        // The adapter gets the fragment rather than a list, so it sees every later reassignment of
        // opusList.
        this.adapter = new ThemeOpusAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.titleBar.setTitleText(R.string.title_find);
    }

    @Override
    public void loadData() {
        // The page state changes only when the manager call returns true.
        if(DataManager.getInstance().getOpusListManager().refreshSquareHotOpus(0, this)){
            setPageState(0);
        }
    }


    @Override
    public void onShow() {
        opusList = DataManager.getInstance().getOpusListManager().getSquareHotOpus();
        adapter.notifyDataSetChanged();
        // With nothing cached a type 0 first load is requested; otherwise the cached rows show at
        // once and load-more is enabled.
        if(opusList.size() == 0){
            if(DataManager.getInstance().getOpusListManager()
                    .refreshSquareHotOpus(0, ThemeFindFragment.this)){
                setPageState(0);
            }
        }
        else{
            this.listView.setCanLoadMore(true);
            setPageState(3);
        }
        // One-shot flag: it is cleared before posting, so the list's refresh starts only once, 500
        // ms later, for each time the flag is set.
        if(DataManager.getInstance().isOpusLoaded()){
            DataManager.getInstance().setOpusLoaded(false);
            ThreadUtil.postToMainDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.beginRefresh();
                }
            }, 500);

        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onSuccess(ParseResult result) {

        boolean hasMore = DataManager.getInstance().getOpusListManager().hasMoreSquareHotOpus();
        opusList = DataManager.getInstance().getOpusListManager().getSquareHotOpus();
        adapter.notifyDataSetChanged();
        // 0: 首次加载, 1: 刷新, 2: 加载更多
        if (result.getType() == 0) {
            // A first load has no gesture to close, so only the load-more switch is set from
            // hasMore.
            listView.setCanLoadMore(hasMore);
        } else if (result.getType() == 1) {
            listView.finishRefreshSetMore(true, hasMore);
        } else {
            listView.finishLoadMoreSetMore(true, hasMore);
        }
        if (opusList.size() == 0) {
            setPageState(2);
        } else {
            setPageState(3);
        }
    }

    @Override
    public void onError(ParseResult result) {

        // Only type 1 closes a refresh; failures of type 0 and type 2 both go to
        // finishLoadMoreSetMore, with false for both flags.
        if(result.getType() == 1){
            listView.finishRefreshSetMore(false, false);
        }
        else{
            listView.finishLoadMoreSetMore(false, false);
        }
        // opusList still holds the last successful data, so a failure over rows already shown
        // keeps state 3 instead of state 1.
        if(opusList.size() == 0){
            setPageState(1);
        }
        else{
            setPageState(3);
        }
    }

    @Override
    public void scrollToTop() {
        if(listView != null){
            listView.setSelection(0);
        }
    }

}
