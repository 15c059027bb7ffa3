/*
 * Maps numeric event-type codes to short display labels and builds the text shown beside them for
 * an activity feed. getActionContent gives the label for a code, and getWholeContent decorates or
 * extracts the accompanying text. For the show-up types getWholeContent relies on getShowUpContent
 * to pull a title out of "title##info##id" strings. The two emotion arrays are parallel tables
 * that getEmotionList turns into selectable entries.
 */
package com.evlenix.papertape.android.util;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.entity.ShowUpEmotionEntity;

import java.util.ArrayList;
import java.util.List;

public class ActionUtils {

	/**
	 * Event-type codes run from 1 to 20 with no gaps; getActionContent and getWholeContent compare
	 * against these exact values, so a new code needs handling in both to get a label and text
	 * formatting.
	 */
	public static final int ACTION_JOIN_NEARCHAT = 1;
	public static final int ACTION_FIRST_SHOWUP = 2;
	public static final int ACTION_CREATE_TIMEINGCHAT = 3;
	public static final int ACTION_JOIN_TIMINGCHAT = 4;
	public static final int ACTION_SHOWUP = 5;
	public static final int ACTION_SUBMIT_DYNAMIC = 6;
	public static final int ACTION_CREATE_DAY_POST = 7;
	public static final int ACTION_CREATE_DAY_FLOOR = 8;
	public static final int ACTION_CREATE_NIGHT_POST = 9;
	public static final int ACTION_EDIT_AVATAR = 10;
	public static final int ACTION_EDIT_SIGNATURE = 11;
	public static final int ACTION_EDIT_BACKGROUND = 12;
	public static final int ACTION_CREATE_ANONYMOUS_TIMINGCHAT = 13;
	public static final int ACTION_CLICK_SHOW_UP = 14;
	public static final int ACTION_SHOWUP_LOCATION = 15;
	public static final int ACTION_SHOWUP_BOOK = 16;
	public static final int ACTION_SHOWUP_MOVIE = 17;
	public static final int ACTION_SHOWUP_GAME = 18;
	public static final int ACTION_SHOWUP_MUSIC = 19;
	public static final int ACTION_SHOWUP_EMOTION = 20;

	/**
	 * Parallel to SHOWUP_EMOTION_EMOJI_ARRAY: name i is paired with image i, and both arrays hold
	 * 29 entries, so adding or reordering entries in one array without the other mispairs names
	 * and images.
	 */
	public static final String[] SHOWUP_EMOTION_NAME_ARRAY = { "棒棒哒", "不会再爱了", "蛋疼",
			"碉堡了", "好晕", "很嘚瑟", "很恶心", "很放松", "很愤怒", "很疯狂", "很搞笑", "很孤独", "很哈皮",
			"很嗨森", "很鸡冻", "很累", "很励志", "很伤心", "很幸福", "很幸运", "很糟糕", "画面很美", "满满正能量",
			"萌萌哒", "傻傻的", "吓尿了", "心塞", "亚历山大", "也是醉了" };

	public static final int[] SHOWUP_EMOTION_EMOJI_ARRAY = new int[] {
			R.drawable.emoji_052, R.drawable.emoji_047, R.drawable.emoji_076,
			R.drawable.emoji_054, R.drawable.emoji_019, R.drawable.emoji_014,
			R.drawable.emoji_033, R.drawable.emoji_041, R.drawable.emoji_015,
			R.drawable.emoji_056, R.drawable.emoji_017, R.drawable.emoji_001,
			R.drawable.emoji_028, R.drawable.emoji_003, R.drawable.emoji_097,
			R.drawable.emoji_046, R.drawable.emoji_022, R.drawable.emoji_048,
			R.drawable.emoji_035, R.drawable.emoji_090, R.drawable.emoji_049,
			R.drawable.emoji_027, R.drawable.emoji_066, R.drawable.emoji_030,
			R.drawable.emoji_016, R.drawable.emoji_005, R.drawable.emoji_038,
			R.drawable.emoji_002, R.drawable.emoji_032, };

	/**
	 * Splits on "##" and fills the entity only when there are exactly three parts, e.g. "A##B##7"
	 * gives title A, info B and id "7", while "A##B" or "A##B##7##x" leave the entity unfilled.
	 * Since String.split drops trailing empty strings, "A##B##" yields two parts and is also
	 * ignored. Empty input returns a fresh unfilled entity, never null.
	 */
	public static ShowUpContentEntity getShowUpContent(String content) {
		ShowUpContentEntity entity = new ShowUpContentEntity();
		if (!TextUtils.isEmpty(content)) {
			String[] list = content.split("##");
			if (list.length == 3) {
				entity.setTitle(list[0]);
				entity.setInfo(list[1]);
				entity.setId(list[2]);
			}
		}
		return entity;
	}

