/*
 * Runs the topic chat room screen against the server replacement, with a second chat-service
 * client standing for another member's device. The user registered last is the one on the screen.
 * Messages from the second client must show up as list rows, and whatever the screen sends or does
 * as owner must reach that client's listener, which collects into received. Rows are found by
 * rebuilding each adapter position and matching its text, and waits poll until a condition holds.
 */
package com.ixviria.star.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.ixviria.star.data.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Topic chat room: two users see each other's messages, the owner sets a top message
 * and kicks a member, who is told so.
 */
public class ChatRoomJobsTest extends ServerTestBase {
    /** What the other member's device received. */
    final List<EMMessage> received = new CopyOnWriteArrayList<EMMessage>();

    @Test
    public void membersSeeEachOthersMessagesTheOwnerSetsATopMessageAndAKickedMemberIsTold() throws Exception {
        IMManager.getInstance().init2(RuntimeEnvironment.getApplication());
        int memberId = register("13800001111", "member");
        Reply name = new Reply();
        // While the member is the signed-in user, this names them 阿跑; the kick notice and the nick
        // check later expect that name.
        dm().getUserRepository().saveUserInfo(0, name, "阿跑", 1, null, null, "2000-01-01", null, null, null);
        assertTrue(name.await());
        // Registering again switches the signed-in user to the owner, who then publishes the topic
        // and so owns its room.
        register("13800001112", "owner");
        long topicId = publish(-1, "夜跑").getTopicInfo().getId();

        // The member's client joins the room named "room" plus the topic id, and messages sent to
        // that name are expected on the owner's screen.
        EMClient member = memberDevice(memberId, "room" + topicId);
        ActivityController<IMChatActivity> room = openChatRoom(topicId);
        IMChatActivity chat = room.get();
        // A first visit is welcomed in the room.
        waitFor(() -> row(chat, "欢迎加入聊天室") != null);

        EMMessage hello = EMMessage.createTxtSendMessage("一起跑吗", "room" + topicId);
        member.chatManager().sendMessage(hello);
        waitFor(() -> row(chat, "一起跑吗") != null);

        ((EditText) chat.findViewById(R.id.ease_chat_input)).setText("好啊");
        chat.findViewById(R.id.ease_chat_send).performClick();
        // received only holds what reached the member's client, so its first entry is the owner's
        // reply and not the member's own message.
        assertEquals("好啊", ((EMTextMessageBody) received.get(0).getBody()).getMessage());

        // The owner long-presses the member's message and picks "置顶".
        row(chat, "一起跑吗").findViewById(R.id.ease_row_text).performLongClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.ixviria.common.ViewIds.content_layout);
        // The first item of the owner's long-press menu is the top-message action.
        items.getChildAt(0).performClick();
        TextView top = (TextView) chat.findViewById(R.id.ease_chat_top_message);
        waitFor(() -> "一起跑吗".equals(top.getText().toString()));
        assertEquals(View.VISIBLE, top.getVisibility());
        // It stays on top for whoever comes in later.
        room.pause().stop().destroy();
        IMChatActivity again = openChatRoom(topicId).get();
        TextView later = (TextView) again.findViewById(R.id.ease_chat_top_message);
        waitFor(() -> "一起跑吗".equals(later.getText().toString()));

