/*
 * Handles the profile title bar's add-friends icon. Guests are sent to the login screen; anyone
 * else gets RecommendPersonActivity, started from the owning PersonFragment.
 */
package com.ixviria.star.ui.main;

import android.content.Intent;
import android.view.View;

import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.ui.page.RecommendPersonActivity;

class PersonRecommendClickListener implements View.OnClickListener {

    private final PersonFragment fragment;

    PersonRecommendClickListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The guest state is checked at each tap, not when the listener is created.
        if (DataManager.getInstance().getUserManager().isGuest()) {
            SessionHandler.startLoginActivity(fragment.getActivity());
        } else {
            Intent intent = new Intent(fragment.getActivity(), RecommendPersonActivity.class);
            fragment.startActivity(intent);
        }
    }
}
