/*
 * Base fragment for theme list screens. createContentView inflates the shared title-and-list
 * layout, stores the context, title bar, shadow view and list in fields, and then passes the list
 * to the subclass's initList. Subclasses must assign adapter inside initList: the check right
 * afterwards throws otherwise, and onResumed needs it to refresh the rows.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;

import java.util.ArrayList;

public abstract class ThemeListFragment extends BaseFragment  {

    protected RefreshListView listView;


    protected BaseAdapter adapter;

    protected Context context;

    protected ActionTitleBar titleBar;

    protected View shadowView;

    public ArrayList<TopicInfo> topics;

    /**
     * Set from outside through setVisibleToUser. This class only stores it, and reading it is left
     * to subclasses.
     */
    protected boolean visibleToUser = false;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The context field is assigned before initList runs, so subclasses can use it while
        // building their list.
        View view = inflater.inflate(R.layout.activity_title_list_page, null);
        this.context = getActivity();

        this.titleBar = (ActionTitleBar) view.findViewById(R.id.title_layout);
        this.shadowView =view.findViewById(R.id.tab_shadow);
        this.listView = (RefreshListView) view.findViewById(R.id.listView);

        initList(context, listView);

        if (adapter == null) {
            throw new RuntimeException("null adapter, please init mAdapter in onInitList");
        }

        return view;
    }


    @Override
    public void onResumed() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onHide() {
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    /**
     * 初始化初始界面
     */
    protected abstract void initList(Context context, ListView listView);

}
