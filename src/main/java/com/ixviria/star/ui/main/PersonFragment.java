/*
 * Renders the account's profile page and sends taps on its header, stat tabs and rows to other
 * screens. onShow picks one of two paths. For guests, every counter is set to "0" and a fixed
 * placeholder name is shown. Otherwise it calls bindUserInfo, which fills the page from the
 * repository's cached UserInfo, or on a cache miss starts loadUserDetailInfo with this fragment as
 * callback. onSuccess then re-reads the cache and binds again. The draft-video count is written
 * twice: once directly from VideoDraftStore.getVideos, then again by PersonVideoCountListener when
 * loadVideos reports.
 */
package com.ixviria.star.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.component.DrawableTextView;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.arafts.VideoAraftsActivity;
import com.ixviria.star.ui.contact.ContactActivity;
import com.ixviria.star.ui.login.UserEditInfoActivity;
import com.ixviria.star.ui.message.MessageGroupActivity;
import com.ixviria.star.ui.settings.JSWebViewActivity;
import com.ixviria.star.ui.settings.SettingsActivity;
import com.ixviria.star.ui.task.SignActivity;
import com.ixviria.star.ui.wallet.WalletActivity;
import com.ixviria.star.videorecord.record.draft.VideoDraftStore;

/**
 * Serves as the click listener for the header, the four tabs and the rows, and as the
 * ResponseCallback for the user-detail request issued in bindUserInfo.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    private ActionTitleBar titleBar;
    private AvatarImageView avatar;
    private DrawableTextView nameText;
    private TextView signText;
    private TextView opusNumText;
    private TextView rewardTopicNumText;
    private TextView adoptedOpusNumText;
    private TextView likeOpusNumText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView messageNumText;
    private TextView walletText;
    /**
     * Package-private so PersonVideoCountListener can write the loaded draft count into it.
     */
    TextView videoNumText;

    private TextView inviteNumText;
    /**
     * The invite row. bindUserInfo clears or restores its click listener depending on
     * UserInfo.canInvite().
     */
    private View inviteItem;
    private View inviteArrow;
    /**
     * The lookup-invite row and its divider start hidden, and only bindUserInfo shows them, when
     * canInvite() is true.
     */
    private View lookupInviteItem;
    private View lookupInviteDivider;

    /**
     * Last UserInfo read from the repository cache for the account's user id; null until
     * bindUserInfo or onSuccess finds an entry.
     */
    private UserInfo userInfo;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container.
        View root = inflater.inflate(R.layout.activity_person, null);
        root.findViewById(R.id.headLayout).setOnClickListener(this);

        titleBar = (ActionTitleBar) root.findViewById(R.id.title_layout);
        titleBar.setTitleText(R.string.title_person);
        // The add-friends icon goes through PersonRecommendClickListener, which does its own guest
        // check.
        titleBar.setRightIcon(new PersonRecommendClickListener(this), R.drawable.add_friends);

        avatar = (AvatarImageView) root.findViewById(R.id.head);
        nameText = (DrawableTextView) root.findViewById(R.id.name);
        signText = (TextView) root.findViewById(R.id.sign);
        opusNumText = (TextView) root.findViewById(R.id.numText1);
        rewardTopicNumText = (TextView) root.findViewById(R.id.numText2);
        adoptedOpusNumText = (TextView) root.findViewById(R.id.numText3);
        likeOpusNumText = (TextView) root.findViewById(R.id.numText4);
        followNumText = (TextView) root.findViewById(R.id.person_item_num_1);
        fansNumText = (TextView) root.findViewById(R.id.person_item_num_2);
        messageNumText = (TextView) root.findViewById(R.id.person_item_num_3);
        walletText = (TextView) root.findViewById(R.id.person_item_num_4);
        videoNumText = (TextView) root.findViewById(R.id.person_item_num_8);
        inviteNumText = (TextView) root.findViewById(R.id.person_item_num_9);

        // tabItem1..tabItem4 open the user detail screen at tab index 0..3 through openPersonTab.
        root.findViewById(R.id.tabItem1).setOnClickListener(this);
        root.findViewById(R.id.tabItem2).setOnClickListener(this);
        root.findViewById(R.id.tabItem3).setOnClickListener(this);
        root.findViewById(R.id.tabItem4).setOnClickListener(this);

        // Each row gets this fragment as listener here. bindUserInfo may later clear the listener
        // on person_item_9 again.
        root.findViewById(R.id.person_item_1).setOnClickListener(this);
        root.findViewById(R.id.person_item_2).setOnClickListener(this);
        root.findViewById(R.id.person_item_3).setOnClickListener(this);
        root.findViewById(R.id.person_item_4).setOnClickListener(this);
        root.findViewById(R.id.person_item_5).setOnClickListener(this);
        root.findViewById(R.id.person_item_6).setOnClickListener(this);
        root.findViewById(R.id.person_item_7).setOnClickListener(this);
        root.findViewById(R.id.person_item_8).setOnClickListener(this);
        root.findViewById(R.id.person_item_9).setOnClickListener(this);
        root.findViewById(R.id.person_item_10).setOnClickListener(this);
        inviteItem = root.findViewById(R.id.person_item_9);
        inviteArrow = root.findViewById(R.id.person_item_num_9_arrow);
        lookupInviteItem = root.findViewById(R.id.person_item_10);
        // Hidden up front, so a guest, or a user whose info has not been bound yet, never sees the
        // lookup row.
        lookupInviteItem.setVisibility(View.GONE);
        lookupInviteDivider = root.findViewById(R.id.person_item_10_div);
        lookupInviteDivider.setVisibility(View.GONE);

        return root;
    }

    /**
     * Nothing is fetched here; all binding happens in onShow.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onShow() {
        // Logged-in path. The avatar is first set from the repository's current user info, or a
        // placeholder if there is none. bindUserInfo may then set it again from the cached detail
        // info.
        if (!DataManager.getInstance().getUserManager().isGuest()) {
            if (DataManager.getInstance().getUserRepository().getUserInfo() != null) {
                avatar.setV(DataManager.getInstance().getUserRepository().getUserInfo().isAuthentication());
                ImageFetcher.getInstance(getActivity(), 1)
                        .loadImage(DataManager.getInstance().getUserRepository().getUserInfo().getPortraitUrl() + "-wh100", avatar);
            } else {
                this.avatar.setImageResource(R.drawable.empty_photo_head);
            }
            signText.setVisibility(View.VISIBLE);
            bindUserInfo();
        } else {
            // Guest path: resets the title, avatar, name and all counters, drops the gender icon,
            // and hides the signature and message badge, so values from a previous session are not
            // left on screen.
            titleBar.setTitleText(R.string.title_person);
            avatar.setImageResource(R.drawable.empty_photo_head);
            nameText.setText("未登录");
            nameText.setCompoundDrawables(null, null, null, null);
            signText.setVisibility(View.GONE);
            opusNumText.setText("0");
            rewardTopicNumText.setText("0");
            adoptedOpusNumText.setText("0");
            likeOpusNumText.setText("0");
            followNumText.setText("0");
            fansNumText.setText("0");

            messageNumText.setVisibility(View.GONE);
            walletText.setText("0");
            videoNumText.setText("0");
        }

        // Show the guide overlay once to users who are not logged in
        if (DataManager.getInstance().getUserManager().isGuest()) {
            // A missing flag defaults to true. It is written as false with commit(), which is
            // synchronous, before the overlay is shown, so a guest sees the guide only on the
            // first onShow where the flag was still true.
            SharedPreferences preRefs = PrefsUtil.getUserPreferences(getActivity(), "guide_sp", 0);
            boolean isFirst = preRefs.getBoolean("guide_person_fragment", true);
            if (isFirst) {
                preRefs.edit().putBoolean("guide_person_fragment", false).commit();
                ((BaseFragmentActivity) getActivity()).showGuide(R.drawable.guide_person_fragment);
            }
        }
    }

    @Override
    public void onHide() {

    }

    /**
     * Binds the cached detail info for the account's user id. On a cache miss it only starts
     * loadUserDetailInfo and leaves the profile fields unchanged; onSuccess comes back here once
     * the cache holds the data. The wallet and draft-count lines at the end run in both cases.
     */
    private void bindUserInfo() {
        int userId = DataManager.getInstance().getAccount().getUserId();
        userInfo = DataManager.getInstance().getUserRepository().getCachedUserInfo(userId);
        if (userInfo == null) {
            DataManager.getInstance().getUserRepository().loadUserDetailInfo(0, this, userId);
        } else {
            this.titleBar.setTitleText(userInfo.getNickName());
            this.avatar.setV(userInfo.isAuthentication());
            ImageFetcher.getInstance(getActivity())
                    .loadImage(userInfo.getPortraitUrl() + "-wh100", this.avatar);
            nameText.setText(userInfo.getNickName());
            Drawable drawable = null;
            // Gender 1 gets the male icon and 2 the female icon. Any other value leaves drawable
            // null, which clears the right-hand icon below.
            if (userInfo.getGender() == 1) {
                drawable = getResources().getDrawable(R.drawable.icon_male);
            } else if (userInfo.getGender() == 2) {
                drawable = getResources().getDrawable(R.drawable.icon_female);
            }

            if (drawable != null) {
                // setCompoundDrawables draws a drawable with the bounds it already has, so a 12dp
                // square is set first; without bounds the icon would not size properly.
                drawable.setBounds(0, 0, DisplayUtils.dpToPx(12.0F), DisplayUtils.dpToPx(12.0F));
            }
            nameText.setCompoundDrawables(null, null, drawable, null);

            // A null or empty signature falls back to a fixed text.
            if (userInfo.getPersonalitySignature() != null && !userInfo.getPersonalitySignature().equals("")) {
                signText.setText(userInfo.getPersonalitySignature());
            } else {
                signText.setText("有个性，不签名！");
            }

            // Prefixing "" turns the int into a String. setText(int) would instead treat the
            // number as a string resource id.
            opusNumText.setText("" + userInfo.getStatData().getOpusNum());
            rewardTopicNumText.setText("" + userInfo.getStatData().getRewardTopicNum());
            adoptedOpusNumText.setText("" + userInfo.getStatData().getAdoptedOpusNum());
            likeOpusNumText.setText("" + userInfo.getStatData().getLikeOpusNum());
            followNumText.setText("" + userInfo.getStatData().getFollowNum());
            fansNumText.setText("" + userInfo.getStatData().getFansNum());
            // Badge rule: 0 hides it, 1..99 shows the number, and anything above 99 shows "...".
            // For example, 7 shows "7" and 150 shows "...".
            int count = DataManager.getInstance().getMessageManager().getUnreadCount();
            if (count == 0) {
                messageNumText.setVisibility(View.GONE);
            } else {
                messageNumText.setVisibility(View.VISIBLE);
                if (count > 99) {
                    messageNumText.setText("...");
                } else {
                    messageNumText.setText("" + count);
                }
            }
            // A user who can invite sees their own user id in the invite row. That row loses its
            // click listener and arrow, and the lookup row appears. Otherwise the row becomes
            // clickable again and the lookup row is hidden.
            if (userInfo.canInvite()) {
                inviteItem.setOnClickListener(null);
                inviteArrow.setVisibility(View.INVISIBLE);
                inviteNumText.setText("" + userInfo.getUserId());
                lookupInviteItem.setVisibility(View.VISIBLE);
                lookupInviteDivider.setVisibility(View.VISIBLE);
            } else {
                inviteItem.setOnClickListener(this);
                inviteArrow.setVisibility(View.VISIBLE);
                lookupInviteItem.setVisibility(View.GONE);
                lookupInviteDivider.setVisibility(View.GONE);
            }
        }
        // The user manager's balance goes through MoneyFormatter.formatCents and gets the pay_unit
        // string as a suffix.
        walletText.setText(MoneyFormatter.formatCents(DataManager.getInstance().getUserManager().getRmb())
                + getResources().getString(R.string.pay_unit));

        // Shows a count at once from getVideos. The loadVideos call below reports again through
        // PersonVideoCountListener, which overwrites this text.
        videoNumText.setText("" + new VideoDraftStore(getContext()).getVideos(getContext()).size());

        new VideoDraftStore(getContext()).loadVideos(getContext(), new PersonVideoCountListener(this));
    }

    /**
     * Runs after loadUserDetailInfo completes. It reads the cache again and copies the
     * authentication flag onto the account's own UserInfo. It saves the account, then calls
     * bindUserInfo to draw the now-cached data.
     */
    @Override
    public void onSuccess(ParseResult result) {
        int userId = DataManager.getInstance().getAccount().getUserId();
        userInfo = DataManager.getInstance().getUserRepository().getCachedUserInfo(userId);
        DataManager.getInstance().getAccount().getUserInfo().setBeenAuthenticated(userInfo.beenAuthenticated());
        DataManager.getInstance().saveAccount();
        bindUserInfo();
    }

    /**
     * Errors are ignored; the page keeps whatever onShow last bound.
     */
    @Override
    public void onError(ParseResult result) {

    }

    /**
     * Most entries send guests to the login screen instead. person_item_6, 7, 8 and 10 open
     * without that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLayout:
                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    Intent intent = new Intent(getContext(), UserEditInfoActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.tabItem1:
                openPersonTab(0);
                break;
            case R.id.tabItem2:
                openPersonTab(1);
                break;
            case R.id.tabItem3:
                openPersonTab(2);
                break;
            case R.id.tabItem4:
                openPersonTab(3);
                break;
            case R.id.person_item_1:
                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), ContactActivity.class);
                    // Both rows open ContactActivity for the current account's user id: index 1
                    // from the follow row and index 0 from the fans row.
                    intent.putExtra("index", 1);
                    intent.putExtra("userId", DataManager.getInstance().getAccount().getUserId());
                    getContext().startActivity(intent);
                }

                break;
            case R.id.person_item_2:
                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), ContactActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("userId", DataManager.getInstance().getAccount().getUserId());
                    getContext().startActivity(intent);
                }

                break;
            case R.id.person_item_3:

                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), MessageGroupActivity.class));
                }
                break;
            case R.id.person_item_8:
                startActivity(new Intent(getActivity(), VideoAraftsActivity.class));
                break;
            case R.id.person_item_4:
                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                break;
            case R.id.person_item_5:
                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), SignActivity.class));
                }
                break;
            case R.id.person_item_7:
                // These entries open web pages whose URL comes from config. If the key has no
                // value, the tap does nothing.
                String userGuideUrl = DataManager.getInstance().getConfigManager().getConfigValue("web_user_guide");
                if (userGuideUrl != null) {
                    Intent intent = new Intent(getActivity(), JSWebViewActivity.class);
                    intent.putExtra("url", userGuideUrl);
                    startActivity(intent);
                }
                break;
            case R.id.person_item_9:
                if (DataManager.getInstance().getUserManager().isGuest()) {
                    SessionHandler.startLoginActivity(getActivity());
                } else {
                    // Only reached while the row still has this listener, that is when canInvite()
                    // was false at the last bind.
                    String url = DataManager.getInstance().getConfigManager().getConfigValue("invite_code_get_url");
                    if (url != null) {
                        Intent intent = new Intent(getActivity(), JSWebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.person_item_10:
                // Visible only after bindUserInfo found canInvite() true.
                String lookupInviteUrl = DataManager.getInstance().getConfigManager().getConfigValue("lookup_invite_result_url");
                if (lookupInviteUrl != null) {
                    Intent intent = new Intent(getActivity(), JSWebViewActivity.class);
                    intent.putExtra("url", lookupInviteUrl);
                    startActivity(intent);
                }
                break;
            case R.id.person_item_6:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    /**
     * index is the tab position on the user detail screen: 0..3 for tabItem1..tabItem4.
     */
    private void openPersonTab(int index) {
        if (DataManager.getInstance().getUserManager().isGuest()) {
            SessionHandler.startLoginActivity(getActivity());
        } else {
            Navigator.openUserDetailAt(getActivity(),
                    DataManager.getInstance().getAccount().getUserId(), index);
        }
    }
}
