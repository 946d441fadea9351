/*
 * Base for the two contact pages: it owns the users list that ContactAdapter displays and builds a
 * RefreshListView with pull-to-refresh, load-more and item-click wired up. Subclasses override the
 * empty onRefresh and onLoadMore hooks to start requests. They then call finishRefresh or
 * finishLoadMore when a response arrives.
 */
package com.ixviria.star.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.ui.Navigator;

import java.util.ArrayList;

public abstract class ContactListFragment extends BaseFragment {
    /**
     * Set by the activity before the page is shown; the subclasses pass it to every repository
     * call.
     */
    protected int userId;

    /**
     * Read directly by ContactAdapter; the shown code only changes it in place and never reassigns
     * it, so the adapter always sees the current contents.
     */
    protected ArrayList<UserInfo> users = new ArrayList<UserInfo>();
    protected RefreshListView listView;
    protected BaseAdapter adapter;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contact_list, null);

        listView = (RefreshListView) view.findViewById(R.id.listview);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ContactListFragment.this.onRefresh();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ContactListFragment.this.onLoadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked UserInfo is read through the list's adapter, and its userId opens
                // the detail screen.
                UserInfo userInfo = (UserInfo) parent.getAdapter().getItem(position);

                Navigator.openUserDetail(ContactListFragment.this.getActivity(), userInfo.getUserId());
            }
        });

        adapter = new ContactAdapter(ContactListFragment.this);
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * Empty hook called on pull-to-refresh; the subclasses call super first, then start a type 1
     * request.
     */
    protected void onRefresh() {

    }

    protected void finishRefresh(boolean Succ, boolean hasNext) {
        // Load-more is enabled only when users has at least one entry, so an empty list never asks
        // for a next page. listView is assigned only in createContentView, so both finish methods
        // need the view to exist.
        listView.setCanLoadMore(0 >= users.size() ? false : true);
        listView.finishRefreshSetMore(Succ, hasNext);
    }

    protected void onLoadMore() {

    }

    protected void finishLoadMore(boolean Succ, boolean hasNext) {
        // Unlike finishRefresh, this leaves the load-more switch unchanged.
        listView.finishLoadMoreSetMore(Succ, hasNext);
    }
}
