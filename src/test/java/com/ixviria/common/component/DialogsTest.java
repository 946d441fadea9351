/*
 * Robolectric tests for four dialog types, each set up the way a screen of the app uses it. They
 * check that text reaches the views, that taps reach the caller's listener with the right value,
 * and that dialogs close when they should. The fields input and chosen are written by listeners
 * and read by the asserts; chosen starts at -1, so a listener that never ran shows.
 */
package com.ixviria.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviria.common.StyleIds;
import com.ixviria.common.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {
    private Activity activity;
    private String input;
    private int chosen = -1;

    @Before
    public void setUp() {
        // Built through setup, so the dialogs have a resumed activity window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void editDialogGivesTheTypedTextToItsPositiveButton() {
        // As UserEditInfoActivity edits the nickname.
        final EditDialogBuilder builder = new EditDialogBuilder(activity);
        builder.setTitle("昵称");
        builder.setMessage("old");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // getInput is read after dismiss, and the assert relies on it still giving the
                // edited text.
                input = builder.getInput();
            }
        });
        builder.setNegativeButton("取消", null);
        Dialog dialog = builder.create();
        dialog.show();
        // Looked up after show, once the content exists. The text given to setMessage lands in an
        // editable field, where it serves as the prefilled value.
        EditText message = (EditText) dialog.findViewById(ViewIds.dialog1_message);
        assertEquals("old", message.getText().toString());
        message.setText("new name");
        dialog.findViewById(ViewIds.dialog1_positive_button).performClick();
        assertEquals("new name", input);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogRowsCarryTheirTextsAndTheCallersClicks() {
        // As BindingSettingActivity asks what to do with a binding.
        final ListDialog dialog = new ListDialog(activity, StyleIds.custom_dialog);
        // Returns one row per text, in order; the caller attaches its own click listener to each
        // row.
        List<View> rows = dialog.addItems("更换绑定账号", "解除绑定", "取消");
        rows.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = 1;
                // Calling cancel inside the listener closes the dialog, which isShowing then
                // confirms.
                dialog.cancel();
            }
        });
        dialog.show();
        assertEquals("解除绑定", ((TextView) rows.get(1).findViewById(ViewIds.title)).getText().toString());
        rows.get(1).performClick();
        assertEquals(1, chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectDialogReportsTheHighlightedButtonOnCommit() {
        // As MemberInfoDialog asks how long to kick a member out.
        SelectDialog dialog = new SelectDialog(activity, StyleIds.custom_dialog);
        dialog.setDialogTitle("踢出时长");
        dialog.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int index) {
                chosen = index;
            }
        });
        dialog.show();
        // button4 is clicked before commit, and the listener then holds 3, a zero-based index;
        // commit also closes the dialog.
        dialog.findViewById(ViewIds.button4).performClick();
        dialog.findViewById(ViewIds.commit).performClick();
        assertEquals(3, chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moveDialogReportsTheTappedItemsPosition() {
        // As IMChatActivity offers actions on a long-pressed message.
        MoveDialog dialog = new MoveDialog(activity, StyleIds.custom_dialog);
        dialog.setItems(new MoveItemAdapter(activity, new String[] {"置顶", "复制"}), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosen = position;
            }
        });
        // The offset is set before show, and the looper is idled so posted work runs before the
        // rows are read.
        dialog.setOffset(100, 300);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View content = dialog.findViewById(ViewIds.content_layout);
        // The second child of content_layout is the second adapter item, with its text in the
        // button1 view; position 1 comes back when it is clicked.
        View copy = ((android.view.ViewGroup) content).getChildAt(1);
        assertEquals("复制", ((TextView) copy.findViewById(ViewIds.button1)).getText().toString());
        copy.performClick();
        assertEquals(1, chosen);
    }
}