        // The owner opens the member's card and kicks them for an hour; the member is told so.
        waitFor(() -> nickOf(again, "一起跑吗") != null);
        row(again, "一起跑吗").findViewById(R.id.ease_row_nick).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // weedOutBtn on the member's card opens the duration choice; button1 is the one-hour
        // option, as the notice text checked below bears out.
        card.findViewById(com.ixviria.star.R.id.weedOutBtn).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        times.findViewById(com.ixviria.common.ViewIds.button1).performClick();
        times.findViewById(com.ixviria.common.ViewIds.commit).performClick();
        // The notice is the member client's second message, after the owner's reply, and its text
        // is carried in the custom_data attribute.
        waitFor(() -> received.size() == 2);
        assertEquals("阿跑被剔出聊天室1小时", received.get(1).getStringAttribute("custom_data"));
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCanOnlyCopyAMessage() throws Exception {
        IMManager.getInstance().init2(RuntimeEnvironment.getApplication());
        register("13800001113", "owner");
        long topicId = publish(-1, "读书").getTopicInfo().getId();
        // Registered after the owner, the member is the signed-in user who opens the room, so the
        // menu is built for someone who does not own it.
        register("13800001114", "member");

        IMChatActivity chat = openChatRoom(topicId).get();
        ((EditText) chat.findViewById(R.id.ease_chat_input)).setText("第三章讲得好");
        chat.findViewById(R.id.ease_chat_send).performClick();
        waitFor(() -> row(chat, "第三章讲得好") != null);

        row(chat, "第三章讲得好").findViewById(R.id.ease_row_text).performLongClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.ixviria.common.ViewIds.content_layout);
        // A non-owner gets a single menu item, and clicking it puts the row's text on the
        // clipboard.
        assertEquals(1, items.getChildCount());
        items.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第三章讲得好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFirstVisitBringsInWhatWasSaidInTheRoomBefore() throws Exception {
        IMManager.getInstance().init2(RuntimeEnvironment.getApplication());
        register("13800001115", "owner");
        long topicId = publish(-1, "登山").getTopicInfo().getId();
        Reply said = new Reply();
        // The owner reports a message for the topic's room before anyone opens it, and the
        // member's first visit must load it into the list.
        dm().getChatroomManager().reportChatroomMsg(0, said, topicId, "周六出发");
        assertTrue(said.await());
        register("13800001116", "member");

        IMChatActivity chat = openChatRoom(topicId).get();
        waitFor(() -> row(chat, "周六出发") != null);
    }

    private ActivityController<IMChatActivity> openChatRoom(long topicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("topicId", topicId).putExtra("topicTitle", "夜跑");
        ActivityController<IMChatActivity> room = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        // setup() can return before the chat list is in the layout, and row() reads that list with
        // no null check, so callers wait here first.
        waitFor(() -> room.get().findViewById(R.id.ease_chat_list) != null);
        return room;
    }

    /** Another member's device, logged in to the chat service and in the room. */
    private EMClient memberDevice(int userId, String imRoomId) {
        EMClient member = new EMClient();
        // Both login callbacks are empty and nothing waits on them, so the test relies on its
        // later waits for messages to arrive.
        member.login("star" + userId, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
        member.chatroomManager().joinChatRoom(imRoomId, null);
        member.chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // This runs on the chat service's side, so received is a copy-on-write list that
                // the test thread can read while this adds to it.
                received.addAll(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }
        });
        return member;
    }

    /** The chat row (or notice row) showing the text, null while there is none. */
    private static View row(IMChatActivity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.ease_chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row for every position, so rows
            // scrolled out of sight are found too.
            View row = list.getAdapter().getView(i, null, list);
            TextView body = (TextView) row.findViewById(R.id.ease_row_text);
            TextView tip = (TextView) row.findViewById(com.ixviria.star.R.id.tip);
            // Chat messages show their text in ease_row_text, and notices such as the welcome line
            // show it in tip; a match in either counts.
            if ((body != null && text.equals(body.getText().toString()))
                    || (tip != null && text.equals(tip.getText().toString()))) {
                return row;
            }
        }
        return null;
    }

    /** The sender's name shown on the row, null while the member's info is not known yet. */
    private static String nickOf(IMChatActivity chat, String text) {
        String nick = ((TextView) row(chat, text).findViewById(R.id.ease_row_nick)).getText().toString();
        // The row shows some other nick until the member's info has loaded; returning null for
        // anything but 阿跑 keeps waitFor polling.
        return nick.equals("阿跑") ? nick : null;
    }
}
