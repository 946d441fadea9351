/*
 * Shows recommended users with a selection toggle on each row and reports how many are selected.
 * selectedStates runs parallel to users by index. setUsers replaces the list, marks every entry
 * selected and notifies the listener; each click on a row's select area flips one entry and
 * notifies again. getSelectedUserIds turns the selected indexes into user ids for a follow
 * submission.
 */
package com.ixviria.star.ui.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.ArrayList;

public class RecommFollowAdapter extends BaseAdapter implements View.OnClickListener, ResponseCallback {
	private Context context;
	private SelectionCountListener selectionListener;
	private ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	/**
	 * Holds one flag per user at the same index; it must be rebuilt whenever users changes, or
	 * getView and getSelectedUserIds would read mismatched or out-of-range entries.
	 */
	private ArrayList<Boolean> selectedStates = new ArrayList<Boolean>();

	public RecommFollowAdapter(Context context) {
		this.context = context;
	}

	public void setSelectionListener(SelectionCountListener listener) {
		selectionListener = listener;
	}

	/**
	 * Stores the given list itself, not a copy. A listener must already be set, because it is
	 * called without a null check; with an empty list the reported count is 0.
	 */
	public void setUsers(ArrayList<UserInfo> users) {
		this.users = users;
		selectedStates.clear();
		for (int i = 0; i < users.size(); i++) {
			selectedStates.add(true);
		}
		selectionListener.onSelectedCountChanged(getSelectedCount());
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		int i = 0;
		for (int j = 0; j < selectedStates.size(); j++) {
			if (selectedStates.get(j)) {
				i++;
			}
		}
		return i;
	}

	/**
	 * Example: three users with states [true, false, true] give the ids of users 0 and 2. The ids
	 * are gathered in a list first because the array size is known only after counting.
	 */
	public int[] getSelectedUserIds() {
		ArrayList<Integer> selectedUserIds = new ArrayList<Integer>();
		for (int i = 0; i < selectedStates.size(); i++) {
			if (selectedStates.get(i)) {
				selectedUserIds.add(users.get(i).getUserId());
			}
		}
		int[] selectdIds = new int[selectedUserIds.size()];
		for (int i = 0; i < selectedUserIds.size(); i++) {
			selectdIds[i] = selectedUserIds.get(i);
		}
		return selectdIds;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		UserInfo userInfo = users.get(index);
		RecommFollowViewHolder holder = new RecommFollowViewHolder(this);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_recommend_follow, null);
			holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.personName);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.personTag);
			holder.signatureText = (TextView) convertView.findViewById(R.id.content);
			holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.selectLayout);
			holder.selectButton = (TextView) convertView.findViewById(R.id.selectBtn);
			convertView.setTag(holder);
		} else {
			holder = (RecommFollowViewHolder) convertView.getTag();
		}

		holder.avatar.setV(userInfo.isAuthentication());
		ImageFetcher.getInstance(context, 1).loadImage(userInfo.getPortraitUrl() + "-wh100", holder.avatar);
		holder.nameText.setText(userInfo.getNickName());
		// Gender 2 gets the female icon; any other value gets the male icon.
		if (userInfo.getGender() == 2) {
			holder.tagIcon.setBackgroundResource(R.drawable.recomm_list_item_icon_female);
		} else {
			holder.tagIcon.setBackgroundResource(R.drawable.recomm_list_item_icon_male);
		}

		if (selectedStates.get(index)) {
			holder.selectButton.setBackgroundResource(R.drawable.recomm_follow_item_sel);
		} else {
			holder.selectButton.setBackgroundResource(R.drawable.recomm_follow_item_unsel);
		}

		String signature = userInfo.getPersonalitySignature();
		// A null or empty signature falls back to the default string resource.
		if (signature == null || signature.equals("")) {
			signature = context.getResources().getString(R.string.user_personalitysignature_default);
		}
		holder.signatureText.setText(signature);

		// The row index is stored on the select area so the shared click handler knows which flag
		// to flip; it is rewritten on every bind because rows are recycled.
		holder.selectLayout.setTag(index);
		holder.selectLayout.setOnClickListener(this);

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
		// Results tagged 1 or 2 only redraw the rows; other tags are ignored.
		if (result.getType() == 1 || result.getType() == 2) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onError(ParseResult result) {
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.selectLayout) {
			int index = (Integer) view.getTag();
			// Each flip changes the count by one, so deselecting one of 5 reports 4, and the
			// redraw swaps the button background.
			selectedStates.set(index, !selectedStates.get(index));
			selectionListener.onSelectedCountChanged(getSelectedCount());
			notifyDataSetChanged();
		}
	}
}
