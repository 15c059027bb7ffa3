/*
 * Builds chat preview text: message types 2 to 7 become fixed bracketed labels, and every other
 * type keeps the message text.
 */
package com.evlenix.papertape.android.util;

import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

public class MessageDisplayUtils {

	public static String getDisplayContent(SocketMessage message) {
		if (message == null) {
			return null;
		}
		return getDisplayContent(message.getContent_type(), message.getText());
	}

	/**
	 * A type outside 2 to 7, such as 1 or 8, returns the given content unchanged, even if it is
	 * null.
	 */
	public static String getDisplayContent(int mesageType, String content) {
		switch (mesageType) {
			case 2:
				content = "[表情]";
				break;
			case 3:
				content = "[图片]";
				break;
			case 4:
				content = "[地图]";
				break;
			case 5:
				content = "[语音]";
				break;
			case 6:
				content = "[视频]";
				break;
			case 7:
				content = "[GIF动画]";
				break;
		}
		return content;
	}

}
