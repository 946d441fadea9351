/*
 * Builds one EaseEmojiconGroupEntity of animated big-expression emojicons from two sets of
 * parallel arrays, caiquan and dice, and caches it in a static field. init builds the group from a
 * Context, and getGroup returns the cached group, which is null until init has run. Each entry
 * takes its item icon, result icon and name string from the same index in its set.
 */
package com.ixviria.star.im;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.ixviria.star.R;

import java.util.Arrays;

/** 
 * Emoji分组
 */
public class GameEmojiGroup {
    /**
     * The three caiquan arrays are read with the same index i, so they must stay the same length
     * (3). The three dice arrays likewise must stay at 6.
     */
    private static int[] caiquanItemIcons = new int[]{
        R.drawable.emoji_item_caiquan,
        R.drawable.emoji_item_caiquan,
        R.drawable.emoji_item_caiquan
    };
    private static int[] caiquanResultIcons = new int[]{
        R.drawable.emoji_caiquan_result_1,
        R.drawable.emoji_caiquan_result_2,
        R.drawable.emoji_caiquan_result_3
    };
    private static int[] caiquanNames = new int[] {
    	R.string.menuitem_caiquan_value,
    	R.string.menuitem_caiquan_value,
    	R.string.menuitem_caiquan_value
    };
    
    private static int[] diceItemIcons = new int[]{
        R.drawable.emoji_item_dice,
        R.drawable.emoji_item_dice,
        R.drawable.emoji_item_dice,
        R.drawable.emoji_item_dice,
        R.drawable.emoji_item_dice,
        R.drawable.emoji_item_dice
    };
    private static int[] diceResultIcons = new int[]{
        R.drawable.emoji_dice_result_1,
        R.drawable.emoji_dice_result_2,
        R.drawable.emoji_dice_result_3,
        R.drawable.emoji_dice_result_4,
        R.drawable.emoji_dice_result_5,
        R.drawable.emoji_dice_result_6
    };
    private static int[] diceNames = new int[] {
    	R.string.menuitem_dice_value,
    	R.string.menuitem_dice_value,
    	R.string.menuitem_dice_value,
    	R.string.menuitem_dice_value,
    	R.string.menuitem_dice_value,
    	R.string.menuitem_dice_value
    };

    /**
     * Null until init runs. Each init call builds a fresh group and replaces it.
     */
    private static EaseEmojiconGroupEntity group;
    
	private static EaseEmojiconGroupEntity buildGroup(Context context) {
		EaseEmojiconGroupEntity data = new EaseEmojiconGroupEntity();
        // Caiquan entries fill slots 0..2 and dice entries follow in slots 3..8, so 3 + 6 = 9
        // slots in total.
        EaseEmojicon[] datas = new EaseEmojicon[caiquanItemIcons.length + diceItemIcons.length];
        for(int i = 0; i < caiquanItemIcons.length; i++){
            datas[i] = new EaseEmojicon(caiquanItemIcons[i], null, Type.BIG_EXPRESSION);
            datas[i].setAnimDrawable(true);
            datas[i].setBigIcon(caiquanResultIcons[i]);
            datas[i].setName("");
            // The identity code is the localized name plus a 1-based index. For example, the
            // second caiquan entry gets the caiquan string followed by "2". Entries that share a
            // name string differ only by this suffix.
            datas[i].setIdentityCode(context.getString(caiquanNames[i]) + (i + 1));
        }
        for(int i = 0; i < diceItemIcons.length; i++){
            // The caiquan length is added as an offset, so dice index 0 lands in slot 3 and never
            // overwrites a caiquan entry.
            datas[caiquanItemIcons.length + i] = new EaseEmojicon(diceItemIcons[i], null, Type.BIG_EXPRESSION);
            datas[caiquanItemIcons.length + i].setAnimDrawable(true);
            datas[caiquanItemIcons.length + i].setBigIcon(diceResultIcons[i]);
            datas[caiquanItemIcons.length + i].setName("");
            datas[caiquanItemIcons.length + i].setIdentityCode(context.getString(diceNames[i]) + (i + 1));
        }
        // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
        // the group's list would throw.
        data.setEmojiconList(Arrays.asList(datas));
        data.setIcon(R.drawable.ee_2);
        data.setType(Type.BIG_EXPRESSION);
        return data;
	}

	/**
	 * Must be called with a valid Context before getGroup returns anything.
	 * IMManager.configureEaseUI calls it while setting up EaseUI.
	 */
	public static void init(Context context) {
		group = buildGroup(context);
	}
	
	public static EaseEmojiconGroupEntity getGroup() {
		return group;
	}
	
}
