/*
 * Checks the daily sign-in on SignActivity against the test server. The reward shown on the task
 * is taken through its dialog and added to the balance both locally and on the server. A second
 * SignActivity on the same day then shows the task as already taken, with no click action.
 */
package com.ixviria.star.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily sign-in reward through SignActivity and its red packet dialog.
 */
public class SignScreenTest extends ServerTestBase {

    @Test
    public void theSignRewardIsTakenOnceAndAddedToTheBalance() throws Exception {
        register("13800001211", "pw");
        refreshBalance();

        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView commit = (TextView) sign.findViewById(R.id.sign_commit);
        waitFor(() -> sign.taskInfo != null);
        int reward = sign.taskInfo.getRewardRmb();
        // The balances below must equal the reward, so the new account starts from zero, and a
        // positive reward makes the change visible.
        assertTrue(reward > 0);
        assertEquals(sign.getString(R.string.sign), commit.getText().toString());

        commit.performClick();
        // The sign tap opens a dialog, and the test taps its view with id hb before waiting for
        // the taken label.
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.hb).performClick();
        waitFor(() -> sign.getString(R.string.sign_already).equals(commit.getText().toString()));
        assertEquals(reward, dm().getUserManager().getRmb());
        // Refreshing from the server checks that the reward was stored there, not only counted
        // locally.
        refreshBalance();
        assertEquals(reward, dm().getUserManager().getRmb());

        // Opened again the same day, the task is already taken and the button opens nothing.
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> again.taskInfo != null);
        TextView taken = (TextView) again.findViewById(R.id.sign_commit);
        assertEquals(again.getString(R.string.sign_already), taken.getText().toString());
        assertFalse(taken.hasOnClickListeners());
        assertEquals(reward, dm().getUserManager().getRmb());
    }
}
