// Stand-in for EaseUI's custom chat row provider: EaseChatFragment's message list asks it for the
// row type of each message (0 = a plain row, 1..count = its own rows) and lets it make and fill
// those rows.
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
	int getCustomChatRowTypeCount();

	int getCustomChatRowType(EMMessage message);

	View createCustomChatRow(EMMessage message, int position, BaseAdapter adapter);

	void updateCustomChatRow(View view, EMMessage message, int position, BaseAdapter adapter);
}
