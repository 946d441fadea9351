/*
 * Turns the owning list fragment's users list into rows showing avatar, nickname, gender icon and
 * signature. It keeps no copy of the data: count and items are read from fragment.users on every
 * call, so whoever changes that list must call notifyDataSetChanged afterwards.
 */
package com.ixviria.star.ui.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;

class ContactAdapter extends BaseAdapter {
    final ContactListFragment fragment;

    public ContactAdapter(ContactListFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public int getCount() {
        return fragment.users.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, not the user's id; the click handler reads the
        // UserInfo through getItem instead.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return fragment.users.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (null == view) {
            // A row is inflated only when no recycled view is offered; every field below is then
            // overwritten, so a reused row keeps nothing from its previous user.
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.activity_contact_item_container, null);
        }

        UserInfo userInfo = (UserInfo) getItem(position);

        ImageView headView = (ImageView) view.findViewById(R.id.user_avatar);
        if (headView instanceof AvatarImageView) {
            ((AvatarImageView) headView).setV(userInfo.isAuthentication());
        }
        // Loads the portrait URL, with a fixed suffix appended, into the avatar view.
        ImageFetcher.getInstance(fragment.getContext(), 1).loadImage(userInfo.getPortraitUrl() + "-wh100", headView);

        TextView userName = (TextView) view.findViewById(R.id.user_nickname);
        if (userInfo.getNickName() != null) {
            userName.setText(userInfo.getNickName());
        } else {
            // A null nickname sets empty text rather than leaving the recycled row's old name.
            userName.setText("");
        }

        ImageView gender = (ImageView) view.findViewById(R.id.user_gender);
        // Only gender 1 gets the male icon; any other value, including 0, gets the female icon.
        if (userInfo.getGender() == 1) {
            gender.setImageResource(R.drawable.icon_male);
        } else {
            gender.setImageResource(R.drawable.icon_female);
        }

        TextView signature = (TextView) view.findViewById(R.id.user_sign);
        if (userInfo.getPersonalitySignature() != null) {
            signature.setText(userInfo.getPersonalitySignature());
        } else {
            // As with the nickname, a null signature clears the recycled text.
            signature.setText("");
        }

        return view;
    }
}