	/**
	 * Unknown codes match no case and return an empty string. ACTION_SHOWUP and
	 * ACTION_CLICK_SHOW_UP share one label, and the show-up codes 15 to 20 return short verbs
	 * rather than whole phrases.
	 */
	public static String getActionContent(int eventType) {
		String actionContent = "";
		switch (eventType) {
		case ACTION_JOIN_NEARCHAT:
			actionContent = "加入附近聊";
			break;
		case ACTION_FIRST_SHOWUP:
			actionContent = "新人冒泡";
			break;
		case ACTION_CREATE_TIMEINGCHAT:
			actionContent = "创建闪聊";
			break;
		case ACTION_JOIN_TIMINGCHAT:
			actionContent = "加入闪聊";
			break;
		case ACTION_SHOWUP:
			actionContent = "冒泡了";
			break;
		case ACTION_SUBMIT_DYNAMIC:
			actionContent = "发表动态";
			break;
		case ACTION_CREATE_DAY_POST:
			actionContent = "在萌吧留言";
			break;
		case ACTION_CREATE_DAY_FLOOR:
			actionContent = "在萌吧盖楼";
			break;
		case ACTION_CREATE_NIGHT_POST:
			actionContent = "有新的匿名留言";
			break;
		case ACTION_EDIT_AVATAR:
			actionContent = "修改头像";
			break;
		case ACTION_EDIT_SIGNATURE:
			actionContent = "修改冒泡宣言";
			break;
		case ACTION_EDIT_BACKGROUND:
			actionContent = "修改封面";
			break;
		case ACTION_CREATE_ANONYMOUS_TIMINGCHAT:
			actionContent = "有新的匿名话题";
			break;
		case ACTION_CLICK_SHOW_UP:
			actionContent = "冒泡了";
			break;
		case ACTION_SHOWUP_LOCATION:
			actionContent = "在";
			break;
		case ACTION_SHOWUP_BOOK:
			actionContent = "在读";
			break;
		case ACTION_SHOWUP_MOVIE:
			actionContent = "在看";
			break;
		case ACTION_SHOWUP_GAME:
			actionContent = "在玩";
			break;
		case ACTION_SHOWUP_MUSIC:
			actionContent = "在听";
			break;
		case ACTION_SHOWUP_EMOTION:
			actionContent = "觉得";
			break;
		}
		return actionContent;
	}

	/**
	 * Null text is treated as empty. Chat and post codes wrap the text in double quotes after a
	 * fixed label. Show-up codes replace the text with the title parsed by getShowUpContent, so
	 * ACTION_SHOWUP_MOVIE with "M##note##3" gives "M"; only a non-empty title replaces the text.
	 * Any other code returns the text as given.
	 */
	public static String getWholeContent(int actionType, String text) {
		if (text == null) {
			text = "";
		}
		if (actionType == ACTION_JOIN_TIMINGCHAT
				|| actionType == ACTION_CREATE_TIMEINGCHAT
				|| actionType == ACTION_CREATE_ANONYMOUS_TIMINGCHAT) {
			text = String.format("话题：\"%s\"", text);
		} else if (actionType == ACTION_SUBMIT_DYNAMIC
				|| actionType == ACTION_CREATE_DAY_FLOOR
				|| actionType == ACTION_CREATE_NIGHT_POST
				|| actionType == ACTION_CREATE_DAY_POST) {
			text = String.format("说：\"%s\"", text);
		} else if (actionType == ACTION_SHOWUP_BOOK
				|| actionType == ACTION_SHOWUP_MOVIE
				|| actionType == ACTION_SHOWUP_MUSIC
				|| actionType == ACTION_SHOWUP_GAME
				|| actionType == ACTION_SHOWUP_LOCATION
				|| actionType == ACTION_SHOWUP_EMOTION) {
			ShowUpContentEntity entity = ActionUtils.getShowUpContent(text);
			if (!TextUtils.isEmpty(entity.getTitle())) {
				text = entity.getTitle();
			}
		}
		return text;
	}

	/**
	 * Builds one entry per emotion name with the array index as its id, so ids run 0 to 28 and
	 * stay stable only while the array order is kept; the emoji array must be at least as long as
	 * the name array or the loop throws.
	 */
	public static List<ShowUpEmotionEntity> getEmotionList() {
		int length = SHOWUP_EMOTION_NAME_ARRAY.length;
		List<ShowUpEmotionEntity> list = new ArrayList<ShowUpEmotionEntity>();
		for (int i = 0; i < length; i++) {
			ShowUpEmotionEntity emotion = new ShowUpEmotionEntity();
			emotion.setId(i);
			emotion.setImageId(SHOWUP_EMOTION_EMOJI_ARRAY[i]);
			emotion.setName(SHOWUP_EMOTION_NAME_ARRAY[i]);
			list.add(emotion);
		}
		return list;
	}
}
