// Stand-in for the EaseUI fork's chat fragment (a customised EaseUI, which cannot be had): a plain
// working chat room view over the in-process chat store (com.hyphenate.chat.EMClient). Arguments:
// "userId" = the room id. It joins the room, lists the room's messages (rows of the listener's
// custom row provider where it claims them, else sender and text, with a time stamp), sends what
// is typed, and hands received messages to the listener (onCustomMessage / onCMDMessage) on the
// main thread. Layouts: res/layout/ease_fragment_chat.xml, ease_row_message.xml.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HashSet<String> askedSenders = new HashSet<String>();
	private EaseChatFragmentListener listener;
	private EaseCustomChatRowProvider rowProvider;
	private String roomId;
	private String title;
	private String topMessage;
	private TextView titleView;
	private TextView topMessageView;
	private View lordView;
	private ListView listView;
	private EditText inputView;
	private MessageAdapter adapter;

	public void setChatFragmentListener(EaseChatFragmentListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/** Shown above the messages; none when empty. */
	public void setTopMessage(String message) {
		this.topMessage = message;
		if (topMessageView != null) {
			topMessageView.setText(message);
			topMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// EaseUI's fragment also reads a "chatType" argument, but this one ignores it and treats
		// every id as a chat room.
		roomId = getArguments() != null ? getArguments().getString("userId") : null;
		rowProvider = listener != null ? listener.onSetCustomChatRowProvider() : null;
		View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
		titleView = (TextView) view.findViewById(R.id.ease_chat_title);
		topMessageView = (TextView) view.findViewById(R.id.ease_chat_top_message);
		lordView = view.findViewById(R.id.ease_chat_lord);
		listView = (ListView) view.findViewById(R.id.ease_chat_list);
		inputView = (EditText) view.findViewById(R.id.ease_chat_input);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		setTitle(title);
		setTopMessage(topMessage);
		lordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEnterToChatDetails();
				}
			}
		});
		view.findViewById(R.id.ease_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(inputView.getText().toString().trim());
			}
		});
		updateLordAvatar();
		refreshChatMessages();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(this);
		refreshChatMessages();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(this);
	}

	public void onBackPressed() {
		// EaseUI's fragment leaves the chat room before it finishes, but this one only finishes,
		// so the user stays a member and keeps receiving the room's messages.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/** Shows the lord's entry in the title bar once the user support knows the lord. */
	public void updateLordAvatar() {
		EaseUI.EaseUserSupport users = EaseUI.getInstance().getUserSupport();
		if (lordView != null) {
			lordView.setVisibility(users != null && users.getLordAvatar() != null ? View.VISIBLE : View.GONE);
		}
	}

	/** Reloads the room's messages (joining the room) and marks them read. */
	public void refreshChatMessages() {
		if (adapter == null) {
			return;
		}
		EMConversation conversation = conversation();
		adapter.messages = conversation != null ? conversation.getAllMessages() : new ArrayList<EMMessage>();
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
		}
		adapter.notifyDataSetChanged();
		askForUnknownSenders(adapter.messages);
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	private EMConversation conversation() {
		if (roomId == null) {
			return null;
		}
		// A conversation may already hold saved messages (a welcome) without the user having
		// joined, so the room is joined whenever it is shown.
		EMClient client = EMClient.getInstance();
		if (client.getCurrentUser() != null) {
			client.chatroomManager().joinChatRoom(roomId, null);
		}
		return client.chatManager().getConversation(roomId, EMConversation.EMConversationType.GroupChat);
	}

	private void sendText(String text) {
		if (TextUtils.isEmpty(text) || roomId == null) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(text, roomId);
		message.setChatType(EMMessage.ChatType.GroupChat);
		if (listener != null) {
			listener.onSetMessageAttributes(message);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		if (message.status() == EMMessage.Status.FAIL) {
			Toast.makeText(getActivity(), R.string.ease_send_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		inputView.setText("");
		refreshChatMessages();
	}

	private void askForUnknownSenders(List<EMMessage> messages) {
		EaseUI.EaseUserSupport users = EaseUI.getInstance().getUserSupport();
		String me = EMClient.getInstance().getCurrentUser();
		if (users == null) {
			return;
		}
		ArrayList<String> unknown = new ArrayList<String>();
		for (EMMessage message : messages) {
			String from = message.getFrom();
			if (from != null && !from.equals(me) && !askedSenders.contains(from)
					&& users.getSenderNickname(from) == null) {
				askedSenders.add(from);
				unknown.add(from);
			}
		}
		if (unknown.size() > 0) {
			users.updateSender(unknown.toArray(new String[unknown.size()]));
		}
	}

	@Override
	public void onMessageReceived(final List<EMMessage> messages) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (EMMessage message : messages) {
					if (listener != null && roomId != null && roomId.equals(message.getTo())) {
						listener.onCustomMessage(message);
					}
				}
				refreshChatMessages();
			}
		});
	}

	@Override
	public void onCmdMessageReceived(final List<EMMessage> messages) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (EMMessage message : messages) {
					if (listener != null && roomId != null && roomId.equals(message.getTo())) {
						listener.onCMDMessage(message);
					}
				}
			}
		});
	}

	private class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages = new ArrayList<EMMessage>();

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1 + (rowProvider != null ? rowProvider.getCustomChatRowTypeCount() : 0);
		}

		@Override
		public int getItemViewType(int position) {
			int type = rowProvider != null ? rowProvider.getCustomChatRowType(messages.get(position)) : 0;
			return type > 0 && type < getViewTypeCount() ? type : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = messages.get(position);
			if (getItemViewType(position) > 0) {
				View row = convertView != null ? convertView : rowProvider.createCustomChatRow(message, position, this);
				rowProvider.updateCustomChatRow(row, message, position, this);
				return row;
			}
			View row = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false);
			bindRow(row, message, position);
			return row;
		}

		private void bindRow(View row, final EMMessage message, int position) {
			TextView time = (TextView) row.findViewById(R.id.ease_row_time);
			TextView nick = (TextView) row.findViewById(R.id.ease_row_nick);
			TextView text = (TextView) row.findViewById(R.id.ease_row_text);
			if (position > 0 && DateUtils.isCloseEnough(message.getMsgTime(), messages.get(position - 1).getMsgTime())) {
				time.setVisibility(View.GONE);
			} else {
				time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				time.setVisibility(View.VISIBLE);
			}
			final String from = message.getFrom();
			boolean mine = from != null && from.equals(EMClient.getInstance().getCurrentUser());
			EaseUI.EaseUserSupport users = EaseUI.getInstance().getUserSupport();
			String name = users == null ? null : mine ? users.getCurNickname() : users.getSenderNickname(from);
			int identity = users != null && from != null ? users.getSenderIdentity(from) : 0;
			String role = (identity & 1) != 0 ? getString(R.string.ease_role_lord)
					: (identity & 2) != 0 ? getString(R.string.ease_role_manager) : "";
			nick.setText(role + (name != null ? name : from));
			text.setText(message.getType() == EMMessage.Type.TXT
					? ((EMTextMessageBody) message.getBody()).getMessage() : "");
			text.setBackgroundResource(mine ? R.color.ease_bubble_mine : R.color.ease_bubble);
			((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
			nick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && from != null) {
						listener.onAvatarClick(from);
					}
				}
			});
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onMessageBubbleClick(message);
					}
				}
			});
			text.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						listener.onMessageBubbleLongClick(message, location[0], location[1]);
					}
					return true;
				}
			});
		}
	}

	/** What the chat room screen is told, and asked, by the fragment. */
	public interface EaseChatFragmentListener {
		/** Before a typed message is sent. */
		void onSetMessageAttributes(EMMessage message);

		/** A message another member sent to the room. */
		void onCustomMessage(EMMessage message);

		/** A command message sent to the room. */
		void onCMDMessage(EMMessage cmdMessage);

		/** The lord's entry in the title bar was clicked. */
		void onEnterToChatDetails();

		/** A sender's name was clicked. */
		void onAvatarClick(String userId);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message, int x, int y);

		/** No extend menu here, so this is never called. */
		boolean onExtendMenuItemClick(int itemId, View view);

		/** Asked once, when the view is made; may answer null. */
		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}
}
