/*
 * Shows recommended users, each with a follow button that toggles following directly. A click
 * reads the row index from the button's tag. Guests are sent to login; other users send an
 * unfollow tagged 2 or a follow tagged 1, chosen by the user's followed flag, with this adapter as
 * the callback. A success for either tag redraws the rows, and each bind picks the button
 * background from beenFollowed.
 */
package com.ixviria.star.ui.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.ArrayList;

public class RecommendPersonAdapter extends BaseAdapter implements View.OnClickListener, ResponseCallback {
	private Context context;
	private ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	public RecommendPersonAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference and redraws; the list is not copied or filtered.
	 */
	public void setUsers(ArrayList<UserInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		UserInfo userInfo = users.get(index);
		RecommendPersonViewHolder holder = new RecommendPersonViewHolder(this);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_recommend_person, null);
			holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.personName);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.personTag);
			holder.signatureText = (TextView) convertView.findViewById(R.id.content);
			holder.followButton = (TextView) convertView.findViewById(R.id.followBtn);
			convertView.setTag(holder);
		} else {
			holder = (RecommendPersonViewHolder) convertView.getTag();
		}

		holder.avatar.setV(userInfo.isAuthentication());
		ImageFetcher.getInstance(context, 1).loadImage(userInfo.getPortraitUrl() + "-wh100", holder.avatar);
		holder.nameText.setText(userInfo.getNickName());

		// The button image follows the user's followed flag, read on each bind rather than stored
		// in the adapter.
		if (userInfo.beenFollowed()) {
			holder.followButton.setBackgroundResource(R.drawable.follow_btn_yes);
		} else {
			holder.followButton.setBackgroundResource(R.drawable.follow_btn_no);
		}

		if (userInfo.getGender() == 2) {
			holder.tagIcon.setBackgroundResource(R.drawable.recomm_list_item_icon_female);
		} else {
			holder.tagIcon.setBackgroundResource(R.drawable.recomm_list_item_icon_male);
		}

		String signature = userInfo.getPersonalitySignature();
		if (signature == null || signature.equals("")) {
			signature = context.getResources().getString(R.string.user_personalitysignature_default);
		}
		holder.signatureText.setText(signature);

		// The index tag is rewritten on every bind because recycled buttons move between users.
		holder.followButton.setTag(index);
		holder.followButton.setOnClickListener(this);

		return convertView;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onSuccess(ParseResult result) {
		// Follow and unfollow answers only trigger a redraw; the list itself is not changed here.
		if (result.getType() == 1 || result.getType() == 2) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onError(ParseResult result) {
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.followBtn) {
			int index = (Integer) view.getTag();
			UserInfo userInfo = users.get(index);
			// Guests get the login screen, and no request is sent.
			if (DataManager.getInstance().getUserManager().isGuest()) {
				SessionHandler.startLoginActivity(context);
			}
			else {
				// Example: tapping an already-followed user sends cancelFollowUser with tag 2;
				// tapping an unfollowed one sends followUser with tag 1.
				if (userInfo.beenFollowed()) {
					DataManager.getInstance().getUserRepository().cancelFollowUser(2, this, userInfo.getUserId());
				}
				else {
					DataManager.getInstance().getUserRepository().followUser(1, this, userInfo.getUserId());
				}

			}
		}
	}
}
