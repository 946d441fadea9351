/*
 * Registers an account, edits its nickname, signature and portrait in UserEditInfoActivity,
 * commits, and then reloads the user's details from the server to check that each change was
 * stored. Nickname and signature go through the edit dialog, which answerEditDialog fills and
 * confirms. The portrait comes from answering the PicCutActivity request with the path of a file
 * holding known bytes. The stored portrait URL must point at the server replacement and serve
 * those same bytes.
 */
package com.ixviria.star.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixviria.common.ViewIds;
import com.ixviria.common.activity.PicCutActivity;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The profile edited in UserEditInfoActivity (nickname, signature, portrait through
 * PicCutActivity) is saved to the server.
 */
public class ProfileJobsTest extends ServerTestBase {

    @Test
    public void nicknameSignatureAndPortraitEditedOnScreenAreSavedToTheServer() throws Exception {
        // register returns the new user id, which is used to reload the details at the end.
        int userId = register("13500000001", "secret1");
        UserEditInfoActivity edit = Robolectric.setupActivity(UserEditInfoActivity.class);

        edit.findViewById(R.id.user_item_nickname).performClick();
        answerEditDialog("新昵称");
        edit.findViewById(R.id.user_item_sign).performClick();
        answerEditDialog("天天拍");
        // The avatar item starts PicCutActivity for a result. The reply carries the image's path
        // under "imgUrl", here a file that file() writes.
        edit.findViewById(R.id.user_item_avatar).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PicCutActivity.class.getName(), pick.getComponent().getClassName());
        File portrait = file("portrait-bytes".getBytes("UTF-8"));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgUrl", portrait.getPath()));

        edit.findViewById(R.id.user_edit_commit).performClick();
        // The screen finishes once the save completes, so the reload happens after the server has
        // the changes.
        waitFor(edit::isFinishing);

        final UserInfo[] saved = new UserInfo[1];
        // Only onSuccess fills saved; an error reply leaves it null, so the wait does not end on
        // it.
        dm().getUserRepository().loadUserDetailInfo(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                saved[0] = (UserInfo) result.getData();
            }

            @Override
            public void onError(ParseResult result) {
            }
        }, userId);
        waitFor(() -> saved[0] != null);
        assertEquals("新昵称", saved[0].getNickName());
        assertEquals("天天拍", saved[0].getPersonalitySignature());
        // The URL is the failure message, so a wrong address shows up in the report.
        assertTrue(saved[0].getPortraitUrl(), saved[0].getPortraitUrl().startsWith(server.getBaseUrl()));
        assertEquals("portrait-bytes", new String(read(saved[0].getPortraitUrl()), "UTF-8"));
    }

    /**
     * The latest dialog is the one the clicked item just opened. The text goes into its
     * dialog1_message field and the positive button confirms it.
     */
    private static void answerEditDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.dialog1_message)).setText(text);
        dialog.findViewById(ViewIds.dialog1_positive_button).performClick();
    }
}
