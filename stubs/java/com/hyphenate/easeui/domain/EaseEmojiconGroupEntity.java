// Stand-in for EaseUI's emojicon group: a list of expressions with the group's icon and type.
package com.hyphenate.easeui.domain;

import java.util.List;

/**
 * Unlike EaseUI's entity, this stub has no getters, so the values it is given are only stored.
 */
public class EaseEmojiconGroupEntity {
	private List<EaseEmojicon> emojiconList;
	private int icon;
	private EaseEmojicon.Type type;

	public void setEmojiconList(List<EaseEmojicon> emojiconList) {
		this.emojiconList = emojiconList;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setType(EaseEmojicon.Type type) {
		this.type = type;
	}
}
