/*
 * Hosts the currently-rewarding topic screen: a ViewPager holding one ThemeRewardingFragment under
 * a title bar, with join and invitation buttons. Resume and pause are passed on to the fragment at
 * currentIndex, and onResumed is posted 50 ms later on the main thread. Both buttons send guests
 * to login. For other users, join opens SendTopicActivity and invitation starts the
 * rewarding-topic share.
 */
package com.ixviria.star.ui.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.ui.addmenu.SendTopicActivity;

import java.util.ArrayList;

public class ThemeRewardingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ActionTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarding_topic);
        titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "    ");
        titleBar.setTitleText("正在悬赏");
        joinButton = (TextView) findViewById(R.id.joinBtn);
        invitationButton = (TextView) findViewById(R.id.invitationBtn);
        joinButton.setOnClickListener(this);
        invitationButton.setOnClickListener(this);

        fragments = new ArrayList<BaseFragment>();
        fragments.add(new ThemeRewardingFragment());

        pager = (ViewPager) findViewById(R.id.fragment_container);
        // The offscreen limit equals the fragment count, so the pager keeps every page once it has
        // been created.
        pager.setOffscreenPageLimit(fragments.size());
        // getItem returns the instances already held in fragments, and getCount follows that
        // list's size.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        pager.setAdapter(pagerAdapter);

        ((ThemeRewardingFragment) fragments.get(0)).setNeedRefresh(true);
    }

    /**
     * Filled in onCreate. onResume and onPause index into it with currentIndex, so it must hold at
     * least currentIndex + 1 entries.
     */
    ArrayList<BaseFragment> fragments;

    /**
     * Nothing in this class changes it, so resume and pause always reach the first fragment.
     */
    int currentIndex = 0;

    private TextView joinButton;

    private TextView invitationButton;

    private FragmentPagerAdapter pagerAdapter;

    private ViewPager pager;

    @Override
    protected void onResume() {
        super.onResume();
        // onResumed is posted to run 50 ms later rather than called directly, while hide in
        // onPause runs at once.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                fragments.get(currentIndex).onResumed();
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.get(currentIndex).hide();
    }

    @Override
    public void onClick(View v) {
        if (v == joinButton) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            }
            else {
                startActivity(new Intent(this, SendTopicActivity.class));
            }
        }
        else if (v == invitationButton) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            }
            else {
                ShareHelper.shareRewardingTopic(this);
            }
        }
    }
}
