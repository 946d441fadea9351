// Stand-in for EaseUI's emojicon: an expression's icons, name and identity code.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
	/**
	 * EaseUI's Type also has NORMAL; this stub keeps only BIG_EXPRESSION, and it has no getters.
	 */
	public enum Type {
		BIG_EXPRESSION
	}

	private final int icon;
	private final String emojiText;
	private final Type type;
	private boolean animDrawable;
	private int bigIcon;
	private String name;
	private String identityCode;

	public EaseEmojicon(int icon, String emojiText, Type type) {
		this.icon = icon;
		this.emojiText = emojiText;
		this.type = type;
	}

	public void setAnimDrawable(boolean animDrawable) {
		this.animDrawable = animDrawable;
	}

	public void setBigIcon(int bigIcon) {
		this.bigIcon = bigIcon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}
}
